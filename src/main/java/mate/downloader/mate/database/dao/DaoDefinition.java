/*
 * Holds the table and column names shared by the DAOs, with one BaseColumns class per table, so
 * that queries and row mapping in VideoDao and BookmarkDao use the same strings.
 */
package mate.downloader.mate.database.dao;

import android.provider.BaseColumns;

import mate.downloader.mate.database.model.SiteModel;
import mate.downloader.mate.database.model.VideoModel;

public class DaoDefinition {

    public static final String VALUE_UNKNOWN = "<UnKnown>";

    /* Inner class that defines the table contents */
    public static abstract class VideoEntry implements BaseColumns {
        /**
         * The table is named after the model class's simple name, so renaming VideoModel changes
         * the table that every query addresses.
         */
        public static final String TABLE_NAME = VideoModel.class.getSimpleName();
        /**
         * Same string as BaseColumns._ID. Every query here sorts on it and every update matches on
         * it.
         */
        public static final String COLUMN_NAME_ENTRY_ID = "_id";
        public static final String COLUMN_NAME_YOUTUBE_VIDEO_ID = "youtube_video_id";
        public static final String COLUMN_NAME_VIDEO_URL = "video_url";
        public static final String COLUMN_NAME_DOWNLOAD_CODE = "download_code";
        public static final String COLUMN_NAME_FORMAT_NAME = "format_name";
        public static final String COLUMN_NAME_URL_STREAMING = "url_streaming";
        public static final String COLUMN_NAME_FORMAT_RESOLUTION = "format_resolution";
        public static final String COLUMN_NAME_TITLE = "title";
        /**
         * desc is also an SQL keyword, so hand-written SQL that names this column has to quote it.
         */
        public static final String COLUMN_NAME_DESC = "desc";
        public static final String COLUMN_NAME_DURATION = "duration";
        public static final String COLUMN_NAME_THUMBNAIL = "thumbnail";
        public static final String COLUMN_NAME_FILE_SIZE = "file_size";
        public static final String COLUMN_NAME_LENGTH = "length";
        public static final String COLUMN_NAME_LENGTH_TEXT = "length_text";
        public static final String COLUMN_NAME_LOCATION = "location";
        public static final String COLUMN_NAME_FILE_NAME = "file_name";
        public static final String COLUMN_NAME_STATUS = "status";
        /**
         * Kept separate from status: updateNewStatus and updateStatus each write only their own
         * column.
         */
        public static final String COLUMN_NAME_NEW_STATUS = "new_status";

    }

    /**
     * Column set that BookmarkDao maps into SiteModel, one constant per field it reads.
     */
    public static abstract class SiteEntry implements BaseColumns {
        /**
         * SiteModel's simple name becomes the bookmark table name, so renaming that class changes
         * which table BookmarkDao reads.
         */
        public static final String TABLE_NAME = SiteModel.class.getSimpleName();
        public static final String COLUMN_NAME_ENTRY_ID = "_id";
        public static final String COLUMN_NAME_TYPE = "type";
        public static final String COLUMN_NAME_ICON = "icon";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_URL = "url";
        public static final String COLUMN_NAME_TEXT_COLOR = "text_color";
        public static final String COLUMN_NAME_BG_COLOR = "bg_color";
    }
}
