/*
 * Shows the first screen, which offers login or a trial. onCreate applies the saved language,
 * inflates and injects the views, locks phones to portrait and wires whichever buttons the layout
 * has. Login is handed to the solution manager. Try opens StartActivity and closes this screen.
 * Between onStart and onStop the activity is registered on the shared event bus. While registered,
 * an OfferIsAcceptedEvent restarts the login wizard without checks, and so does a successful
 * result for request code 0.
 */
package ua.solletec.olltv.ui.common.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.otto.Subscribe;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.event.OfferIsAcceptedEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.utils.LanguageController;

public class WelcomeActivity extends FragmentActivity {
    private static final String TAG = WelcomeActivity.class.getCanonicalName();

    @InjectView(R.id.root_view) ViewGroup mWelcomeScreen;
    @InjectView(R.id.login_button) @Optional RelativeLayout mLoginButton;
    @InjectView(R.id.try_button) @Optional RelativeLayout mTryButton;
    @InjectView(com.ukrainetv.app.R.id.progressBar) ProgressBar mProgressBar;

    private Bitmap mBlurredBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView, so the views inflated next use the
        // configured resources.
        LanguageController.configureLanguage(getSharedPreferences("UTW.TV.PREFS.FILE", MODE_PRIVATE), getResources());
        setContentView(R.layout.welcome_activity);
        // Injection has to follow setContentView, because the views it looks up only exist once
        // the layout is set.
        ButterKnife.inject(this);

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        // Phones are locked to portrait
        if(!isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // mLoginButton and mTryButton are @Optional, so a layout without them leaves these fields
        // null and the listeners are skipped.
        if (mLoginButton != null) {
            mLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "Login button is clicked");
                    startLoginWizard();
                }
            });
        }

        if (mTryButton != null) {
            mTryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The spinner shown here is hidden again in onStop.
                    mProgressBar.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(WelcomeActivity.this, StartActivity.class);
                    startActivity(intent);
                    // finish removes the welcome screen, so Back from StartActivity does not
                    // return here.
                    finish();
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mProgressBar.setVisibility(View.GONE);
        // Unregistering here pairs with the register call in onStart, so bus events only reach the
        // activity while it is started.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        OllTvApplication application = (OllTvApplication) getApplication();
        OllTvApplication.setCurrentActivity(this);
        BusProvider.getInstance().register(this);
    }

    public void startLoginWizard() {
        AppFactory.getSolutionManager().startLoginWizard(this);
    }

    @Subscribe
    public void onLoadBackground(OfferIsAcceptedEvent event) {
        AppFactory.getSolutionManager().startLoginWizardWithoutChecks(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 0 skips the checks; any other result is
        // ignored.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            AppFactory.getSolutionManager().startLoginWizardWithoutChecks(this);
        }
    }
}
