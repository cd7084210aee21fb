/*
 * Runs the backup on a background thread while a modal progress dialog is shown. The dialog is
 * created as non-cancelable in the constructor, shown in onPreExecute on the UI thread and
 * dismissed in onPostExecute. The result of backup is passed through but never examined.
 */
package mate.downloader.mate.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.mine.mysdk.helper.ActivityHelper;

import mate.downloader.mate.R;
import mate.downloader.mate.download.BackupManager;

public final class BackupTask extends AsyncTask {
    private BackupManager backupManager;
    private ProgressDialog dialog;
    private Context context;

    public BackupTask(Context context) {
        this.context = context;
        backupManager = new BackupManager(this.context);
        dialog = new ProgressDialog(this.context);
        dialog.setCancelable(false);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return backupManager.backup();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ActivityHelper.dismissDialog(dialog);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        if (dialog != null) {
            dialog.setMessage(context.getString(R.string.downd_backup_progress_dialog_message));
            dialog.setIndeterminate(true);

            // The context must be an Activity or this cast fails. Showing is skipped while the
            // activity is finishing or the dialog is already up.
            if (!((Activity)context).isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }
}
