/*
 * Builds and upgrades the app's SQLite schema. A new database gets both the video and bookmark
 * tables from their DAOs. An older database gets only the pieces its version lacks.
 */
package mate.downloader.mate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mine.mysdk.database.ConfigDatabase;
import com.mine.mysdk.database.DatabaseHelper;

import mate.downloader.mate.database.dao.DaoFactory;
import mate.downloader.mate.database.model.VideoModel;

final class AppDatabaseHelper extends DatabaseHelper {
	final CustomApp app;

	AppDatabaseHelper(CustomApp app, Context context, ConfigDatabase configDatabase) {
		super(context, configDatabase);
		this.app = app;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		DaoFactory.getDao(DaoFactory.TYPE_VIDEO).createTable(db);

		DaoFactory.getDao(DaoFactory.TYPE_BOOKMARK).createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The checks use ==, so one branch at most runs. From version 1 the new_status column and
		// the bookmark table are both added.
		if (oldVersion == 1) {
			db.execSQL("ALTER TABLE " + VideoModel.class.getSimpleName() + " ADD COLUMN new_status TEXT");

			DaoFactory.getDao(DaoFactory.TYPE_BOOKMARK).createTable(db);
		}

		// Version 2 already has new_status and lacks only the bookmark table.
		if (oldVersion == 2) {

			DaoFactory.getDao(DaoFactory.TYPE_BOOKMARK).createTable(db);
		}
	}

}
