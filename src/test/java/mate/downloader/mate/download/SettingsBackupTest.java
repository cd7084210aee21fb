/*
 * Checks the settings page (clearing search history, picking the download folder) and the
 * encrypted backup of finished records kept in the album folder. A backup is a file named "pdl_"
 * plus this install's id; a "pdl_" file with any other suffix belongs to another install. On a
 * fresh start the app restores such a file and renames it to its own, or writes its own backup
 * when none exists. start() waits for that first backup before a test goes on. Backups are read
 * and written here with the same Encryption and JsonHelper calls, so the tests can build and
 * inspect files directly.
 */
package mate.downloader.mate.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.FragmentActivity;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mine.mysdk.helper.Encryption;
import com.mine.mysdk.helper.JsonHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import mate.downloader.mate.CustomApp;
import mate.downloader.mate.DownloadStatus;
import mate.downloader.mate.R;
import mate.downloader.mate.SearchSuggestionProvider;
import mate.downloader.mate.database.dao.DaoFactory;
import mate.downloader.mate.database.dao.VideoDao;
import mate.downloader.mate.database.model.VideoModel;
import mate.downloader.mate.prefs.AppPrefs;
import mate.downloader.mate.prefs.LocationPrefs;
import mate.downloader.mate.ui.activity.downd_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 12 (settings tab) and 13 (backup and restore). */
@RunWith(RobolectricTestRunner.class)
public class SettingsBackupTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final VideoDao dao = (VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO);

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper on each pass, and fails with "timed
     * out" after that. A last idle runs whatever was queued just as the condition became true.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    private File album() {
        ((CustomApp) app).ensureAlbumDirectory();
        return new File(AppPrefs.getDefaultAlbumDir(app));
    }

    private File ownBackup() {
        // The name joins "pdl_" with this install's id; findBackupFile ignores it and takes only
        // other installs' files.
        return new File(album(), "pdl_" + AppPrefs.getAppId(app));
    }

    /** Starts the launcher and waits until the fresh install's restore (or its backup) is done. */
    private FragmentActivity start() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(downd_MainActivity.class).setup().get();
        // Start-up is done once this install's backup file exists and the latest dialog, shown
        // while the work runs, is closed.
        waitFor(() -> ownBackup().exists() && !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static VideoModel video(String title, DownloadStatus status, String location) {
        VideoModel v = new VideoModel();
        v.setTitle(title);
        v.setStatus(status.getCode());
        v.setLocation(location);
        v.setFileName(title + ".mp4");
        // The size is derived from the title, for example "sea" gives 3 × 100 = 300, which the
        // restore test checks after the round trip.
        v.setFileSize(title.length() * 100);
        return v;
    }

    private static ArrayList<String> titles(ArrayList<VideoModel> videos) {
        ArrayList<String> titles = new ArrayList<>();
        for (VideoModel v : videos) titles.add(v.getTitle());
        // Sorted in natural order so comparisons do not depend on the order records come back in.
        titles.sort(null);
        return titles;
    }

    private static Encryption encryption() {
        // Built from BackupManager's own key and salt; decrypt() reads BackupManager's output with
        // it, and the restore test writes a file BackupManager accepts.
        return Encryption.getDefault(BackupManager.ENCRYPTION_KEY, BackupManager.ENCRYPTION_SALT, new byte[16]);
    }

    private ArrayList<VideoModel> decrypt(File file) throws Exception {
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // Text is read as UTF-8, decrypted, then mapped from JSON into a list of VideoModel.
        return new JsonHelper(app).mapJsonToList(encryption().decryptOrNull(text), VideoModel.class);
    }

    private PreferenceFragmentCompat settings(FragmentActivity activity) {
        // The settings page is pager page 3, found by the pager's fragment tag.
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.downd_view_pager + ":3");
    }

    private void tapPreference(FragmentActivity activity, int keyId) {
        // The preference is looked up by its key string resource; the idle lets the click open its
        // dialog.
        settings(activity).findPreference(app.getString(keyId)).performClick();
        ShadowLooper.idleMainLooper();
    }

    private int suggestionCount() {
        // Counts the rows the suggestion provider returns, closing the cursor in all cases.
        Cursor c = app.getContentResolver().query(
                Uri.parse("content://" + SearchSuggestionProvider.AUTHORITY + "/suggestions"), null, null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void clearHistoryAsksAndOnlyYesEmptiesTheSuggestions() throws Exception {
        FragmentActivity activity = start();
        new SearchRecentSuggestions(app, SearchSuggestionProvider.AUTHORITY, SearchSuggestionProvider.MODE)
                .saveRecentQuery("cat videos", null);
        // The save happens off the calling thread, so the count is polled until the query is in.
        waitFor(() -> suggestionCount() == 1);

        tapPreference(activity, R.string.downd_prefs_key_clear);
        // Answering no must leave the saved suggestion in place.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, suggestionCount());

        tapPreference(activity, R.string.downd_prefs_key_clear);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The question shown is the preference's summary text.
        assertEquals(app.getString(R.string.downd_prefs_clear_history_sum),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        click(ask, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, suggestionCount());
    }

    @Test
    public void downloadFolderOpensAtSavedFolderAndStoresTheChoice() throws Exception {
        FragmentActivity activity = start();
        File saved = album();
        File other = new File(saved, "Clips");
        // A subfolder of the saved folder gives the browser one entry to pick.
        assertTrue(other.mkdirs());
        assertEquals(saved.getAbsolutePath(), LocationPrefs.getLocation(app));

        tapPreference(activity, R.string.downd_prefs_key_location);
        AlertDialog browser = ShadowAlertDialog.getLatestAlertDialog();
        TextView path = browser.findViewById(R.id.downd_text_view_path);
        assertEquals(saved.getAbsolutePath(), path.getText().toString());
        ListView list = browser.findViewById(R.id.downd_list_view);
        // The browser opens at the saved folder and lists the subfolder as its first item.
        assertEquals(other, list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        click(browser, DialogInterface.BUTTON_POSITIVE);

        // Confirming stores the picked path and shows it as the preference summary.
        assertEquals(other.getAbsolutePath(), LocationPrefs.getLocation(app));
        assertEquals(other.getAbsolutePath(), settings(activity)
                .findPreference(app.getString(R.string.downd_prefs_key_location)).getSummary().toString());
    }

    @Test
    public void deletingARecordBacksUpTheCompletedRecordsOnly() throws Exception {
        String dir = album().getAbsolutePath();
        for (VideoModel v : Arrays.asList(video("alpha", DownloadStatus.COMPLETED, dir),
                video("beta", DownloadStatus.COMPLETED, dir), video("gamma", DownloadStatus.COMPLETED, dir),
                video("delta", DownloadStatus.DOWNLOADING, dir))) {
            // Three finished records and one still running, all pointing at the album folder.
            dao.insert(v);
        }
        File gamma = new File(dir, "gamma.mp4");
        // An empty gamma.mp4 lets the test see that deleting the record also deletes its file.
        new FileOutputStream(gamma).close();
        FragmentActivity activity = start();
        // The backup made at start-up is removed, so the file found later can only come from the
        // backup after the delete.
        assertTrue(ownBackup().delete());

        ListView videos = (ListView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.downd_view_pager + ":2").getView()
                .findViewById(R.id.downd_list_view);
        // At least the four records; the adapter may also hold items that are not VideoModel,
        // hence the instanceof checks below.
        waitFor(() -> videos.getAdapter().getCount() >= 4);
        for (int i = 0; i < videos.getAdapter().getCount(); i++) {
            Object item = videos.getAdapter().getItem(i);
            if (item instanceof VideoModel && ((VideoModel) item).getTitle().equals("gamma")) {
                // A tap on the gamma row opens a bottom sheet whose grid lists the row's actions
                // as menu items.
                videos.performItemClick(null, i, 0);
            }
        }
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        AdapterView<?> grid = sheet.findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof MenuItem && ((MenuItem) item).getItemId() == R.id.downd_action_delete) {
                grid.performItemClick(null, i, 0);
            }
        }
        ShadowLooper.idleMainLooper();
        // The delete action asks for confirmation before anything is removed.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

        waitFor(() -> ownBackup().exists() && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(gamma.exists());
        // Only alpha and beta remain: gamma was deleted and the running delta is not backed up.
        assertEquals(Arrays.asList("alpha", "beta"), titles(decrypt(ownBackup())));
    }

    @Test
    public void freshInstallRestoresAnotherInstallsBackupAndTakesItsName() throws Exception {
        String dir = album().getAbsolutePath();
        // Any "pdl_" name other than this install's own counts as another install's backup.
        File other = new File(dir, "pdl_0123456789abcdef0123456789abcdef");
        ArrayList<VideoModel> old = new ArrayList<>(Arrays.asList(
                video("river", DownloadStatus.COMPLETED, dir), video("sea", DownloadStatus.COMPLETED, dir)));
        Files.write(other.toPath(), encryption().encryptOrNull(new JsonHelper(app).createJsonFromObject(old)).getBytes("UTF-8"));
        // No database existed before this start, so the launch takes the fresh-install path.
        assertFalse(CustomApp.databaseExisted);

        FragmentActivity next = start();
        // The other install's file is gone and its records now sit under this install's name.
        assertFalse(other.exists());
        assertEquals(Arrays.asList("river", "sea"), titles(decrypt(ownBackup())));

        ListView videos = next.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.downd_view_pager + ":2").getView()
                .findViewById(R.id.downd_list_view);
        waitFor(() -> videos.getAdapter().getCount() == 2);
        assertEquals("sea", ((VideoModel) videos.getAdapter().getItem(0)).getTitle());
        // "sea" keeps its size of 3 × 100 = 300 through encryption, restore and display.
        assertEquals(300, ((VideoModel) videos.getAdapter().getItem(0)).getFileSize());
    }

    @Test
    public void freshInstallWithoutABackupWritesItsOwn() throws Exception {
        start();
        // With nothing to restore, the album folder ends up holding only this install's backup,
        // which decrypts to an empty list.
        assertEquals(Arrays.asList(ownBackup().getName()), Arrays.asList(album().list()));
        assertEquals(0, decrypt(ownBackup()).size());
    }

    @Test
    public void findBackupFileTakesAnotherInstallsFileOnly() throws Exception {
        BackupManager manager = new BackupManager(app);
        // No backup files yet; then this install's own file and a name that merely contains "pdl_"
        // must both still give null.
        assertNull(manager.findBackupFile());
        assertTrue(ownBackup().createNewFile());
        assertTrue(new File(album(), "notes_pdl_x").createNewFile());
        assertNull(manager.findBackupFile());
        File other = new File(album(), "pdl_other");
        assertTrue(other.createNewFile());
        // Only "pdl_other" qualifies, returned as an absolute path.
        assertEquals(other.getAbsolutePath(), manager.findBackupFile());
    }

    @Test
    public void restoreReadsWhatBackupWroteAndRenamesTheFile() throws Exception {
        String dir = album().getAbsolutePath();
        dao.insert(video("moon", DownloadStatus.COMPLETED, dir));
        dao.insert(video("sun", DownloadStatus.INTERRUPTED, dir));
        BackupManager manager = new BackupManager(app);
        // Backs up the two records, then hands the file to another install's name and empties the
        // table so the restore has to rebuild it.
        assertEquals(BackupManager.SUCCESS, manager.backup());
        File other = new File(dir, "pdl_other");
        assertTrue(ownBackup().renameTo(other));
        for (Object v : dao.getAllLatest()) dao.delete(String.valueOf(((VideoModel) v).getId()));

        assertEquals(BackupManager.SUCCESS, manager.restore(other.getPath()));
        // The restore renames the file back to this install's name.
        assertFalse(other.exists());
        assertTrue(ownBackup().exists());
        ArrayList<VideoModel> restored = dao.getAllLatest();
        // Only the finished record is restored, with its location and status kept; the interrupted
        // one is not in the backup.
        assertEquals(Arrays.asList("moon"), titles(restored));
        assertEquals(dir, restored.get(0).getLocation());
        assertEquals(DownloadStatus.COMPLETED.getCode(), restored.get(0).getStatus());
    }

    @Test
    public void missingFilesGiveTheFailResult() throws Exception {
        BackupManager manager = new BackupManager(app);
        // Restoring from a path that does not exist gives FAIL.
        assertEquals(BackupManager.FAIL, manager.restore(new File(album(), "pdl_gone").getPath()));
        File notADir = new File(album(), "plain");
        assertTrue(notADir.createNewFile());
        // Points the default album setting at a plain file. A new BackupManager is then built, and
        // its backup there gives FAIL.
        app.getSharedPreferences(app.getPackageName(), 0).edit()
                .putString("prefDefaultAlbumDirKey", notADir.getPath()).commit();
        assertEquals(BackupManager.FAIL, new BackupManager(app).backup());
    }
}
