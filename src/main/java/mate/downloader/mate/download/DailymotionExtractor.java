/*
 * Turns a Dailymotion video id into a DownloadResponse. getDownloadResponse fetches the embed page
 * and cuts out the JSON object passed to the player's dmp.create call. It reads the title and
 * duration from that object and adds one format for each quality. The static helpers let callers
 * go from an API url to a video id, and then to a page url or a response. Being offline, a page
 * without the player call, or a JSON error all give null.
 */
package mate.downloader.mate.download;

import android.content.Context;
import android.text.TextUtils;

import com.mine.mysdk.tracking.Logging;
import com.mine.mysdk.util.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mate.downloader.mate.VideoSite;
import mate.downloader.mate.model.DownloadFormatResponse;
import mate.downloader.mate.model.DownloadInfoResponse;
import mate.downloader.mate.model.DownloadResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailymotionExtractor {

    public static final String TAG = DailymotionExtractor.class.getSimpleName();
    private Context context;

    public DailymotionExtractor(Context context) {
        this.context = context;
    }

    /**
     * True for any url containing api.dailymotion.com; a null url throws NullPointerException.
     */
    public static boolean isDailymotionUrl(String url) {
        return url.contains("api." + VideoSite.DAILYMOTION.getDomain());
    }

    /**
     * return Dailymotion video page url ex
     * input: https://api.dailymotion.com/video/x4oihpn?fields=title,url
     * output: http://www.dailymotion.com/video/x4oihpn
     */
    public static String buildVideoUrl(String url) {
        String id = extractVideoId(url);
        if (!TextUtils.isEmpty(id)) {
            return "http://www.dailymotion.com/video/" + id;
        }
        return null;
    }

    public static String extractVideoId(final String url) {
        String id = null;

        Pattern pattern = Pattern.compile("http://www.dailymotion.com\\/video\\/([a-zA-Z\\d]{6,})");
        Matcher matcher = pattern.matcher(url);

        if (matcher.find()) {
            id = matcher.group(1);
        } else {
            pattern = Pattern.compile("\\/video\\/([a-zA-Z\\d]{6,})\\?");
            matcher = pattern.matcher(url);
            if (matcher.find()) {
                id = matcher.group(1);
            }
        }

        return id;
    }

    /**
     * Returns the response body as a string. Returns null when offline or when the connection
     * throws an IOException; an HTTP error status makes getInputStream throw one.
     */
    private String fetchPage(String url) {
        if (!NetworkUtils.isOnline(context)) {
            return null;
        }
        String result = null;
        try {
            URL link = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) link.openConnection();
            urlConnection.setRequestMethod("GET");
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            result = NetworkUtils.convertInputStreamToString(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public DownloadResponse getDownloadResponse(String id) {
        if (id == null) return null;


        Logging.writeLog("THE ID IS ---------------------.>>>>>>>>>>>>>>", id);


        String result = fetchPage("http://www.dailymotion.com/embed/video/" + id);
        // Without the marker, the substring cut below would have no start point, so the page is
        // rejected first.
        if (result == null || !result.contains("dmp.create(document.getElementById('player'),")) {
            return null;
        }

        DownloadResponse downloadResponse = null;
        try {
            downloadResponse = new DownloadResponse();
            DownloadInfoResponse response = new DownloadInfoResponse();
            downloadResponse.setInfo(response);

            // Uses the last marker on the page. from points just past the comma, and to is the
            // first ");" after it. For example,
            // "dmp.create(document.getElementById('player'),{...});" yields "{...}".
            int from = result.lastIndexOf("dmp.create(document.getElementById('player'),") + "dmp.create(document.getElementById('player'),".length();
            int to = result.indexOf(");", from);

            String videoData = result.substring(from, to);

            JSONObject jsonObject = new JSONObject(videoData);
            JSONObject metaData = jsonObject.getJSONObject("metadata");
            String title = metaData.getString("title");
            Logging.writeLog("DAILYMOTION TITLE>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>", title);
            response.setTitle(title);
            response.setDuration(metaData.getLong("duration"));

            JSONObject videos = metaData.getJSONObject("qualities");
            Iterator<String> iter = videos.keys();
            String quality = null, downLoadableUrl = null;
            ArrayList<DownloadFormatResponse> formats = new ArrayList<>();
            while (iter.hasNext()) {
                quality = iter.next();
                // Entries keyed "auto" are left out of formats.
                if (quality.equals("auto")) continue;

                JSONArray jsonArray = videos.getJSONArray(quality);
                // Only the first entry of each quality's array is used.
                jsonObject = jsonArray.getJSONObject(0);
                String type = jsonObject.getString("type");
                // A type such as "video/mp4" becomes the extension "mp4"; other types are kept
                // whole.
                if (type.contains("video/")) {
                    type = type.replace("video/", "");
                }
                downLoadableUrl = jsonObject.getString("url");

                DownloadFormatResponse format = new DownloadFormatResponse();
                format.setQuality(quality);
                format.setExtension(type);
                format.setUrl(downLoadableUrl);
                formats.add(format);
                // The response's own url, quality and extension are set only from the "720" key.
                // When that key is absent they stay unset, while formats still lists the other
                // qualities.
                if (quality.equals("720")) {
                    response.setQuality(quality);
                    response.setExtension(type);
                    response.setUrl(downLoadableUrl);
                }
            }
            response.setFormats(formats);
        } catch (JSONException e) {
            // A JSON error discards the partly filled response and returns null.
            e.printStackTrace();
            downloadResponse = null;
        }
        return downloadResponse;
    }
}
