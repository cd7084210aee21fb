/*
 * Asks for a bookmark name in a dialog and hands the entered text to one registered listener.
 * onAttach stores the activity, and onCreateDialog then uses it to inflate the view and build the
 * AlertDialog. onActivityCreated runs after the dialog exists and sets its window animation.
 * Submit accepts only names of two or more characters. A valid name is passed to the listener
 * before the dialog closes, and a shorter one leaves the dialog open with an error message.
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

public class BookmarkNameDialog extends DialogFragment {
    // Receives the bookmark name entered in this dialog.
    public interface BookmarkNameDialogListener {
        /**
         * Called with the raw entered text, which is at least two characters long and not trimmed.
         */
        public void onBookmarkNameAlready(String name);
    }

    public static final String TAG = BookmarkNameDialog.class.getSimpleName();
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    EditText mEditTextName;
    /**
     * Held as a plain field, so it is not in the arguments bundle and only the last listener added
     * is kept.
     */
    BookmarkNameDialogListener mListener;

    private String mName;
    private String mParam2;
    private Button mButtonCancel;
    private Button mButtonSubmit;
    private Activity mContext;
    TextView mTextViewErrorMsg;
    private TextView mTextViewName;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BookmarkNameDialog.
     */
    public static BookmarkNameDialog newInstance(String param1, String param2) {
        // The two strings are read back in onCreate from these same keys.
        BookmarkNameDialog fragment = new BookmarkNameDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public BookmarkNameDialog() {
        // Required empty public constructor
    }

    /**
     * Replaces any earlier listener. Null is allowed, because submit checks for it.
     */
    public void addBookmarkNameDialogListener(
            BookmarkNameDialogListener listener) {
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
        // Kept for onCreateDialog, which inflates the layout and builds the dialog through this
        // activity.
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
        // Inflated without a parent because the AlertDialog supplies the container once setView is
        // called.
        View view = mContext.getLayoutInflater().inflate(R.layout.downd_rename_layout, null);

        mTextViewName = (TextView) view.findViewById(R.id.downd_text_view);
        mEditTextName = (EditText) view
                .findViewById(R.id.downd_edit_text_file_name);
        mTextViewErrorMsg = (TextView) view
                .findViewById(R.id.downd_text_view_error_message);
        mButtonCancel = (Button) view.findViewById(R.id.downd_button_cancel);
        mButtonSubmit = (Button) view.findViewById(R.id.downd_button_submit);

        // Reuses the rename layout, so the label shows the bookmark prompt and the field's own
        // hint is cleared.
        mTextViewName.setText(mContext.getString(R.string.downd_bookmark_dialog_edit_text_hint));
        mEditTextName.setHint("");
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.FileBrowserDialog);
        builder.setTitle(mContext.getString(R.string.downd_bookmark_dialog_title));

        mButtonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mButtonSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Length is counted on the raw text, spaces included. For example, "a" (1) shows
                // the error and keeps the dialog open, while "ab" (2) passes.
                if (mEditTextName.getText().toString().length() < 2) {
                    mTextViewErrorMsg.setVisibility(View.VISIBLE);
                }
                else {
                    mTextViewErrorMsg.setVisibility(View.GONE);
                    if (mListener != null) {
                        mListener.onBookmarkNameAlready(mEditTextName
                                .getText().toString());
                    }

                    // The dialog closes on valid input whether or not a listener was registered.
                    dismiss();
                }
            }
        });

        builder.setView(view);
        return builder.create();
    }

}
