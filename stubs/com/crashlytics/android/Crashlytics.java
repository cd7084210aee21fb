// Stand-in for the crash-reporting kit (Crashlytics) that CustomApp hands to Fabric, written from
// its callers in this app. Crash reporting is not rebuilt: this kit does nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
