package mate.downloader.mate.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.mine.mysdk.util.ConvertUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mate.downloader.mate.model.DownloadFormatResponse;

public final class StreamingLengthCache {
	private Context context;

	/**
	 * Static, so lengths fetched by any instance are shared for the life of the process. Fetcher
	 * threads write it while the main thread reads it, so access is synchronized.
	 */
	static Map<String, Long> lengthCache = Collections.synchronizedMap(new HashMap<String, Long>());
	private static final String PREFERENCE_NAME = "StreamingLengthCache";
	SharedPreferences prefs;

	public StreamingLengthCache(Context context) {
		this.context = context;
		prefs = this.context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Lookup order is the in-memory map, then persisted preferences, then a network request on a
	 * new thread.
	 */
	public final void displaySize(TextView sizeView, DownloadFormatResponse format, String placeholder) {
		// The given placeholder stays visible until a length is known.
		sizeView.setText(placeholder);
		String url = format.getUrl();
		if (lengthCache.containsKey(url)) {
			format.setContentLength(lengthCache.get(url));
			sizeView.setText(ConvertUtils.convertByteToStr(format.getContentLength()));
		} else if (prefs.getLong(url, 0) > 0) {
			format.setContentLength(prefs.getLong(url, 0));
			sizeView.setText(ConvertUtils.convertByteToStr(format.getContentLength()));
		} else {
			Thread thread = new Thread(new ContentLengthFetcher(this, url, format, sizeView));
			thread.start();
		}
	}
}
