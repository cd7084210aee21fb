/*
 * Receives the loaded bookmark list on the main thread.
 */
package mate.downloader.mate.task;

import java.util.ArrayList;

import mate.downloader.mate.database.model.SiteModel;

public interface BookmarkCallback {
	void onResultAlready(ArrayList<SiteModel> result);
}
