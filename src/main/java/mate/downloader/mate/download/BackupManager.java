/*
 * Saves completed video records as an encrypted JSON file in the default album folder, and
 * restores records from a file left by another install. backup writes the file pdl_ followed by
 * this app's id. findBackupFile returns a pdl_ file with any other name. restore inserts that
 * file's records, then renames the file to this app's own name, so findBackupFile skips it
 * afterwards. backup and restore catch every exception and return SUCCESS or FAIL instead.
 */
package mate.downloader.mate.download;

import android.content.Context;

import com.mine.mysdk.helper.Encryption;
import com.mine.mysdk.helper.JsonHelper;
import com.mine.mysdk.tracking.Logging;
import com.mine.mysdk.util.IOUtils;

import java.io.File;
import java.util.ArrayList;

import mate.downloader.mate.database.dao.DaoFactory;
import mate.downloader.mate.database.dao.VideoDao;
import mate.downloader.mate.database.model.VideoModel;
import mate.downloader.mate.prefs.AppPrefs;

@SuppressWarnings("ALL")
public class BackupManager {
    public static final String TAG = BackupManager.class.getSimpleName();

    public static final int SUCCESS = 0;
    public static final int FAIL = -1;
    public static final String PREFIX_BACKUP_FILE = "pdl_";
    public static final String ENCRYPTION_KEY = "abc";
    public static final String ENCRYPTION_SALT = "def";

    private Encryption encryption = Encryption.getDefault(ENCRYPTION_KEY, ENCRYPTION_SALT, new byte[16]);
    private VideoDao videoDao;
    private Context context;
    private String appId;
    private JsonHelper jsonHelper;

    public BackupManager(Context context) {
        this.videoDao = (VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO);
        this.context = context;
        this.appId = AppPrefs.getAppId(this.context);
        this.jsonHelper = new JsonHelper(context);
    }

    public int backup() {
        int result;
        try {
            // With no completed videos, an empty JSON list is still encrypted and written.
            ArrayList<VideoModel> videoModels = videoDao.getAllCompleted();
            if (jsonHelper != null)
                IOUtils.writeExternalFile(AppPrefs.getDefaultAlbumDir(this.context) + "/" + PREFIX_BACKUP_FILE + this.appId, encryption.encryptOrNull(jsonHelper.createJsonFromObject(videoModels)));
            result = SUCCESS;
        } catch (Exception e) {
            Logging.writeErrorLog(TAG, e.toString());
            result = FAIL;
        }
        return result;
    }

    /**
     * The file is read, decrypted and mapped to VideoModel items, and each item is inserted
     * through the video DAO. A null or empty list inserts nothing, but the file is still renamed.
     */
    public int restore(String filePath) {
        int result;
        try {
            ArrayList<VideoModel> videoModels = jsonHelper.mapJsonToList(encryption.decryptOrNull(IOUtils.readExternalFile(context, filePath)), VideoModel.class);
            if (videoModels != null && videoModels.size() > 0) {
                for (VideoModel item : videoModels) {
                    videoDao.insert(item);
                }
            }
            // When file info is found, the file is renamed to this app's backup name, so
            // findBackupFile no longer offers it. When no info comes back, restore still reports
            // SUCCESS without renaming.
            String[] fileData = IOUtils.getFileInfo(filePath);
            if (fileData == null) {
                result = SUCCESS;
            } else {
                IOUtils.renameFile(fileData[0], fileData[1], PREFIX_BACKUP_FILE + AppPrefs.getAppId(this.context));
                result = SUCCESS;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logging.writeErrorLog(TAG, e.toString());
            result = FAIL;
        }
        return result;
    }

    /**
     * Returns the first file listFiles gives that starts with pdl_ and isn't this app's own
     * backup. If several such files exist, the choice follows listFiles order, which is not
     * defined. Returns null when the folder is missing or not a directory.
     */
    public String findBackupFile() {
        File dir = new File(AppPrefs.getDefaultAlbumDir(this.context));
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            // null when the folder can't be read: no backup is found.
            if (files == null) return null;
            for (File file : files) {
                if (file.getName().startsWith(PREFIX_BACKUP_FILE)) {
                    if (!file.getName().equals(PREFIX_BACKUP_FILE + AppPrefs.getAppId(this.context))) {
                        return file.getAbsolutePath();
                    }
                }
            }
        }
        return null;
    }
}
