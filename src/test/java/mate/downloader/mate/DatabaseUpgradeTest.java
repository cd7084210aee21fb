/*
 * Builds a database file by hand in the schema of version 1 or 2, stores one video row, and then
 * runs CustomApp.onCreate so that opening the file upgrades it. It checks that the version is then
 * 3, that the old row can still be read, and that the bookmarks table accepts and returns a row.
 * Both test methods share one helper that takes the old version number.
 */
package mate.downloader.mate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;

import mate.downloader.mate.database.dao.BookmarkDao;
import mate.downloader.mate.database.dao.DaoFactory;
import mate.downloader.mate.database.dao.VideoDao;
import mate.downloader.mate.database.model.SiteModel;
import mate.downloader.mate.database.model.VideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A database left by version 1 or 2 of the app is upgraded to version 3 when CustomApp opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest {

    @Test
    public void versionOneGetsNewStatusAndBookmarks() {
        assertUpgraded(1);
    }

    @Test
    public void versionTwoGetsBookmarks() {
        assertUpgraded(2);
    }

    private void assertUpgraded(int oldVersion) {
        CustomApp app = (CustomApp) RuntimeEnvironment.getApplication();
        // The open database is closed before its file is deleted and rebuilt underneath it.
        CustomApp.database.close();
        File file = app.getDatabasePath(app.getPackageName() + ".db");
        assertTrue(!file.exists() || app.deleteDatabase(file.getName()));
        file.getParentFile().mkdirs();

        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Version 2 differs from version 1 only by the new_status column; "desc" is quoted because
        // DESC is an SQL keyword.
        old.execSQL("CREATE TABLE VideoModel (_id INTEGER PRIMARY KEY AUTOINCREMENT, youtube_video_id TEXT,"
                + " video_url TEXT, download_code TEXT, format_name TEXT, url_streaming TEXT, format_resolution TEXT,"
                + " title TEXT, \"desc\" TEXT, duration TEXT, thumbnail TEXT, file_size INTEGER, length REAL,"
                + " length_text TEXT, location TEXT, file_name TEXT, status INTEGER"
                + (oldVersion == 2 ? ", new_status TEXT)" : ")"));
        old.execSQL("INSERT INTO VideoModel (file_name, status) VALUES (?, ?)", new Object[]{"old.mp4", 0});
        // Stamping the old version makes the next open in onCreate run the upgrade from this
        // number to 3.
        old.setVersion(oldVersion);
        old.close();

        app.onCreate();

        // True because the file already existed when onCreate opened it, which on a real launch
        // keeps downd_MainActivity from restoring a backup.
        assertTrue(CustomApp.databaseExisted);
        assertEquals(3, CustomApp.database.getDatabase().getVersion());
        ArrayList<VideoModel> videos = ((VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO)).getAllLatest();
        assertEquals(1, videos.size());
        assertEquals("old.mp4", videos.get(0).getFileName());

        SiteModel bookmark = new SiteModel();
        bookmark.setType(SiteType.BOOKMARK.getValue());
        bookmark.setName("Kept");
        bookmark.setUrl("http://example.com/");
        BookmarkDao bookmarks = (BookmarkDao) DaoFactory.getDao(DaoFactory.TYPE_BOOKMARK);
        // A positive row id shows the upgrade created the bookmarks table; reading the row back by
        // URL checks its columns.
        assertTrue(bookmarks.insert(bookmark) > 0);
        assertEquals("Kept", bookmarks.getBookmarkViaURL("http://example.com/").getName());
    }
}
