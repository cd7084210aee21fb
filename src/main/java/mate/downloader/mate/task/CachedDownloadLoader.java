/*
 * Looks up a download response by key in the application-wide downloadResponses store off the main
 * thread, then posts it to the callback on the main thread. Set the callback before calling start,
 * or the result is dropped.
 */
package mate.downloader.mate.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import mate.downloader.mate.CustomApp;
import mate.downloader.mate.model.DownloadResponse;

public class CachedDownloadLoader extends Thread {
	public static final String TAG = CachedDownloadLoader.class.getSimpleName();

	private Handler handler;
	private Activity activity;

	private String key;

	CachedDownloadCallback callback;
	DownloadResponse response;

	public CachedDownloadLoader(Activity activity, String key) {
		this.handler = new Handler(Looper.getMainLooper());
		this.activity = activity;
		this.key = key;
	}

	public final void setCallback(CachedDownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		response = CustomApp.downloadResponses.get(key);
		if (callback != null) {
			handler.post(new CachedDownloadResultRunnable(this));
		}
	}
}
