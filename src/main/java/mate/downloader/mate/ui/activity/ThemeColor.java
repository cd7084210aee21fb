/*
 * Lists the theme colours, each with a stored index and a colour resource.
 */
package mate.downloader.mate.ui.activity;

import mate.downloader.mate.R;

/**
 * The six theme colours, in the order of the chooser's pages (position % 6).
 */
public enum ThemeColor {
    BLACK(0, R.color.downd_theme_black),
    BLUE(1, R.color.downd_theme_blue),
    RED_LIGHT(2, R.color.downd_theme_red_light),
    RED_DARK(3, R.color.downd_theme_red_dark),
    GREEN(4, R.color.downd_theme_green),
    PURPLE(5, R.color.downd_theme_purple);

    /**
     * Matches the constant's declaration position; downd_MainActivity turns a saved index into a
     * colour through values()[index], so the declaration order must not change.
     */
    private int value;
    private int colorId;

    ThemeColor(int value, int colorId) {
        this.value = value;
        this.colorId = colorId;
    }

    public int getValue() {
        return value;
    }

    public int getColorId() {
        return colorId;
    }
}
