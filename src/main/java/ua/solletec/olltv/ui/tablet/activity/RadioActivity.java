/*
 * Tablet radio screen that downloads the radio channels and their categories, builds a main menu
 * of All, Favorites and the categories, and shows a RadioFragment with the channels of the chosen
 * entry. The id of the playing station is kept in mCurrentPlayingId. It is saved to shared
 * preferences in onStop and read back in onStart so the adapter can mark that station again. The
 * activity is on the shared bus from onCreate to onDestroy, reacting to removed favourites and
 * posting volume key presses. Menu clicks go through RadioMainMenuListener, which rebuilds the
 * fragment only when the position changes.
 */
package ua.solletec.olltv.ui.tablet.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.datalayer.ApiUtils;
import ua.solletec.olltv.datalayer.GeneralRequestBuilder;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.event.FavouriteRemovedEvent;
import ua.solletec.olltv.event.VolumeIsChangedEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.adapters.SelectableListAdapter;
import ua.solletec.olltv.ui.common.listeners.SelectableListListener;
import ua.solletec.olltv.ui.tablet.adapters.radio.RadioAdapter;
import ua.solletec.olltv.ui.tablet.fragments.radio.RadioFragment;

public class RadioActivity extends ActivityWithListAndPreviewSection {
    private static final String TAG = RadioActivity.class.getSimpleName();
    /**
     * Key under which onStop saves, and onStart reads, the playing station id.
     */
    public static String CURRENT_RADIO_ID = "RadioActivity.CURRENT_RADIO_ID";

