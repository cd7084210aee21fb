package mate.downloader.mate.model;

import java.util.ArrayList;

/**
 * One video: its title, duration, thumbnail, its address with the default extension, quality and
 * size, and the formats that can be downloaded.
 */
public class DownloadInfoResponse {
    private String id;
    private String title;
    private long duration;
    private String thumbnailUrl;
    private String url;
    private String extension;
    private String quality;
    private long size;
    private ArrayList<DownloadFormatResponse> formats;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * The video's address; the stream that the single format of a direct link downloads.
     */
    public String getStreamUrl() {
        return url;
    }

    /**
     * The same address: the key under which the response is cached for the get-link screen.
     */
    public String getSourceUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public long getSize() {
        return size;
    }

    public ArrayList<DownloadFormatResponse> getFormats() {
        return formats;
    }

    public void setFormats(ArrayList<DownloadFormatResponse> formats) {
        this.formats = formats;
    }
}
