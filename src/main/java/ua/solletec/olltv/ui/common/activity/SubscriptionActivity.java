/*
 * Shows a subscription offer for the tariff id passed in the launching intent and drives the
 * purchase flow from it. Apply sends an authorized user straight to BillingActivity, and an
 * unauthorized user to the login wizard first; when the wizard returns OK, billing starts. A
 * successful billing result clears the cache, swaps the content for a loader, finishes the screen
 * 2000 ms later and posts a SubscriptionStateChangeEvent on the bus 700 ms after that. Any other
 * billing result just closes the screen.
 */
package ua.solletec.olltv.ui.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.cache.CacheController;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.utils.LanguageController;

public class SubscriptionActivity extends ErrorHandlerActivity {

    private static final String TAG = "SubscriptionActivity";

    @InjectView(R.id.loader)
    ProgressBar mLoader;

    @InjectView(R.id.subscription_root)
    RelativeLayout mSubscriptionRoot;

    /**
     * Tariff id read from the "tariffID" extra. It stays null when the intent has no extras and is
     * passed on unchanged to BillingActivity.
     */
    private String mSubscriptionId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isTablet resource flag picks the orientation: tablets are locked to landscape and
        // phones to portrait.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The system UI flags in the else branch need API 16, so older devices fall back to the
        // window's fullscreen flag.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            final View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mSubscriptionId = bundle.getString("tariffID");
        }
        // The language is set before setContentView, so strings in the inflated layout come from
        // the configured locale.
        LanguageController.configureLanguage(getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE), getResources());
        setContentView(R.layout.subscription_screen);
        // This must follow setContentView, because the injector looks the views up in the inflated
        // layout and throws on a missing required id.
        ButterKnife.inject(this);
    }

    @OnClick({
            R.id.subscription_screen_close_button,
            R.id.subscription_screen_apply_button
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.subscription_screen_close_button:
                finish();
                break;
            case R.id.subscription_screen_apply_button:
                // Authorization status decides the path. In the login branch, onActivityResult
                // starts billing once request 34120 comes back with RESULT_OK.
                if (ApiParamsHolder.getHolder().getAuthorizationStatus()) {
                    Log.d(TAG, "subscription_screen_apply_button onClick: 1");
                    startBillingProcess();
                } else {
                    Log.d(TAG, "subscription_screen_apply_button onClick: 2");
                    AppFactory.getSolutionManager().startLoginWizardForResult(this);
                }
                break;
        }
    }

    private void startBillingProcess() {
        Intent intent = new Intent(this, BillingActivity.class);
        intent.putExtra("tariffID", mSubscriptionId);
        // onActivityResult matches request code 34119 to handle the billing outcome.
        startActivityForResult(intent, 34119);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 34119) {
            if (resultCode == RESULT_OK) {
                // Clearing the cache stops later reads from reusing data cached before the
                // purchase. The content is hidden and the loader shown while the delays run.
                CacheController.getInstance().clearCache();
                mSubscriptionRoot.setVisibility(View.GONE);
                mLoader.setVisibility(View.VISIBLE);
                // Timing: finish runs 2000 ms after the result, and the event is posted 700 ms
                // after finish, about 2.7 s in total. The inner Handler is created on the main
                // thread, so the event is still posted after the activity has finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BusProvider.getInstance().post(new SubscriptionStateChangeEvent());
                            }
                        }, 700);
                    }
                }, 2000);
            } else {
                // A cancelled or failed billing result closes the screen without clearing the
                // cache.
                finish();
            }
        }

        // Returned from the login wizard
        if (requestCode == 34120 && resultCode == RESULT_OK) {
            // A non-OK result from the login wizard does nothing, so the screen stays open for
            // another try or for close.
            startBillingProcess();
        }
    }

}
