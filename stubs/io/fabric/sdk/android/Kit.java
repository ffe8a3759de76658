// Stand-in for Fabric (crash reporting service, not served): what Fabric.with takes.
package io.fabric.sdk.android;

public interface Kit {
}
