/*
 * Loads every bookmark from the database on its own thread and hands the list to the callback on
 * the main thread. Set the callback before calling start; if none is set when loading finishes,
 * the list is dropped.
 */
package mate.downloader.mate.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import mate.downloader.mate.database.dao.BookmarkDao;
import mate.downloader.mate.database.dao.DaoFactory;
import mate.downloader.mate.database.model.SiteModel;

public class BookmarkLoaderThread extends Thread {
	public static final String TAG = BookmarkLoaderThread.class.getSimpleName();

	private Handler handler;
	private Activity activity;
	private BookmarkDao dao;

	BookmarkCallback callback;
	/**
	 * Written on this thread and read later on the main thread by BookmarkResultRunnable.
	 */
	ArrayList<SiteModel> bookmarks;

	public BookmarkLoaderThread(Activity activity) {
		this.handler = new Handler(Looper.getMainLooper());
		// getDao(DaoFactory.TYPE_BOOKMARK) must return a BookmarkDao or this cast fails.
		this.dao = (BookmarkDao) DaoFactory.getDao(DaoFactory.TYPE_BOOKMARK);
		this.activity = activity;
	}

	public final void setCallback(BookmarkCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		bookmarks = dao.getAll();
		if (callback != null) {
			handler.post(new BookmarkResultRunnable(this));
		}
	}
}
