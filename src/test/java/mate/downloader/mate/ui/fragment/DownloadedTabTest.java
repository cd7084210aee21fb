/*
 * Tests the launcher's third pager page, the list of downloaded videos, using records inserted
 * through the video DAO and files written under a "dl" folder in the public Movies directory.
 * setUp creates dl/sub before each test; record() stores a model and, if asked, writes its file;
 * open(n) builds the activity, moves the pager to page 2 and waits until the list shows n rows.
 * tap() opens a row's bottom sheet and picks one of its items by menu id, while alert() and
 * click() drive the dialogs that follow. stored() reads the record back, so each test can check
 * what the action did both on disk and in the database.
 */
package mate.downloader.mate.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import mate.downloader.mate.DownloadStatus;
import mate.downloader.mate.R;
import mate.downloader.mate.SortOrder;
import mate.downloader.mate.database.dao.DaoFactory;
import mate.downloader.mate.database.dao.VideoDao;
import mate.downloader.mate.database.model.VideoModel;
import mate.downloader.mate.ui.activity.downd_MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 11: the downloaded tab (page 2 of the launcher) with records and files made here. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedTabTest {
    /**
     * The folder whose path every record stores as its location.
     */
    private File dir;
    /**
     * The only subfolder of dir, used as the copy or move target.
     */
    private File sub;
    private VideoDao dao;
    private downd_MainActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "dl");
        sub = new File(dir, "sub");
        // mkdirs returns false when the folder already exists, so this assertion needs storage
        // that starts empty for each test.
        assertTrue(sub.mkdirs());
        dao = (VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO);
    }

    /**
     * Each record is 3 * 1024 * 1024 = 3145728 bytes, which the list shows as "3.0 MB"; the file's
     * content is the name's UTF-8 bytes, so a copy can be compared byte for byte.
     */
    private VideoModel record(String name, int status, int newStatus, boolean withFile) throws Exception {
        VideoModel m = new VideoModel();
        m.setTitle("Title " + name);
        m.setFileName(name + ".mp4");
        m.setLocation(dir.getAbsolutePath());
        m.setFileSize(3 * 1024 * 1024);
        m.setStatus(status);
        m.setNewStatus(newStatus);
        if (withFile) Files.write(file(dir, m).toPath(), name.getBytes("UTF-8"));
        // Writes the id from insert back into the model, so stored() and the tests can find the
        // row again.
        m.setId(dao.insert(m));
        return m;
    }

    private static File file(File folder, VideoModel m) {
        return new File(folder, m.getFileName());
    }

    /**
     * Polls up to 500 times, 20 ms apart, for work done off the main thread; the last idle runs
     * any UI tasks that work posted before the final check.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the launcher, shows the downloaded tab and waits for its list of n rows. */
    private void open(int n) throws Exception {
        activity = Robolectric.buildActivity(downd_MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.downd_view_pager)).setCurrentItem(2);
        list = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.downd_view_pager + ":2")
                .getView().findViewById(R.id.downd_list_view);
        // Waits for both visibility and the row count, so rows are not read while the list is
        // still hidden or only partly filled.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == n);
    }

    private View row(int i) {
        return list.getChildAt(i);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps row i, checks the sheet's title and taps the sheet's item of that menu id. */
    private void tap(int i, VideoModel m, int itemId) {
        list.performItemClick(row(i), i, i);
        ShadowLooper.idleMainLooper();
        BottomSheet sheet = (BottomSheet) ShadowDialog.getLatestDialog();
        assertEquals(m.getTitle(), text(sheet.getWindow().getDecorView(), com.cocosw.bottomsheet.R.id.bottom_sheet_title));
        GridView grid = sheet.findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        assertEquals(5, grid.getAdapter().getCount());
        for (int p = 0; p < grid.getAdapter().getCount(); p++) {
            if (((MenuItem) grid.getAdapter().getItem(p)).getItemId() == itemId) {
                // The tap passes no view, which assumes the click listener uses only the position.
                grid.performItemClick(null, p, p);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("no sheet item " + itemId);
    }

    private static AlertDialog alert() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    private VideoModel stored(long id) {
        // Scans all records for the id and returns null once the record has been deleted.
        for (Object o : dao.getAllLatest()) {
            if (((VideoModel) o).getId() == id) return (VideoModel) o;
        }
        return null;
    }

    /**
     * gamma was inserted last and is listed first; the status text and its background depend on
     * the status code (red for Interrupted, green for Completed), and the new marker is visible
     * only for the NEW code.
     */
    @Test
    public void listsEveryRecordNewestFirstWithStatusSizeAndNewMarker() throws Exception {
        VideoModel a = record("alpha", DownloadStatus.COMPLETED.getCode(), SortOrder.NEW.getCode(), true);
        VideoModel b = record("beta", DownloadStatus.COMPLETED.getCode(), SortOrder.OLD.getCode(), true);
        VideoModel c = record("gamma", DownloadStatus.INTERRUPTED.getCode(), SortOrder.OLD.getCode(), false);
        open(3);
        int green = ContextCompat.getColor(activity, R.color.theme_custom_green);
        int red = ContextCompat.getColor(activity, android.R.color.holo_red_dark);
        Object[][] want = {{c, "Interrupted", red, View.GONE}, {b, "Completed", green, View.GONE},
                {a, "Completed", green, View.VISIBLE}};
        for (int i = 0; i < 3; i++) {
            View r = row(i);
            assertEquals(((VideoModel) want[i][0]).getFileName(), text(r, R.id.downd_text_view_file_name));
            assertEquals("3.0 MB", text(r, R.id.downd_text_view_size));
            TextView status = r.findViewById(R.id.downd_text_view_status);
            assertEquals(want[i][1], status.getText().toString());
            assertEquals(want[i][2], ((ColorDrawable) status.getBackground()).getColor());
            assertEquals(want[i][3], r.findViewById(R.id.downd_image_view_new_indicator).getVisibility());
        }
    }

    @Test
    public void playMarksTheVideoSeenAndOpensAPlayer() throws Exception {
        VideoModel a = record("alpha", DownloadStatus.COMPLETED.getCode(), SortOrder.NEW.getCode(), true);
        open(1);
        tap(0, a, R.id.downd_action_play);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(file(dir, a)), play.getData());
        assertEquals("video/*", play.getType());
        assertEquals(SortOrder.OLD.getCode(), stored(a.getId()).getNewStatus());
        waitFor(() -> row(0) != null && row(0).findViewById(R.id.downd_image_view_new_indicator).getVisibility() == View.GONE);
    }

    /**
     * The details dialog adds the labels "Title: ", "Size: " and "Location: " to the record's
     * values.
     */
    @Test
    public void detailsShowTitleSizeAndFolder() throws Exception {
        VideoModel a = record("alpha", DownloadStatus.COMPLETED.getCode(), SortOrder.NEW.getCode(), true);
        open(1);
        tap(0, a, R.id.downd_action_details);
        View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Title: " + a.getTitle(), text(decor, R.id.downd_text_view_title));
        assertEquals("Size: 3.0 MB", text(decor, R.id.downd_text_view_size));
        assertEquals("Location: " + dir.getAbsolutePath(), text(decor, R.id.downd_text_view_location));
    }

    /** Copy or move through the folder browser opened at the file's folder, into its subfolder. */
    private void copyOrMove(VideoModel a, int itemId) throws Exception {
        open(1);
        tap(0, a, itemId);
        AlertDialog browser = alert();
        assertEquals(dir.getAbsolutePath(), text(browser.getWindow().getDecorView(), R.id.downd_text_view_path));
        ListView folders = browser.findViewById(R.id.downd_list_view);
        assertEquals(1, folders.getAdapter().getCount());
        folders.performItemClick(null, 0, 0);
        click(browser, DialogInterface.BUTTON_POSITIVE);
        AlertDialog confirm = alert();
        assertNotSame(browser, confirm);
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> new File(sub, a.getFileName()).exists() && !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A copy leaves the original file in place and keeps the record's location unchanged.
     */
    @Test
    public void copyPutsTheFileInBothFoldersAndKeepsTheRecord() throws Exception {
        VideoModel a = record("alpha", DownloadStatus.COMPLETED.getCode(), SortOrder.NEW.getCode(), true);
        copyOrMove(a, R.id.downd_action_copy);
        assertArrayEquals("alpha".getBytes("UTF-8"), Files.readAllBytes(file(sub, a).toPath()));
        assertTrue(file(dir, a).exists());
        assertEquals(dir.getAbsolutePath(), stored(a.getId()).getLocation());
    }

    /**
     * A move deletes the original file and updates the stored location to sub.
     */
    @Test
    public void moveLeavesTheFileOnlyInTheNewFolderAndRecordsIt() throws Exception {
        VideoModel a = record("alpha", DownloadStatus.COMPLETED.getCode(), SortOrder.NEW.getCode(), true);
        copyOrMove(a, R.id.downd_action_move);
        assertArrayEquals("alpha".getBytes("UTF-8"), Files.readAllBytes(file(sub, a).toPath()));
        assertFalse(file(dir, a).exists());
        assertEquals(sub.getAbsolutePath(), stored(a.getId()).getLocation());
    }

    /**
     * Pressing the positive button without choosing a folder targets the current folder: no
     * confirm dialog follows, and the file and record stay as they were.
     */
    @Test
    public void choosingTheSameFolderDoesNothing() throws Exception {
        VideoModel a = record("alpha", DownloadStatus.COMPLETED.getCode(), SortOrder.NEW.getCode(), true);
        open(1);
        tap(0, a, R.id.downd_action_move);
        AlertDialog browser = alert();
        click(browser, DialogInterface.BUTTON_POSITIVE);
        assertSame(browser, alert());
        assertTrue(file(dir, a).exists());
        assertEquals(dir.getAbsolutePath(), stored(a.getId()).getLocation());
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndTheRecord() throws Exception {
        VideoModel a = record("alpha", DownloadStatus.COMPLETED.getCode(), SortOrder.NEW.getCode(), true);
        open(1);
        tap(0, a, R.id.downd_action_delete);
        click(alert(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(file(dir, a).exists());
        assertNull(stored(a.getId()));
        // The list drops the row once the deletion reaches it.
        waitFor(() -> list.getChildCount() == 0);
    }

    /**
     * With the file missing, every action shows "File not found"; pressing negative after play,
     * copy and move keeps the record and starts nothing, and pressing positive after delete
     * removes the record.
     */
    @Test
    public void aMissingFileOffersToDropItsRecord() throws Exception {
        VideoModel a = record("alpha", DownloadStatus.COMPLETED.getCode(), SortOrder.NEW.getCode(), false);
        open(1);
        int[] actions = {R.id.downd_action_play, R.id.downd_action_copy, R.id.downd_action_move, R.id.downd_action_delete};
        for (int action : actions) {
            tap(0, a, action);
            AlertDialog dialog = alert();
            assertEquals("File not found", shadowOf(dialog).getTitle().toString());
            click(dialog, action == R.id.downd_action_delete ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(stored(a.getId()));
        waitFor(() -> list.getChildCount() == 0);
    }
}
