package mate.downloader.mate.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mine.mysdk.util.ConvertUtils;

import mate.downloader.mate.R;
import mate.downloader.mate.database.model.VideoModel;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link downd_DetailDialogFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class downd_DetailDialogFragment extends DialogFragment {
    // TODO: Rename parameter arguments, choose names that match
    public static final String TAG = downd_DetailDialogFragment.class.getSimpleName();

    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private VideoModel mVideo;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private Context mContext;

    private TextView mTextViewTitle;
    private TextView mTextViewSize;
    private TextView mTextViewLocation;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param video the video to show.
     * @param param2 Parameter 2.
     * @return A new instance of fragment downd_DetailDialogFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static downd_DetailDialogFragment newInstance(VideoModel video, String param2) {
        downd_DetailDialogFragment fragment = new downd_DetailDialogFragment();
        Bundle args = new Bundle();
        // The model travels in the arguments bundle, so it must be Parcelable and is restored when
        // the framework re-creates the fragment.
        args.putParcelable(ARG_PARAM1, video);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates the fragment through this constructor, so all state must come from
     * the arguments.
     */
    public downd_DetailDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here, before the dialog is shown in onStart, so the slide animation style is already
        // in the window attributes when the window is added.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.WindowSlideAnimation;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for string lookups in onCreateView, which always runs after onAttach.
        this.mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mVideo = getArguments().getParcelable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setTitle(mContext.getString(R.string.downd_details));

        View view = inflater.inflate(R.layout.downd_fragment_detail_dialog, container, false);


        mTextViewTitle = (TextView) view.findViewById(R.id.downd_text_view_title);
        mTextViewSize = (TextView) view.findViewById(R.id.downd_text_view_size);
        mTextViewLocation = (TextView) view.findViewById(R.id.downd_text_view_location);

        // Needs a non-null model in the arguments, or this throws. Each prefix string is a format
        // with a slot for one value, and the result is parsed as HTML so markup in the prefix
        // renders.
        mTextViewTitle.setText(Html.fromHtml(String.format(mContext.getString(R.string.downd_title_prefix), mVideo.getTitle())));
        // The byte count is turned into readable text before formatting.
        mTextViewSize.setText(Html.fromHtml(String.format(mContext.getString(R.string.downd_size_prefix), ConvertUtils.convertByteToStr(mVideo.getFileSize()))));
        mTextViewLocation.setText(Html.fromHtml(String.format(mContext.getString(R.string.downd_download_location_prefix), mVideo.getLocation())));

        return view;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        // TODO: Update argument type and name
        public void onFragmentInteraction(Uri uri);
    }

}
