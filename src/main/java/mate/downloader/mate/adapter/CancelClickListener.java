/*
 * Handles the cancel button of an in-progress row by asking for confirmation in an AlertDialog
 * built on the adapter's context. It passes itself to both dialog listeners, which read the
 * adapter and the VideoModel it holds.
 */
package mate.downloader.mate.adapter;

import android.app.AlertDialog;
import android.view.View;

import mate.downloader.mate.R;
import mate.downloader.mate.database.model.VideoModel;

final class CancelClickListener implements View.OnClickListener {
    final GettingListAdapter adapter;
    final VideoModel video;

    CancelClickListener(GettingListAdapter adapter, VideoModel video){
        this.adapter = adapter;
        this.video = video;
    }

    @Override
    public final void onClick(View view) {
        // Nothing is removed here; only the positive button's listener acts.
        new AlertDialog.Builder(adapter.mContext)
                .setTitle(R.string.downd_cancel_getting_title)
                .setMessage(R.string.downd_cancel_getting_message)
                .setPositiveButton(R.string.downd_dialog_positive_button, new CancelDialogPositiveListener(this))
                .setNegativeButton(R.string.downd_dialog_navigate_button, new CancelDialogNegativeListener(this))
                .show();
    }
}
