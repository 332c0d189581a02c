/*
 * Sends a caught exception to Crashlytics as a non-fatal report.
 */
package ua.solletec.olltv.utils;

import com.crashlytics.android.Crashlytics;

public class ErrorUtils {

    public static void reportNonFatal(Exception e) {
        Crashlytics.getInstance().core.logException(e);
    }

}
