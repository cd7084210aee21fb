/*
 * Main-thread step that passes the loader's bookmark list to its callback; it is posted only when
 * a callback is set.
 */
package mate.downloader.mate.task;

final class BookmarkResultRunnable implements Runnable {
	final BookmarkLoaderThread bookmarkLoaderThread;

	BookmarkResultRunnable(BookmarkLoaderThread bookmarkLoaderThread) {
		this.bookmarkLoaderThread = bookmarkLoaderThread;
	}

	@Override
	public final void run() {
		this.bookmarkLoaderThread.callback.onResultAlready(this.bookmarkLoaderThread.bookmarks);
	}
}
