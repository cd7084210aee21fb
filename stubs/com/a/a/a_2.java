// Stand-in for the crash-reporting kit (com.a.a.a_2) that CustomApp hands to Fabric, written from
// its callers in this app. Crash reporting is not rebuilt: this kit does nothing.
package com.a.a;

import io.fabric.sdk.android.Kit;

public class a_2 extends Kit {
}
