package mate.downloader.mate.task;

import com.mine.mysdk.restful.model.ConnectionResponse;

/**
 * Runs on the main thread and passes the connection response so the callback can inspect the
 * status code.
 */
final class ServerDownloadErrorRunnable implements Runnable {
	final ServerDownloadLoader serverDownloadLoader;

	ServerDownloadErrorRunnable(ServerDownloadLoader serverDownloadLoader) {
		this.serverDownloadLoader = serverDownloadLoader;
	}

	@Override
	public final void run() {
		ConnectionResponse r = this.serverDownloadLoader.result.getConnectionResponse();
		this.serverDownloadLoader.callback.onErrorAlready(r);
	}
}