    /**
     * Fragments keyed by menu position. Each load puts the new fragment under mCurrentFragment,
     * replacing the one stored for that position.
     */
    private Map<Integer, Fragment> mFragments = new HashMap<Integer, Fragment>();
    /**
     * 0 means no station is playing, and onStart passes only non-zero ids to the adapter.
     */
    protected int mCurrentPlayingId = 0;
    private RadioAdapter mMainListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so the lazy creation in getAdapter matters only for calls made before this
        // point.
        mMainListAdapter = new RadioAdapter(R.color.selected_color, R.color.transparent);
        BusProvider.getInstance().register(this);
        Log.d(TAG, "onCreate");
    }

    @Subscribe
    public void onFavouriteRemovedEvent(FavouriteRemovedEvent event) {
        // Removal events are ignored once the activity is no longer alive.
        if (isActivityAlive()) {
            onFavouriteItemRemoved();
        }
    }

    @Override
    protected void setMenuTitle() {
        mInsideMenuHeader.setText(R.string.radio);
    }

    @Override
    protected void createAdditionalEntities() {
        // The two synthetic entries get fixed string ids and localized names, and they head the
        // menu after every download.
        mAllDataEntity = new ChannelVideoItemEntity();
        mAllDataEntity.setName(getResources().getString(R.string.all_radios));
        mAllDataEntity.setId("oll_android_all_data");

        mFavoritesEntity = new ChannelVideoItemEntity();
        mFavoritesEntity.setName(getResources().getString(R.string.favorites));
        mFavoritesEntity.setId("oll_android_favorites");
    }

    @Override
    protected void downloadAllDataWithCategory() {
        GeneralRequestBuilder builder = ApiUtils.getBuilder();
        builder.addOnlyNextThree("0");

        mNetworkManager.getRadioWithCategory(builder, new NetworkManager.ApiServiceCallback<List<ItemsListEntity>>() {

            @Override
            public void onSuccess(List<ItemsListEntity> result) {
                if (RadioActivity.this.isActivityAlive()) {
                    mMenuProgress.setVisibility(View.GONE);
                    mFragmentProgress.setVisibility(View.GONE);
                    // Index 0 of a non-empty result holds all channels and index 1, when present,
                    // holds the categories.
                    if (result != null && result.size() != 0) {
                        // Each channel number is mapped to its index in the full list. For
                        // example, channels 101 and 205 at positions 0 and 1 become 101 to 0 and
                        // 205 to 1 in OllTvApplication.channelsMap.
                        mAllData = (ArrayList) result.get(0).getItems();
                        // mAllChannelsData keeps the full list that createFragment shows for the
                        // All entry.
                        mAllChannelsData = mAllData;
                        for (int i = 0; i <= mAllData.size() - 1; i++) {
                            OllTvApplication.channelsMap.put(mAllData.get(i).getChannelNumber(), i);
                        }
                        // The menu is rebuilt from scratch: All at position 0, Favorites at 1,
                        // then the categories. A result with four categories, for example, gives
                        // six entries.
                        mMenuList = new ArrayList<>();
                        mMenuList.add(mAllDataEntity);
                        mMenuList.add(mFavoritesEntity);
                        if (result.size() > 1) {
                            mMenuList.addAll(result.get(1).getItems());
                        }
                        mMainAdapter.swapData(mMenuList);
                        // Position 0, the All entry, is shown after every successful download.
                        createFragment(0);
                    }
                }
            }

            @Override
            public void onFailure(Throwable th) {
                // On failure the error is logged and both progress indicators are hidden.
                Log.e(TAG, "Can't get channels list.", th);
                if (RadioActivity.this.isActivityAlive()) {
                    mMenuProgress.setVisibility(View.GONE);
                    mFragmentProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void createFragment(int position) {
        // The superclass runs first, then mCurrentItem is read to pick the data.
        super.createFragment(position);
        // getAdapter returns mMainListAdapter, so the favourites-only flag is cleared on every
        // switch. It is set again only when the favourites entry has items, so it never stays on
        // for another entry.
        getAdapter().setFavoritesOnly(false);

        if (mCurrentItem.isFavoriteChannels()) {
            ArrayList<ChannelVideoItemEntity> items = getFavoritesData();
            // A null or empty favourites list shows the empty favourites fragment instead of a
            // RadioFragment.
            if (items == null || items.isEmpty()) {
                loadEmptyFavoritesFragment();
            } else {
                mMainListAdapter.setFavoritesOnly(true);
                loadSpecificFragment(items);
            }
        } else if (mCurrentItem.isAllData()) {
            loadSpecificFragment(mAllChannelsData);

        } else {
            // Any other entry is treated as a category whose id must parse as an integer.
            // Integer.parseInt throws NumberFormatException otherwise.
            ArrayList<ChannelVideoItemEntity> channels = getDataByCategory(Integer.parseInt(mCurrentItem.getId()));
            loadSpecificFragment(channels);
        }
    }

    @Override
    protected void loadSpecificFragment(ArrayList<ChannelVideoItemEntity> items) {
        Fragment newFragment = new RadioFragment();
        // The fragment is stored before it is loaded, and mIdFromNotification goes along with the
        // channel list.
        mFragments.put(mCurrentFragment, newFragment);
        loadFragment(newFragment, items, mIdFromNotification);
    }

    @Override
    protected void setInsideMenuListener() {
        mInsideMenuList.setOnItemClickListener(new RadioMainMenuListener(mMainAdapter));
    }

    public int getCurrentPlayingId() {
        return mCurrentPlayingId;
    }

    public void setCurrentPlayingId(int currentPlayingId) {
        this.mCurrentPlayingId = currentPlayingId;
    }

    public RadioAdapter getAdapter() {
        // Lazily creates the adapter so callers never get null, with the same colours as onCreate.
        if (mMainListAdapter == null) {
            mMainListAdapter = new RadioAdapter(R.color.selected_color, R.color.transparent);
        }

        return mMainListAdapter;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        // Mode 0 is MODE_PRIVATE. A missing key yields 0, so nothing is marked as playing.
        SharedPreferences settings = getSharedPreferences("UTW.TV.PREFS.FILE", 0);
        mCurrentPlayingId = settings.getInt(CURRENT_RADIO_ID, 0);
        if (mCurrentPlayingId != 0 && mMainListAdapter != null) {
            Log.d(TAG, "setPlayingId " + mCurrentPlayingId);
            mMainListAdapter.setPlayingId(mCurrentPlayingId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int position = AppFactory.getFeatureManager().getRadioTabletMenuPosition();
        mSlideMenu.setItemChecked(position, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences settings = getSharedPreferences("UTW.TV.PREFS.FILE", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(CURRENT_RADIO_ID, mCurrentPlayingId);
        // apply writes asynchronously, so onStop does not wait on storage.
        editor.apply();
        Log.d(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume key presses are posted on the bus so the new sound level can be applied.
        boolean returnValue = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            BusProvider.getInstance().post(new VolumeIsChangedEvent(keyCode));
        }
        return returnValue;
    }

    protected class RadioMainMenuListener extends SelectableListListener {
        RadioMainMenuListener(SelectableListAdapter adapter) {
            super(adapter);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            super.onItemClick(parent, view, position, id);
            // Tapping the entry already shown only refreshes the list adapter and does not create
            // a new fragment.
            if (mCurrentFragment == position) {
                mMainListAdapter.notifyDataSetChanged();
            } else {
                createFragment(position);
            }
        }
    }
}
