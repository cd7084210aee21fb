/*
 * Backs the list of videos still downloading, mixing one optional native ad row with item rows of
 * type 1. getView builds a new view for the row's type and then binds it. An item row gets a
 * GettingItemView with the file name and the download id stored in AppPrefs, plus cancel and pause
 * listeners. The ad row gets image, title and description and reports an impression. The listeners
 * in this package read mContext, mAdData and the last bound holder from the adapter.
 */
package mate.downloader.mate.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mine.mysdk.adapter.BaseAdAdapter;
import com.mine.mysdk.tracking.Logging;
import com.startapp.android.publish.nativead.NativeAdDetails;

import mate.downloader.mate.R;
import mate.downloader.mate.database.model.VideoModel;
import mate.downloader.mate.prefs.AppPrefs;
import mate.downloader.mate.widget.GettingItemView;

public class GettingListAdapter extends BaseAdAdapter<VideoModel, NativeAdDetails> {
    public static final String TAG = GettingListAdapter.class.getSimpleName();
    /**
     * Holder of the item row bound last. The pause listener reads its view when clicked.
     */
    GettingViewHolder holder;

    public GettingListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        ViewHolderAd adHolder = null;
        // Reset on every call. After an ad row is bound it stays null; after an item row it points
        // at that row's holder.
        holder = null;
        // view type 0 is the native ad row, 1 is a regular item
        int type = getItemViewType(pos);
        if (view != null) {
            switch (type) {
                case 1:
                    holder = (GettingViewHolder) view.getTag();
                    break;
                case 0:
                    view.getTag();
                    break;
            }
        }

        // A fresh view is built for every row, whatever the recycled view held. Item rows are
        // created in code as GettingItemView rather than inflated from a layout.
        switch (type) {
            case 1:
                holder = new GettingViewHolder();
                view = new GettingItemView(mContext);
                holder.view = (GettingItemView)view;
                view.setTag(holder);
                break;
            case 0:
                adHolder = new ViewHolderAd();
                holder = null;
                view = mInflater.inflate(R.layout.downd_list_ad_item, null);
                adHolder.imageView = (ImageView) view.findViewById(R.id.downd_image_view);
                adHolder.textViewTitle = (TextView) view.findViewById(R.id.downd_text_view_title);
                adHolder.textViewDes = (TextView) view.findViewById(R.id.downd_text_view_des);
                adHolder.buttonAction = (Button) view.findViewById(R.id.downd_button_action);
                view.setTag(adHolder);
                break;
            default:
                holder = null;
                break;
        }

        switch (type) {
            case 1:
                // With ad data present, one ad row is counted ahead of the items, so position 3
                // reads element 2 of mDataList. Without ad data, positions map one to one.
                final VideoModel video = mDataList.get(mAdData != null ? pos - 1 : pos);
                if(video != null){
                    Logging.writeLog(TAG, video.getFileName());
                    Logging.writeLog(TAG, AppPrefs.getDownloadId(mContext, video.getId()) + "");
                    holder.view.reset();
                    holder.view.setFileName(video.getFileName());
                    // The download id comes from AppPrefs, keyed by video id. The cancel dialog
                    // uses the same lookup when it clears the download.
                    holder.view.setDownloadID(AppPrefs.getDownloadId(mContext, video.getId()));
                    // Each bind creates new listeners. The cancel listener holds this video, while
                    // the pause listener reads the adapter's holder field when it is clicked.
                    holder.view.getButtonCancel().setOnClickListener(new CancelClickListener(this, video));
                    holder.view.getButtonPause().setOnClickListener(new PauseClickListener(this));
                }
                break;
            case 0:
                if (mAdData != null) {
                    adHolder.imageView.setImageBitmap(mAdData.getImageBitmap());
                    adHolder.textViewTitle.setText(mAdData.getTitle());
                    adHolder.textViewDes.setText(mAdData.getDescription());
                    // An impression is sent every time the ad row is bound, so scrolling it back
                    // into view reports it again.
                    mAdData.sendImpression(mContext);
                    ((LinearLayout) adHolder.imageView.getParent())
                            .setOnClickListener(new GettingAdClickListener(this));
                }
                break;
        }

        return view;
    }
}
