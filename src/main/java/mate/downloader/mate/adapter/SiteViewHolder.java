/*
 * Caches a site cell's root, icon, avatar text and title views.
 */
package mate.downloader.mate.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SiteViewHolder {
    ImageView icon;
    LinearLayout root;
    TextView title;
    TextView avatarText;
}
