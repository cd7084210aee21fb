/*
 * Drives the main screen's side list through its two rows: the theme chooser and the list of other
 * apps. The chooser is a pager opened at page 3000 whose pages repeat the themes every six, with
 * the current page at scale 1.0 and its neighbours at 0.7. Settling on a page saves its theme, and
 * the main screen shows that colour once restarted. Since Robolectric draws no frames, the tests
 * step the clock and computeScroll through settle() before reading scale or drawer state. The
 * more-apps dialog lists three apps whose icons load asynchronously, so the test polls until all
 * three are set.
 */
package mate.downloader.mate.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import mate.downloader.mate.R;
import mate.downloader.mate.theme.ThemePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 14 and 16: the side list of the main screen, the theme chooser and the more-apps list. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    private static ListView openSideList(downd_MainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.downd_drawer_layout);
        // The home button in the action bar opens the drawer; settle() steps its slide to the end.
        shadowOf(main).clickMenuItem(android.R.id.home);
        settle(drawer);
        ListView list = main.findViewById(R.id.downd_left_drawer);
        assertTrue(drawer.isDrawerOpen(list));
        return list;
    }

    /** Robolectric draws no frames, so scrolls and slides are stepped here as drawing would. */
    private static void settle(View view) {
        // Forty steps of 25 ms advance one second of looper time, with computeScroll run after
        // each step.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            view.computeScroll();
        }
    }

    private static void click(ListView list, int position) {
        // The row view is passed so the click reaches the row's listener as a real tap would.
        list.performItemClick(list.getChildAt(position), position, 0);
        ShadowLooper.idleMainLooper();
    }

    /** The colour the action bar shows (ActionBarContainer keeps the drawable it was given). */
    private static int actionBarColor(downd_MainActivity main) throws Exception {
        View container = main.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
        // Read by reflection from the container's field; the cast fails if the background is not a
        // plain colour.
        Field background = container.getClass().getDeclaredField("mBackground");
        background.setAccessible(true);
        return ((ColorDrawable) background.get(container)).getColor();
    }

    private static float pageScale(downd_ThemeActivity chooser, int page) {
        // A page's scale is read from its root view; pages are found by the pager adapter's
        // fragment tag.
        return chooser.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.downd_theme_pager + ":" + page)
                .getView().findViewById(R.id.downd_root).getScaleX();
    }

    private static int pageDrawable(downd_ThemeActivity chooser, int page) {
        View color = chooser.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.downd_theme_pager + ":" + page)
                .getView().findViewById(R.id.downd_color_review);
        // Returns the drawable resource the page's colour preview was inflated from, so pages can
        // be matched to themes.
        return shadowOf(color.getBackground()).getCreatedFromResId();
    }

    private static downd_ThemeActivity startChooser(Intent intent) {
        // setup() runs create, start and resume; the idle lets the pager lay out its pages.
        downd_ThemeActivity chooser = Robolectric.buildActivity(downd_ThemeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return chooser;
    }

    @Test
    public void sideListThemeChooserSavesTheSwipedColourAndTheMainScreenShowsIt() throws Exception {
        ActivityController<downd_MainActivity> controller = Robolectric.buildActivity(downd_MainActivity.class).setup();
        downd_MainActivity main = controller.get();
        ListView list = openSideList(main);
        // Exactly two rows, each with a label and an icon.
        assertEquals(2, list.getChildCount());
        String[] names = {main.getString(R.string.downd_drawer_theme), main.getString(R.string.downd_drawer_more_apps)};
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.downd_text_view)).getText().toString());
            assertNotNull(((ImageView) row.findViewById(R.id.downd_image_view)).getDrawable());
        }

        click(list, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(downd_ThemeActivity.class.getName(), intent.getComponent().getClassName());
        // The main screen is paused and stopped as it would be behind the chooser, and is
        // restarted once the chooser closes.
        controller.pause().stop();
        downd_ThemeActivity chooser = startChooser(intent);
        // The chooser opens at page 3000 (3000 mod 6 = 0, black). The next page, 3001 mod 6 = 1,
        // is blue, and both neighbours are scaled to 0.7.
        assertEquals(3000, chooser.themePager.getCurrentItem());
        assertEquals(R.drawable.downd_round_shape_black, pageDrawable(chooser, 3000));
        assertEquals(R.drawable.downd_round_shape_blue, pageDrawable(chooser, 3001));
        assertEquals(1.0f, pageScale(chooser, 3000), 0.001f);
        assertEquals(0.7f, pageScale(chooser, 2999), 0.001f);
        assertEquals(0.7f, pageScale(chooser, 3001), 0.001f);

        for (int page = 3001; page <= 3002; page++) { // two swipes to the right
            chooser.themePager.setCurrentItem(page);
            settle(chooser.themePager);
        }
        // After settling on 3002 (3002 mod 6 = 2), the light red theme is saved without any
        // confirm step.
        assertEquals(ThemeColor.RED_LIGHT.getValue(), ThemePrefs.getTheme(main));
        assertEquals(R.drawable.downd_round_shape_red, pageDrawable(chooser, 3002));
        assertEquals(1.0f, pageScale(chooser, 3002), 0.001f);
        chooser.finish();

        int red = ContextCompat.getColor(main, R.color.downd_theme_red_light);
        // Both the restarted screen and a newly built one must read the saved theme.
        controller.restart().resume();
        assertEquals(red, actionBarColor(main));
        downd_MainActivity restarted = Robolectric.buildActivity(downd_MainActivity.class).setup().get();
        assertEquals(red, actionBarColor(restarted));
    }

    @Test
    public void sideListMoreAppsShowsEveryAppOfTheAssetsWithNameAndIcon() throws Exception {
        downd_MainActivity main = Robolectric.buildActivity(downd_MainActivity.class).setup().get();
        click(openSideList(main), 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView apps = dialog.getListView();
        // Three apps, each row built by the adapter with its name and an icon view.
        assertEquals(3, apps.getAdapter().getCount());
        String[] names = {"Mate Music Player", "Mate File Manager", "Mate Photo Gallery"};
        ImageView[] icons = new ImageView[names.length];
        for (int i = 0; i < names.length; i++) {
            View row = apps.getAdapter().getView(i, null, apps);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.downd_text_view)).getText().toString());
            icons[i] = row.findViewById(R.id.downd_image_view);
        }
        // Picasso loads the icons on its own thread and hands them over after a short delay.
        for (int t = 0; t < 200 && (icons[0].getDrawable() == null || icons[1].getDrawable() == null
                || icons[2].getDrawable() == null); t++) {
            // Polls up to 200 times, advancing the looper clock 50 ms and sleeping 20 ms real time
            // so the loader thread can deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        for (int i = 0; i < names.length; i++) {
            assertNotNull(names[i], icons[i].getDrawable());
        }
    }

    @Test
    public void pagesMapToThemesModuloSixAndScrollingScalesBothPages() {
        downd_ThemeActivity chooser = startChooser(new Intent());
        chooser.themePager.setCurrentItem(2999);
        settle(chooser.themePager);
        assertEquals(1.0f, pageScale(chooser, 2999), 0.001f);
        // Page 2999 mod 6 = 5 gives purple, and 2997 mod 6 = 3 gives dark red.
        assertEquals(ThemeColor.PURPLE.getValue(), ThemePrefs.getTheme(chooser));
        assertEquals(R.drawable.downd_round_shape_purple, pageDrawable(chooser, 2999));
        assertEquals(R.drawable.downd_round_shape_red_dark, pageDrawable(chooser, 2997));

        // A quarter of the way to page 3000, page 2999 has shrunk to 0.925 and page 3000 grown to 0.775.
        ViewPager pager = chooser.themePager;
        pager.beginFakeDrag();
        // A drag of minus a quarter of the content width (width less both paddings) moves a
        // quarter of the way to page 3000. The scale range of 0.3 times 0.25 is 0.075, so 2999
        // goes from 1.0 to 0.925 and 3000 from 0.7 to 0.775.
        pager.fakeDragBy(-(pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight()) / 4f);
        ShadowLooper.idleMainLooper();
        assertEquals(0.925f, pageScale(chooser, 2999), 0.001f);
        assertEquals(0.775f, pageScale(chooser, 3000), 0.001f);
    }
}
