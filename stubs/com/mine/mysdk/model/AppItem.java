// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk.model;

/** One entry of assets/more_apps_source/more_apps.json (mapped by Gson). */
public class AppItem {
    private String name;
    private String bitmapAsset;

    public String getName() {
        return name;
    }

    public String getBitmapAsset() {
        return bitmapAsset;
    }
}
