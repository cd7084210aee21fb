// Stand-in for the download library (com.c.a), written from its callers in this app
// (FileDownloader, DownloadCallback).
package com.c.a;

/** A download's priority (the app only asks for HIGH). */
public enum e {
    HIGH$2346206c
}
