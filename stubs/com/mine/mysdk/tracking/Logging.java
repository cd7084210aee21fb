// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk.tracking;

import android.util.Log;

import com.mine.mysdk.ConfigAppSDK;

public class Logging {
    /** Debug line, only when ConfigAppSDK.isDebug. */
    public static void writeLog(String tag, String msg) {
        if (ConfigAppSDK.isDebug) Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void writeErrorLog(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}
