/*
 * Main-thread step that passes the loader's content object to onResultAlready; the loader posts it
 * only after checking that the object is non-null.
 */
package mate.downloader.mate.task;

final class ServerDownloadSuccessRunnable implements Runnable {
	final ServerDownloadLoader serverDownloadLoader;

	ServerDownloadSuccessRunnable(ServerDownloadLoader serverDownloadLoader) {
		this.serverDownloadLoader = serverDownloadLoader;
	}

	@Override
	public final void run() {
		this.serverDownloadLoader.callback.onResultAlready(this.serverDownloadLoader.result.getContentObject());
	}
}
