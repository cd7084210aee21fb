/*
 * Fills a grid of sites, with one optional native ad cell counted ahead of them. A site cell shows
 * an asset image, a drawable resource or a two-letter avatar made from the name. Its title and
 * background colors are parsed from the site's color strings. The ad cell shows the ad image and
 * title, reports an impression, and passes clicks to SiteAdClickListener. Every cell gets a newly
 * inflated view.
 */
package mate.downloader.mate.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mine.mysdk.adapter.BaseAdAdapter;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.nativead.NativeAdDetails;

import mate.downloader.mate.R;
import mate.downloader.mate.SiteType;
import mate.downloader.mate.database.model.SiteModel;

public final class SiteListAdapter extends BaseAdAdapter<SiteModel, NativeAdDetails>{

	public SiteListAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		SiteViewHolder holder = null;
		ViewHolderAd adHolder = null;
		// view type 0 is the native ad cell, 1 is a site cell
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
				holder = new SiteViewHolder();
				view = mContext.getLayoutInflater().inflate(R.layout.downd_grid_view_site_item, parent, false);
				holder.root = (LinearLayout)view.findViewById(R.id.downd_root);
				holder.icon = (ImageView)view.findViewById(R.id.downd_image_view_avatar);
				holder.avatarText = (TextView)view.findViewById(R.id.downd_text_view_avatar);
				holder.title =  (TextView)view.findViewById(R.id.downd_text_view);
				view.setTag(holder);
				break;
			case 0:
				adHolder = new ViewHolderAd();
				view = mInflater.inflate(R.layout.downd_grid_ad_item, null);
				adHolder.imageView = (ImageView) view.findViewById(R.id.downd_image_view);
				adHolder.textViewTitle = (TextView) view.findViewById(R.id.downd_text_view_title);
				view.setTag(adHolder);
				break;
		}

		switch (type) {
			case 1:
				// With ad data present the index shifts down by one, so position 1 reads the first
				// site.
				SiteModel site = mDataList.get(mAdData != null ? position - 1 : position);
				if(site != null){
					if(site.getType().equals(SiteType.SAMPLE_SITE.getValue())){
						holder.icon.setVisibility(View.VISIBLE);
						holder.avatarText.setVisibility(View.GONE);
						Picasso.with(mContext).load("file:///android_asset/" + site.getIcon()).into(holder.icon);
					} else {
						holder.icon.setVisibility(View.GONE);
						holder.avatarText.setVisibility(View.VISIBLE);
						// A name shorter than two characters cannot give a two-letter avatar,
						// because substring(1, 2) needs a second character.
						if(site.getName().length() < 2){
							// The icon string is parsed as a resource id. A non-numeric value
							// throws NumberFormatException. The icon shows in place of the
							// avatar text.
							holder.icon.setVisibility(View.VISIBLE);
							holder.avatarText.setVisibility(View.GONE);
							holder.icon.setImageResource(Integer.parseInt(site.getIcon()));
						} else {
							// The avatar is the first letter in upper case and the second in lower
							// case, e.g. news gives Ne.
							holder.avatarText.setText(site.getName().substring(0, 1).toUpperCase() + site.getName().substring(1, 2).toLowerCase());
						}
					}
					holder.title.setText(site.getName());
					// Color.parseColor accepts forms such as #RRGGBB and throws
					// IllegalArgumentException on a string it cannot parse, so both color fields
					// need valid values.
					holder.title.setTextColor(Color.parseColor(site.getText_color()));
					holder.root.setBackgroundColor(Color.parseColor(site.getBg_color()));
				}
				break;
			case 0:
				if (mAdData != null) {
					adHolder.imageView.setImageBitmap(mAdData.getImageBitmap());
					adHolder.textViewTitle.setText(mAdData.getTitle());
					// An impression is reported every time the ad cell is bound.
					mAdData.sendImpression(mContext);
					((LinearLayout) adHolder.imageView.getParent())
							.setOnClickListener(new SiteAdClickListener(this));
				}
				break;
		}

		return view;
	}
}
