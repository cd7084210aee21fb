/*
 * Runs when the user confirms cancelling a download. It looks up the download id stored in
 * AppPrefs for the video. If the downloader reports a usable status, it clears the stored download
 * data and id, deletes the video's database row, and broadcasts a request to refresh the download
 * list.
 */
package mate.downloader.mate.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.mine.mysdk.helper.ToastHelper;

import mate.downloader.mate.AppConstants;
import mate.downloader.mate.database.dao.DaoFactory;
import mate.downloader.mate.download.FileDownloader;
import mate.downloader.mate.prefs.AppPrefs;

final class CancelDialogPositiveListener implements DialogInterface.OnClickListener {
    final CancelClickListener parent;
    CancelDialogPositiveListener(CancelClickListener parent){
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A downloader status of FEATURE_NOT_IMPLEMENTED_YET only shows a toast and removes nothing.
        if(FileDownloader.getInstance(parent.adapter.mContext).getStatus(AppPrefs.getDownloadId(parent.adapter.mContext, parent.video.getId())) == AppConstants.FEATURE_NOT_IMPLEMENTED_YET){
            ToastHelper.show(parent.adapter.mContext, AppConstants.FEATURE_NOT_IMPLEMENTED_YET_MESSAGE);
        } else {
            // Ids below 0 skip all cleanup. The id is read again for each call, so
            // removeDownloadId must run last: removeDownloadData still needs the stored id to find
            // its data.
            if(AppPrefs.getDownloadId(parent.adapter.mContext, parent.video.getId()) > -1) {
                AppPrefs.removeDownloadData(parent.adapter.mContext, AppPrefs.getDownloadId(parent.adapter.mContext, parent.video.getId()));
                AppPrefs.removeDownloadId(parent.adapter.mContext, parent.video.getId());
                // The video is deleted by its id as a string. The refresh broadcast is sent only
                // when delete reports at least one row removed.
                if(DaoFactory.getDao(DaoFactory.TYPE_VIDEO).delete(String.valueOf(parent.video.getId())) > 0){
                    LocalBroadcastManager.getInstance(parent.adapter.mContext).sendBroadcast(new Intent(AppConstants.REFRESH_DOWNLOAD_LIST_ACTION));
                }
            }
        }
    }
}
