/*
 * Reads bookmark rows from the SiteEntry table into SiteModel objects through the mDB handle
 * inherited from BaseDao. getAll loads every row in ascending _id order, and getBookmarkViaURL
 * looks up one row by exact url match. Both methods map the same seven columns by name and close
 * their cursor before returning.
 */
package mate.downloader.mate.database.dao;

import android.content.Context;
import android.database.Cursor;

import com.mine.mysdk.database.DatabaseConnection;
import com.mine.mysdk.database.dao.BaseDao;

import java.util.ArrayList;

import mate.downloader.mate.database.model.SiteModel;

/**
 * Typed to SiteModel so that BaseDao's generic operations work on bookmark rows; the code here
 * only adds reads.
 */
public class BookmarkDao extends BaseDao<SiteModel> {

    /**
     * Constructor
     *
     * @param tClass   model class
     * @param database database connection
     * @param context  context
     */
    public BookmarkDao(Class<SiteModel> tClass, DatabaseConnection database, Context context) {
        // BaseDao keeps the class, connection and context, and supplies the mDB used by both
        // queries below.
        super(tClass, database, context);
    }

    @Override
    public ArrayList<SiteModel> getAll() {
        ArrayList<SiteModel> result = new ArrayList<>();
        // No selection, so every bookmark is returned, sorted by _id ascending: ids 4, 1, 9 come
        // back as 1, 4, 9.
        Cursor cursor = mDB.query(DaoDefinition.SiteEntry.TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                DaoDefinition.SiteEntry.COLUMN_NAME_ENTRY_ID + " ASC");

        // moveToFirst is false on an empty table, so the loop is skipped and an empty list is
        // returned, never null.
        if (cursor.moveToFirst()) {
            do {
                SiteModel model = new SiteModel();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent,
                // so a table missing any of these columns fails the whole load.
                model.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_ENTRY_ID)));

                model.setType(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_TYPE)));
                model.setIcon(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_ICON)));
                model.setName(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_NAME)));
                model.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_URL)));
                model.setText_color(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_TEXT_COLOR)));
                model.setBg_color(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_BG_COLOR)));

                result.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return result;
    }


    /**
     * Function to get Bookmark row via URL
     *
     * @param url String value
     * @return the model, or null if no row matches
     */
    public SiteModel getBookmarkViaURL(String url) {
        SiteModel model = null;
        Cursor cursor = mDB.query(DaoDefinition.SiteEntry.TABLE_NAME,
                null,
                DaoDefinition.SiteEntry.COLUMN_NAME_URL + " = ?",
                new String[]{url},
                null,
                null,
                DaoDefinition.SiteEntry.COLUMN_NAME_ENTRY_ID + " ASC");

        // Only the first match is read. With duplicate urls, the ASC order makes it the smallest
        // _id: rows 3 and 7 both matching returns 3.
        if (cursor.moveToFirst()) {
            model = new SiteModel();
            model.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_ENTRY_ID)));

            model.setType(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_TYPE)));
            model.setIcon(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_ICON)));
            model.setName(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_NAME)));
            model.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_URL)));
            model.setText_color(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_TEXT_COLOR)));
            model.setBg_color(cursor.getString(cursor.getColumnIndexOrThrow(DaoDefinition.SiteEntry.COLUMN_NAME_BG_COLOR)));
        }
        // Reached on both the found and not-found paths, so the cursor is closed either way.
        cursor.close();

        return model;
    }
}
