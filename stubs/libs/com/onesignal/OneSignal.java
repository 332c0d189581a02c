/*
 * Stand-in for OneSignal 2.x push (com.onesignal), written from this app's calls
 * (OllTvApplication). It keeps the handler given at init and hands it each notification the user
 * opens (handleNotificationOpened: message and additional data), while the app is subscribed.
 * It logs to logcat at the level the app sets.
 */
package com.onesignal;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public final class OneSignal {

    private static final String TAG = "OneSignal";

    public enum LOG_LEVEL {
        NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE
    }

    public interface NotificationOpenedHandler {

        /**
         * isActive: the app was in the foreground.
         */
        void notificationOpened(String message, JSONObject additionalData, boolean isActive);
    }

    private static NotificationOpenedHandler sOpenedHandler;
    private static boolean sSubscribed = true;
    private static LOG_LEVEL sLogCatLevel = LOG_LEVEL.WARN;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static synchronized void setSubscription(boolean enable) {
        sSubscribed = enable;
        log(LOG_LEVEL.INFO, "subscription " + enable);
    }

    /**
     * Whether a notification that comes while the app is in the foreground is also shown; the
     * stand-in receives none (it only hands on opened ones), so it only logs this.
     */
    public static synchronized void enableNotificationsWhenActive(boolean enable) {
        log(LOG_LEVEL.INFO, "notifications when active " + enable);
    }

    /**
     * The stand-in shows nothing on screen, so only the logcat level counts.
     */
    public static synchronized void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        sLogCatLevel = logCatLevel;
    }

    /**
     * The user opened a notification: the app's handler gets it on the main thread, unless the
     * app has unsubscribed or set no handler.
     */
    public static synchronized void handleNotificationOpened(final String message, final JSONObject additionalData) {
        final NotificationOpenedHandler handler = sOpenedHandler;
        if (!sSubscribed || handler == null) {
            log(LOG_LEVEL.WARN, "notification dropped: subscribed " + sSubscribed + ", handler " + handler);
            return;
        }
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(process);
        final boolean isActive =
                process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.notificationOpened(message, additionalData, isActive);
            }
        });
    }

    private static void log(LOG_LEVEL level, String message) {
        if (level != LOG_LEVEL.NONE && level.ordinal() <= sLogCatLevel.ordinal()) {
            Log.println(level.ordinal() <= LOG_LEVEL.ERROR.ordinal() ? Log.ERROR
                    : level == LOG_LEVEL.WARN ? Log.WARN : Log.INFO, TAG, message);
        }
    }

    public static final class Builder {

        private boolean mAutoPromptLocation;
        private NotificationOpenedHandler mOpenedHandler;

        private Builder() {
        }

        public Builder setAutoPromptLocation(boolean enable) {
            mAutoPromptLocation = enable;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            mOpenedHandler = handler;
            return this;
        }

        public void init() {
            synchronized (OneSignal.class) {
                sOpenedHandler = mOpenedHandler;
                log(LOG_LEVEL.INFO, "initialised, auto prompt location " + mAutoPromptLocation);
            }
        }
    }
}
