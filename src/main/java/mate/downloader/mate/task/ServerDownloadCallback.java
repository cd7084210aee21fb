/*
 * Main-thread outcome of a download lookup: the parsed response on success, the connection
 * response on failure.
 */
package mate.downloader.mate.task;

import com.mine.mysdk.restful.model.ConnectionResponse;

import mate.downloader.mate.model.DownloadResponse;

public interface ServerDownloadCallback {
	void onResultAlready(DownloadResponse contentObject);

	void onErrorAlready(ConnectionResponse connectionResponse);
}
