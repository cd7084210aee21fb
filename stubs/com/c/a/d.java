// Stand-in for the download library (com.c.a), written from its callers in this app
// (FileDownloader, DownloadCallback).
package com.c.a;

import android.net.Uri;

/** A download request: source, destination file, retry policy, priority and listener. */
public class d {
    final Uri source;
    Uri destination;
    a_2 retryPolicy = new a_2();
    e priority = e.HIGH$2346206c;
    l listener;
    int id = -1;

    public d(Uri source) {
        this.source = source;
    }

    public d a(a_2 retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public d a(Uri destination) {
        this.destination = destination;
        return this;
    }

    public d a(e priority) {
        this.priority = priority;
        return this;
    }

    public d a(l listener) {
        this.listener = listener;
        return this;
    }

    /** The id the manager gave this request when it was queued (-1 before). */
    public int b() {
        return id;
    }
}
