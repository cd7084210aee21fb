/*
 * Launches the app's launcher activity under Robolectric and checks the main screen and
 * CustomApp's loaded state. It checks four tabs on page 0, an open database, two sample sites and
 * a non-empty app list. It checks that the app id is 32 hexadecimal characters and that calling
 * onCreate again keeps the same id. Finally it draws the window to a PNG file.
 */
package mate.downloader.mate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;


import java.io.File;
import java.io.FileOutputStream;

import mate.downloader.mate.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does, from the manifest's launcher activity with CustomApp, and leaves
 * a screenshot of the first screen at target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsFourTabsOverTheLoadedApp() throws Exception {
        CustomApp app = (CustomApp) RuntimeEnvironment.getApplication();
        // Resolves the activity from the manifest's launcher entry, so the test follows any change
        // to which activity launches.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible; idling the looper
        // then runs the work those steps posted.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();

        TabLayout tabs = activity.findViewById(R.id.downd_tabs);
        assertEquals(4, tabs.getTabCount());
        ViewPager pager = activity.findViewById(R.id.downd_view_pager);
        assertEquals(0, pager.getCurrentItem());

        assertTrue(CustomApp.database.getDatabase().isOpen());
        assertEquals(2, CustomApp.sites.size());
        assertTrue(CustomApp.appItems.size() > 0);
        String appId = AppPrefs.getAppId(app);
        assertTrue(appId.matches("[0-9a-f]{32}"));
        // Calling onCreate a second time must reuse the stored id and not generate a new one.
        app.onCreate();
        assertEquals(appId, AppPrefs.getAppId(app));

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out window's size; the drawing is written under the target
        // directory as first-screen.png.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", "first-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
