// Stand-in for the maker's SDK (com.mine.mysdk), written from its callers in this app.
// The ad network is not rebuilt: requestNativeAd gets no ad, so the listener is never called.
package com.mine.mysdk.ads;

import android.content.Context;

import com.startapp.android.publish.nativead.NativeAdDetails;

public class StartAppNativeHelper {
    private final Context context;
    private StartAppNativeHelperListener listener;

    public StartAppNativeHelper(Context context) {
        this.context = context;
    }

    public void addStartAppHelperListener(StartAppNativeHelperListener listener) {
        this.listener = listener;
    }

    /** No ad network is reachable here, so no ad ever arrives. */
    public void requestNativeAd() {
    }

    public interface StartAppNativeHelperListener {
        void onNativeAdAlready(NativeAdDetails nativeAdDetails);
    }
}
