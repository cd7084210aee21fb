/*
 * Caches the name view of a file row across view recycling.
 */
package mate.downloader.mate.adapter;

import android.widget.TextView;

final class FileViewHolder {
    TextView name;
}
