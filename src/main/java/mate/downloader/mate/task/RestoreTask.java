/*
 * Restores app data from a backup file on a background thread, behind a non-cancelable progress
 * dialog. If a backup file is found, it is restored and restore's Integer result is returned. If
 * none is found, nothing is restored, 0 is returned and a local broadcast with action
 * AppConstants.BACKUP_ACTION is sent.
 */
package mate.downloader.mate.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.mine.mysdk.helper.ActivityHelper;

import mate.downloader.mate.AppConstants;
import mate.downloader.mate.R;
import mate.downloader.mate.download.BackupManager;

public final class RestoreTask extends AsyncTask {
    private BackupManager backupManager;
    private ProgressDialog dialog;
    private Context context;

    public RestoreTask(Context context) {
        this.context = context;
        backupManager = new BackupManager(this.context);
        dialog = new ProgressDialog(this.context);
        dialog.setCancelable(false);
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        String backupFilePath = backupManager.findBackupFile();
        Integer result = 0;
        // TextUtils.isEmpty treats both null and "" as no backup file found.
        if (!TextUtils.isEmpty(backupFilePath)) {
            result = backupManager.restore(backupFilePath);
        } else {
            Intent intent = new Intent(AppConstants.BACKUP_ACTION);
            // LocalBroadcastManager delivers only to receivers registered inside this app's
            // process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        return result;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        ActivityHelper.dismissDialog(dialog);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (dialog != null) {
            dialog.setMessage(context.getString(R.string.downd_restore_progress_dialog_message));
            dialog.setIndeterminate(true);
            dialog.show();
        }
    }
}
