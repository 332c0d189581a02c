/*
 * Hosts the login flow's fragments in one container under a toolbar action bar. On creation it
 * applies the language from saved preferences, locks the orientation by device type and shows the
 * login fragment, passing on the email and return-result flag from the launching intent. Later
 * screens replace it with back-stack entries. The registration fragment is opened with an email
 * taken either from a returned activity result or from an offer-accepted event on the shared bus,
 * which the activity listens to only between onStart and onStop.
 */
package ua.solletec.utw.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import ua.solletec.olltv.R;
import ua.solletec.olltv.event.OfferIsAcceptedEvent;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.utils.LanguageController;
import ua.solletec.utw.common.PrefsConstants;
import ua.solletec.utw.common.fragments.login.LoginFragment;
import ua.solletec.utw.common.fragments.login.PasswordRecoverFragment;
import ua.solletec.utw.common.fragments.login.RegistrationFragment;

public class UtwLoginActivity extends AppCompatActivity implements PasswordRecoverFragment.ActionBarHolder, LoginFragment.FragmentHolder {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Read from the launching intent in onCreate, defaulting to false, and forwarded to the first
     * fragment's arguments.
     */
    boolean mReturnAuthResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so any resource configuration it applies is in place when
        // the layout is inflated.
        LanguageController.configureLanguage(getSharedPreferences(PrefsConstants.PREF_NAME, Activity.MODE_PRIVATE), getResources());
        setContentView(R.layout.utw_login_activity);
        // Must follow setContentView so the toolbar exists, and precede setSupportActionBar, which
        // needs mToolbar filled.
        ButterKnife.inject(this);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        mReturnAuthResult = getIntent().getBooleanExtra("RETURN_AUTHORIZATION_RESULT", false);

        if(isTablet) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setSupportActionBar(mToolbar);

        setInitialActionBar();
        // On recreation the fragment manager restores the existing fragment, so adding the login
        // fragment again would duplicate it.
        if (savedInstanceState == null) {
            loadFragmentNoBackStack(new LoginFragment());
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the register call in onStart, so bus events reach this activity only while
        // it is started.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        BusProvider.getInstance().register(this);
    }

    @Override
    public void setInitialActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.authorisation);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setTitle(int title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result opens the registration screen, using the email extra from the
        // returned intent.
        if (resultCode == RESULT_OK) {
            //pass the returned email on to the registration screen
            loadFragment(getFragmentWithEmailArgument(data.getStringExtra("email_key")));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;
        // The up arrow pops a back-stack entry if the framework fragment manager finds a fragment
        // in the container; otherwise it acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            if(getFragmentManager().findFragmentById(R.id.fragment_root) != null) {
                getFragmentManager().popBackStack();
            } else {
                this.onBackPressed();
            }
            isHandled = true;
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    @Subscribe
    public void confirmLicenseEvent(OfferIsAcceptedEvent event) {
        loadFragment(getFragmentWithEmailArgument(event.getEmail()));
    }

    /**
     * Uses the same email_key the activity's own intent and returned results carry.
     */
    private RegistrationFragment getFragmentWithEmailArgument(String email) {
        Bundle bundle = new Bundle();
        bundle.putString("email_key", email);
        RegistrationFragment registrationFragment = new RegistrationFragment();
        registrationFragment.setArguments(bundle);
        return registrationFragment;
    }

    @Override
    public void loadFragment(Fragment fragment) {
        // Adding to the back stack lets back or up return to the screen that was replaced.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_root, fragment).addToBackStack(null).commit();
    }

    @Override
    public void loadFragmentNoBackStack(final Fragment fragment) {
        Bundle args = new Bundle();
        String email = getIntent().getStringExtra("email_key");
        args.putString("email_key", email);
        args.putBoolean("RETURN_AUTHORIZATION_RESULT", mReturnAuthResult);

        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_root, fragment).commit();
    }
}
