// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
package com.mine.mysdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class VideoUtil {
    /**
     * Opens the video (a local path starting with "/" or a URL) in a player app. Exceptions such
     * as ActivityNotFoundException reach the caller.
     */
    public static void launchVideoPlayingApp(Context context, String pathOrUrl, String title) {
        Uri uri = pathOrUrl.startsWith("/") ? Uri.fromFile(new File(pathOrUrl)) : Uri.parse(pathOrUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        if (title != null) intent.putExtra(Intent.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
