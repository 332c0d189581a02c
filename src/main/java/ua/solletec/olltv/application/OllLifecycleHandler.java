package ua.solletec.olltv.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * The app's activity lifecycle callbacks. Keeps OllTvApplication's current activity (the one the
 * dialogs, the purchase notification and the unbind flow start from), and follows the app
 * between foreground and background: when the last activity stops the subscription socket is
 * disconnected; when the app comes back it is connected again and the user id is checked, since
 * a logout or unbind done on the portal meanwhile was not heard.
 */
public class OllLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = OllLifecycleHandler.class.getSimpleName();

    private int mStartedActivities;
    /**
     * The application connects the socket in its onCreate, so only a return from the background
     * connects again.
     */
    private boolean mWentToBackground;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        OllTvApplication.setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStartedActivities == 0 && mWentToBackground) {
            Log.d(TAG, "onActivityStarted: application returned to foreground");
            mWentToBackground = false;
            OllTvApplication.setCurrentActivity(activity);
            OllTvApplication.connectSubscriptionStateService();
            OllTvApplication.checkUserId();
        }
        mStartedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        OllTvApplication.setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStartedActivities > 0) {
            mStartedActivities--;
        }
        // A configuration change stops and restarts the activity at once: the app stays in front.
        if (mStartedActivities == 0 && !activity.isChangingConfigurations()) {
            Log.d(TAG, "onActivityStopped: application went to background");
            mWentToBackground = true;
            OllTvApplication.disconnectSubscriptionStateService();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
