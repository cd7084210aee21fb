/*
 * Main-thread step that hands the looked-up response to the loader's callback; it runs only when
 * the loader had a callback set.
 */
package mate.downloader.mate.task;

final class CachedDownloadResultRunnable implements Runnable {
    final CachedDownloadLoader cachedDownloadLoader;

    CachedDownloadResultRunnable(CachedDownloadLoader cachedDownloadLoader) {
        this.cachedDownloadLoader = cachedDownloadLoader;
    }

    @Override
    public final void run() {
        this.cachedDownloadLoader.callback.onResultAlready(this.cachedDownloadLoader.response);
    }
}
