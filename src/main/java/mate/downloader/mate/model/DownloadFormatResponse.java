package mate.downloader.mate.model;

/**
 * One downloadable format of a video. The extension, the quality and the size in bytes are each
 * one value, read under the several names that the screens use.
 */
public class DownloadFormatResponse {
    private String url;
    private String ext;
    private String quality;
    private long size;
    private long duration;
    private int downloadCode;

    public String getUrl() {
        return url;
    }

    public String getStreamingUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExt() {
        return ext;
    }

    public String getFormatName() {
        return ext;
    }

    public void setExtension(String extension) {
        this.ext = extension;
    }

    public String getFormat() {
        return quality;
    }

    public String getResolution() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public long getLength() {
        return size;
    }

    public long getFileSize() {
        return size;
    }

    public long getContentLength() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setContentLength(long contentLength) {
        this.size = contentLength;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getDownloadCode() {
        return downloadCode;
    }
}
