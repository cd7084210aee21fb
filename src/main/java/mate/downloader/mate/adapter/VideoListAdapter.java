/*
 * Backs the list of downloaded videos, with one optional native ad row counted ahead of them. Each
 * getView call builds a fresh view for the row type and binds it. A video row takes its thumbnail
 * from a remote URL, a frame drawn from the local file, or a stock movie icon. It then shows the
 * file name, a colored status label, a readable size and a new badge. The ad row shows image,
 * title and description, reports an impression and passes clicks to VideoAdClickListener.
 */
package mate.downloader.mate.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mine.mysdk.adapter.BaseAdAdapter;
import com.mine.mysdk.util.ConvertUtils;
import com.mine.mysdk.util.CreateThumbnailUtils;
import com.mine.mysdk.util.IOUtils;
import com.mine.mysdk.util.SystemUtils;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.nativead.NativeAdDetails;

import mate.downloader.mate.CustomApp;
import mate.downloader.mate.R;
import mate.downloader.mate.SortOrder;
import mate.downloader.mate.DownloadStatus;
import mate.downloader.mate.database.model.VideoModel;

public class VideoListAdapter extends BaseAdAdapter<VideoModel, NativeAdDetails> {
    public static final String TAG = VideoListAdapter.class.getSimpleName();

    public VideoListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        VideoItemViewHolder videoListHolder = null;
        ViewHolderAd adHolder = null;
        // view type 0 is the native ad row, 1 is a regular item
        int type = getItemViewType(position);
        if (view != null) {
            switch (type) {
                case 1:
                    view.getTag();
                    break;
                case 0:
                    view.getTag();
                    break;
            }
        }

        switch (type) {
            case 1:
                videoListHolder = new VideoItemViewHolder();
                // A new row is inflated on every call, so each holder belongs only to the view
                // created here.
                view = mInflater.inflate(R.layout.downd_list_download_item, parent, false);
                videoListHolder.thumbnail = (ImageView) view.findViewById(R.id.downd_image_view_thumbnail);
                videoListHolder.fileName = (TextView) view.findViewById(R.id.downd_text_view_file_name);
                videoListHolder.status = (TextView) view.findViewById(R.id.downd_text_view_status);
                videoListHolder.size = (TextView) view.findViewById(R.id.downd_text_view_size);
                videoListHolder.newIndicator = (ImageView) view.findViewById(R.id.downd_image_view_new_indicator);
                view.setTag(videoListHolder);
                break;

            case 0:
                adHolder = new ViewHolderAd();
                view = mInflater.inflate(R.layout.downd_list_ad_item, null);
                adHolder.imageView = (ImageView) view.findViewById(R.id.downd_image_view);
                adHolder.textViewTitle = (TextView) view.findViewById(R.id.downd_text_view_title);
                adHolder.textViewDes = (TextView) view.findViewById(R.id.downd_text_view_des);
                adHolder.buttonAction = (Button) view.findViewById(R.id.downd_button_action);
                view.setTag(adHolder);
                break;
        }

        switch (type) {
            case 1:
                // With ad data present, one ad row comes first, so position 3 reads element 2 of
                // mDataList. Without ad data, positions map one to one.
                VideoModel videoModel = mDataList.get(mAdData != null ? position - 1 : position);
                if (videoModel != null) {
                    final String thumbnailURL = videoModel.getThumbnailURL();
                    // A non-empty thumbnail URL takes priority over the file on disk. Picasso
                    // shows the movie icon if loading fails.
                    if (!TextUtils.isEmpty(thumbnailURL)) {
                        Picasso.with(mContext).load(thumbnailURL)
                                .error(R.drawable.downd_ic_movie_list)
                                .into(videoListHolder.thumbnail, null);
                    } else if (IOUtils.checkFileExist(videoModel.getFilePath())) {
                        // With no URL, a thumbnail is generated from the local file, but only when
                        // that file exists.
                        new CreateThumbnailUtils.Builder()
                                .with(mContext)
                                .load(videoModel.getFilePath())
                                .into(videoListHolder.thumbnail)
                                .execute();
                    } else {
                        videoListHolder.thumbnail.setImageResource(R.drawable.downd_ic_movie_list);
                    }
                    videoListHolder.fileName.setText(videoModel.getFileName());
                    // The label is looked up in CustomApp.statusLabels by the video's status code.
                    videoListHolder.status.setText(CustomApp.statusLabels.get(videoModel.getStatus()));
                    // INTERRUPTED gets a dark red background, COMPLETED the theme green, and any
                    // other code the theme orange.
                    if (videoModel.getStatus() == DownloadStatus.INTERRUPTED.getCode()) {
                        videoListHolder.status.setBackgroundColor(SystemUtils.getColor(mContext, android.R.color.holo_red_dark));
                    } else if (videoModel.getStatus() == DownloadStatus.COMPLETED.getCode()) {
                        videoListHolder.status.setBackgroundColor(SystemUtils.getColor(mContext, R.color.theme_custom_green));
                    } else {
                        videoListHolder.status.setBackgroundColor(SystemUtils.getColor(mContext, R.color.theme_custom_orange));
                    }
                    // ConvertUtils turns the stored byte count into readable text.
                    videoListHolder.size.setText(ConvertUtils.convertByteToStr(videoModel.getFileSize()));
                    // The badge shows only when the video's new status equals SortOrder.NEW's
                    // code. Otherwise it is set to GONE and takes no space in the layout.
                    if (videoModel.getNewStatus() == SortOrder.NEW.getCode()) {
                        videoListHolder.newIndicator.setVisibility(View.VISIBLE);
                    } else {
                        videoListHolder.newIndicator.setVisibility(View.GONE);
                    }
                }
                break;
            case 0:
                if (mAdData != null) {
                    adHolder.imageView.setImageBitmap(mAdData.getImageBitmap());
                    adHolder.textViewTitle.setText(mAdData.getTitle());
                    adHolder.textViewDes.setText(mAdData.getDescription());
                    // An impression is sent every time the ad row is bound, including when it
                    // scrolls back into view.
                    mAdData.sendImpression(mContext);
                    ((LinearLayout) adHolder.imageView.getParent())
                            .setOnClickListener(new VideoAdClickListener(this));
                }
                break;
        }

        return view;
    }
}
