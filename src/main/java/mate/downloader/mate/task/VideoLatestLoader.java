/*
 * Fetches the videos from the DAO's getGettingLatest query on its own thread and passes them to
 * the callback through the activity's runOnUiThread. Set the callback before calling start; if it
 * is null when the query finishes, the list is discarded.
 */
package mate.downloader.mate.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import mate.downloader.mate.database.dao.DaoFactory;
import mate.downloader.mate.database.dao.VideoDao;
import mate.downloader.mate.database.model.VideoModel;

public class VideoLatestLoader extends Thread {
	public static final String TAG = VideoLatestLoader.class.getSimpleName();

	private Handler handler;
	private Activity activity;
	private VideoDao dao;

	VideoLatestCallback callback;
	ArrayList<VideoModel> videos;

	public VideoLatestLoader(Activity activity) {
		this.handler = new Handler(Looper.getMainLooper());
		// getDao(DaoFactory.TYPE_VIDEO) must return a VideoDao or this cast fails.
		this.dao = (VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO);
		this.activity = activity;
	}

	public final void setCallback(VideoLatestCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		videos = dao.getGettingLatest();
		if (callback != null) {
			activity.runOnUiThread(new VideoLatestResultRunnable(this));
		}
	}
}
