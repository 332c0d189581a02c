/*
 * Shows the about-us screen and, when the feature manager allows it, starts a phone call when
 * either phone number is tapped. onCreateView inflates and binds the views, then picks where the
 * title goes based on the layout. A tap stores the tapped number in phoneClicked and passes
 * through attemptToCall, which either calls at once or asks for CALL_PHONE. If the permission is
 * granted, onRequestPermissionsResult finishes the call with the stored number.
 */
package ua.solletec.olltv.ui.common.fragments.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import ua.solletec.olltv.R;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;

import static android.Manifest.permission.CALL_PHONE;

public class AboutSettingsFragment extends CommonFragment {

    @InjectView(R.id.about_us_text) TextView mAboutUsText;
    @InjectView(R.id.about_first_phone) TextView mAboutFirstPhone;
    @InjectView(R.id.about_second_phone) TextView mAboutSecondPhone;
    @InjectView(R.id.about_rights) TextView mAboutRights;
    @InjectView(R.id.about_us_fragment) RelativeLayout mAboutUsFragment;
    @InjectView(R.id.title) @Optional TextView mTitle;

    /**
     * Request code that ties the CALL_PHONE request in attemptToCall to its answer in
     * onRequestPermissionsResult.
     */
    private final int PERMISSION_CODE = 101;
    /**
     * Number from the last tapped phone view, kept in a field so that it survives the wait for the
     * permission answer.
     */
    private String phoneClicked;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.about_settings_fragment, container, false);
        ButterKnife.inject(this, view);
        // A layout without the optional title view counts as the phone layout, so its title goes
        // to the action bar instead.
        if(isPhone()){
            setNativeActionBarTitle(R.string.about_us, true);
        } else {
            mTitle.setText(R.string.about_us);
        }
        if(AppFactory.getFeatureManager().needToShowContacts()) {
            // Lets links inside the second phone text respond to taps.
            mAboutSecondPhone.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if(AppFactory.getFeatureManager().canCallFromSettings()){
            mAboutFirstPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phoneClicked=mAboutFirstPhone.getText().toString();
                    attemptToCall();
                }
            });
            mAboutSecondPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phoneClicked=mAboutSecondPhone.getText().toString();
                    attemptToCall();
                }
            });
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first permission and the first result are checked, and empty arrays lead to no
        // call.
        if(requestCode==PERMISSION_CODE && permissions.length != 0 && permissions[0].equals(CALL_PHONE)) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                call();
            }
        }
    }

    private void attemptToCall() {
        // On a device without telephony the tap does nothing at all.
        boolean mayCall=getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        if (mayCall) {
            if (ContextCompat.checkSelfPermission(getActivity(), CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Runtime permission requests exist only from API 23 on, so below that a missing
                // permission ends the attempt without a call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{CALL_PHONE}, PERMISSION_CODE);
                }
            } else {
                call();
            }
        }
    }

    private void call(){
        // An empty number text produces no intent; otherwise a number such as 123 becomes the URI
        // tel:123 for ACTION_CALL.
        if (!TextUtils.isEmpty(phoneClicked)) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phoneClicked));
            startActivity(intent);
        }
    }

    public boolean isPhone() {
        // True when the bound layout has no title view, because the view injector leaves mTitle
        // null in that case.
        return mTitle==null;
    }

    public void hideText() {
        mAboutUsText.setVisibility(View.INVISIBLE);
        mAboutFirstPhone.setVisibility(View.INVISIBLE);
        mAboutSecondPhone.setVisibility(View.INVISIBLE);
        mAboutRights.setVisibility(View.INVISIBLE);
        mAboutUsFragment.setVisibility(View.INVISIBLE);
    }
}
