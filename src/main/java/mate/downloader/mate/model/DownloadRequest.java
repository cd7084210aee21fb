package mate.downloader.mate.model;

import com.mine.mysdk.util.UrlUtils;

/**
 * The page address whose video the info service or the local extractors look up.
 */
public class DownloadRequest {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The query string of the info request, the page address encoded.
     */
    public String toGetParams() {
        return "?url=" + UrlUtils.urlEncodeUTF8(url);
    }
}
