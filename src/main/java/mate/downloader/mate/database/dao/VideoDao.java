/*
 * Reads and updates video rows in the VideoEntry table through the mDB handle inherited from
 * BaseDao. Three list queries share one row-to-VideoModel mapping, copied inline: rows with the
 * completed status code oldest first, all rows newest first, and rows with the downloading status
 * code newest first. Five single-column updates each target one row by _id and return how many
 * rows changed. The status column links the two halves: updateStatus writes the integer code that
 * getAllCompleted and getGettingLatest filter on, so a row moves between those lists only when its
 * status is rewritten.
 */
package mate.downloader.mate.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mine.mysdk.database.DatabaseConnection;
import com.mine.mysdk.database.dao.BaseDao;

import java.util.ArrayList;

import mate.downloader.mate.DownloadStatus;
import mate.downloader.mate.database.model.VideoModel;

/**
 * Bound to VideoModel so that BaseDao's generic operations act on the video table alongside the
 * queries and updates added here.
 */
public class VideoDao extends BaseDao<VideoModel> {

    /**
     * Constructor
     *
     * @param tClass   model class
     * @param database database connection
     * @param context  context
     */
    public VideoDao(Class<VideoModel> tClass, DatabaseConnection database, Context context) {
        // Passes everything to BaseDao, which supplies mDB for every query and update below.
        super(tClass, database, context);
    }

    /**
     * Function to get the rows which are downloaded totally.
     *
     * @return ArrayList<VideoModel>
     */
    public ArrayList<VideoModel> getAllCompleted() {
        // Filled in cursor order; it stays empty, not null, when no row carries the completed
        // code.
        ArrayList<VideoModel> videoModels = new ArrayList<>();

        // The enum's integer code is the value stored in status, as the getInt read and
        // updateStatus show. It becomes a String only because selection arguments are bound as
        // text.
        int status = DownloadStatus.COMPLETED.getCode();
        // Oldest first by _id: completed rows with ids 8, 2, 5 come back as 2, 5, 8.
        Cursor cursor = mDB.query(DaoDefinition.VideoEntry.TABLE_NAME,
                null,
                DaoDefinition.VideoEntry.COLUMN_NAME_STATUS + " = ?",
                new String[]{String.valueOf(status)},
                null,
                null,
                DaoDefinition.VideoEntry.COLUMN_NAME_ENTRY_ID + " ASC");

        // An empty result makes moveToFirst return false, which skips the do-while; otherwise the
        // loop would read from an invalid position.
        if (cursor.moveToFirst()) {
            do {
                VideoModel model = new VideoModel();

                // Each column is found by name, so the mapping does not depend on column order. It
                // throws IllegalArgumentException if a column named in DaoDefinition is missing
                // from the table.
                model.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_ENTRY_ID)));

