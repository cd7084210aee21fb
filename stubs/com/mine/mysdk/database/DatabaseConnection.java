// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseConnection {
    private final DatabaseHelper helper;
    private SQLiteDatabase database;

    public DatabaseConnection(Context context, DatabaseHelper helper) {
        this.helper = helper;
    }

    /** Opens (creating or upgrading when needed) the database. onCreate/onUpgrade run inside. */
    public void open() {
        database = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
        database = null;
    }

    /** True when the database file is already on disk. */
    public boolean checkDatabaseExisted(Context context) {
        return context.getDatabasePath(helper.getDatabaseName()).exists();
    }

    /** The database opened by open(), or null before open() has returned or after close(). */
    public SQLiteDatabase getDatabase() {
        return database;
    }
}
