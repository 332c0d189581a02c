/*
 * Stand-in for Crashlytics (com.crashlytics.android), written from this app's calls: the kit the
 * app starts with Fabric.with; its core logs what the app reports.
 */
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public final CrashlyticsCore core = new CrashlyticsCore();

    /**
     * The instance given to Fabric.with; null before that.
     */
    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }
}
