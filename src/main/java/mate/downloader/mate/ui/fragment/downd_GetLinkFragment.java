/*
 * Shows the download formats found for one video URL, lets the user rename the title and pick a
 * save folder, and on confirmation records the video in the database and starts its download.
 * newInstance packs a VideoModel into the arguments, onAttach keeps the host activity, onCreate
 * unpacks the video, and onCreateView binds the views and calls init, which starts a
 * CachedDownloadLoader. The loader answers through onResultAlready(DownloadResponse), which copies
 * the metadata into mVideo and adds one clickable row per format. The title and location TextViews
 * open RenameDialog and FileBrowserDialog, whose callbacks write back into those TextViews. When a
 * download is confirmed, the text those views show at that moment is copied into the shared
 * mVideo.
 */
package mate.downloader.mate.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mine.mysdk.util.IOUtils;

import java.io.File;

import mate.downloader.mate.DownloadStatus;
import mate.downloader.mate.R;
import mate.downloader.mate.SortOrder;
import mate.downloader.mate.database.dao.DaoFactory;
import mate.downloader.mate.database.dao.VideoDao;
import mate.downloader.mate.database.model.VideoModel;
import mate.downloader.mate.download.FileDownloader;
import mate.downloader.mate.adapter.DownloadFormatAdapter;
import mate.downloader.mate.model.DownloadFormatResponse;
import mate.downloader.mate.model.DownloadResponse;
import mate.downloader.mate.prefs.LocationPrefs;
import mate.downloader.mate.task.CachedDownloadCallback;
import mate.downloader.mate.task.CachedDownloadLoader;
import mate.downloader.mate.widget.FileBrowserDialog;
import mate.downloader.mate.widget.FileBrowserDialog.FileBrowserDialogListener;
import mate.downloader.mate.widget.RenameDialog;
import mate.downloader.mate.widget.RenameDialog.RenameDialogListener;

