// Stand-in for the download library (com.c.a), written from its callers in this app
// (FileDownloader, DownloadCallback).
package com.c.a;

/** Retry policy: how long to wait on the network and how often to retry after an I/O error. */
public class a_2 {
    final int timeoutMs;
    final int retries;

    public a_2() {
        this.timeoutMs = 20000;
        this.retries = 1;
    }
}
