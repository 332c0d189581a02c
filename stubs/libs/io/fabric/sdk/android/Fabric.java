/*
 * Stand-in for Fabric (io.fabric.sdk.android), written from this app's calls: keeps the kits the
 * app starts with, so that Crashlytics.getInstance() finds its one. Nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Fabric {

    private static final String TAG = "Fabric";
    private static final Map<Class<? extends Kit>, Kit> sKits = new LinkedHashMap<>();

    private Fabric() {
    }

    public static synchronized void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            sKits.put(kit.getClass(), kit);
            Log.i(TAG, "started " + kit.getClass().getSimpleName());
        }
    }

    /**
     * Null when the app did not start this kit.
     */
    public static synchronized <T extends Kit> T getKit(Class<T> kitClass) {
        return kitClass.cast(sKits.get(kitClass));
    }
}
