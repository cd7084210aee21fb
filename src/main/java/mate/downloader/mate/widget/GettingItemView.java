/*
 * A download row that shows a file name, status and progress, and updates itself from local
 * broadcasts. While attached to a window it listens for UPDATE_GETTING_ITEM intents and keeps only
 * those whose download ID equals the one set through setDownloadID. A downloading update sets the
 * bar percentage and byte counts, and a completed update changes only the status label. reset
 * returns the row to a waiting state.
 */
package mate.downloader.mate.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mine.mysdk.tracking.Logging;
import com.mine.mysdk.util.ConvertUtils;

import mate.downloader.mate.AppConstants;
import mate.downloader.mate.DownloadStatus;
import mate.downloader.mate.DownloadStatusLabel;
import mate.downloader.mate.R;

public class GettingItemView extends LinearLayout {
    private ImageButton mImageButtonCancel;
    private ImageButton mImageButtonPause;
    private TextView mTextViewFileName;
    TextView mTextViewStatus;
    TextView mTextViewProgress;
    ProgressBar mProgressBar;
    /**
     * Starts at 0 until setDownloadID is called. Because getLong returns 0 for a missing key, a
     * broadcast without an ID also matches an unset row.
     */
    long mDownloadID;
    /**
     * Action string shared with the senders of progress updates, and the only action this row's
     * receiver accepts.
     */
    public static final String UPDATE_GETTING_ITEM = "mate.downloader.mate.widget.GettingItemView.UPDATE";

    public GettingItemView(Context context) {
        super(context);
        init();
    }

    public GettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public GettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflates straight into this layout, so the child views are found on this view.
        inflate(getContext(), R.layout.downd_getting_item_view, this);
        mTextViewFileName = (TextView) findViewById(R.id.downd_text_view_file_name);
        mTextViewStatus = (TextView) findViewById(R.id.downd_text_view_status);
        mTextViewProgress = (TextView) findViewById(R.id.downd_text_view_progress);
        mProgressBar = (ProgressBar) findViewById(R.id.downd_progress_bar);
        mImageButtonCancel = (ImageButton) findViewById(R.id.downd_image_button_cancel);
        mImageButtonPause = (ImageButton) findViewById(R.id.downd_image_button_pause);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attached instance registers its own receiver, so each view gets every update and
        // keeps only those matching its ID. A view taken off the window stops listening.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUpdateBroadcastReceiver,
                new IntentFilter(UPDATE_GETTING_ITEM));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering must mirror the registration in onAttachedToWindow, or the receiver keeps
        // a reference to a detached view.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mUpdateBroadcastReceiver);
        super.onDetachedFromWindow();
    }

    public ImageButton getButtonCancel() {
        return mImageButtonCancel;
    }

    public ImageButton getButtonPause() {
        return mImageButtonPause;
    }

    public long getDownloadID() {
        return mDownloadID;
    }
    public BroadcastReceiver mUpdateBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public synchronized void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(UPDATE_GETTING_ITEM)) {
                Bundle bundle = intent.getExtras();
                // Other rows receive the same broadcast, so this ID check keeps each row to its
                // own download.
                if (mDownloadID == bundle.getLong(AppConstants.DOWNLOAD_ID_KEY)) {
                    long downloaded = bundle.getLong(AppConstants.DOWNLOADED_BYTES_KEY);
                    long total = bundle.getLong(AppConstants.TOTAL_BYTES_KEY);
                    int status = bundle.getInt(AppConstants.DOWNLOAD_STATUS_KEY);
                    Logging.writeLog("DownloadId", ""+mDownloadID);
                    Logging.writeLog("Downloaded", String.valueOf(downloaded));
                    Logging.writeLog("Total", String.valueOf(total));
                    Logging.writeLog("Status", String.valueOf(status));
                    if (status == DownloadStatus.DOWNLOADING.getCode()) {
                        mProgressBar.setIndeterminate(false);
                        mProgressBar.setMax(100);
                        // Float division avoids integer truncation: 512 of 2048 bytes gives 0.25 ×
                        // 100 = 25. A total of 0 gives Infinity, which casts to Integer.MAX_VALUE
                        // and is clamped to the bar's maximum of 100, or gives NaN for 0/0, which
                        // casts to 0.
                        mProgressBar.setProgress((int) ((float) downloaded / total * 100));
                        mTextViewProgress.setText(ConvertUtils.convertByteToStr(downloaded) + "/" + ConvertUtils.convertByteToStr(total));
                        Logging.writeLog("Progress", ""+(int) ((float) downloaded / total * 100));
                        mTextViewStatus.setText(DownloadStatusLabel.DOWNLOADING.getLabel());
                    }
                    else {
                        // Completion changes only the label, so the bar and byte text keep their
                        // last downloading values. Any other status leaves the row unchanged.
                        if (status == DownloadStatus.COMPLETED.getCode()) {
                            mTextViewStatus.setText(DownloadStatusLabel.COMPLETED.getLabel());
                        }
                    }

                }
            }
        }
    };

    /**
     * The download ID is not cleared here. The bar stays indeterminate until the next downloading
     * update for this ID arrives.
     */
    public void reset() {
        mTextViewFileName.setText(null);
        mTextViewStatus.setText(DownloadStatusLabel.WAITING.getLabel());
        mTextViewProgress.setText(null);
        mProgressBar.setIndeterminate(true);
    }

    public void setDownloadID(long downloadID) {
        // This is only the filter value for later broadcasts. The current progress is not
        // requested, so the row shows nothing new until the next update.
        mDownloadID = downloadID;
    }

    public void setFileName(String fileName) {
        mTextViewFileName.setText(fileName);
    }
}
