/*
 * Single downloader instance that passes a video's streaming url and target file to fetcher.a. It
 * stores the returned request id in two preference files and reports each step to the listener.
 * startDownload calls onPrepare first, then onSuccess or onError. A DownloadCallback made for each
 * request relays later progress and errors. getStatus passes a request id back to the fetcher.
 */
package mate.downloader.mate.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.c.a.o;
import com.mine.mysdk.tracking.Logging;

import java.io.File;

import mate.downloader.mate.R;
import mate.downloader.mate.database.model.VideoModel;

@SuppressWarnings("ALL")
public class FileDownloader extends BaseDownloader {
    public static final String TAG = FileDownloader.class.getSimpleName();

    private static FileDownloader instance;

    private o fetcher = new o();
    private long downloadId;
    /**
     * Package-private so DownloadCallback can read it; holds the video started last.
     */
    VideoModel video;

    private FileDownloader(Context context) {
        super(context);
    }

    /**
     * The first caller's context is kept for the life of the process; CustomApp passes the
     * Application.
     */
    public static FileDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloader(context);
        }
        return instance;
    }

    @Override
    public long startDownload(VideoModel video) {
        // 0 unless a request is queued below.
        downloadId = 0;
        try {
            if (this.listener != null) this.listener.onPrepare();
            // Must be assigned before the DownloadCallback is built below, because the callback
            // copies owner.video in its constructor.
            this.video = video;
            Uri uri = Uri.parse(video.getUrlStreaming());
            long requestId = fetcher.a(
                    new com.c.a.d(uri)
                            .a(new com.c.a.a_2())
                            .a(Uri.parse("file://" + new File(video.getLocation(), video.getFileName()).getAbsolutePath()))
                            .a(com.c.a.e.HIGH$2346206c)
                            .a(new DownloadCallback(this))
            );
            downloadId = requestId;

            // Map the request id to the video and the video id to the request id
            SharedPreferences downloadData = context.getSharedPreferences("DownData", Context.MODE_PRIVATE);
            long videoId = this.video.getId();
            // Semicolons are removed because "; " separates the id from the name in the stored
            // value. For example, video 42 named "a;b.mp4" with request 7 is stored under key "7"
            // as "42; ab.mp4".
            String fileName = this.video.getFileName().replaceAll(";", "");
            downloadData.edit().putString(String.valueOf(requestId), videoId + "; " + fileName).commit();
            // RecIdDownId holds the reverse mapping, from video id to request id.
            context.getSharedPreferences("RecIdDownId", Context.MODE_PRIVATE).edit().putLong(String.valueOf(this.video.getId()), requestId).commit();

            if (this.listener != null) this.listener.onSuccess();
        } catch (SecurityException e) {
            if (this.listener != null) this.listener.onError(context.getString(R.string.downd_download_location_wrong_msg), this.video);
        } catch (Exception e) {
            Logging.writeErrorLog(TAG, e.getMessage());
            if (this.listener != null) this.listener.onError(e.getMessage(), this.video);
        }

        return downloadId;
    }

    @Override
    public int getStatus(long downloadId) {
        // The long id is cast to int, so ids above Integer.MAX_VALUE wrap.
        return fetcher.a((int) downloadId);
    }
}
