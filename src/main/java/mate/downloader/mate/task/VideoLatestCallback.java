/*
 * Receives the list from VideoLatestLoader on the UI thread.
 */
package mate.downloader.mate.task;

import java.util.ArrayList;

import mate.downloader.mate.database.model.VideoModel;

public interface VideoLatestCallback {
	void onResultAlready(ArrayList<VideoModel> result);
}
