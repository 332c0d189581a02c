/*
 * Shows the videos of one collection in a poster grid. onCreateView reads the collection id and
 * title from the fragment arguments, switches the host VLActivityPhone into content mode and calls
 * swapData, which requests the collection through NetworkManager. CollectionContentCallback fills
 * mVideos and installs a fresh adapter and long-click listener, but only while the views still
 * exist. A tap passes the item through ParentalProtectManager and opens VideoLibraryCardActivity
 * once access is provided. Otto handlers patch favourite and parental flags in place or reload on
 * subscription changes, and onDestroyView undoes the host changes made at creation.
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
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.ui.common.activity.VideoLibraryCardActivity;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.phone.activity.VLActivityPhone;
import ua.solletec.olltv.ui.phone.adapters.VideoLibraryGridAdapter;

public class VLPhoneCollectionsContentFragment extends VLPhoneFragment {

	private static final String TAG = VLPhoneCollectionsContentFragment.class
			.getSimpleName();
	/**
	 * Collection id from the "id" argument; every load sends it as the request id.
	 */
	private String id;

	/**
	 * Title from the "title" argument, shown in the host's action bar by
	 * updateVisibilityForContent.
	 */
	private String title;

	protected Bundle args;

	private VLActivityPhone activity;

	private ParentalProtectManager mParentalProtectManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		Log.i(TAG, "onCreateView");
		// Left and right padding share one dimension, top uses another, and bottom is zero;
		// getDimension gives float pixels that the casts truncate.
		mVideoLibraryGrid.setPadding(
				(int) getResources().getDimension(R.dimen.grid_content_videoposter_plr),
				(int) getResources().getDimension(R.dimen.grid_padding_top), 
				(int) getResources().getDimension(R.dimen.grid_content_videoposter_plr), 
				0);
		// The "id" and "title" keys match the bundle VLPhoneCollectionsFragment builds when a
		// collection is chosen.
		args = getArguments();
		id = args.getString("id");
		title = args.getString("title");
		activity = (VLActivityPhone) getActivity();

		if (activity != null) {
			activity.setIsContentFragment(true);
		}
		// Runs after activity and title are assigned, since it uses both.
		updateVisibilityForContent();
		// Assigned before swapData, whose request goes through mNetworkManager.
		mNetworkManager = NetworkManager.getFromContext(getActivity());
		mParentalProtectManager = new ParentalProtectManager();
		swapData();
		mVideoLibraryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				ChannelVideoItemEntity currentVideoItem = mVideos.get(position);
				ParentalAccessCallback parentalAccessCallback = new ParentalAccessCallback() {
					@Override
					public void accessIsProvided() {
						ChannelVideoItemEntity currentVideoItem = mVideos.get(position);
						String collectionId = currentVideoItem.getId();
						Intent intent = new Intent(activity, VideoLibraryCardActivity.class);
						intent.putExtra("ID", collectionId);
						startActivity(intent);
					}
				};
				// The card is opened only from accessIsProvided, so the parental check decides
				// whether navigation happens at all.
				mParentalProtectManager.getAccessTo(currentVideoItem, getActivity(), parentalAccessCallback);

			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		// Reverses the changes from onCreateView and updateVisibilityForContent: content mode off,
		// custom title cleared and disabled, logo shown, hamburger toggle restored.
		if (getActivity() != null && activity != null) {
			activity.setIsContentFragment(false);
			activity.setCustomTitle(null);
			activity.setLogoVisibility(View.VISIBLE);
			activity.setIsCustomTitleEnabled(false);
			activity.updateToggleToHamburger();
		}
		super.onDestroyView();
	}

	/**
	 * Left empty; this screen sets its chrome once through updateVisibilityForContent instead.
	 */
	@Override
	protected void updateVisibility() {
	}

	private void updateVisibilityForContent() {
		activity.hideInFragment();
		activity.replaceActionBar();
		activity.setLogoVisibility(View.GONE);
		activity.setFragmentTitle(title);
		activity.setIsCustomTitleEnabled(true);
	}

	@Override
	public void swapData() {
		downloadCollectionContent(id);
	}

	public void downloadCollectionContent(String id) {
		GeneralRequestBuilder getVideoLibraryBuilder = ApiUtils.getBuilder();
		// Asks for type "collection" with the given id; the reply arrives later in
		// CollectionContentCallback.
		getVideoLibraryBuilder.addType("collection").addId(id);
		mNetworkManager.getVideoLibrary(getVideoLibraryBuilder, new CollectionContentCallback());
	}
	
	private class CollectionContentCallback implements NetworkManager.ApiServiceCallback<ItemsBlockEntity> {

		@Override
		public void onSuccess(ItemsBlockEntity result) {
			// The reply can arrive after the view is gone, in which case all view work is skipped.
			if (!viewsAreDestroyed()) {
				mVideoLibraryGrid.setVisibility(View.VISIBLE);
				mRootHolder.hideProgressBar();
				// Items sit two levels deep in the block entity.
				mVideos = (ArrayList<ChannelVideoItemEntity>) result.getItems().getItems();
				Log.i(TAG, "Collection CONTENT Got all videos");
				// A new adapter is made on every load, so a reload after a subscription change
				// replaces the previous one.
				adapter = new VideoLibraryGridAdapter(TAG);
				mVideoLibraryGrid.setAdapter(adapter);
				mVideoLibraryGrid.refreshDrawableState();
				adapter.swapData(mVideos);

				boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
				// The cast requires the grid's adapter to implement IAdapterForFloatingButtons;
				// the listener gets true and the authorization flag twice.
				mVideoLibraryGrid.setOnItemLongClickListener(new FloatingButtonsLongClickListener(
						(IAdapterForFloatingButtons) mVideoLibraryGrid.getAdapter(),
						true,
						isAuthorized,
						isAuthorized,
						ContentType.Movie,
						VLPhoneCollectionsContentFragment.this.mFloatingButtonsManager));
			}
		}

		@Override
		public void onFailure(Throwable th) {
			Log.e(TAG, "Can't load collection CONTENT.", th);
			if (viewsAreAvailable()) {
				mRootHolder.hideProgressBar();
			}
		}
	}
	
	/**
	 * Updates every adapter item whose id matches, so duplicates all change, then redraws once
	 * after the loop.
	 */
	@Subscribe
	public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event) {
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				ChannelVideoItemEntity item = (ChannelVideoItemEntity) adapter.getItem(i);
				if (item.getId().equals(event.getId())) {
					item.setIsFavourite(event.isFavourite());
				}
			}
			adapter.notifyDataSetChanged();
		}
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
		// Skips the reload when the fragment is not added to an activity.
		if (isAdded()) {
			swapData();
		}
	}
}
