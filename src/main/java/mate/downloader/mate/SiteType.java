/*
 * Two site kinds, each with a lowercase string value returned by getValue.
 */
package mate.downloader.mate;

public enum SiteType {
    SAMPLE_SITE("sample_site"),
    BOOKMARK("bookmark");

    private String value;

    SiteType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
