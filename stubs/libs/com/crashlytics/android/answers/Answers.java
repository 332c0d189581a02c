/*
 * Stand-in for Crashlytics Answers (com.crashlytics.android.answers), written from this app's
 * calls: logs the events the app records.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i(TAG, event.toString());
    }

    public void logPurchase(PurchaseEvent event) {
        Log.i(TAG, event.toString());
    }
}
