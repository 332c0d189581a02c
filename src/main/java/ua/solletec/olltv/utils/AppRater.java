/*
 * Decides whether to show the rate dialog from two values in the UTW.TV.PREFS.FILE preferences: a
 * do-not-show flag under CANCEL_KEY and a counter under RATE_KEY, which this class resets but
 * never increases.
 */
package ua.solletec.olltv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.RateDialog;

public class AppRater {

    private static final String TAG = AppRater.class.getCanonicalName();
    public static final String CANCEL_KEY = "CANCEL.KEY";
    public static final String RATE_KEY = "RATE.KEY";

    private Context mContext;

    public AppRater(Context context) {
        mContext = context;
    }

    public void showPopupIfNeeded() {
        SharedPreferences preferences = mContext.getSharedPreferences("UTW.TV.PREFS.FILE",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mContext.getSharedPreferences("UTW.TV.PREFS.FILE",
                Context.MODE_PRIVATE).edit();
        boolean doNotShow = preferences.getBoolean(CANCEL_KEY, false);
        int rateCount = preferences.getInt(RATE_KEY, 0);
        Log.d(TAG, String.valueOf(rateCount) + "  " + doNotShow);
        // The dialog appears once the counter reaches 5 and the flag is unset. Resetting the
        // counter to 0 means it must climb back to 5 before the next showing; a count of 7, for
        // example, becomes 0.
        if (!doNotShow && rateCount >= 5) {
            RateDialog.createPopup(mContext).show();
            editor.putInt(RATE_KEY, 0);
            editor.apply();
        }
    }
}
