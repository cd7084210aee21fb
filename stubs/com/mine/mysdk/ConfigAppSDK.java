// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk;

public class ConfigAppSDK {
    /** When true, Logging.writeLog prints debug lines. */
    public static boolean isDebug;
}
