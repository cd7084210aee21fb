// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mine.mysdk.util.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class JsonHelper {
    private final Context context;
    private final Gson gson = new Gson();

    public JsonHelper(Context context) {
        this.context = context;
    }

    /** Reads a JSON array from the app's assets, e.g. "more_apps_source/more_apps.json". */
    public <T> ArrayList<T> mapFileFromAssetToList(String assetPath, Class<T> tClass) throws IOException {
        InputStream in = context.getAssets().open(assetPath);
        try {
            return mapJsonToList(NetworkUtils.convertInputStreamToString(in), tClass);
        } finally {
            in.close();
        }
    }

    /** A JSON array as a list; null for null input. */
    public <T> ArrayList<T> mapJsonToList(String json, Class<T> tClass) {
        return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, tClass).getType());
    }

    public String createJsonFromObject(Object object) {
        return gson.toJson(object);
    }

    public <T> T mapJsonToObject(String json, Class<T> tClass) {
        return gson.fromJson(json, tClass);
    }
}
