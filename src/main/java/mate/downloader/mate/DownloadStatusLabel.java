/*
 * Display text for each download state, one constant per DownloadStatus name; CustomApp pairs them
 * by code.
 */
package mate.downloader.mate;

public enum DownloadStatusLabel {
    COMPLETED("Completed"),
    INTERRUPTED("Interrupted"),
    DOWNLOADING("Downloading"),
    WAITING("Waiting");

    private String label;

    DownloadStatusLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
  
}
