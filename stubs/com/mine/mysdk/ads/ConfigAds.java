// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk.ads;

public class ConfigAds {
    public static boolean startAppBannerOn;
}
