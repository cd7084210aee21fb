/*
 * Feeds a list view with action rows built from two parallel arrays of resource ids, one for label
 * strings and one for icons, matched by position. getView inflates a row once, keeps its views in
 * an ActionItemViewHolder tag, and sets icon and label each time the row is bound.
 */
package mate.downloader.mate.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mate.downloader.mate.R;

public final class ActionListAdapter extends BaseAdapter {
    private Activity activity;
    private int[] textIds;
    private int[] iconIds;

    public ActionListAdapter(Activity activity, int[] textIds, int[] iconIds){
        this.activity = activity;
        this.textIds = textIds;
        this.iconIds = iconIds;
    }

    @Override
    public final int getCount() {
        // A null textIds array gives an empty list. iconIds needs at least as many entries as
        // textIds, because getView reads both arrays at the same position.
        return textIds != null ? textIds.length : 0;
    }

    @Override
    public final Object getItem(int pos) {
        return textIds == null ? null : textIds[pos];
    }

    @Override
    public final long getItemId(int pos) {
        return 0;
    }

    @Override
    public final View getView(int pos, View view, ViewGroup parent) {
        ActionItemViewHolder holder = null;

        if (view == null) {
            holder = new ActionItemViewHolder();
            view = activity.getLayoutInflater().inflate(R.layout.downd_list_action_left_item, parent, false);

            holder.text =  (TextView) view.findViewById(R.id.downd_text_view);
            holder.icon = (ImageView) view.findViewById(R.id.downd_image_view);

            view.setTag(holder);
        } else {
            holder = (ActionItemViewHolder) view.getTag();
        }

        final int textId = textIds[pos];

        // A text id of 0 skips binding, so that row keeps what it showed when inflated or last
        // bound. Any other id sets the icon at the same index and the label.
        if(textId != 0) {
            holder.icon.setImageResource(iconIds[pos]);
            holder.icon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            holder.text.setText(textId);
        }

        return view;
    }
}
