/*
 * Drives the main view pager with four pages: downd_SearchFragment, downd_GettingFragment,
 * downd_DownloadFragment and downd_SettingsFragment. The page count comes from the icon array.
 * Each tab title is an icon drawn by an ImageSpan over a single space, with no text.
 */
package mate.downloader.mate.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import mate.downloader.mate.R;
import mate.downloader.mate.ui.fragment.downd_DownloadFragment;
import mate.downloader.mate.ui.fragment.downd_GettingFragment;
import mate.downloader.mate.ui.fragment.downd_SearchFragment;
import mate.downloader.mate.ui.fragment.downd_SettingsFragment;

public final class MainPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Index order matches the cases in getItem. A new page needs both an icon here and a case
	 * there.
	 */
	private int [] pageIcons = new int[]{
			R.drawable.downd_ic_tab_browser_d,
			R.drawable.downd_ic_tab_downloading_d,
			R.drawable.downd_ic_tab_downloaded_d,
			R.drawable.downd_ic_tab_setting_d
	};
	private Context context;

	public MainPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
	}
	
	@Override
	public final int getCount() {
		return this.pageIcons.length;
	}

	@Override
	public final Fragment getItem(int pos) {
		// Any position outside 0 to 3 returns null.
		Fragment fragment = null;
		switch(pos){
			case 0:
				fragment = new downd_SearchFragment();
				break;
			case 1:
				fragment = new downd_GettingFragment();
				break;
			case 2:
				fragment = new downd_DownloadFragment();
				break;
			case 3:
				fragment = new downd_SettingsFragment();
				break;
		}
		
		return fragment;
	}
	
	@Override
    public final CharSequence getPageTitle(int position) {
		Drawable icon = ContextCompat.getDrawable(context, this.pageIcons[position]);
        // An ImageSpan draws nothing until its drawable has bounds, so the bounds are set to the
        // drawable's intrinsic size.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        SpannableString title = new SpannableString(" ");
        ImageSpan imageSpan = new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM);
        // The one-space string gives the span exactly one character to replace, from index 0 up to
        // 1.
        title.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return title;
    }
}
