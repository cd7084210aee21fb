package mate.downloader.mate.download;

import com.c.a.d;
import com.c.a.l;

/**
 * Forwards fetcher events to the owner's listener. The listener is read on each event, so one set
 * after the download started still receives them.
 */
final class DownloadCallback implements l {
    final FileDownloader owner;

    DownloadCallback(FileDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void a(d download) {
        if (owner.listener != null) owner.listener.onStart(download.b());
    }

    @Override
    public void a(d download, long downloadedBytes, long totalBytes) {
        if (owner.listener != null) owner.listener.onProgress(download.b(), downloadedBytes, totalBytes);
    }

    @Override
    public void a(String message) {
        if (owner.listener != null) owner.listener.onError(message, owner.video);
    }
}
