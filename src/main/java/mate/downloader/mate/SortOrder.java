/*
 * Two sort directions, old and new, with codes 0 and 1.
 */
package mate.downloader.mate;

public enum SortOrder {
    OLD(0),
    NEW(1);

    private int code;

    SortOrder(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
  
}