                model.setYoutubeVideoId(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_YOUTUBE_VIDEO_ID)));
                model.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_VIDEO_URL)));
                model.setDownloadCode(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_DOWNLOAD_CODE)));
                model.setFormatName(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FORMAT_NAME)));
                model.setUrlStreaming(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_URL_STREAMING)));
                model.setFormatResolution(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FORMAT_RESOLUTION)));
                model.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_TITLE)));
                model.setDesc(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_DESC)));
                model.setDuration(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_DURATION)));
                model.setThumbnailURL(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_THUMBNAIL)));
                // file_size is read as a long so that sizes beyond the int range survive, such as
                // a 3221225472-byte file. The next line reads length as a float.
                model.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FILE_SIZE)));
                model.setLength(cursor.getFloat(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_LENGTH)));
                model.setLengthText(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_LENGTH_TEXT)));
                model.setLocation(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_LOCATION)));
                model.setUrlStreaming(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_URL_STREAMING)));
                model.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FILE_NAME)));
                // status and new_status come back as raw ints, the same values that updateStatus
                // and updateNewStatus write.
                model.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_STATUS)));
                model.setNewStatus(cursor.getInt(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_NEW_STATUS)));

                videoModels.add(model);
            } while (cursor.moveToNext());
        }
        // Closed once all rows are copied, since the models hold plain values and no longer need
        // the cursor.
        cursor.close();
        return videoModels;
    }

    /**
     * Function to get All latest videos
     *
     * @return ArrayList<VideoModel>
     */
    public ArrayList<VideoModel> getAllLatest() {
        // Collects every video row, whatever its status.
        ArrayList<VideoModel> videoModels = new ArrayList<>();

        // No selection, and _id DESC puts the highest id first: ids 1, 2, 5 come back as 5, 2, 1.
        Cursor cursor = mDB.query(DaoDefinition.VideoEntry.TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                DaoDefinition.VideoEntry.COLUMN_NAME_ENTRY_ID + " DESC");

        // Same per-row mapping as getAllCompleted. A change to the columns has to be made in all
        // three query methods.
        if (cursor.moveToFirst()) {
            do {
                VideoModel model = new VideoModel();

                model.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_ENTRY_ID)));

                model.setYoutubeVideoId(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_YOUTUBE_VIDEO_ID)));
                model.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_VIDEO_URL)));
                model.setDownloadCode(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_DOWNLOAD_CODE)));
                model.setFormatName(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FORMAT_NAME)));
                model.setUrlStreaming(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_URL_STREAMING)));
                model.setFormatResolution(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FORMAT_RESOLUTION)));
                model.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_TITLE)));
                model.setDesc(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_DESC)));
                model.setDuration(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_DURATION)));
                model.setThumbnailURL(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_THUMBNAIL)));
                model.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FILE_SIZE)));
                model.setLength(cursor.getFloat(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_LENGTH)));
                model.setLengthText(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_LENGTH_TEXT)));
                model.setLocation(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_LOCATION)));
                model.setUrlStreaming(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_URL_STREAMING)));
                model.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FILE_NAME)));
                model.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_STATUS)));
                model.setNewStatus(cursor.getInt(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_NEW_STATUS)));

                videoModels.add(model);
            } while (cursor.moveToNext());
        }
        // Closing releases the cursor's window before the list is handed back.
        cursor.close();
        return videoModels;
    }

    /**
     * Function to get the latest videos which are being retrieved.
     *
     * @return ArrayList<VideoModel>
     */
    public ArrayList<VideoModel> getGettingLatest() {
        ArrayList<VideoModel> videoModels = new ArrayList<>();

        // Filters on the downloading code, the counterpart to the completed code used by
        // getAllCompleted.
        int status = DownloadStatus.DOWNLOADING.getCode();
        // Newest first like getAllLatest, but limited to rows whose status equals that code. The
        // lack of a space before "= ?" makes no difference to the SQL.
        Cursor cursor = mDB.query(DaoDefinition.VideoEntry.TABLE_NAME,
                null,
                DaoDefinition.VideoEntry.COLUMN_NAME_STATUS + "= ?",
                new String[]{String.valueOf(status)},
                null,
                null,
                DaoDefinition.VideoEntry.COLUMN_NAME_ENTRY_ID + " DESC");

        if (cursor.moveToFirst()) {
            do {
                VideoModel model = new VideoModel();

                model.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_ENTRY_ID)));

                model.setYoutubeVideoId(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_YOUTUBE_VIDEO_ID)));
                model.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_VIDEO_URL)));
                model.setDownloadCode(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_DOWNLOAD_CODE)));
                model.setFormatName(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FORMAT_NAME)));
                model.setUrlStreaming(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_URL_STREAMING)));
                model.setFormatResolution(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FORMAT_RESOLUTION)));
                model.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_TITLE)));
                model.setDesc(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_DESC)));
                model.setDuration(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_DURATION)));
                model.setThumbnailURL(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_THUMBNAIL)));
                model.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FILE_SIZE)));
                model.setLength(cursor.getFloat(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_LENGTH)));
                model.setLengthText(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_LENGTH_TEXT)));
                model.setLocation(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_LOCATION)));
                model.setUrlStreaming(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_URL_STREAMING)));
                model.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_FILE_NAME)));
                model.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_STATUS)));
                model.setNewStatus(cursor.getInt(cursor.getColumnIndexOrThrow(DaoDefinition.VideoEntry.COLUMN_NAME_NEW_STATUS)));

                videoModels.add(model);
            } while (cursor.moveToNext());
        }
        // The list is a snapshot: a row whose download finishes leaves it only after updateStatus
        // changes its status and this method is called again.
        cursor.close();
        return videoModels;
    }


    /**
     * Function to update the file_name
     *
     * @param id            id of the video
     * @param fileName String value
     * @return number of rows updated
     */
    public int updateFileName(long id, String fileName) {
        // Only file_name is put in the values, so the update leaves every other column of the row
        // unchanged.
        ContentValues values = new ContentValues();
        values.put(DaoDefinition.VideoEntry.COLUMN_NAME_FILE_NAME, fileName);

        // Matches on _id with the id bound as text, so id 42 becomes "42". The returned count is 0
        // when no row has that id, which lets callers detect a missing row.
        return mDB.update(DaoDefinition.VideoEntry.TABLE_NAME,
                values,
                DaoDefinition.VideoEntry.COLUMN_NAME_ENTRY_ID + "=?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Function to update the length_text
     *
     * @param id         id of the video
     * @param lengthText text to set
     * @return number of rows updated
     */
    public int updateLengthText(long id, String lengthText) {
        // Same single-column pattern as updateFileName. It touches only length_text, not the
        // numeric length column.
        ContentValues values = new ContentValues();
        values.put(DaoDefinition.VideoEntry.COLUMN_NAME_LENGTH_TEXT, lengthText);

        return mDB.update(DaoDefinition.VideoEntry.TABLE_NAME,
                values,
                DaoDefinition.VideoEntry.COLUMN_NAME_ENTRY_ID + "=?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Function to update the location
     *
     * @param id       id of the video
     * @param location String value
     * @return number of rows updated
     */
    public int updateLocation(long id, String location) {
        // Writes only location; the other columns of the row keep their values.
        ContentValues values = new ContentValues();
        values.put(DaoDefinition.VideoEntry.COLUMN_NAME_LOCATION, location);

        return mDB.update(DaoDefinition.VideoEntry.TABLE_NAME,
                values,
                DaoDefinition.VideoEntry.COLUMN_NAME_ENTRY_ID + "=?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Function to update new_status
     *
     * @param id        id of the video
     * @param newStatus int value
     * @return number of rows updated
     */
    public int updateNewStatus(long id, int newStatus) {
        // Changes new_status alone. status, which the list queries filter on, is left as it was.
        ContentValues values = new ContentValues();
        values.put(DaoDefinition.VideoEntry.COLUMN_NAME_NEW_STATUS, newStatus);

        return mDB.update(DaoDefinition.VideoEntry.TABLE_NAME,
                values,
                DaoDefinition.VideoEntry.COLUMN_NAME_ENTRY_ID + "=?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Function to update the status
     *
     * @param id     id of the video
     * @param status int value
     * @return number of rows updated
     */
    public int updateStatus(long id, int status) {
        // The code written here decides which filtered list returns the row next: the completed
        // code puts it in getAllCompleted, and the downloading code puts it in getGettingLatest.
        ContentValues values = new ContentValues();
        values.put(DaoDefinition.VideoEntry.COLUMN_NAME_STATUS, status);

        return mDB.update(DaoDefinition.VideoEntry.TABLE_NAME,
                values,
                DaoDefinition.VideoEntry.COLUMN_NAME_ENTRY_ID + "=?",
                new String[]{String.valueOf(id)});
    }
}
