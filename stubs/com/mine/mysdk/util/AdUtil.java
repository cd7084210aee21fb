// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
// Ad stand-in: the interstitial network is not rebuilt, so this does nothing.
package com.mine.mysdk.util;

import android.app.Activity;

public class AdUtil {
    public static void mainInterstial(Activity activity) {
    }
}
