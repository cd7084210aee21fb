/*
 * Reads and clears small app settings and the records that tie videos to their downloads. Nothing
 * here writes the download records; this class only reads and removes them. Each call opens its
 * preference file by name, so callers share no state except the files themselves.
 */
package mate.downloader.mate.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static accessors over three preference files: one named after the package, "DownData" keyed by
 * download id, and "RecIdDownId" mapping video ids to download ids.
 */
public final class AppPrefs {
    private static final String PREF_DEFAULT_ALBUM_DIR_KEY = "prefDefaultAlbumDirKey";
    private static final String PREF_APP_ID_KEY = "prefAppIdKey";
    private static final String PREF_KEY_DOWNLOAD_DATA = "DownData";
    private static final String PREF_KEY_REC_ID_DOWNLOAD_ID_MAP = "RecIdDownId";

    private static final String PREF_FIRST_TIME_KEY = "prefFirstTimeKey";
    private static final String PREF_FULL_COURSE_PLAN_KEY = "pref_f_c_key";

    public static String getAppId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no app id is stored.
        return sharedPreferences.getString(PREF_APP_ID_KEY, "");
    }

    /**
     * The "videoId; fileName" entry that FileDownloader stored for a download, or null.
     */
    public static String getDownloadData(Context context, long downloadId) {
        // Keys are download ids as decimal strings; for example, id 42 is stored under "42".
        return context.getSharedPreferences(PREF_KEY_DOWNLOAD_DATA, Context.MODE_PRIVATE).getString(String.valueOf(downloadId), null);
    }

    public static void removeDownloadData(Context context, long downloadId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_KEY_DOWNLOAD_DATA, Context.MODE_PRIVATE);
        // commit writes synchronously and blocks until saved. Removing a key that is absent does
        // nothing.
        sharedPreferences.edit().remove(String.valueOf(downloadId)).commit();
    }

    public static long getDownloadId(Context context, long videoId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_KEY_REC_ID_DOWNLOAD_ID_MAP, Context.MODE_PRIVATE);
        // Returns -1 when the video id has no mapping.
        return sharedPreferences.getLong(String.valueOf(videoId), -1);
    }

    public static String getDefaultAlbumDir(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Returns an empty string when no default album directory is set, so callers should test
        // for emptiness rather than null.
        return sharedPreferences.getString(PREF_DEFAULT_ALBUM_DIR_KEY, "");
    }

    public static void removeDownloadId(Context context, long videoId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_KEY_REC_ID_DOWNLOAD_ID_MAP, Context.MODE_PRIVATE);
        // This touches only the RecIdDownId file. The DownData entry for the same download is
        // removed separately through removeDownloadData.
        sharedPreferences.edit().remove(String.valueOf(videoId)).commit();
    }
}
