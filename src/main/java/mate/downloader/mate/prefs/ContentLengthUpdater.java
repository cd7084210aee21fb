/*
 * Main-thread step that writes the fetched length, formatted by ConvertUtils, into the fetcher's
 * text view.
 */
package mate.downloader.mate.prefs;

import com.mine.mysdk.util.ConvertUtils;

final class ContentLengthUpdater implements Runnable {
	final ContentLengthFetcher fetcher;

	ContentLengthUpdater(ContentLengthFetcher contentLengthFetcher) {
		this.fetcher = contentLengthFetcher;
	}

	@Override
	public final void run() {
		fetcher.view.setText(ConvertUtils.convertByteToStr(fetcher.response.getContentLength()));
	}
}
