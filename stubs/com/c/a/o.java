// Stand-in for the download library (com.c.a), written from its callers in this app
// (FileDownloader, DownloadCallback).
package com.c.a;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The download manager: queued requests run on a shared worker pool, each an HTTP GET written to
 * its destination file. Listener calls are posted to the main thread.
 */
public class o {
    static final int STATUS_PENDING = 1;
    static final int STATUS_RUNNING = 2;
    static final int STATUS_SUCCESSFUL = 4;
    static final int STATUS_FAILED = 8;
    static final int STATUS_NOT_FOUND = 16;

    private static final long PROGRESS_INTERVAL_MS = 300;
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "download-worker");
            t.setDaemon(true);
            return t;
        }
    });

    private final Map<Integer, Integer> statuses = new ConcurrentHashMap<>();

    /** Queues the request and returns its id. */
    public int a(final d request) {
        final int id = NEXT_ID.getAndIncrement();
        request.id = id;
        statuses.put(id, STATUS_PENDING);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download(request);
            }
        });
        return id;
    }

    /** The status of the request with this id: pending, running, successful, failed or not found. */
    public int a(int id) {
        Integer status = statuses.get(id);
        return status == null ? STATUS_NOT_FOUND : status;
    }

    private void download(final d request) {
        statuses.put(request.id, STATUS_RUNNING);
        post(new Runnable() {
            @Override
            public void run() {
                request.listener.a(request);
            }
        }, request);
        int attemptsLeft = 1 + Math.max(0, request.retryPolicy == null ? 0 : request.retryPolicy.retries);
        while (true) {
            try {
                fetch(request);
                statuses.put(request.id, STATUS_SUCCESSFUL);
                return;
            } catch (HttpStatusException ex) {
                fail(request, ex.getMessage());
                return;
            } catch (IOException ex) {
                if (--attemptsLeft > 0) continue;
                fail(request, ex.getMessage() != null ? ex.getMessage() : ex.toString());
                return;
            } catch (RuntimeException ex) {
                fail(request, ex.getMessage() != null ? ex.getMessage() : ex.toString());
                return;
            }
        }
    }

    private void fetch(final d request) throws IOException {
        if (request.destination == null || request.destination.getPath() == null) {
            throw new HttpStatusException("No destination file");
        }
        int timeout = request.retryPolicy == null ? 20000 : request.retryPolicy.timeoutMs;
        URLConnection connection = new URL(request.source.toString()).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        try {
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code < 200 || code >= 300) throw new HttpStatusException("HTTP " + code);
            }
            long total = -1;
            String length = connection.getHeaderField("Content-Length");
            if (length != null) {
                try {
                    total = Long.parseLong(length.trim());
                } catch (NumberFormatException ignored) {
                }
            }
            File file = new File(request.destination.getPath());
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            long downloaded = 0;
            long lastPost = System.currentTimeMillis();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    downloaded += n;
                    long now = System.currentTimeMillis();
                    // The whole-file call is kept for the end, after the file is closed.
                    if (now - lastPost >= PROGRESS_INTERVAL_MS && downloaded != total) {
                        lastPost = now;
                        progress(request, downloaded, total);
                    }
                }
            } catch (IOException ex) {
                out.close();
                file.delete();
                throw ex;
            } finally {
                in.close();
                out.close();
            }
            if (total >= 0 && downloaded != total) {
                file.delete();
                throw new IOException("Incomplete download: " + downloaded + " of " + total + " bytes");
            }
            progress(request, downloaded, downloaded);
        } finally {
            if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
        }
    }

    private void progress(final d request, final long downloaded, final long total) {
        post(new Runnable() {
            @Override
            public void run() {
                request.listener.a(request, downloaded, total);
            }
        }, request);
    }

    private void fail(final d request, final String message) {
        statuses.put(request.id, STATUS_FAILED);
        post(new Runnable() {
            @Override
            public void run() {
                request.listener.a(message);
            }
        }, request);
    }

    private static void post(Runnable callback, d request) {
        if (request.listener != null) new Handler(Looper.getMainLooper()).post(callback);
    }

    /** A failure that retrying would not fix (an HTTP error status, a missing destination). */
    private static class HttpStatusException extends IOException {
        HttpStatusException(String message) {
            super(message);
        }
    }
}
