package mate.downloader.mate.model;

/**
 * The info service's answer (mapped by Gson) or one built locally: a message and the video's info.
 */
public class DownloadResponse {
    private String message;
    private DownloadInfoResponse data;

    public String getMessage() {
        return message;
    }

    public DownloadInfoResponse getData() {
        return data;
    }

    public DownloadInfoResponse getVideoInfo() {
        return data;
    }

    public void setInfo(DownloadInfoResponse data) {
        this.data = data;
    }
}
