package mate.downloader.mate.adapter;

import mate.downloader.mate.widget.GettingItemView;

/**
 * Keeps an in-progress row's GettingItemView for the listeners.
 */
final class GettingViewHolder{
    GettingItemView view;
}
