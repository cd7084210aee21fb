/*
 * Base for downloaders. It holds the context and an optional DownloadListener and leaves
 * startDownload to subclasses. Its default getStatus returns FEATURE_NOT_IMPLEMENTED_YET, which is
 * -2.
 */
package mate.downloader.mate.download;

import android.content.Context;
import android.content.Intent;

import mate.downloader.mate.AppConstants;
import mate.downloader.mate.database.model.VideoModel;

public abstract class BaseDownloader {

    protected DownloadListener listener;
    protected Context context;
    /**
     * Built once with REFRESH_DOWNLOAD_LIST_ACTION, ready for subclasses.
     */
    protected Intent refreshIntent = new Intent(AppConstants.REFRESH_DOWNLOAD_LIST_ACTION);

    public BaseDownloader(Context context) {
        this.context = context;
    }

    public final void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Returns an id for the request; FileDownloader returns 0 when no request id was obtained.
     */
    public abstract long startDownload(VideoModel video);

    public int getStatus(long downloadId){
        return AppConstants.FEATURE_NOT_IMPLEMENTED_YET;
    }
}
