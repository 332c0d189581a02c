/*
 * Music section. It fetches the music menu through a Retrofit service, fills the inside menu
 * adapter, copies the genres of the entry that has them into the genres adapter, and opens the
 * first entry's content. chooseFragment maps each entry kind to the collections, recommended,
 * favourites or genres fragment, and the genres menu stays enabled only for genres. A broadcast
 * receiver, registered between onResume and onPause, opens a given collection and highlights entry
 * 1. A subscription change resets the selection and reloads the menu at once if the activity is
 * alive, and it also sets a flag that triggers a reload on the next onResume.
 */
package ua.solletec.olltv.ui.tablet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.MusicService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.ChangeGenresMenuState;
import ua.solletec.olltv.entities.EntityWithMenuTitle;
import ua.solletec.olltv.entities.MusicMenuEntity;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.adapters.music_videolib.music.MusicInsideMenuAdapter;
import ua.solletec.olltv.ui.tablet.fragments.music_videolib.music.MusicCollectionsFragment;
import ua.solletec.olltv.ui.tablet.fragments.music_videolib.music.MusicFavoritesFragment;
import ua.solletec.olltv.ui.tablet.fragments.music_videolib.music.MusicGenresFragment;
import ua.solletec.olltv.ui.tablet.fragments.music_videolib.music.MusicRecommendedFragment;

public class MusicActivity extends VideoContentActivity {


	private static final String TAG = MusicActivity.class.getSimpleName();

	private MusicService mMusicService;
	private List<MusicMenuEntity> mMenuList;
	private boolean isSubscriptionUpdated;
	/**
	 * The adapter index highlighted when a collection is opened through the broadcast receiver.
	 */
	private final int mCollectionsPosition = 1;

	private BroadcastReceiver mOpenCollectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String collectionId = intent.getStringExtra("VideoLibraryCollectionsFragment.COLLECTION_ID");
			String collectionTitle = intent.getStringExtra("VideoLibraryCollectionsFragment.COLLECTION_TITLE");
			mJustLoadCollection = true;
			loadCollectionsFragment(collectionId, collectionTitle);
			// The selection is moved after the fragment load starts, and notifyDataSetChanged
			// redraws the highlight.
			mMainAdapter.setCurrentElement(mCollectionsPosition);
			mMainAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bus registration spans onCreate to onDestroy, so subscription events also arrive while
		// the activity is paused.
		BusProvider.getInstance().register(this);
		isSubscriptionUpdated = false;
	}

	@Override
	protected void createInsideMenuAdapter() {
		mMainAdapter = new MusicInsideMenuAdapter(R.color.menu_item_selected_background, R.color.menu_item_not_selected_background,
				R.color.menu_item_selected_text, R.color.menu_item_not_selected_text);
	}

	@Override
	protected void downloadMenuItems() {
		// A new service instance is created on every call, including the reloads made after
		// subscription changes.
		initServices();
		mMusicService.getMusicMenu(new retrofit.Callback<List<MusicMenuEntity>>() {
			@Override
			public void success(List<MusicMenuEntity> menuList, Response response) {
				Log.d(TAG, "Music menu is showHideUi");
				mMenuProgress.setVisibility(View.GONE);
				mMenuList = menuList;
				mMainAdapter.swapData(mMenuList);
				// go through items and find Genres item
				for (MusicMenuEntity m : mMenuList) {
					// Each entry with non-null genres loads the genres menu and refills its
					// adapter; if several entries have genres, the last one's list is the one
					// kept.
					if (m.getGenres() != null) {
						loadGenresMenu();
						mGenres = m.getGenres();
						mGenresAdapter.swapData(mGenres);
					}
				}
				chooseFragment(menuList.get(0));
				// The genres menu stays enabled when the first entry is Genres.
				if (!menuList.get(0).isGenres()) {
					disableGenresMenu();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// Only logs; mMenuProgress is not hidden on this path, and the adapter keeps its
				// previous data.
				Log.e(TAG, "Music menu is NOT showHideUi.", error);
			}
		});
	}

	@Override
	protected void chooseFragment(EntityWithMenuTitle currentItem) {
		MusicMenuEntity menuItem = (MusicMenuEntity) currentItem;
		mFragmentProgress.setVisibility(View.GONE);
		// The checks run in this order, so the first true flag wins. Genres returns early and
		// leaves the genres menu enabled. Every other outcome, including an entry that matches
		// none of these flags, reaches disableGenresMenu.
		if (menuItem.isCollections()) {
			loadCollectionsFragment();
		} else if (menuItem.isRecommended()) {
			loadRecommendedFragment();
		} else if (menuItem.isFavourite()) {
			loadFavoritesFragment();
		} else if (menuItem.isGenres()) {
			loadGenresFragment();
			return;
		}
		disableGenresMenu();
	}

	private void loadGenresFragment() {
		createGenresFragment();
	}

	private void loadFavoritesFragment() {
		Fragment newFragment = new MusicFavoritesFragment();
		loadFragment(newFragment, null, null);
	}

	private void loadCollectionsFragment() {
		Fragment newFragment = new MusicCollectionsFragment();
		loadFragment(newFragment, null, null);
	}

	private void loadRecommendedFragment() {
		Fragment newFragment = new MusicRecommendedFragment();
		loadFragment(newFragment, null, null);
	}

	@Override
	protected Fragment getGenresFragment() {
		return new MusicGenresFragment();
	}

	@Override
	public Fragment getCollectionsFragment() {
		return new MusicCollectionsFragment();
	}

	private void initServices() {
		mMusicService = ServiceGenerator.createService(MusicService.class);
	}

	@Override
	protected void setTitle() {
		mInsideMenuHeader.setText(R.string.music_header);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so the receiver is registered exactly once per
		// resumed period.
		unregisterReceiver(mOpenCollectionReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		mSlideMenu.setItemChecked(AppFactory.getFeatureManager().getMusicTabletMenuPosition(), true);
		registerReceiver(mOpenCollectionReceiver, new IntentFilter("Oll.Music.Collection.Broadcast"));
		if (isSubscriptionUpdated) {
			// The flag is cleared before reloading, so the next resume does not repeat the
			// download.
			isSubscriptionUpdated = false;
			mFragmentProgress.setVisibility(View.VISIBLE);
			mMainAdapter.setCurrentElement(0);
			mMainAdapter.notifyDataSetChanged();
			downloadMenuItems();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BusProvider.getInstance().unregister(this);
	}

	@Subscribe
	public void onGenresMenuStateChanged(ChangeGenresMenuState menuState) {
		Log.d(TAG, "mGenresMenu is locked = " + menuState.isSlidingEnabled());
		if(mGenresMenu != null) {
			mGenresMenu.setSlidingEnabled(menuState.isSlidingEnabled());
		}
	}

	@Subscribe
	public  void onSubscriptionUpdated(SubscriptionStateChangeEvent event)
	{
		// The flag is set even when the reload below runs right away, so the following onResume
		// downloads the menu again.
		isSubscriptionUpdated=true;
		if (isActivityAlive()) {
			mFragmentProgress.setVisibility(View.VISIBLE);
			mMainAdapter.setCurrentElement(0);
			mMainAdapter.notifyDataSetChanged();
			downloadMenuItems();
		}
	}
}
