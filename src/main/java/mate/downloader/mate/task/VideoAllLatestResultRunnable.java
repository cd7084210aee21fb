package mate.downloader.mate.task;

/**
 * Runs on the UI thread and hands over the list the worker loaded.
 */
final class VideoAllLatestResultRunnable implements Runnable {
	final VideoAllLatestLoader videoLoaderThread;

	VideoAllLatestResultRunnable(VideoAllLatestLoader videoLoaderThread) {
		this.videoLoaderThread = videoLoaderThread;
	}

	@Override
	public final void run() {
		this.videoLoaderThread.callback.onResultAlready(this.videoLoaderThread.videos);
	}
}
