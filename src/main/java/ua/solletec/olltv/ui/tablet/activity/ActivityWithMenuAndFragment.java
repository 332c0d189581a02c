/*
 * Keeps the activity's current fragment and writes single typed arguments into its bundle. It also
 * routes touch events and pausing to the fragment's floating buttons manager when the fragment
 * offers one. mFragment must be set before any argument helper is called.
 */
package ua.solletec.olltv.ui.tablet.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;

import java.io.Serializable;

import ua.solletec.olltv.ui.common.interfaces.FloatingButtonsContainer;
import ua.solletec.olltv.utils.FloatingButtonsManager;

public abstract class ActivityWithMenuAndFragment extends ActivityWithMenu {

	protected Fragment mFragment;

	@Nullable
	protected void setStringArgToFragment(final String key, final String value) {
		// An existing bundle is reused so earlier keys survive. loadFragment writes TITLE and then
		// the item id, and both end up in the same bundle.
		Bundle bundle = mFragment.getArguments();
		if (bundle == null) {
			bundle = new Bundle();
			bundle.putString(key, value);
			mFragment.setArguments(bundle);
		} else {
			bundle.putString(key, value);
			mFragment.setArguments(bundle);
		}
	}

	@Nullable
	protected void setBooleanArgToFragment(final String key, final boolean value) {
		Bundle bundle = mFragment.getArguments();
		if (bundle == null) {
			bundle = new Bundle();
			bundle.putBoolean(key, value);
			mFragment.setArguments(bundle);
		} else {
			bundle.putBoolean(key, value);
			mFragment.setArguments(bundle);
		}
	}

	protected void setIntToFragment(final String key, final int value) {
		Bundle bundle = mFragment.getArguments();
		if (bundle == null) {
			bundle = new Bundle();
			bundle.putInt(key, value);
			mFragment.setArguments(bundle);
		} else {
			bundle.putInt(key, value);
			mFragment.setArguments(bundle);
		}
	}

	@Nullable
	protected void setSerializableToFragment(final String key, final Serializable value) {
		Bundle bundle = mFragment.getArguments();
		if (bundle == null) {
			bundle = new Bundle();
			bundle.putSerializable(key, value);
			mFragment.setArguments(bundle);
		} else {
			bundle.putSerializable(key, value);
			mFragment.setArguments(bundle);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result;
		// Only fragments implementing FloatingButtonsContainer get the first look at touch events.
		if (mFragment instanceof FloatingButtonsContainer) {
			FloatingButtonsManager fbm = ((FloatingButtonsContainer) mFragment).getFloatingButtonsManager();

			if (fbm == null) return super.dispatchTouchEvent(ev);

			// When the manager consumes the event, the || short-circuits and the normal view
			// hierarchy never receives it. A container with no manager yet falls back to normal
			// dispatch.
			boolean isFloatingButtonsEvent = fbm.dispatchTouchEvent(ev);
			result = isFloatingButtonsEvent || super.dispatchTouchEvent(ev);
		} else {
			result = super.dispatchTouchEvent(ev);
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		// An open floating buttons popup is hidden when the activity pauses.
		if (mFragment instanceof FloatingButtonsContainer) {
			FloatingButtonsManager fbm = ((FloatingButtonsContainer) mFragment).getFloatingButtonsManager();

			if (fbm != null && fbm.getPopupWindow() != null && fbm.getPopupWindow().isShowing()) {
				fbm.hideMenu(false);
			}
		}
	}
}
