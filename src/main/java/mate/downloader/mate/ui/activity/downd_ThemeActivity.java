package mate.downloader.mate.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import mate.downloader.mate.R;
import mate.downloader.mate.adapter.DownloadPagerAdapter;

/**
 * The theme chooser: a carousel of the six colours, starting on page 3000 (BLACK) with its
 * neighbours shown beside it.
 */
public class downd_ThemeActivity extends AppCompatActivity {
    public ViewPager themePager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downd_activity_theme);
        themePager = (ViewPager) findViewById(R.id.downd_theme_pager);
        DownloadPagerAdapter adapter = new DownloadPagerAdapter(this, getSupportFragmentManager());
        themePager.setAdapter(adapter);
        themePager.setOffscreenPageLimit(2);
        // Set before the listener, so opening the chooser saves no theme.
        themePager.setCurrentItem(3000);
        themePager.addOnPageChangeListener(adapter);
    }
}
