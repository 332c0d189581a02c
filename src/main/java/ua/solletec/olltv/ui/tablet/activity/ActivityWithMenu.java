/*
 * Base for activities with a navigation drawer. onCreate gets the NetworkManager for this context,
 * and configureSlideMenu fills the drawer list from the feature manager's slide menu items and
 * starts the chosen item's activity. Subclasses supply the sliding menu and the search fragment
 * layout.
 */
package ua.solletec.olltv.ui.tablet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.entities.model.NavDrawerItem;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.ui.common.activity.ActionBarActivity;
import ua.solletec.olltv.ui.common.adapters.NavDrawerListAdapter;

public abstract class ActivityWithMenu extends ActionBarActivity {

	private static final String TAG = ActivityWithMenu.class.getSimpleName();
	protected NetworkManager mNetworkManager;
	protected NavDrawerListAdapter mNavDrawerListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mNetworkManager = NetworkManager.getFromContext(this);

	}

	/**
	 * The list and drawer views must already exist, because the click listener captures both.
	 */
	protected void configureSlideMenu(
			final ListView mSlideMenu, final DrawerLayout mDrawerLayout) {
		animateArrowToHamburger();
		mNavDrawerListAdapter = new NavDrawerListAdapter(this, AppFactory.getFeatureManager().getSlideMenuBuilder().getSlideMenuItems(this));
		mSlideMenu.setAdapter(mNavDrawerListAdapter);
		mSlideMenu.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Open the activity of the selected drawer item
		mSlideMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int position, long id) {
				Log.i(TAG, "mCurrentDrawerPosition  position " + position);
				// Each adapter entry is a NavDrawerItem whose activity class becomes the intent's
				// target.
				NavDrawerItem item = (NavDrawerItem) mNavDrawerListAdapter.getItem(position);

				Intent intent = new Intent(ActivityWithMenu.this, item.getActivityClass());
				// The row is checked, the drawer closed and the list refreshed before the new
				// activity starts.
				mSlideMenu.setItemChecked(position, true);
				mDrawerLayout.closeDrawers();
				mNavDrawerListAdapter.notifyDataSetChanged();
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// Every entry gets FLAG_ACTIVITY_NO_ANIMATION, and only position 6 also gets
				// FLAG_ACTIVITY_NEW_TASK.
				if (position == 6) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				startActivity(intent);
			}
		});
	}

	public abstract SlidingMenu getSlidingMenu();

	@Override
	public abstract FrameLayout getSearchFragmentLayout();

	@Override
	protected void onStart() {
		super.onStart();
		refreshMiniPlayerButton();
	}

	private void refreshMiniPlayerButton() {
	}

	@Override
	public boolean isActivityAlive() {
		return mActivityAlive;
	}

	public void setActivityAlive(boolean mActivityAlive) {
		this.mActivityAlive = mActivityAlive;
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		Log.i(TAG, "onRestart");
		super.onRestart();
	}
}
