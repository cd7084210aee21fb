/*
 * Lets the user edit a file name in a dialog pre-filled with the first argument given to
 * newInstance, and passes the edited name to one registered RenameDialogListener. The lifecycle
 * matches the bookmark dialog: the activity is stored in onAttach, arguments are read in onCreate,
 * the view is built in onCreateDialog, and the animation is set in onActivityCreated. It also acts
 * as a FileBrowserDialog listener, writing a chosen path into a location label. That label belongs
 * to the host activity and is looked up during onCreateDialog.
 */
package mate.downloader.mate.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import mate.downloader.mate.R;

public class RenameDialog extends DialogFragment implements FileBrowserDialog.FileBrowserDialogListener {
    // Receives the new name entered in this dialog.
    public interface RenameDialogListener {
        public void onRenameAlready(String name);
    }

    public static final String TAG = RenameDialog.class.getSimpleName();
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    EditText mEditTextFileName;

    private String mName;
    private String mParam2;
    private Button mButtonCancel;
    private Button mButtonSubmit;
    private Activity mContext;
    private TextView mTextViewLocation;
    /**
     * Only the last listener added is kept, and it is not stored in the arguments bundle.
     */
    RenameDialogListener mListener;
    TextView mTextViewErrorMsg;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RenameDialog.
     */
    public static RenameDialog newInstance(String param1, String param2) {
        // The strings are read back in onCreate, and the first one becomes the initial text of the
        // name field.
        RenameDialog fragment = new RenameDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public RenameDialog() {
        // Required empty public constructor
    }

    public void addRenameDialogListener(
            RenameDialogListener listener) {
        // Replaces any earlier listener. Null is allowed, because submit checks for it.
        mListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set animation for dialog
        WindowManager.LayoutParams attributes = getDialog().getWindow()
                .getAttributes();
        attributes.windowAnimations = R.style.WindowSlideAnimation;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Used in onCreateDialog both to inflate the dialog view and to look up the host's
        // location label.
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mName = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = mContext.getLayoutInflater().inflate(R.layout.downd_rename_layout, null);

        mEditTextFileName = (EditText) view
                .findViewById(R.id.downd_edit_text_file_name);
        mTextViewErrorMsg = (TextView) view
                .findViewById(R.id.downd_text_view_error_message);
        mButtonCancel = (Button) view.findViewById(R.id.downd_button_cancel);
        mButtonSubmit = (Button) view.findViewById(R.id.downd_button_submit);
        // The location label is the host screen's, as on the get-link screen.
        mTextViewLocation = (TextView) mContext.findViewById(R.id.downd_text_view_location);

        // mName is whatever was passed as the first argument. A null value leaves the field empty.
        mEditTextFileName.setText(mName);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.FileBrowserDialog);
        builder.setTitle(mContext.getString(R.string.downd_rename));

        mButtonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mButtonSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same two-character minimum applies, counted on the raw text. A pre-filled
                // name of two or more characters can be submitted unchanged.
                if (mEditTextFileName.getText().toString().length() < 2) {
                    mTextViewErrorMsg.setVisibility(View.VISIBLE);
                }
                else {
                    mTextViewErrorMsg.setVisibility(View.GONE);
                    if (mListener != null) {
                        mListener.onRenameAlready(mEditTextFileName
                                .getText().toString());
                    }

                    // Closes after a valid name whether or not a listener was registered.
                    dismiss();
                }
            }
        });

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onResultAlready(String result) {
        // Depends on the label lookup in onCreateDialog, so a path result is only shown once the
        // dialog has been created.
        mTextViewLocation.setText(result);
    }

}