public class downd_GetLinkFragment extends Fragment implements CachedDownloadCallback,
        FileBrowserDialogListener, RenameDialogListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = downd_GetLinkFragment.class.getSimpleName();

    Activity mContext;
    TextView mTextViewTitle;

    private ScrollView mScrollViewContainer;
    VideoModel mVideo;
    DownloadFormatAdapter mVidmateDownloadListAdapter;

    private OnFragmentInteractionListener mListener;
    private TextView mTextViewNotify;
    private LinearLayout mLinearListViewLink;
    TextView mTextViewLocation;
    private LinearLayout mLocationContainer;
    private CachedDownloadLoader mGetDownloadFromCacheTask;
    private ListView mListViewDownload;
    private String mParam2;

    /**
     * The confirm handler builds the file name from mVideo.getTitle(), so a rename here also
     * changes the saved file name.
     */
    private void setTextViewTitle(String title) {
        mTextViewTitle.setText(title);
        mVideo.setTitle(mTextViewTitle.getText().toString());
    }
    /**
     * This needs mContext from onAttach and mVideo from onCreate. Results arrive in
     * onResultAlready(DownloadResponse). It runs from onCreateView, so every new view starts a
     * fresh load.
     */
    private void init() {
        // The adapter is never attached to a list. onResultAlready asks it for each row view and
        // adds the rows to the LinearLayout inside the scroll view.
        mVidmateDownloadListAdapter = new DownloadFormatAdapter(mContext);
        mGetDownloadFromCacheTask = new CachedDownloadLoader(mContext, mVideo.getVideoUrl());
        mGetDownloadFromCacheTask.setCallback(this);
        mGetDownloadFromCacheTask.start();
    }

    /**
     * The video is put into the arguments bundle because onCreate reads it back from there, and
     * the bundle survives the fragment being re-created.
     */
    public static downd_GetLinkFragment newInstance(VideoModel video, String param2) {
        downd_GetLinkFragment fragment = new downd_GetLinkFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, video);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    // Ad hook, intentionally empty
    final void showAd() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This is kept as an Activity rather than a Context because the no-video dialog and a
        // confirmed download call finish() on it, and the rename click casts it to
        // AppCompatActivity.
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // init() and setTextViewTitle dereference mVideo, so this fragment has to be created
            // through newInstance.
            mVideo = getArguments().getParcelable(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.downd_fragment_get_link_2, container, false);
        mTextViewTitle = (TextView) view.findViewById(R.id.downd_text_view_title);
        mLinearListViewLink = (LinearLayout) view.findViewById(R.id.downd_linear_list_view_link);
        mLocationContainer = (LinearLayout) view.findViewById(R.id.downd_location_container);
        mTextViewLocation = (TextView) view.findViewById(R.id.downd_text_view_location);
        mScrollViewContainer = (ScrollView) view.findViewById(R.id.downd_scroll_view_container);
        mTextViewNotify = (TextView) view.findViewById(R.id.downd_text_view_notify);
        // The location starts from the stored preference, but after that it is held only in this
        // TextView. Picking a folder changes this screen's text and never the preference.
        mTextViewLocation.setText(LocationPrefs.getLocation(mContext));
        mTextViewLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The browser opens at the folder currently shown, so a second pick starts from
                // the previous choice.
                FileBrowserDialog dialog =
                        new FileBrowserDialog(mContext, mTextViewLocation.getText().toString());
                dialog.addFileBrowserDialogListener(downd_GetLinkFragment.this);
                dialog.show();
            }
        });



        mTextViewTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the dialog is posted to a later message on the UI thread's queue instead
                // of running inside the click. If the activity state has already been saved by
                // then, show throws IllegalStateException, which is caught and printed, so the tap
                // does nothing.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The cast requires the host to be an AppCompatActivity, because the
                        // rename dialog goes through the support fragment manager while this
                        // fragment is a framework Fragment.
                        FragmentManager fm = ((AppCompatActivity)mContext).getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        RenameDialog renameDialog =
                                RenameDialog.newInstance(mTextViewTitle.getText().toString(), null);
                        renameDialog.addRenameDialogListener(downd_GetLinkFragment.this);
                        try {
                            renameDialog.show(ft, RenameDialog.TAG);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // OR-ing in the underline flag keeps the existing paint flags while marking the title as
        // tappable.
        mTextViewTitle.setPaintFlags(mTextViewTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        init();
        return view;

    }

    @Override
    public void onRenameAlready(String result) {
        setTextViewTitle(result);
    }

    @Override
    public void onResultAlready(String result) {
        mTextViewLocation.setText(result);
    }

    @Override
    public void onResultAlready(@Nullable DownloadResponse result) {
        // Null means the loader found no video for the URL, and the only choice offered is closing
        // the whole activity.
        if (result == null) {
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.downd_no_video_found_title)
                    .setMessage(R.string.downd_no_video_found_msg)
                    .setPositiveButton(R.string.downd_close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mContext.finish();
                        }
                    })
                    .show();
        } else {
            // The loader's metadata overwrites what mVideo arrived with, and setTextViewTitle
            // below sets the title again from the same value.
            mVideo.setTitle(result.getVideoInfo().getTitle());
            mVideo.setDuration(String.valueOf(result.getVideoInfo().getDuration()));
            mVideo.setThumbnailURL(result.getVideoInfo().getThumbnailUrl());

            setTextViewTitle(result.getVideoInfo().getTitle());
            // Each call appends one view per format to mLinearListViewLink without clearing it
            // first. Because init runs once per onCreateView, each new view gets its own set of
            // rows.
            mVidmateDownloadListAdapter.setFormats(result.getVideoInfo().getFormats());
            for (int i = 0; i <  mVidmateDownloadListAdapter.getCount(); ++i) {
                // The index is copied into a final local so that each click listener created in
                // this loop keeps its own row position.
                final int position = i;
                // getView is given no recycled view and no parent, so each row is a fresh view
                // that the LinearLayout then owns.
                View view =  mVidmateDownloadListAdapter.getView(i, null, null);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAd();
                        DownloadFormatResponse downloadFormatResponse = (DownloadFormatResponse) mVidmateDownloadListAdapter.getItem(position);
                        // The confirmation text uses the current title, including any rename,
                        // followed by the format and resolution; for example, title "My clip",
                        // format "mp4" and resolution "720p" show "My clip" on one line and "mp4
                        // 720p" on the next.
                        String videoTitle = mVideo.getTitle();
                        String formatName = downloadFormatResponse.getFormatName();
                        String resolution = downloadFormatResponse.getResolution();
                        new AlertDialog.Builder(mContext)
                                .setTitle(R.string.downd_request_download_video_title)
                                .setMessage(videoTitle
                                        + "\n" + formatName
                                        + " " + resolution)
                                .setPositiveButton(R.string.downd_request_download_video_positive, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Values are copied into mVideo only at confirmation, so
                                        // the folder and title on screen at this moment are the
                                        // ones used.
                                        mVideo.setLocation(mTextViewLocation.getText().toString());
                                        DownloadFormatResponse downloadFormatResponse = (DownloadFormatResponse) mVidmateDownloadListAdapter.getItem(position);
                                        mVideo.setDownloadCode(String.valueOf(downloadFormatResponse.getDownloadCode()));
                                        mVideo.setFormatName(downloadFormatResponse.getFormatName());
                                        mVideo.setFormatResolution(downloadFormatResponse.getResolution());
                                        mVideo.setStatus(DownloadStatus.DOWNLOADING.getCode());
                                        mVideo.setFileSize(downloadFormatResponse.getFileSize());
                                        mVideo.setUrlStreaming(downloadFormatResponse.getStreamingUrl());
                                        mVideo.setNewStatus(SortOrder.NEW.getCode());
                                        // The file name is the title with every '/' removed, then
                                        // a dot and the format name. For example, "a/b clip" with
                                        // "mp4" gives "ab clip.mp4", and removing '/' stops the
                                        // title from forming a subfolder path.
                                        mVideo.setFileName(
                                                String.format("%s.%s",
                                                        mVideo.getTitle().replaceAll("/", ""),
                                                        mVideo.getFormatName()));
                                        // If that file already exists in the chosen folder,
                                        // nothing is saved or started. The warning's button does
                                        // nothing, leaving the user on this screen to rename or
                                        // pick another folder.
                                        if (IOUtils.checkFileExist(mVideo.getLocation() + File.separator + mVideo.getFileName())) {
                                            dialog.dismiss();
                                            new AlertDialog.Builder(mContext)
                                                    .setTitle(R.string.downd_warning)
                                                    .setMessage(R.string.downd_existed_name_msg)
                                                    .setPositiveButton(R.string.downd_dialog_positive_button, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {

                                                        }
                                                    }).show();
                                        } else {
                                            // The insert runs before startDownload so that mVideo
                                            // carries its new database id when it is handed to the
                                            // downloader; after that the activity closes.
                                            VideoDao videoDao = (VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO);
                                            mVideo.setId(videoDao.insert(mVideo));
                                            FileDownloader.getInstance(mContext)
                                                    .startDownload(mVideo);
                                            dialog.dismiss();
                                            mContext.finish();
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.downd_dialog_navigate_button, null)
                                .show();
                    }
                });
                mLinearListViewLink.addView(view);
            }
            // The container becomes visible only here, after the rows for a non-null result have
            // been added.
            mScrollViewContainer.setVisibility(View.VISIBLE);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
