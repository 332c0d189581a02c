/*
 * Stand-in for Crashlytics (com.crashlytics.android.core), written from this app's calls: logs
 * the non-fatal exceptions the app reports, with the keys it has set.
 */
package com.crashlytics.android.core;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class CrashlyticsCore {

    private static final String TAG = "Crashlytics";

    private final Map<String, Object> mKeys = new LinkedHashMap<>();

    public synchronized void setInt(String key, int value) {
        mKeys.put(key, value);
    }

    public synchronized void logException(Throwable throwable) {
        Log.e(TAG, "non-fatal exception, keys " + mKeys, throwable);
    }
}
