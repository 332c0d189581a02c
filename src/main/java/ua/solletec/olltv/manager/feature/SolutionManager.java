/*
 * Supplies fixed settings and screen launches for one build. Every login entry point opens
 * UtwLoginActivity. The endpoint getters return constant URLs for smart and tablet clients in
 * production, stage and dev, and the other getters return constant IDs and flags. The class keeps
 * no state besides the log tag, so its methods can be called in any order. Each launch builds an
 * Intent from the context passed in and starts it at once.
 */
package ua.solletec.olltv.manager.feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import ua.solletec.olltv.entities.SubscriptionEntity;
import ua.solletec.olltv.ui.common.activity.SubscriptionActivity;
import ua.solletec.olltv.ui.phone.fragments.settings.ServiceInfoEntity;
import ua.solletec.olltv.ui.tablet.activity.SettingsActivity;
import ua.solletec.utw.common.activity.UtwLoginActivity;

public class SolutionManager extends AbstractSolutionManager {

	/**
	 * Used only as the log tag in processServiceInfoEntityForLogin.
	 */
	private static final String TAG = SolutionManager.class.getCanonicalName();


	@Override
	public void startLoginWizard (FragmentActivity activity) {
		Intent intent = new Intent(activity, UtwLoginActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void startSettingsLogin (final Bitmap bitmap, final SettingsActivity activity, Fragment fragment, FragmentTransaction ft) {
		Intent intent = new Intent(activity, UtwLoginActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void processServiceInfoEntityForLogin (FragmentActivity activity, ServiceInfoEntity serviceInfoEntity, String errorString) {
		if (serviceInfoEntity.getError() != null) {
			startLoginWizard(activity);
		} else {
			Toast.makeText(activity, serviceInfoEntity.getMessage(), Toast.LENGTH_SHORT).show();
			Log.d(TAG, "success: " + errorString);
		}

	}

	@Override
	public String getSerialNumber(String deviceID) {
		// Prefixes the device ID, so "abc123" becomes "utw:abc123". A null ID yields "utw:null"
		// through Java string concatenation.
		return "utw:" + deviceID;
	}

	@Override
	public String getSmartBootstrap() {
		return "http://smart.devices.video-provider.example/smartAPI";
	}

	@Override
	public String getTabletBootstrap() {
		return "http://tablet.devices.video-provider.example/smartAPI";
	}

	@Override
	public String getSmartStageBootstrap() {
		return "http://smart.devices.stage.video-provider.example/smartAPI";
	}

	@Override
	public String getTabletStageBootstrap() {
		return "http://tablet.devices.stage.video-provider.example/smartAPI";
	}

	@Override
	public String getTabletDevBootstrap() {
		return "http://tablet.devices.dev.video-provider.example/smartAPI";
	}

	@Override
	public String getSmartDevBootstrap() {
		return "http://smart.devices.dev.video-provider.example/smartAPI";
	}

	@Override
	public boolean isSamsungPromo() {
		return false;
	}

	@Override
	public String getMainScreenSecondListID() {
		return "series_ukrainetv";
	}

	@Override
	public short getDefaultLanguage() {
		return 0;
	}

	@Override
	public String getFreeID() {
		return "free_ukrainetv";
	}

	@Override
	public String getApiSoketProdEndpoint() {
		return "http://push.video-provider.example";
	}

	@Override
	public void onUpsellBunnerClicked (Context context, SubscriptionEntity defaultSubscription) {
		// Without a default subscription the subscription screen opens with no tariffID extra.
		// With one, its numeric ID is passed as a string, so an ID of 42 arrives as "42".
		Intent intent = new Intent(context, SubscriptionActivity.class);
		if (defaultSubscription != null)
			intent.putExtra("tariffID", Integer.toString(defaultSubscription.getId()));
		context.startActivity(intent);
	}
	
	@Override
	public void startLoginWizardForResult (Activity activity) {
		Intent intent = new Intent(activity, UtwLoginActivity.class);
    	// The caller's onActivityResult must check for request code 34120 to receive this login's
    	// result.
    	intent.putExtra("RETURN_AUTHORIZATION_RESULT", true);
    	activity.startActivityForResult(intent, 34120);
	}

	@Override
	public int getProfileSettingsPosition (int position) {
		// Maps positions 0 to 3 onto themselves and any other value, negatives included, to -1.
		// For example, 2 gives 2 and 4 gives -1.
		int result = -1;
		switch (position) {
			case 0:
				result = 0;
				break;
			case 1:
				result = 1;
				break;
			case 2:
				result = 2;
				break;
			case 3:
				result = 3;
				break;
		}
		return result;
	}
}
