/*
 * Receives the cached download response for a key on the main thread.
 */
package mate.downloader.mate.task;

import mate.downloader.mate.model.DownloadResponse;

public interface CachedDownloadCallback {
	void onResultAlready(DownloadResponse result);
}
