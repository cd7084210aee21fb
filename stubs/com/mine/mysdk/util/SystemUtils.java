// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk.util;

import android.content.Context;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

public class SystemUtils {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The package that installed this app, or null (e.g. side-loaded). */
    public static String getPackageInstallerName(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    /** A short store name for the installer package: "google_play", "amazon", or "unknown". */
    public static String getAppStoreName(Context context, String installer) {
        if ("com.android.vending".equals(installer)) return "google_play";
        if ("com.amazon.venezia".equals(installer)) return "amazon";
        return "unknown";
    }

    public static String getAppMarketLink(String packageName) {
        return "market://details?id=" + packageName;
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
