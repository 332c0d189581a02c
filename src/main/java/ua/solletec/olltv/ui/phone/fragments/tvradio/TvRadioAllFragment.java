/*
 * Shared base for phone list fragments. It turns a two-part server response into a genre menu and
 * the list the adapter shows, and it can filter that list by the "Category" argument. Subclasses
 * supply the "All" menu entry and the item-click action, load the data and pass it to
 * processLoadedEntities. After that, favourite and parental-lock events update matching adapter
 * items in place. An item whose id came from a notification can be opened once mMediaItems is
 * loaded.
 */
package ua.solletec.olltv.ui.phone.fragments.tvradio;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.ui.common.adapters.ChannelAdapter;
import ua.solletec.olltv.ui.common.interfaces.FloatingButtonsContainer;
import ua.solletec.olltv.ui.phone.fragments.PhoneFragment;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary.VLPhoneFragment;
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.GenresNavigationHolder;
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.MenuHolderActivity;
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.TVChannelsFragmentPhone;
import ua.solletec.olltv.utils.FloatingButtonsManager;

public abstract class TvRadioAllFragment extends PhoneFragment implements FloatingButtonsContainer {

    protected VLPhoneFragment.RootHolder mRootHolder;
    /**
     * Fixed first menu entry, built by the subclass in createAllEntity; mFavDataEntity is the
     * fixed second entry.
     */
    protected ChannelVideoItemEntity mAllDataEntity;
    protected ChannelVideoItemEntity mFavDataEntity;

    protected FloatingButtonsManager mFloatingButtonsManager;

    protected List<ChannelVideoItemEntity> mMenuList;
    /**
     * The list the adapter currently shows; after a genre filter it holds only the filtered items,
     * so adapter positions index into this list.
     */
    protected List<ChannelVideoItemEntity> mMediaItems;

    protected String mIdFromNotification;

    private String mGenre;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Genre id passed as a string argument; when it is present, the loaded items are filtered
        // to that genre. It must parse as an int, or processLoadedEntities throws
        // NumberFormatException.
        mGenre = getStringParam("Category");

        // Built here, before any data arrives, because processLoadedEntities puts both entities at
        // the head of the menu.
        createAdditionalEntities();
    }


    @Override
    public void onAttach(Activity ctx) {
        super.onAttach(ctx);

        // A host activity that does not implement RootHolder fails here with a ClassCastException.
        mRootHolder = (VLPhoneFragment.RootHolder) ctx;

    }

    private void createAdditionalEntities() {

        createAllEntity();

        createFavEntity();

    }

    /**
     * Linear search by id over mMediaItems that returns the first matching index, or -1.
     * mMediaItems must be loaded and id must be non-null, since id.equals is called.
     */
    protected int getPosition(String id) {
        for (int i = 0; i < mMediaItems.size(); i++) {
            if (id.equals(mMediaItems.get(i).getId()))
                return i;
        }
        return -1;
    }

    protected abstract void createAllEntity();

    private void createFavEntity() {

        mFavDataEntity = new ChannelVideoItemEntity();
        mFavDataEntity.setName(getResources().getString(R.string.favorites));
        // Fixed id set on the favourites menu entry.
        mFavDataEntity.setId("favorites");
    }


    /**
     * Process loaded entities. Creates menu using fixed list and loaded.
     *
     * @param items loaded entities
     */
    protected void processLoadedEntities(List<ItemsListEntity> items, boolean isUpdate) {
        // Expects items[0] to hold the channels and items[1] the genres; a null or empty list
        // leaves the menu and adapter untouched.
        if (items != null && items.size() != 0) {
            mMediaItems = items.get(0).getItems();
            for (int i = 0; i <= mMediaItems.size() - 1; i++) {
                // Maps each channel number to its index in the unfiltered list, so channel 5 at
                // index 2 gives 5 → 2. The map is filled before genre filtering, so its indices
                // follow the full list.
                OllTvApplication.channelsMap.put(mMediaItems.get(i).getChannelNumber(), i);
            }

            //create menu
            mMenuList = new ArrayList<>();
            mMenuList.add(mAllDataEntity);
            mMenuList.add(mFavDataEntity);
            // Menu order is All, Favourites, then the loaded genres. setMenu gets 0 as the
            // selected index, and this fragment must implement GenresNavigationHolder or the cast
            // fails.
            mMenuList.addAll(items.get(1).getItems());
            ((MenuHolderActivity) getActivity()).setMenu(EntitiesConverter.channelVideoItemEntityListToMenuListEntity(mMenuList), 0, (GenresNavigationHolder) this);

            if (mGenre != null) {
                mMediaItems = getDataByCategory(Integer.parseInt(mGenre));
            }

            // On a refresh the adapter is told not to update icons before the new data is swapped
            // in.
            if (isUpdate) {
                ((ChannelAdapter) adapter).setIsNeedToUpdateIcons(false);
            }
            adapter.swapData(mMediaItems);
        }
    }

    protected void processLoadedEntities(List<ItemsListEntity> items) {
        processLoadedEntities(items, false);
    }

    /**
     * Keeps, in order, the items whose genre collection contains the category and skips items with
     * null genres. Category 3 keeps an item with genres [1, 3] and drops one with [2].
     */
    private ArrayList<ChannelVideoItemEntity> getDataByCategory(Integer category) {
        ArrayList<ChannelVideoItemEntity> sortedData = new ArrayList<>();
        for (ChannelVideoItemEntity item : mMediaItems) {
            if (item.getGenres() != null)
                if (item.getGenres().contains(category)) {
                    sortedData.add(item);
                }
        }
        return sortedData;
    }


    @Override
    public FloatingButtonsManager getFloatingButtonsManager() {
        return mFloatingButtonsManager;
    }

    /**
     * Sets the favourite flag on every adapter item whose id matches the event, then redraws once;
     * does nothing before the adapter exists.
     */
    protected void processFavUpdate(FavouriteStatusChangeEvent event) {
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                ChannelVideoItemEntity entity = (ChannelVideoItemEntity) adapter.getItem(i);
                if (entity.getId().equals(event.getId())) {
                    entity.setIsFavourite(event.isFavourite());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same scan as processFavUpdate, but for the parental-lock flag.
     */
    protected void processProtectedUpdate(ParentalStatusChangeEvent event) {
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                ChannelVideoItemEntity entity = (ChannelVideoItemEntity) adapter.getItem(i);
                if (entity.getId().equals(event.getId())) {
                    entity.setIsUnderParentalProtect(event.isUnderParentalProtect());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    protected abstract void processListItemClick(int position);


    /**
     * Opens the notification item through the subclass click action; an id not found in
     * mMediaItems gives -1, and nothing opens.
     */
    protected void loadItemFromNotification() {
        int positionToOpen = getPosition(mIdFromNotification);
        Log.d(TVChannelsFragmentPhone.TAG, "positionToOpen "+positionToOpen);
        if (positionToOpen >= 0) {
            processListItemClick(positionToOpen);
        }
    }
}
