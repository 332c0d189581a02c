/*
 * Hosts the login fragment under a toolbar, locks the orientation by device type, and forwards the
 * RETURN_AUTHORIZATION_RESULT extra to the fragment as an argument. It implements both of the
 * fragment's holder interfaces, so the fragment can set the toolbar title and load fragments
 * through it.
 */
package ua.solletec.olltv.ui.common.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.DeviceDetector;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.utils.LanguageController;

public class OllLoginActivity extends AppCompatActivity implements OllAuthorizationFragment.FragmentHolder, OllAuthorizationFragment.ActionBarHolder {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Taken from the launching intent, and false when the extra is absent. loadFragment copies it
     * into every fragment it shows.
     */
    private boolean mReturnAuthResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before setContentView, so the layout is inflated after the language setting is
        // applied.
        LanguageController.configureLanguage(getSharedPreferences("UTW.TV.PREFS.FILE", MODE_PRIVATE),
                getResources());
        setContentView(R.layout.login_activity);

        Intent intent = getIntent();
        mReturnAuthResult = intent.getBooleanExtra("RETURN_AUTHORIZATION_RESULT", false);
        DeviceDetector detector = new DeviceDetector();
        if (detector.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // This must come before setSupportActionBar, since mToolbar is null until it is injected.
        ButterKnife.inject(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setInitialActionBar();
        loadFragment(new OllAuthorizationFragment());
    }

    @Override
    protected void onResume() {
        super.onResume();
        OllTvApplication.setCurrentActivity(this);
    }

    @Override
    public void loadFragment(Fragment fragment) {
        // Any arguments the fragment already had are replaced by this bundle. No back-stack entry
        // is added, so this transaction cannot be popped.
        Bundle b = new Bundle();
        b.putBoolean("RETURN_AUTHORIZATION_RESULT", mReturnAuthResult);
        fragment.setArguments(b);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_root, fragment).commit();
    }

    @Override
    public void setInitialActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.authorisation);
            mToolbar.setNavigationIcon(R.drawable.home_icon);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleRes);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean out = true;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home pops the back stack when getFragmentManager() finds a fragment in
            // fragment_root, and otherwise behaves as Back. Other items go to the superclass; home
            // always returns true.
            if (getFragmentManager().findFragmentById(R.id.fragment_root) != null) {
                getFragmentManager().popBackStack();
            } else {
                onBackPressed();
            }
        } else {
            out = super.onOptionsItemSelected(item);
        }
        return out;
    }
}
