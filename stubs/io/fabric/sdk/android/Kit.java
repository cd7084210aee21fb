// Stand-in for the Fabric SDK (io.fabric.sdk.android), written from its callers in this app.
// Crash reporting is not rebuilt: a kit does nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
