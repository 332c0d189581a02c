/*
 * Reads a string argument from a fragment's Bundle, returning null when the bundle itself is null.
 */
package ua.solletec.olltv.utils;

import android.os.Bundle;

public class FragmentUtils {

    public static String getStringParam(Bundle args, String key) {
        String result = null;
        if (args != null) {
            result = args.getString(key);
        }
        return result;
    }
}
