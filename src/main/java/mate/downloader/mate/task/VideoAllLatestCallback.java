/*
 * Receives the list from VideoAllLatestLoader on the UI thread.
 */
package mate.downloader.mate.task;

import java.util.ArrayList;

import mate.downloader.mate.database.model.VideoModel;

public interface VideoAllLatestCallback {
	void onResultAlready(ArrayList<VideoModel> result);
}
