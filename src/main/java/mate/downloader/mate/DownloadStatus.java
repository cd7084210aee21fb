/*
 * Download states, with fixed integer codes 0 to 3. CustomApp maps three of these codes to labels.
 */
package mate.downloader.mate;

public enum DownloadStatus {
    COMPLETED(0),
    INTERRUPTED(1),
    DOWNLOADING(2),
    WAITING(3);

    private int code;

    DownloadStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
  
}
