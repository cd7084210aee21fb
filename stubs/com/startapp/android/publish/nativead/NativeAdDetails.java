// Stand-in for the StartApp ad network's native ad (com.startapp), written from its callers in
// this app. The ad network is not rebuilt: nothing creates such an ad.
package com.startapp.android.publish.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public interface NativeAdDetails {
    String getTitle();

    String getDescription();

    Bitmap getImageBitmap();

    void sendImpression(Context context);

    void sendClick(Context context);
}
