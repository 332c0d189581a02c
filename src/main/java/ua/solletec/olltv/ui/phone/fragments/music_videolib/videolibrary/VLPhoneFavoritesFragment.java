/*
 * Loads the user's favourite items by requesting the video library with type and id "favorites",
 * and shows them in a grid whose adapter is built once in onCreateView and refilled by
 * InitialServiceCallback. updateVisibility switches the empty-state view from the size of mVideos.
 * It runs again after each load and after FavouriteRemovedEvent prunes unfavourited items. A tap
 * opens VideoLibraryCardActivity directly. The genre header's title comes from the arguments, and
 * its click listener comes from the host VLActivityPhone.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.ApiUtils;
import ua.solletec.olltv.datalayer.GeneralRequestBuilder;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsBlockEntity;
import ua.solletec.olltv.event.FavouriteRemovedEvent;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.ui.common.activity.VideoLibraryCardActivity;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.phone.activity.VLActivityPhone;
import ua.solletec.olltv.ui.phone.adapters.VideoLibraryGridAdapter;

/**
 * Fragment that shows the user's favourite video library items.
 */
public class VLPhoneFavoritesFragment extends VLPhoneFragment {

	private static final String TAG = VLPhoneFavoritesFragment.class
			.getSimpleName();
	/**
	 * Cached host activity, used for the genre listener and as the context of the card intent.
	 */
	protected VLActivityPhone activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		Log.i(TAG, "onCreateView");
		activity = (VLActivityPhone) getActivity();

		Bundle args = getArguments();

		// Default title from resources; whenever an arguments bundle exists, the "genre.title"
		// value replaces it, and it is null when that key is missing.
		String title = getContext().getString(R.string.recommend_show);
		if (args != null) {
			title = args.getString("genre.title");
		}
		
		
			
		setGenresTitle(title);
		setGenresVisible();
		setGenresClickListener(activity.getOnGenresClickListener());	
		
		// Created once here, before swapData, because InitialServiceCallback fills this adapter
		// rather than creating one.
		adapter = new VideoLibraryGridAdapter(TAG);
		mVideoLibraryGrid.setAdapter(adapter);
		
		mNetworkManager = NetworkManager.getFromContext(getActivity());
		swapData();
		mVideoLibraryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The item comes from the adapter view, and the card opens without a parental
				// access check.
				ChannelVideoItemEntity entity = (ChannelVideoItemEntity) parent.getItemAtPosition(position);
				
				Intent intent = new Intent(activity, VideoLibraryCardActivity.class);
				String videoId = entity.getId();
				intent.putExtra("ID", videoId);
				startActivity(intent);
				
			}			
		});

		return view;
	}

	@Override
	protected void updateVisibility() {

		// A null list or zero items shows mNoFavRoot; one or more items hide it.
		if (mVideos == null || mVideos.size() == 0) {
			mNoFavRoot.setVisibility(View.VISIBLE);
		} else {
			mNoFavRoot.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void swapData() {
		downloadFavorites();
	}

	private void downloadFavorites() {
		GeneralRequestBuilder getVideoLibraryBuilder = ApiUtils.getBuilder();
		// Type and id are both "favorites"; the reply arrives later in InitialServiceCallback.
		getVideoLibraryBuilder.addType("favorites").addId("favorites");
		mNetworkManager.getVideoLibrary(getVideoLibraryBuilder, new InitialServiceCallback());
	}

	private class InitialServiceCallback implements NetworkManager.ApiServiceCallback<ItemsBlockEntity> {

		@Override
		public void onSuccess(ItemsBlockEntity result) {
			// The reply can arrive after the view is gone, in which case all view work is skipped.
			if (!viewsAreDestroyed()) {
				mVideoLibraryGrid.setVisibility(View.VISIBLE);
				mRootHolder.hideProgressBar();
				mRootHolder.showTabs();
				// Items sit two levels deep in the block entity; updateVisibility runs before the
				// adapter is refilled.
				mVideos = (ArrayList<ChannelVideoItemEntity>) result.getItems().getItems(); 
				Log.i(TAG, "Got all videos");
				updateVisibility();
				adapter.swapData(mVideos);

				boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
				// Same listener arguments as the collection content screen: true and the
				// authorization flag twice.
				mVideoLibraryGrid.setOnItemLongClickListener(new FloatingButtonsLongClickListener(
						(IAdapterForFloatingButtons) mVideoLibraryGrid.getAdapter(),
						true,
						isAuthorized,
						isAuthorized,
						ContentType.Movie,
						VLPhoneFavoritesFragment.this.mFloatingButtonsManager));
			}
		}

		@Override
		public void onFailure(Throwable th) {
			Log.e(TAG, "Can't load video lib menu.", th);
			if (viewsAreAvailable()) {
				mRootHolder.hideProgressBar();
			}
		}
	}

	@Subscribe
	public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event){
		if (adapter!=null){
			for (int i = 0; i < adapter.getCount(); i++){
				ChannelVideoItemEntity item = (ChannelVideoItemEntity)adapter.getItem(i);
				if (item.getId().equals(event.getId())){
					item.setIsFavourite(event.isFavourite());
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	@Subscribe
	public void onFavouriteRemovedEvent(FavouriteRemovedEvent event){
		if (mVideos == null) {
			return;
		}
		// Walks backward so that removing index i leaves lower indices unchanged. With A, B and C
		// where only B has lost its flag, i=2 keeps C, i=1 removes B and i=0 keeps A. Every item
		// whose favourite flag is false goes, whatever the event carries.
		for (int i = mVideos.size() - 1; i >= 0; i--){
			ChannelVideoItemEntity item = mVideos.get(i);
			if (!item.isFavourite()){
				mVideos.remove(i);
			}
		}
		// Redraws, then rechecks the empty view, which appears once the last item is removed.
		adapter.notifyDataSetChanged();
		updateVisibility();
	}

	/**
	 * Same pattern as the favourite handler, applied to the parental protection flag.
	 */
	@Subscribe
	public void onParentalStatusChanged(ParentalStatusChangeEvent event) {
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				ChannelVideoItemEntity item = (ChannelVideoItemEntity) adapter.getItem(i);
				if (item.getId().equals(event.getId())) {
					item.setIsUnderParentalProtect(event.isUnderParentalProtect());
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Subscribe
	public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {
		// Reloads favourites only while the fragment is added.
		if (isAdded()) {
			swapData();
		}
	}

	@Override
	public void setGenresTitle(String title) {
		mGenreName.setText(title);
		// The star beside the title is made visible only when the new UI flag is set; otherwise
		// its visibility is left as it was.
		if (AppFactory.getFeatureManager().isNewUINeeded()){
			starForFavorites.setVisibility(View.VISIBLE);
		}
	}
}
