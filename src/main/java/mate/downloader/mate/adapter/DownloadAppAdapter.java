/*
 * Shows a list of app entries, one row each, with an icon loaded from the app's assets and a name.
 * The list starts as null and is replaced as a whole through setItems, which also tells the list
 * view to redraw. getView recycles rows by storing an AppViewHolder as the row view's tag.
 */
package mate.downloader.mate.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mine.mysdk.model.AppItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import mate.downloader.mate.R;

public final class DownloadAppAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<AppItem> items;

	public DownloadAppAdapter(Activity activity) {
		this.activity = activity;
	}

	public final void setItems(ArrayList<AppItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		// A null list, before setItems has run, counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		AppViewHolder holder;
		if (convertView == null) {
			holder = new AppViewHolder();

			// attachToRoot is false because the list view adds the row to itself.
			convertView = activity.getLayoutInflater().inflate(R.layout.downd_app_item, parent, false);

			holder.image = (ImageView) convertView.findViewById(R.id.downd_image_view);
			holder.text = (TextView) convertView.findViewById(R.id.downd_text_view);

			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}

		// The list view calls getView only for positions below getCount, so items is non-null
		// here.
		AppItem item = items.get(position);
		if (item != null) {
			Picasso.with(activity)
					.load("file:///android_asset/" + item.getBitmapAsset())
					.into(holder.image);
			holder.text.setText(item.getName());
		}

		return convertView;
	}
}
