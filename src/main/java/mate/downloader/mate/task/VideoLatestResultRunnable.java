package mate.downloader.mate.task;

/**
 * Runs on the UI thread and hands over the list the worker loaded.
 */
final class VideoLatestResultRunnable implements Runnable {
	final VideoLatestLoader videoLoaderThread;

	VideoLatestResultRunnable(VideoLatestLoader videoLoaderThread) {
		this.videoLoaderThread = videoLoaderThread;
	}

	@Override
	public final void run() {
		this.videoLoaderThread.callback.onResultAlready(this.videoLoaderThread.videos);
	}
}
