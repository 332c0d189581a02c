/*
 * Shows football content on tablets by reusing the video library activity. It downloads the
 * library's category menu, keeps only the genre list of the first football entry, and feeds that
 * list to the inside menu adapter. When that list is non-empty, the first genre's title becomes
 * mTitle and a genres fragment is built for the adapter's current entry, carrying the football
 * flag, title, category id, type and genre id as arguments. Choosing any menu item rebuilds that
 * same fragment. A subscription change event resets the selection to the first entry and simulates
 * a click on it.
 */
package ua.solletec.olltv.ui.tablet.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiUtils;
import ua.solletec.olltv.datalayer.GeneralRequestBuilder;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.entities.ChangeGenresMenuState;
import ua.solletec.olltv.entities.EntityWithMenuTitle;
import ua.solletec.olltv.entities.GenreEntity;
import ua.solletec.olltv.entities.ItemsBlockEntity;
import ua.solletec.olltv.entities.VideoLibraryEntityMenuItem;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.bus.BusProvider;

public class FootballActivityTablet extends VideoLibraryActivityTablet {

	public static final String TAG = FootballActivityTablet.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-marks the football entry in the side menu on every resume; its position comes from
		// the feature manager rather than being fixed here.
		mSlideMenu.setItemChecked(AppFactory.getFeatureManager().getFootballTabletMenuPosition(), true);
	}

	@Override
	protected void registerInstanceInBus() {
		BusProvider.getInstance().register(this);
	}

	@Override
	protected void setTitle() {
		mInsideMenuHeader.setText(R.string.football);
	}

	@Override
	protected void downloadMenuItems() {
		GeneralRequestBuilder getVideoLibraryBuilder = ApiUtils.getBuilder();
		// Asks for category-type entries with menu data included; only the menu items of the
		// response are used, after filtering by getFootball.
		getVideoLibraryBuilder.addType("category").addWithMenu("true");
		mNetworkManager.getVideoLibrary(getVideoLibraryBuilder, new NetworkManager.ApiServiceCallback<ItemsBlockEntity>() {
			@Override
			public void onSuccess(ItemsBlockEntity videoLibraryEntity) {
				mMenuProgress.setVisibility(View.GONE);
				// getFootball returns an empty list when no item is football, so the size check
				// below then skips building a fragment and the adapter shows an empty menu.
				mMenuList = getFootball(videoLibraryEntity.getMenuItems());
				Log.i(TAG, "Got video lib menu");
				mMainAdapter.swapData(mMenuList);
				if (mMenuList != null && mMenuList.size() > 0) {
					// The cast holds because getFootball only ever returns a List<GenreEntity>;
					// the first genre's title is the one passed to the fragment as "TITLE".
					mTitle = ((GenreEntity) mMenuList.get(0)).getTitle();
					createGenresFragment();
				}
			}

			@Override
			public void onFailure(Throwable throwable) {
				// On failure the spinner is hidden and the menu adapter keeps whatever data it had
				// before.
				mMenuProgress.setVisibility(View.GONE);
				Log.e(TAG, "Can't video lib menu.", throwable);
			}
		});
	}

	/**
	 * Returns the genre list of the first item flagged as football and ignores any later football
	 * items; with no match it returns a new empty list. The raw List return type lets the result
	 * be assigned straight to mMenuList.
	 */
	private List getFootball(List<VideoLibraryEntityMenuItem> items) {
		List<GenreEntity> football = new ArrayList<>();
		for (VideoLibraryEntityMenuItem item : items) {
			if (item.isFootball()) {
				football = item.getGenres();
				break;
			}
		}
		return football;
	}

	@Override
	protected void chooseFragment(EntityWithMenuTitle menuItem) {
		// The passed menu item is not used; createGenresFragment reads the selection from the
		// adapter's current element instead.
		Log.d(TAG, " chooseFragment " + menuItem);
		createGenresFragment();
	}

	@Override
	protected void createGenresFragment() {
		Log.i(TAG, "createGenresFragment");
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		// The previous fragment is removed inside the same transaction that later adds the new
		// one, so both steps take effect together.
		if(mFragment != null) {
			Log.i(TAG, "createGenresFragment old fr is removed");
			ft.remove(mFragment);
		}

		// The argument setters below act on mFragment, so it must be replaced with the new
		// instance before any of them run.
		mFragment = getGenresFragment();
		setBooleanArgToFragment("OLL.TV.IS_FOOTBALL", true);
		setStringArgToFragment("TITLE", mTitle);
		// The fragment's category and genre ids come from the adapter's current element, which
		// onSubscriptionUpdated resets to 0 before clicking.
		GenreEntity currentMenuItem = (GenreEntity) mMainAdapter.getItem(mMainAdapter.getCurrentElement());
		Log.d(TAG, " createGenresFragment for ID  " + currentMenuItem.getId());
		setStringArgToFragment("GridContentFragment.CATEGORY_ID", currentMenuItem.getId());
		setStringArgToFragment("GridContentFragment.Type", "category");
		Log.d(TAG, " createGenresFragment for getGenreId  " + currentMenuItem.getGenreId());
		setStringArgToFragment("GridContentFragment.Genre", currentMenuItem.getGenreId());

		Log.i(TAG, "createGenresFragment mActivityAlive " + mActivityAlive);
		// Nothing is committed while the activity is not alive, so in that case the old fragment
		// also stays; commitAllowingStateLoss lets the commit go through even after the state has
		// been saved.
		if(mActivityAlive) {
			ft.replace(R.id.fragment_placeholder, mFragment).commitAllowingStateLoss();
		}
	}

	@Override
	@Subscribe
	public void onGenresMenuStateChanged(ChangeGenresMenuState menuState) {
		Log.d(TAG, "mGenresMenu is locked = " + menuState.isSlidingEnabled());
		if(mGenresMenu != null) {
			mGenresMenu.setSlidingEnabled(menuState.isSlidingEnabled());
		}
	}

	@Override
	protected void unregisterFromBus() {
		BusProvider.getInstance().unregister(this);
	}

	@Override
	@Subscribe
	public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {
		// Only acts while the activity is alive: it shows the progress, selects entry 0 and
		// simulates a click so the content reloads for the new subscription.
		if (isActivityAlive()) {
			mFragmentProgress.setVisibility(View.VISIBLE);
			mMainAdapter.setCurrentElement(0);
			mMainAdapter.notifyDataSetChanged();
			performMenuClick(0);
		}
	}
}
