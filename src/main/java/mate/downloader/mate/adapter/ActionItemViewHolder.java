/*
 * Caches one action row's icon and label views for reuse.
 */
package mate.downloader.mate.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ActionItemViewHolder {
    ImageView icon;
    TextView text;
}
