/*
 * Caches a video row's thumbnail, new badge, name, size and status views.
 */
package mate.downloader.mate.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class VideoItemViewHolder {
    ImageView thumbnail;
    ImageView newIndicator;
    TextView fileName;
    TextView size;
    TextView status;
}
