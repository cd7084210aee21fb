/*
 * Drives a theme picker pager whose 6000 pages cycle through six themes, so page p shows theme p %
 * 6. While a page is dragged, it shrinks the outgoing page and grows the incoming one through each
 * page's root layout. It finds those layouts by the fragment tag the pager adapter assigns.
 * Selecting a page saves that page's theme index.
 */
package mate.downloader.mate.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import mate.downloader.mate.R;
import mate.downloader.mate.theme.ThemePrefs;
import mate.downloader.mate.ui.activity.downd_ThemeActivity;
import mate.downloader.mate.ui.fragment.downd_ThemeFragment;
import mate.downloader.mate.widget.ThemeLinearLayout;

public final class DownloadPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

	private float scale;
	private FragmentManager fragmentManager;

	private ThemeLinearLayout leftPage = null;
	private ThemeLinearLayout rightPage = null;

	private downd_ThemeActivity activity;

	public DownloadPagerAdapter(downd_ThemeActivity activity, final FragmentManager fragmentManager) {
		super(fragmentManager);
		this.fragmentManager = fragmentManager;
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// 6000 pages make 1000 full cycles of the six themes.
		return 6000;
	}

	@Override
	public final Fragment getItem(int position) {
		// The middle page starts fully scaled, all others shrunk
		scale = (position == 3000) ? 1.0f : 0.7f;
		return downd_ThemeFragment.newInstance(activity, position % 6, scale);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (positionOffset >= 0.0f && positionOffset <= 1.0f) {
			leftPage = getPageRoot(position);
			rightPage = getPageRoot(position + 1);
			// Example: at offset 0.5 both pages scale to 0.85. At offset 0 the left page is 1.0
			// and the right 0.7, the same scales getItem assigns.
			leftPage.setScaleBoth(1.0f - 0.3f * positionOffset);
			rightPage.setScaleBoth(0.7f + 0.3f * positionOffset);
		}
	}

	@Override
	public final void onPageSelected(int position) {
		ThemePrefs.saveTheme(activity, position % 6);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {}

	private ThemeLinearLayout getPageRoot(int position) {
		// The tag has the form android:switcher:<pager id>:<position>, the name
		// FragmentPagerAdapter gives the fragments it adds.
		Fragment fragment = fragmentManager.findFragmentByTag("android:switcher:" + activity.themePager.getId() + ":" + position);
		View root = fragment.getView();
		return (ThemeLinearLayout) root.findViewById(R.id.downd_root);
	}

}
