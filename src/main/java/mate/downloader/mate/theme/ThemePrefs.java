package mate.downloader.mate.theme;

import android.content.Context;
import android.preference.PreferenceManager;

import mate.downloader.mate.AppConstants;

/**
 * The chosen theme's index (a ThemeColor value), BLACK until one is chosen.
 */
public final class ThemePrefs {
    public static void saveTheme(Context context, int theme) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(AppConstants.THEME_KEY, theme).commit();
    }

    public static int getTheme(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(AppConstants.THEME_KEY, 0);
    }
}
