/*
 * Answers the pause button of an in-progress row with a toast showing
 * AppConstants.FEATURE_NOT_IMPLEMENTED_YET_MESSAGE, using the adapter's context.
 */
package mate.downloader.mate.adapter;

import android.view.View;

import com.mine.mysdk.helper.ToastHelper;

import mate.downloader.mate.AppConstants;
import mate.downloader.mate.download.FileDownloader;

final class PauseClickListener implements View.OnClickListener {

    final GettingListAdapter adapter;
    PauseClickListener(GettingListAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        FileDownloader.getInstance(adapter.mContext);
        adapter.holder.view.getDownloadID();
        ToastHelper.show(adapter.mContext, AppConstants.FEATURE_NOT_IMPLEMENTED_YET_MESSAGE);
    }
}
