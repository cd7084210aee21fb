/*
 * Shows a directory browser in an AlertDialog and reports the chosen path. setData lists only the
 * subdirectories of a path into the adapter and shows that path in the label. Tapping an entry
 * descends into it, and the up button moves to the parent. The constructor builds the whole
 * dialog, show() displays it, and the positive button passes the label's current text to the
 * listener added with addFileBrowserDialogListener.
 */
package mate.downloader.mate.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mine.mysdk.util.SystemUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

import mate.downloader.mate.R;
import mate.downloader.mate.adapter.FileListAdapter;

public class FileBrowserDialog {
    private ListView mListView;
    TextView mTextViewPath;
    private ImageButton mImageButtonUp;
    FileListAdapter mAdapter;
    private ArrayList<File> mFileList;
    private Activity mContext;
    private AlertDialog.Builder mBuilder;
    /**
     * Current location. It moves on every setData call with a non-empty path and on every press of
     * the up button, even when the directory listing does not change.
     */
    File mFile;
    private String mPath;
    FileBrowserDialogListener mListener;

    public FileBrowserDialog(Activity context, String path) {
        mContext = context;
        init(path);
    }

    private void init(String path) {
        View view = mContext.getLayoutInflater().inflate(R.layout.downd_file_browser_layout, null);
        mListView = (ListView) view.findViewById(R.id.downd_list_view);
        mTextViewPath = (TextView) view.findViewById(R.id.downd_text_view_path);
        mImageButtonUp = (ImageButton) view.findViewById(R.id.downd_image_button_up);
        mImageButtonUp.setColorFilter(SystemUtils.getColor(mContext, android.R.color.darker_gray));
        mAdapter = new FileListAdapter(mContext);
        mListView.setAdapter(mAdapter);
        // The initial listing is loaded before the click handlers are attached.
        setData(path);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mAdapter != null) {
                    // Adapter items come from the listing, so a tap moves one level down into that
                    // subdirectory.
                    File file = (File) mAdapter.getItem(position);
                    if (file != null) {
                        setData(file.getAbsolutePath());
                    }
                }
            }
        });

        mImageButtonUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFile != null) {
                    // mFile is replaced by its parent before the null check. At the filesystem
                    // root the parent is null, so the listing stays as it is.
                    mFile = mFile.getParentFile();
                    if (mFile != null) {
                        setData(mFile.getAbsolutePath());
                    }
                }
            }
        });

        mBuilder = new AlertDialog.Builder(mContext, R.style.FileBrowserDialog);
        // This button only closes the dialog and reports nothing.
        mBuilder.setNegativeButton(mContext.getResources().getString(R.string.downd_dialog_navigate_button), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mBuilder.setPositiveButton(mContext.getResources().getString(R.string.downd_dialog_positive_button),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            // The label holds the last path that was actually listed as a
                            // directory, which can differ from mPath.
                            mListener.onResultAlready(mTextViewPath.getText().toString());
                        }

                        dialog.dismiss();
                    }
                });

        // The minimum size is 90% of the activity's visible frame. For example, a 1080×1920 frame
        // gives 972×1728, with the fractions truncated by the int cast.
        Rect r = new Rect();
        Window window = mContext.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        view.setMinimumWidth((int) (r.width() * 0.9f));
        view.setMinimumHeight((int) (r.height() * 0.9f));
        mBuilder.setView(view);
    }

    /**
     * Empty paths are ignored. mPath and mFile are updated even when the path is not a directory,
     * but the list and the path text change only for directories.
     */
    final void setData(String path) {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (!TextUtils.isEmpty(path)) {

            mPath = path;
            mFile = new File(mPath);
            if (mFile != null && mFile.isDirectory()) {

                try {
                    // listFiles returns null when the directory cannot be read. Arrays.asList then
                    // fails with a NullPointerException, so the catch turns that case into a null
                    // list for the adapter.
                    mFileList = new ArrayList<File>(
                            Arrays.asList(mFile.listFiles(new FileFilter() {

                                @Override
                                public boolean accept(File file) {
                                    return file.isDirectory();
                                }
                            })));
                } catch (NullPointerException e) {
                    mFileList = null;
                }

                mAdapter.setFiles(mFileList);
                mTextViewPath.setText(mPath);
            }
        }
    }

    public void addFileBrowserDialogListener(FileBrowserDialogListener listener) {
        mListener = listener;
    }

    // Receives the directory path chosen in this dialog.
    public interface FileBrowserDialogListener {
        /**
         * Receives the text of the path label at the moment the positive button is pressed.
         */
        public void onResultAlready(String result);
    }

    public void show() {
        // Each call creates a new dialog from the same builder and its single view.
        mBuilder.show();
    }

}
