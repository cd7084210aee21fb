/*
 * Holds one inflated row's icon and label views so a recycled row needs no new lookups.
 */
package mate.downloader.mate.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {
    ImageView image;
    TextView text;
}
