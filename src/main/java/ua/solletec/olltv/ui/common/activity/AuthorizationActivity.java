/*
 * Shows a splash screen while deciding where the app starts: each time it starts it checks that
 * Google Play services is available, asks Authorizator to confirm the device's authorization with
 * the server, then loads the channel list through ChannelsManager before leaving. Control passes
 * through asynchronous callbacks in a fixed order: authorization result, then channel loading,
 * then startApplication, which saves the status and the clock offset and opens StartActivity or a
 * welcome screen. A failed authorization goes straight to WelcomeActivity. A failed channel load
 * while offline waits on a connectivity listener and retries when a connection returns. The static
 * context set in onCreate is handed out to other code through getContext.
 */
package ua.solletec.olltv.ui.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Iterator;
import java.util.TreeMap;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.DeviceDetector;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.listener.DataListener;
import ua.solletec.olltv.entities.AuthStatus;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.manager.channels.ChannelsManager;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.internet.InternetConnectivityManager;
import ua.solletec.olltv.manager.internet.listener.InternetConnectionListener;
import ua.solletec.olltv.ui.common.view.dialog.PlayServicesAreRequiredPopup;
import ua.solletec.olltv.utils.ApiParamsManager;

/**
 * Activity that checks user authorization
 * and redirects to the Welcome activity if unauthorized.
 */
public class AuthorizationActivity extends Activity {

    private static final String TAG = AuthorizationActivity.class.getCanonicalName();
    /**
     * Application context set in onCreate and returned by getContext; it is null until the first
     * onCreate runs.
     */
    private static Context mContext;

    /**
     * Status from a successful authorization check, kept until channels load so startApplication
     * can save it and pick the next screen; it is null before that callback.
     */
    private AuthStatus mAuthStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getApplicationContext();

        // Runs before any server request, so the device id, MAC and empty contract number are
        // already in ApiParamsHolder when checkAuthStatus contacts the server.
        initParams();

        // Tablets are locked to landscape and every other device to portrait.
        DeviceDetector deviceDetector = new DeviceDetector();
        if (deviceDetector.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The splash starts fullscreen with the navigation bar hidden; showSystemViews undoes both
        // on the first touch or on a channel-load error.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash_screen);
    }

    public static Context getContext() {
        return mContext;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Any finger-down reveals the status and navigation bars again; the event still goes to
        // normal dispatch, so touches are not consumed here.
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            Log.i(TAG, "touch event. action down");
            showSystemViews();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showSystemViews() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the retry listener so the connectivity manager no longer refers to this
        // destroyed activity.
        InternetConnectivityManager.getInstance().removeListener(mInternetConnectionListener);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "START authorization activity");

