// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk.util;

import com.parse.ParsePush;

public class ParsePushUtils {
    /** Subscribes this installation to the push channel (null means the broadcast channel ""). */
    public static void subscribeChannel(String channel) {
        ParsePush.subscribeInBackground(channel == null ? "" : channel);
    }
}
