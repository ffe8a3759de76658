// Stand-in for Crashlytics (crash reporting service, not served): a kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics implements Kit {
}
