/*
 * Stand-in for ShortcutBadger as OneSignal bundles it (com.onesignal.shortcutbadger), written
 * from this app's calls: the launcher icon's badge count, which the stand-in logs.
 */
package com.onesignal.shortcutbadger;

import android.content.Context;
import android.util.Log;

public final class ShortcutBadger {

    private static final String TAG = "ShortcutBadger";

    private ShortcutBadger() {
    }

    public static void applyCount(Context context, int badgeCount) {
        Log.i(TAG, context.getPackageName() + " badge count " + badgeCount);
    }
}
