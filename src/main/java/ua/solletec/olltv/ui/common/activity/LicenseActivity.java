package ua.solletec.olltv.ui.common.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ua.solletec.olltv.R;
import ua.solletec.olltv.ui.common.fragments.login.ConfirmLicenseFragment;

/**
 * The phone's licence agreement before registration. It hosts ConfirmLicenseFragment, handing it
 * the email typed on the login screen ("email_key"); the fragment's accept sets RESULT_OK with
 * that email and finishes this activity, so the result goes back to the login screen, which
 * opens registration. Back leaves with RESULT_CANCELED.
 */
public class LicenseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_license);
        setResult(RESULT_CANCELED);

        // After a recreation the fragment manager has restored the fragment already.
        if (savedInstanceState == null) {
            ConfirmLicenseFragment fragment = new ConfirmLicenseFragment();
            Bundle args = new Bundle();
            args.putString("email_key", getIntent().getStringExtra("email_key"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.license_fragment_container, fragment)
                    .commit();
        }
    }
}