        // This runs on every onStart, so returning to the activity repeats the whole authorization
        // and channel flow; without Play services only the popup is shown and nothing proceeds.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (result == ConnectionResult.SUCCESS) {
            checkAuthStatus();
        } else {
            new PlayServicesAreRequiredPopup(this).show();
        }
    }

    private void checkAuthStatus() {
        OllTvApplication application = (OllTvApplication) getApplication();
        OllTvApplication.setCurrentActivity(this);

        // The HTTP cache is prepared before the first service call that Authorizator makes below.
        ServiceGenerator.initCache(this);

        // Mode 0 is MODE_PRIVATE; this same preference file is used by every method here and
        // passed to Authorizator.
        SharedPreferences sharedPreferences = getSharedPreferences("UTW.TV.PREFS.FILE", 0);
        Authorizator authorizator = Authorizator.getInstance(getApplicationContext());
        authorizator.checkAndSaveAuthentication(sharedPreferences, new Authorizator.IAuthorizationCallback() {
            @Override
            public void onAuthorizationSuccess(AuthStatus authStatus) {
                mAuthStatus = authStatus;
                loadChannels();
            }

            @Override
            public void onAuthorizationFailure() {
                // finish removes the splash, so Back from the welcome screen does not return here.
                Intent authorizedIntent = new Intent(AuthorizationActivity.this, WelcomeActivity.class);
                startActivity(authorizedIntent);
                finish();
            }
        });
    }

    private void loadChannels() {
        ChannelsManager channelsManager = ChannelsManager.getInstance();
        channelsManager.getChannels(new DataListener<TreeMap<String, ChannelVideoItemEntity>>() {
            @Override
            public void onDataLoaded(TreeMap<String, ChannelVideoItemEntity> channelsData) {
                // The loaded map itself is not used here; only a successful load matters for
                // moving on.
                startApplication();
            }

            @Override
            public void onError() {
                Log.e(TAG, "unable to start application. failed to load channels list");
                showSystemViews();

                InternetConnectivityManager connectivityManager = InternetConnectivityManager.getInstance();
                // A retry is set up only when the device reports no network; if the network is up,
                // the error leaves the splash on screen with system bars shown and no further
                // attempt.
                if (!connectivityManager.isNetworkAvailable()) {
                    connectivityManager.addListener(mInternetConnectionListener);
                }
            }
        });
    }

    private void startApplication() {
        SharedPreferences sharedPreferences = getSharedPreferences("UTW.TV.PREFS.FILE", 0);
        Authorizator authorizator = Authorizator.getInstance(getApplicationContext());
        // Saves the status to preferences and ApiParamsHolder again, since Authorizator already
        // saved it during the check; for an authorized status this also posts the authorized event
        // again.
        authorizator.saveAuthStatus(mAuthStatus, sharedPreferences);

        saveTimeDiff(mAuthStatus.getServerTimestamp());

        Intent intent;

        // The promo screen applies only when the solution manager enables promo mode and the
        // server marks this status as promo; for example, promo and unauthorized opens the promo
        // welcome screen, while an authorized status opens StartActivity in either branch.
        if (AppFactory.getSolutionManager().isSamsungPromo() && mAuthStatus.isPromo()) {
            // Samsung promo activity
            intent = new Intent(this, mAuthStatus.isAuthorized()
                    ? StartActivity.class
                    : SamsungWelcomeActivity.class);
        } else {
            intent = new Intent(this, mAuthStatus.isAuthorized()
                    ? StartActivity.class
                    : WelcomeActivity.class);
        }

        startActivity(intent);
        finish();
    }

    private void saveTimeDiff(long serverTimeStamp) {
        SharedPreferences sharedPreferences = getSharedPreferences("UTW.TV.PREFS.FILE", 0);
        // Offset in seconds between the device clock and the server: device at 5000 s and server
        // at 4900 s gives 100, a positive value meaning the device runs ahead.
        long timeDiff = (System.currentTimeMillis() / 1000L) - serverTimeStamp;
        sharedPreferences.edit().putLong("prefs.time.diff", timeDiff).apply();
    }

    private void initParams() {
        Authorizator authorizator = Authorizator.getInstance(getApplicationContext());
        String androidId = authorizator.getAndroidId();
        String mac = ApiParamsManager.getMacAddress(this);

        // Keep authorization data
        ApiParamsHolder.getHolder().setAndroidId(androidId);
        ApiParamsHolder.getHolder().setMac(mac);
        authorizator = Authorizator.getInstance(getApplicationContext());
        // Clears the contract number in both the preference file and ApiParamsHolder;
        // checkAndSaveAuthentication sets it again from the account or the profile phone once
        // authorized. The second getInstance call returns the same singleton.
        authorizator.clearContractNumber(getSharedPreferences("UTW.TV.PREFS.FILE", 0));
    }

    /**
     * Added only after a channel load fails while offline; on reconnect it retries loadChannels
     * and removes itself through the iterator the manager supplies, so each registration produces
     * one retry.
     */
    private InternetConnectionListener mInternetConnectionListener = new InternetConnectionListener() {
        @Override
        public void onConnected(Iterator<InternetConnectionListener> listener) {
            loadChannels();
            listener.remove();
        }

        @Override
        public void onDisconnected() {
        }
    };
}
