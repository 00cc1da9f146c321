// Stand-in for Crashlytics (not available here): the crash-reporting kit for Fabric.with; it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
