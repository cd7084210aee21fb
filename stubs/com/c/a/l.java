// Stand-in for the download library (com.c.a), written from its callers in this app
// (FileDownloader, DownloadCallback).
package com.c.a;

/** Download events, all delivered on the main thread: start, progress..., then last progress or failure. */
public interface l {
    /** The download started. */
    void a(d request);

    /** Bytes arrived; totalBytes is -1 while unknown. The last call has downloadedBytes == totalBytes. */
    void a(d request, long downloadedBytes, long totalBytes);

    /** The download failed (e.g. "HTTP 404"). */
    void a(String message);
}
