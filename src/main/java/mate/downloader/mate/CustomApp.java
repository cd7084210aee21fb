/*
 * Application subclass that fills process-wide static state when the app starts, for other classes
 * to read afterwards. It builds the status label map, the system DownloadManager handle and the
 * response cache, then registers the Parse installation. It opens the version 3 database through
 * AppDatabaseHelper, loads the asset JSON lists, starts Crashlytics, gives FileDownloader its
 * status listener and creates an app id if none is stored. onTerminate closes the database and
 * drops the response cache. ensureAlbumDirectory is a separate step that callers run themselves.
 */
package mate.downloader.mate;

import android.app.DownloadManager;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.mine.mysdk.ConfigAppSDK;
import com.mine.mysdk.ads.ConfigAds;
import com.mine.mysdk.database.ConfigDatabase;
import com.mine.mysdk.database.DatabaseConnection;
import com.mine.mysdk.helper.JsonHelper;
import com.mine.mysdk.model.AppItem;
import com.mine.mysdk.tracking.Logging;
import com.mine.mysdk.util.IOUtils;
import com.mine.mysdk.util.ParsePushUtils;
import com.mine.mysdk.util.SystemUtils;
import com.parse.Parse;
import com.parse.ParseInstallation;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import mate.downloader.mate.database.model.SiteModel;
import mate.downloader.mate.download.DownloadStatusListener;
import mate.downloader.mate.download.FileDownloader;
import mate.downloader.mate.model.DownloadResponse;
import mate.downloader.mate.prefs.AppPrefs;
import mate.downloader.mate.prefs.LocationPrefs;

@SuppressWarnings("ALL")
public class CustomApp extends MultiDexApplication {
    public static final String TAG = CustomApp.class.getSimpleName();

    public static CustomApp instance;
    /**
     * Holds COMPLETED, INTERRUPTED and DOWNLOADING only, so a lookup of WAITING's code 3 returns
     * null.
     */
    public static HashMap<Integer, String> statusLabels;
    public static DownloadManager downloadManager;
    /**
     * Set to null in onTerminate after being cleared.
     */
    public static HashMap<String, DownloadResponse> downloadResponses;
    /**
     * appItems and sites are read in one try block, so a failure on the first file leaves both
     * null; the exception is only printed.
     */
    public static ArrayList<AppItem> appItems;
    public static ArrayList<SiteModel> sites;

    public static DatabaseConnection database;
    public static boolean databaseExisted;

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("~~~~~~~~~~~~~~~>>>>>>>>alalalal>>>>"+this);
        // Set before the later steps because the database existence check and the JsonHelper are
        // both given this instance.
        instance = this;
        // Init mysdk
        ConfigAppSDK.isDebug = true;
        ConfigAds.startAppBannerOn = false;

        statusLabels = new HashMap<>();
        statusLabels.put(DownloadStatus.COMPLETED.getCode(), DownloadStatusLabel.COMPLETED.getLabel());
        statusLabels.put(DownloadStatus.INTERRUPTED.getCode(), DownloadStatusLabel.INTERRUPTED.getLabel());
        statusLabels.put(DownloadStatus.DOWNLOADING.getCode(), DownloadStatusLabel.DOWNLOADING.getLabel());

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadResponses = new HashMap<>();

        // Initialize the Parse SDK.
        try {
            // Any exception in this block skips the remaining Parse steps but lets the rest of
            // onCreate run.
            Parse.initialize(this, getString(R.string.downd_parse_app_id), getString(R.string.downd_parse_client_id));
            ParseInstallation installation = ParseInstallation.getCurrentInstallation();
            installation.put("deviceId", SystemUtils.getDeviceId(this));
            installation.saveInBackground();
            // Two subscriptions are made: one with null, and one with the store name derived from
            // the installer package, which is also logged.
            ParsePushUtils.subscribeChannel(null);
            String installerName = SystemUtils.getAppStoreName(this, SystemUtils.getPackageInstallerName(this));
            ParsePushUtils.subscribeChannel(installerName);
            Logging.writeLog("installerName", installerName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The file is named after the package plus ".db". Version 3 means
        // AppDatabaseHelper.onUpgrade runs for databases created at version 1 or 2.
        database = new DatabaseConnection(getApplicationContext(), new AppDatabaseHelper(this, this, new ConfigDatabase(getPackageName() + ".db", 3)));
        // Checked before open() is called.
        databaseExisted = database.checkDatabaseExisted(instance);
        database.open();


        try {
            JsonHelper jsonHelper = new JsonHelper(instance);
            appItems = jsonHelper.mapFileFromAssetToList("more_apps_source/more_apps.json", AppItem.class);
            sites = jsonHelper.mapFileFromAssetToList("site_source/site_sample.json", SiteModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Fabric.with(this, new Crashlytics());

        // Records each download's progress and end.
        FileDownloader.getInstance(this).setListener(new DownloadStatusListener(this));

        // Runs only while no id is stored. The id is a UUID with its four dashes removed, giving
        // 32 hex characters. BackupManager builds backup file names from it.
        if (TextUtils.isEmpty(AppPrefs.getAppId(this))) {
            String appId = UUID.randomUUID().toString().replaceAll("-", "");
            getSharedPreferences(getPackageName(), MODE_PRIVATE)
                    .edit()
                    .putString(AppConstants.PREF_APP_ID_KEY, appId)
                    .commit();
        }

    }

    /**
     * Does nothing once a default album folder is stored. Otherwise it builds the folder from the
     * app name and saves the path through LocationPrefs and under prefDefaultAlbumDirKey.
     * BackupManager reads and writes its backups in this folder.
     */
    public final void ensureAlbumDirectory() {
        if (TextUtils.isEmpty(AppPrefs.getDefaultAlbumDir(this))) {
            File file = IOUtils.getAlbumStorageDir(getResources().getString(R.string.downd_app_name));
            LocationPrefs.setLocation(this, file.getAbsolutePath());
            getSharedPreferences(getPackageName(), MODE_PRIVATE)
                    .edit()
                    .putString("prefDefaultAlbumDirKey", file.getAbsolutePath())
                    .commit();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Runs before the response map is cleared and set to null.
        database.close();
        downloadResponses.clear();
        downloadResponses = null;
    }
}
