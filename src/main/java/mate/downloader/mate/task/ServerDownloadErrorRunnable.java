/*
 * Main-thread step that passes the loader's connection response to onErrorAlready when no content
 * object was produced.
 */
package mate.downloader.mate.task;

final class ServerDownloadErrorRunnable implements Runnable {
	final ServerDownloadLoader serverDownloadLoader;

	ServerDownloadErrorRunnable(ServerDownloadLoader serverDownloadLoader) {
		this.serverDownloadLoader = serverDownloadLoader;
	}

	@Override
	public final void run() {
		this.serverDownloadLoader.callback.onErrorAlready(this.serverDownloadLoader.result.getConnectionResponse());
	}
}
