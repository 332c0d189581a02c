/*
 * Shows the settings screen as fixed rows whose visibility and click targets depend on the current
 * sign-in state. onCreateView binds the views, switches the activity toggle to the hamburger, sets
 * the version label and makes this fragment the click listener of all seven rows. onResume then
 * shows or hides rows for signed-in users versus guests. onClick re-reads the sign-in state and
 * posts a CreateFragmentEvent for the chosen row on the shared bus, leaving the screen change to
 * that bus's subscribers.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.Arrays;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.event.CreateFragmentEvent;
import ua.solletec.olltv.event.ShowLoadingProgressCircle;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.phone.activity.PromoPopup;
import ua.solletec.olltv.ui.phone.activity.SettingsActivity;
import ua.solletec.olltv.utils.ApiParamsManager;

public class SettingsMainFragment2 extends CommonFragment implements View.OnClickListener {
	private final String TAG = SettingsMainFragment2.class.getCanonicalName();
	@InjectView(R.id.rlSubscriber)  RelativeLayout rlSubscriber;
	@InjectView(R.id.rlDevices)     RelativeLayout rlDevices;
	@InjectView(R.id.rlSystem)      RelativeLayout rlSystem;
	@InjectView(R.id.rlParent)      RelativeLayout rlParentControl;
	@InjectView(R.id.rlPromo)      RelativeLayout rlPromo;
	@InjectView(R.id.rlAboutUs)     RelativeLayout rlAboutUs;
	@InjectView(R.id.rlExit)        RelativeLayout rlExit;
	@InjectView(R.id.tvAppVersion)  TextView tvAppVersion;
	@InjectView(R.id.tvExit)        TextView tvExit;
	@InjectView(R.id.llSeparatorAbovePromo)     LinearLayout llSeparatorAbovePromo;
	@InjectView(R.id.llSeparatorBelowSystem)    LinearLayout llSeparatorBelowSystem;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_phone_settings_main_2, container, false);
		ButterKnife.inject(this, view);
		turnOnNavDrawer();
		setNativeActionBarTitle(R.string.action_settings, false);

		// For build number 73 the label reads the R.string.version text, a space, then 73.
		String versionString = getResources().getString(R.string.version) + " " + ApiParamsManager.getBuildNumber();
		List<String> versions = Arrays.asList("STAGE", "DEV");

		if (versions.contains("PROD")) {
			versionString += " " + "PROD".substring(0, 1);
		}

		tvAppVersion.setText(versionString);

		// One listener serves all seven rows; onClick tells them apart by view id.
		rlSubscriber    .setOnClickListener(this);
		rlDevices       .setOnClickListener(this);
		rlSystem        .setOnClickListener(this);
		rlParentControl .setOnClickListener(this);
		rlPromo         .setOnClickListener(this);
		rlAboutUs       .setOnClickListener(this);
		rlExit          .setOnClickListener(this);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Visibility is set on every resume rather than once in onCreateView, so returning to this
		// screen after signing in or out shows the matching rows.
		if(!ApiParamsHolder.getHolder().getAuthorizationStatus()) {
			// Guests lose the subscriber, devices, promo and parental rows, and the exit row's
			// label becomes the sign-in text.
			rlSubscriber.setVisibility(View.GONE);
			rlDevices.setVisibility(View.GONE);
			rlPromo.setVisibility(View.GONE);
			llSeparatorBelowSystem.setVisibility(View.GONE);
			rlParentControl.setVisibility(View.GONE);
			tvExit.setText(R.string.settings_title_enter);
		} else {
			// The promo row and the separator above it are toggled together, so neither shows
			// without the other.
			if (AppFactory.getFeatureManager().needToShowPromo()) {
				rlPromo.setVisibility(View.VISIBLE);
				llSeparatorAbovePromo.setVisibility(View.VISIBLE);
			}else{
                rlPromo.setVisibility(View.GONE);
                llSeparatorAbovePromo.setVisibility(View.GONE);
			}
			// These are set visible explicitly because an earlier guest visit may have hidden
			// them.
			rlSubscriber.setVisibility(View.VISIBLE);
			rlDevices.setVisibility(View.VISIBLE);
			rlParentControl.setVisibility(View.VISIBLE);
			llSeparatorBelowSystem.setVisibility(View.VISIBLE);
			tvExit.setText(R.string.settings_title_exit);
		}
	}

	private void turnOnNavDrawer() {
		// Runs only while views are available; the cast needs the host to be SettingsActivity.
		if (viewsAreAvailable()) {
			((SettingsActivity) getActivity()).updateToggleToHamburger();
		}
	}

	@Override
	public void onClick(View view) {
		// Sign-in state is re-read on every click rather than trusting what onResume last applied.
		if(ApiParamsHolder.getHolder().getAuthorizationStatus()) {
			switch (view.getId()) {
				case R.id.rlSubscriber:
					BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_PROFILE_ABONENT_FRAGMENT));
					break;
				case R.id.rlDevices:
					BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_PROFILE_DEVICES_FRAGMENT));
					break;
				case R.id.rlSystem:
					BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_SYSTEM_FRAGMENT));
					break;
				case R.id.rlParent:
					BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_PARENTAL_FRAGMENT));
					break;
				// Promo opens a popup directly instead of posting a fragment event, then posts a
				// ShowLoadingProgressCircle event with false and the RIGHT circle type.
				case R.id.rlPromo:
					PromoPopup.createPromoPopup(getActivity()).show();
                    BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
					break;
				case R.id.rlAboutUs:
					BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_ABOUT_FRAGMENT));
					break;
				// For a signed-in user the exit row requests SETTINGS_LOGOUT; for a guest the same
				// row requests SETTINGS_LOGIN_FRAGMENT, matching the label set in onResume.
				case R.id.rlExit:
					Log.d(TAG, "BusProvider.getInstance() ----- " + BusProvider.getInstance().toString());
					Log.d(TAG, "FRAGMENT ------- " + new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_LOGOUT));
					BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_LOGOUT));
					break;
			}
		} else{
			// Guests can use only the system, about and exit rows; clicks on any other row are
			// ignored.
			switch (view.getId()) {
				case R.id.rlSystem:
					BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_SYSTEM_FRAGMENT));
					break;
				case R.id.rlAboutUs:
					BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_ABOUT_FRAGMENT));
					break;
				case R.id.rlExit:
					Log.d(TAG, "BusProvider.getInstance() ----- " + BusProvider.getInstance().toString());
					Log.d(TAG, "FRAGMENT ------- " + new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_LOGIN_FRAGMENT));
					BusProvider.getInstance().post(new CreateFragmentEvent(CreateFragmentEvent.FragmentClass.SETTINGS_LOGIN_FRAGMENT));
					break;
			}
		}
	}
}
