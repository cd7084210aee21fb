/*
 * Caches a format row's extension, format and size views for reuse.
 */
package mate.downloader.mate.adapter;

import android.widget.TextView;

final class FormatViewHolder {
    TextView ext;
    TextView format;
    TextView length;
}
