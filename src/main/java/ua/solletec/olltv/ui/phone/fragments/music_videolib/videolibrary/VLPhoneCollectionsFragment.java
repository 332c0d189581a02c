/*
 * Lists the video library collections in a grid and hands navigation to the content screen.
 * onCreateView sets padding, calls swapData to request the "collections" list through
 * NetworkManager, and installs a tap handler. Once ParentalProtectManager grants access, that
 * handler asks the host VLActivityPhone to load VLPhoneCollectionsContentFragment with the
 * collection's id and title. CollectionsCallback stores mVideos and installs a new adapter and
 * long-click listener while the views exist. Otto handlers update favourite and parental flags in
 * place or reload on subscription changes, and onResume re-enables view pager paging in the new
 * UI.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary;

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
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.ui.common.adapters.music_videolib.videolibrary.VideoLibraryCollectionsAdapter;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.phone.activity.ContentActivityPhone;
import ua.solletec.olltv.ui.phone.activity.VLActivityPhone;

/**
 * Fragment that shows the list of video library collections.
 * Selecting a collection opens its content in
 * {@link VLPhoneCollectionsContentFragment}.
 */
public class VLPhoneCollectionsFragment extends VLPhoneFragment {

	private static final String TAG = VLPhoneCollectionsFragment.class
			.getSimpleName();
	/**
	 * Reset to false at the start of each load and read through isShowingContent().
	 */
	private boolean isShowingContent;
	private VLActivityPhone activity;

	private ParentalProtectManager mParentalProtectManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		Log.i(TAG, "onCreateView");
		// Cached host activity, used by the tap callback to swap fragments.
		activity = (VLActivityPhone) getActivity();
		mParentalProtectManager = new ParentalProtectManager();
		// Assigned before swapData, which sends its request through it.
		mNetworkManager = NetworkManager.getFromContext(getActivity());
		mVideoLibraryGrid.setPadding((int) getResources().getDimension(R.dimen.collection_grid_plr),
				(int) getResources().getDimension(R.dimen.collection_grid_pt),
				(int) getResources().getDimension(R.dimen.collection_grid_plr),
				0);
		swapData();
		mVideoLibraryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				ChannelVideoItemEntity currentVideoItem = mVideos.get(position);
				// Id and title are captured as finals at tap time so the later access callback
				// sees them.
				final String collectionId = currentVideoItem.getId();
				final String title = currentVideoItem.getTitle();
				ParentalAccessCallback parentalAccessCallback = new ParentalAccessCallback() {
					@Override
					public void accessIsProvided() {
						// Fragment, content flag and arguments are all set on the host before
						// loadFragment is called; the "id" and "title" keys must match what
						// VLPhoneCollectionsContentFragment reads.
						activity.setFragment(new VLPhoneCollectionsContentFragment());
						activity.setIsContentFragment(true);
						Bundle bundle = new Bundle();
						bundle.putString("id", collectionId);
						bundle.putString("title", title);
						activity.setArgumentsToFragment(bundle);
						activity.loadFragment();
					}
				};
				mParentalProtectManager.getAccessTo(currentVideoItem, getActivity(), parentalAccessCallback);
			}
		});
		
		return view;
	}

	@Override
	protected void updateVisibility() {
	}

	@Override
	public void swapData() {
		downloadCollections();
	}

	private void downloadCollections() {
		setIsShowingContent(false);
		GeneralRequestBuilder getVideoLibraryBuilder = ApiUtils.getBuilder();
		// Requests the named list "collections" through getList, whose ItemsListEntity holds items
		// one level deep, unlike the block entities used by the other two screens.
		getVideoLibraryBuilder.addListNames("collections");
		mNetworkManager.getList(getVideoLibraryBuilder, new CollectionsCallback());
	}

	public boolean isShowingContent() {
		return isShowingContent;
	}

	private void setIsShowingContent(boolean isShowingContent) {
		this.isShowingContent = isShowingContent;
	}

	private class CollectionsCallback implements NetworkManager.ApiServiceCallback<ItemsListEntity> {

		@Override
		public void onSuccess(ItemsListEntity result) {
			if (!viewsAreDestroyed()) {
				mVideoLibraryGrid.setVisibility(View.VISIBLE);
				mRootHolder.hideProgressBar();
				mRootHolder.showTabs();
				// On a null result the progress bar is hidden and tabs shown, but the previous
				// list and adapter stay in place.
				if (result != null) {
					mVideos = (ArrayList<ChannelVideoItemEntity>) result.getItems();
					Log.i(TAG, "Collection Got all videos");
					// updateVisibility is empty in this class, so this call changes nothing here.
					updateVisibility();

					adapter = new VideoLibraryCollectionsAdapter(TAG);
					mVideoLibraryGrid.setAdapter(adapter);
					adapter.swapData(mVideos);

					boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
					// Unlike the content screen, this listener gets false as its first and fourth
					// arguments, with only the authorization flag passed through.
					mVideoLibraryGrid.setOnItemLongClickListener(new FloatingButtonsLongClickListener(
							(IAdapterForFloatingButtons) mVideoLibraryGrid.getAdapter(),
							false,
							isAuthorized,
							false,
							ContentType.Movie,
							VLPhoneCollectionsFragment.this.mFloatingButtonsManager));
				}
			}
		}

		@Override
		public void onFailure(Throwable th) {
			Log.e(TAG, "Can't load video collections.", th);
			if (!viewsAreDestroyed()) {
				mRootHolder.hideProgressBar();
			}
		}
	}

	/**
	 * Updates every adapter item whose id matches, then redraws once after the loop.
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

	@Override
	public void onResume() {
		super.onResume();
		// The cast requires the host to be a ContentActivityPhone whenever the new UI flag is on;
		// paging is re-enabled on every resume in that mode.
		if (AppFactory.getFeatureManager().isNewUINeeded()) {
			((ContentActivityPhone) getActivity()).getViewPager().setPagingEnabled(true);
		}
	}

	@Subscribe
	public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {
		// Reloads the list only while the fragment is added.
		if (isAdded()) {
			swapData();
		}
	}
}
