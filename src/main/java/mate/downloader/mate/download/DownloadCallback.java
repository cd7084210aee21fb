/*
 * Relays a download's events to the owning FileDownloader's listener, and does nothing while no
 * listener is set.
 */
package mate.downloader.mate.download;

import com.c.a.d;
import com.c.a.l;

import mate.downloader.mate.database.model.VideoModel;

final class DownloadCallback implements l {
    final FileDownloader owner;
    // The video of this download; the owner's video is the one started last.
    final VideoModel video;

    /**
     * Copies owner.video here, so it must be built after startDownload assigns the video, as
     * FileDownloader does.
     */
    DownloadCallback(FileDownloader owner) {
        this.owner = owner;
        this.video = owner.video;
    }

    @Override
    public void a(d download) {
        // The listener is read on every call, so a listener set after the download started still
        // gets these events.
        if (owner.listener != null) owner.listener.onStart(download.b());
    }

    @Override
    public void a(d download, long downloadedBytes, long totalBytes) {
        if (owner.listener != null) owner.listener.onProgress(download.b(), totalBytes, downloadedBytes);
    }

    @Override
    public void a(String message) {
        // Errors carry this download's video as data, matching the onError call startDownload
        // makes.
        if (owner.listener != null) owner.listener.onError(message, video);
    }
}
