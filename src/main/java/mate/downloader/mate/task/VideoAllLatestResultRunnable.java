/*
 * UI-thread step that hands the loader's fetched video list to its callback.
 */
package mate.downloader.mate.task;

final class VideoAllLatestResultRunnable implements Runnable {
	final VideoAllLatestLoader loader;

	VideoAllLatestResultRunnable(VideoAllLatestLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		this.loader.callback.onResultAlready(this.loader.videos);
	}
}
