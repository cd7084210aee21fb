/*
 * Sends a click on the video list's native ad row to the ad data held by the adapter.
 */
package mate.downloader.mate.adapter;

import android.view.View;

final class VideoAdClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;

      VideoAdClickListener(VideoListAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.mAdData.sendClick(adapter.mContext);
    }
}
