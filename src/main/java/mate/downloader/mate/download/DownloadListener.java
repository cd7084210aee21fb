/*
 * The callbacks a downloader reports through. FileDownloader calls onPrepare, then onSuccess or
 * onError, with the video passed as data.
 */
package mate.downloader.mate.download;

public interface DownloadListener {
    public void onPrepare();
    public void onStart(long downloadId);
    public void onSuccess();
    public void onProgress(long downloadId, long total, long current);
    public void onError(String message, Object... data);
}
