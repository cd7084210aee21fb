/*
 * Receives download events and turns each into a local broadcast. Start and progress events become
 * row updates for GettingItemView. A download is complete when the downloaded bytes reach a known
 * total. On completion it marks the stored video COMPLETED, drops the two AppPrefs entries that
 * link the download id and the video id, then asks for a list refresh and a backup. On an error it
 * marks the video INTERRUPTED when the event carries one, shows the message and refreshes the
 * list.
 */
package mate.downloader.mate.download;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.mine.mysdk.helper.ToastHelper;

import mate.downloader.mate.AppConstants;
import mate.downloader.mate.DownloadStatus;
import mate.downloader.mate.database.dao.DaoFactory;
import mate.downloader.mate.database.dao.VideoDao;
import mate.downloader.mate.database.model.VideoModel;
import mate.downloader.mate.prefs.AppPrefs;
import mate.downloader.mate.widget.GettingItemView;

/**
 * Turns FileDownloader's events into row updates for the downloading tab, and records a download's
 * end: COMPLETED when the file is whole, INTERRUPTED on an error.
 */
public class DownloadStatusListener implements DownloadListener {
    private Context context;

    public DownloadStatusListener(Context context) {
        this.context = context;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onStart(long downloadId) {
        sendUpdate(downloadId, 0, 0, DownloadStatus.DOWNLOADING);
    }

    @Override
    public void onSuccess() {
        // The download is queued and its record stored: the lists show it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AppConstants.REFRESH_DOWNLOAD_LIST_ACTION));
    }

    @Override
    public void onProgress(long downloadId, long totalBytes, long downloadedBytes) {
        // Completion needs a known total: with totalBytes 0 or less the size is unknown, so even
        // 500 downloaded bytes count as progress. With total 1000 and 1000 downloaded, this branch
        // runs.
        if (totalBytes > 0 && downloadedBytes >= totalBytes) {
            String data = AppPrefs.getDownloadData(context, downloadId);
            if (data != null) {
                // The stored data is semicolon-separated, and its first field is the video's row
                // id; for example "42;..." gives 42.
                long videoId = Long.parseLong(data.split(";")[0].trim());
                ((VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO)).updateStatus(videoId, DownloadStatus.COMPLETED.getCode());
                // Removes the mapping in both directions, download id to data and video id to
                // download id.
                AppPrefs.removeDownloadData(context, downloadId);
                AppPrefs.removeDownloadId(context, videoId);
            }
            sendUpdate(downloadId, downloadedBytes, totalBytes, DownloadStatus.COMPLETED);
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AppConstants.REFRESH_DOWNLOAD_LIST_ACTION));
            // downd_MainActivity answers this broadcast by running a BackupTask.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AppConstants.BACKUP_ACTION));
        } else {
            sendUpdate(downloadId, downloadedBytes, totalBytes, DownloadStatus.DOWNLOADING);
        }
    }

    @Override
    public void onError(String message, Object... data) {
        // The record is marked INTERRUPTED only when the first extra argument is a VideoModel; any
        // other error only shows the toast and refreshes the list.
        if (data.length > 0 && data[0] instanceof VideoModel) {
            ((VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO)).updateStatus(((VideoModel) data[0]).getId(), DownloadStatus.INTERRUPTED.getCode());
        }
        ToastHelper.show(context, message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AppConstants.REFRESH_DOWNLOAD_LIST_ACTION));
    }

    /**
     * GettingItemView receives this broadcast and matches rows by download id; the status is sent
     * as its integer code.
     */
    private void sendUpdate(long downloadId, long downloadedBytes, long totalBytes, DownloadStatus status) {
        Intent intent = new Intent(GettingItemView.UPDATE_GETTING_ITEM);
        intent.putExtra(AppConstants.DOWNLOAD_ID_KEY, downloadId);
        intent.putExtra(AppConstants.DOWNLOADED_BYTES_KEY, downloadedBytes);
        intent.putExtra(AppConstants.TOTAL_BYTES_KEY, totalBytes);
        intent.putExtra(AppConstants.DOWNLOAD_STATUS_KEY, status.getCode());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
