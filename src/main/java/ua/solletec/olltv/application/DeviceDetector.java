package ua.solletec.olltv.application;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Tells a tablet from a smartphone by the device's screen: a tablet's smallest width is at least
 * 600dp, the same bound as the sw600dp resources that set R.bool.isTablet.
 */
public class DeviceDetector {

    private static final int TABLET_SMALLEST_WIDTH_DP = 600;

    public boolean isTablet(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration.smallestScreenWidthDp != Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED) {
            return configuration.smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP;
        }
        int screenSize = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public boolean isSmart(Context context) {
        return !isTablet(context);
    }
}
