// Stand-in for the Fabric SDK (io.fabric.sdk.android), written from its callers in this app.
// Crash reporting is not rebuilt: with() only keeps the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric instance;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) instance = new Fabric(kits);
        return instance;
    }
}
