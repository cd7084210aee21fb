/*
 * Runs on a worker thread to learn the byte size behind a streaming URL from the response's
 * Content-Length header. It records the size in the shared in-memory map, the owner's preferences
 * and the format object. On an IOException nothing is recorded and the view keeps what it showed.
 */
package mate.downloader.mate.prefs;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import mate.downloader.mate.model.DownloadFormatResponse;

final class ContentLengthFetcher implements Runnable {
	final StreamingLengthCache owner;
	final String url;
	final DownloadFormatResponse response;
	final TextView view;

 	ContentLengthFetcher(StreamingLengthCache streamingLengthCache, String url,
			DownloadFormatResponse format, TextView sizeView) {
		this.owner = streamingLengthCache;
		this.url = url;
		this.response = format;
		this.view = sizeView;
	}

	@Override
	public final void run() {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(this.url);
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			long value = connection.getContentLength();
			StreamingLengthCache.lengthCache.put(this.url, value);
			owner.prefs.edit().putLong(this.url, value).apply();
			response.setContentLength(value);
			// Views may be changed only on the UI thread, so the text update is posted to the main
			// looper.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new ContentLengthUpdater(this));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
