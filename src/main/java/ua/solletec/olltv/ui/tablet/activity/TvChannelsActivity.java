/*
 * Runs the tablet TV channels screen: a side menu with fixed Programs, All channels and Favorites
 * entries followed by server categories, and a content fragment for the selected entry.
 * downloadAllDataWithCategory fetches the channels and fills mAllData, the global channel-number
 * map and the menu, then builds the fragment for mLastPosition. The activity is on the event bus
 * from onCreate to onDestroy, so events can arrive while it is paused. Favourite-removal and
 * subscription events are handled at once when the activity is alive, or flagged and replayed in
 * onResume. Favourite and parental events patch matching items of getDataList in place.
 */
package ua.solletec.olltv.ui.tablet.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.datalayer.ApiUtils;
import ua.solletec.olltv.datalayer.GeneralRequestBuilder;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.event.FavouriteRemovedEvent;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.tablet.fragments.tvchannels.TvChannelsFragment;
import ua.solletec.olltv.ui.tablet.fragments.tvchannels.TvScheduleFragment;

/**
 * TV channels activity
 */
public class TvChannelsActivity extends ActivityWithListAndPreviewSection {

    private static final String TAG = TvChannelsActivity.class.getSimpleName();
    /**
     * Set when a favourite removal arrives while the activity is not alive; onResume replays it,
     * and onPause clears it.
     */
    private boolean mFavouriteRemoved;
    /**
     * Set by every subscription event, even when that event already started a reload, so the next
     * onResume downloads once more and then clears it.
     */
    private boolean subscriptionIsUpdate;
    /**
     * Handed to each TvChannelsFragment; true only when the Favorites entry is selected and has
     * items.
     */
    private boolean isFavoritesOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFavouriteRemoved = false;
        // Registering here rather than in onResume lets events that arrive while paused still set
        // the replay flags.
        BusProvider.getInstance().register(this);
        subscriptionIsUpdate = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mSlideMenu.setItemChecked(AppFactory.getFeatureManager().getTvTabletMenuPosition(), true);
        if (mFavouriteRemoved) {
            onFavouriteItemRemoved();
        }
        if (subscriptionIsUpdate) {
            subscriptionIsUpdate = false;
            downloadAllDataWithCategory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mFavouriteRemoved = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onFavouriteRemovedEvent(FavouriteRemovedEvent e) {
        // A live activity updates immediately; otherwise the flag defers the update to onResume.
        if (isActivityAlive()) {
            onFavouriteItemRemoved();
        } else {
            mFavouriteRemoved = true;
        }
    }

    @Override
    protected void setMenuTitle() {
        mInsideMenuHeader.setText(R.string.tv_channels);
    }

    @Override
    protected void createAdditionalEntities() {
        //programs item
        mProgramsEntity = new ChannelVideoItemEntity();
        mProgramsEntity.setName(getResources().getString(R.string.programs));
        // These ids are not numeric; createFragment's last branch parses ids with
        // Integer.parseInt, so these entries must be caught by the earlier checks or that parse
        // would throw.
        mProgramsEntity.setId("oll_android_programs");
        //all item
        mAllDataEntity = new ChannelVideoItemEntity();
        mAllDataEntity.setName(getResources().getString(R.string.all_channels));
        mAllDataEntity.setId("oll_android_all_data");
        //favorites item
        mFavoritesEntity = new ChannelVideoItemEntity();
        mFavoritesEntity.setName(getResources().getString(R.string.favorites));
        mFavoritesEntity.setId("oll_android_favorites");
    }

    @Override
    protected void downloadAllDataWithCategory() {
        GeneralRequestBuilder builder = ApiUtils.getBuilder();
        builder.addOnlyNextThree("0");
        mNetworkManager.getChannelsWithCategory(builder, new NetworkManager.ApiServiceCallback<List<ItemsListEntity>>() {
            @Override
            public void onSuccess(List<ItemsListEntity> value) {
                Log.d(TAG, "Channels list is showHideUi");
                if (mFragmentProgress != null) {
                    mFragmentProgress.setVisibility(View.GONE);
                }
                if (mMenuProgress != null) {
                    mMenuProgress.setVisibility(View.GONE);
                }

                // A null or empty response only hides the progress views; the menu and fragment
                // stay as they were.
                if (value != null && value.size() != 0) {
                    // The first list is taken as all channels and cast to ArrayList; the second,
                    // if present, supplies category menu entries.
                    mAllData = (ArrayList<ChannelVideoItemEntity>) value.get(0).getItems();
                    mAllChannelsData = mAllData;

                    //map channel number to its position in the list
                    for (int i = 0; i <= mAllData.size() - 1; i++) {
                        // Keys channel number to list index: a channel at index 4 with number 12
                        // stores 12 -> 4. A duplicate number keeps the later index, and keys from
                        // earlier loads that are not reused stay in the map.
                        OllTvApplication.channelsMap.put(mAllData.get(i).getChannelNumber(), i);
                    }

                    // Menu order is Programs at 0, All channels at 1, Favorites at 2, categories
                    // from 3; index 1 is relied on by setMenuInitialElement and
                    // onSubscriptionUpdated.
                    mMenuList = new ArrayList<>();
                    mMenuList.add(mProgramsEntity);
                    mMenuList.add(mAllDataEntity);
                    mMenuList.add(mFavoritesEntity);
                    if (value.size() > 1) {
                        ItemsListEntity obj = value.get(1);
                        mMenuList.addAll(obj.getItems());
                    }

                    mMainAdapter.swapData(mMenuList);
                    // Rebuilds the content for the previously selected menu position against the
                    // new data.
                    createFragment(mLastPosition);
                }
            }

            @Override
            public void onFailure(Throwable o) {
                Log.e(TAG, "Can't get channels list.", o);
                if (mFragmentProgress != null) {
                    mFragmentProgress.setVisibility(View.GONE);
                }
                if (mMenuProgress != null) {
                    mMenuProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void createFragment(int position) {
        super.createFragment(position);

        // Reset on every call so a previous favorites selection does not leak into other entries.
        isFavoritesOnly = false;

        if (mCurrentItem.isPrograms()) {
            loadProgramsFragment();
        } else if (mCurrentItem.isFavoriteChannels()) {
            ArrayList<ChannelVideoItemEntity> elements = getFavoritesData();

            if (elements == null || elements.isEmpty()) {
                loadEmptyFavoritesFragment();

            } else {
                isFavoritesOnly = true;
                loadSpecificFragment(elements);
            }

        } else if (mCurrentItem.isAllData()) {
            loadSpecificFragment(mAllChannelsData);
        } else {
            // Only category entries reach here; their ids must be integer strings or
            // NumberFormatException is thrown.
            int categoryId = Integer.parseInt(mCurrentItem.getId());
            ArrayList<ChannelVideoItemEntity> channels = getDataByCategory(categoryId);
            loadSpecificFragment(channels);
        }
    }

    @Override
    protected void setMenuInitialElement() {
        // Index 1 is the All channels entry in the menu built after download.
        mMainAdapter.setCurrentElement(1);
    }

    private void loadProgramsFragment() {
        Fragment newFragment = new TvScheduleFragment();
        loadFragment(newFragment);
    }

    @Override
    protected void loadSpecificFragment(ArrayList<ChannelVideoItemEntity> data) {
        TvChannelsFragment newFragment = new TvChannelsFragment();
        newFragment.setIsFavoritesOnly(isFavoritesOnly);
        // mIdFromNotification is forwarded with the channel list to the fragment.
        loadFragment(newFragment, data, mIdFromNotification);
    }

    @Subscribe
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {
        subscriptionIsUpdate = true;
        if (isActivityAlive()) {
            if (mFragmentProgress != null) {
                mFragmentProgress.setVisibility(View.VISIBLE);
            }
            //reset menu selection to the all channels item
            mMainAdapter.setCurrentElement(1);
            // Redraws the menu so the reset selection is shown before the reload finishes.
            mMainAdapter.notifyDataSetChanged();
            downloadAllDataWithCategory();
        }
    }

    @Subscribe
    public void onFavouriteStateChange(FavouriteStatusChangeEvent event) {
        // Every item whose id equals the event id is updated, so duplicates all change; getId must
        // not be null here.
        for (ChannelVideoItemEntity itemEntity : getDataList()) {
            if (itemEntity.getId().equals(event.getId())) {
                itemEntity.setIsFavourite(event.isFavourite());
            }
        }
    }

    @Subscribe
    public void onParentalStateChanged(ParentalStatusChangeEvent event) {
        // Same in-place matching as the favourite handler, applied to the parental-protection
        // flag.
        for (ChannelVideoItemEntity itemEntity : getDataList()) {
            if (itemEntity.getId().equals(event.getId())) {
                itemEntity.setIsUnderParentalProtect(event.isUnderParentalProtect());
            }
        }
    }
}
