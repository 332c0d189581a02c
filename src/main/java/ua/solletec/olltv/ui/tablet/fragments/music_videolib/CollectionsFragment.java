/*
 * Abstract tablet grid with two modes: a list of collections and the content of one chosen
 * collection. The effective collection id is the one stored by setCollectionID, or the
 * COLLECTION_ID argument until one is stored. swapData hands a non-empty id to
 * downloadCollectionContent and falls back to downloadCollections when the id is empty. Those two
 * methods set the isShowingContent flag, which decides what taps and long presses do: in content
 * mode a tap opens the item after parental control checks (plus a subscription check for music),
 * and in list mode a tap opens that collection. The arrow returns to the list, and the endless
 * scroll listener feeds the loaded item count back into swapData as the next page's start.
 */
package ua.solletec.olltv.ui.tablet.fragments.music_videolib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.lang.reflect.InvocationTargetException;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.entities.player.extra.CategoryInfo;
import ua.solletec.olltv.event.fabric.CollectionUseEvent;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.manager.subscription.SubscriptionManager;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.activity.VideoLibraryCardActivity;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.listeners.EndlessScrollListener;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.tablet.activity.VideoContentActivity;
import ua.solletec.olltv.ui.tablet.fragments.GridContentFragment;
import ua.solletec.olltv.ui.tablet.view.grid.ContentGrid;
import ua.solletec.olltv.utils.FloatingButtonsManager;
import ua.solletec.olltv.utils.SocialButtonsController;
import ua.solletec.olltv.utils.StringUtils;

public abstract class CollectionsFragment<S extends ContentGrid> extends GridContentFragment {

    protected String TAG;
    public static final String COLLECTION_ID = "VideoLibraryCollectionsFragment.COLLECTION_ID";
    public static final String COLLECTION_TITLE = "VideoLibraryCollectionsFragment.COLLECTION_TITLE";

    private String mCollectionID;
    protected String mCollectionTitle = "";

    private boolean isShowingContent;
    protected ContentType type;

    protected boolean mHasMore;

    public CollectionsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        Log.i(TAG, "onCreateView");
        mNetworkManager = NetworkManager.getFromContext(getActivity());
        // A null start means a first load: with an id it loads that collection's content, and
        // without one it loads the collection list.
        swapData(null);

        mArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to the list: downloadCollections stores an empty id, so later
                // swapData calls find no id.
                updateVisibility();
                downloadCollections();

            }
        });
        return view;
    }

    @Override
    protected String getCurrentCategoryId() {
        final String collectionId = getStringParam(COLLECTION_ID);
        // The id stored by setCollectionID wins. Until one is stored, the COLLECTION_ID argument is
        // used.
        return getCollectionID() != null ? getCollectionID() : collectionId;
    }


    private EndlessScrollListener mScrollListener = new EndlessScrollListener(false) {

        @Override
        public boolean onLoadMoreDown(int page, int totalItemsCount) {
            Log.i(CollectionsFragment.this.TAG, "Load more data, totalItemsCount " + totalItemsCount);
            // The loaded count becomes the start of the next page. With 40 items loaded,
            // swapData("40") requests content from 40 on, but only while mHasMore is set.
            swapData(Integer.toString(totalItemsCount));
            return true;
        }

    };

    /**
     * Attaches tap, long-press and paging listeners to the current mGrid, so it must run again
     * after resetGrid replaces the grid. The adapter must already be set, because the long-press
     * listener captures it here and casts it to IAdapterForFloatingButtons.
     */
    protected void setGridListener() {
        mGrid.setOnItemClickListener(mGridListener);
        mGrid.setOnItemLongClickListener(new CollectionLongClickListener((IAdapterForFloatingButtons) mGrid.getAdapter(),
                false, ApiParamsHolder.getHolder().getAuthorizationStatus(), false, mFloatingButtonsManager));
        mGrid.setOnScrollListener(mScrollListener);
    }


    /**
     * On each long press, reconfigures the floating buttons from the current mode and the live
     * authorization status, rather than from the values passed at construction.
     */
    private final class CollectionLongClickListener extends FloatingButtonsLongClickListener {

        public CollectionLongClickListener(IAdapterForFloatingButtons adapter, boolean isPlayable, boolean isControllable, boolean isFavorable, FloatingButtonsManager floatingButtonsManager) {
            super(adapter, isPlayable, isControllable, isFavorable, CollectionsFragment.this.type, floatingButtonsManager);
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            final boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
            if (isShowingContent()) {
                super.setIsControllable(isAuthorized);
                super.setIsFavorable(isAuthorized);
                super.setIsPlayable(true);

                // For music, the whole loaded list is passed to the buttons along with the pressed
                // item.
                if(CollectionsFragment.this.type == ContentType.Music){
                    super.setMusic(mDataList);
                }

                super.setTitle(mCurrentCategoryTitle);

            } else {

                // In list mode a collection can't be played or added to favourites; only the
                // control option follows authorization.
                super.setIsControllable(isAuthorized);
                super.setIsFavorable(false);
                super.setIsPlayable(false);

            }

            return super.onItemLongClick(parent, view, position, id);
        }

    }


    /**
     * Replaces the grid with a new instance of the given class, built through its public Context
     * constructor, which the class must have. A reflection failure is only logged, and mGrid then
     * keeps its old value. A new grid has no listeners until setGridListener runs.
     */
    protected void resetGrid(final Class<S> videoPosterGridClass) {
        try {
            mRelativeRoot.removeView(mGrid);
            mGrid = (GridView) videoPosterGridClass
                    .getConstructor(Context.class)
                    .newInstance(getActivity());
            mRelativeRoot.addView(mGrid);
        } catch (java.lang.InstantiationException e) {
            Log.e(TAG, "Can't create grid", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Can't create grid", e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Can't create grid", e);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Can't create grid", e);
        }
    }


    private AdapterView.OnItemClickListener mGridListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            final SubscriptionManager subscriptionManager = new SubscriptionManager();
            if (isShowingContent()) {

                final MediaEntity mediaEntity = (MediaEntity) parent.getItemAtPosition(position);
                // Posts a usage event when the item's id matches this fixed id; the same check is
                // repeated for collection taps in list mode.
                if (mediaEntity.getId().equals("130349")) {
                    BusProvider.getInstance().post(new CollectionUseEvent("TV1000", "Enter"));
                }
                // Only music items go through the subscription check here, and a failed check
                // drops the tap.
                if (mediaEntity instanceof Music) {
                    if (!subscriptionManager.passSubscriptionCheck(getActivity(), mediaEntity)) {
                        return;
                    }
                }

                // Runs only once parental control lets the item through. Music opens in the player
                // with the collection as its category, a movie opens in the card activity by its
                // id, and any other content type does nothing.
                final ParentalAccessCallback parentalCallback = new ParentalAccessCallback() {
                    @Override
                    public void accessIsProvided() {

                        MediaEntity media;

                        switch (type) {

                            case Music:

                                final Music music = (Music) mediaEntity;

                                final String collectionId = getCurrentCategoryId();

                                CategoryInfo categoryInfo = CategoryInfo.collectionsCategory(collectionId, mCurrentCategoryTitle);

                                mPlayerLauncher.startPlayerActivityForMusic(getActivity(), music, mDataList, categoryInfo);
                                break;

                            case Movie:

                                media = mediaEntity;

                                final Intent intent = new Intent(getActivity(), VideoLibraryCardActivity.class);
                                // Movie items are cast to ChannelVideoItemEntity, and their id is
                                // passed under the "ID" extra.
                                intent.putExtra("ID", ((ChannelVideoItemEntity) media).getId());

                                getActivity().startActivity(intent);
                                break;
                        }

                    }
                };

                // With no activity attached the tap is ignored, because the check needs the
                // activity.
                if (getActivity() != null) {

                    SocialButtonsController.checkIfUnderParentalControl(
                            mediaEntity, getActivity(), parentalCallback);

                }
            } else {

                // In list mode the item is taken from mDataList by position rather than from the
                // adapter.
                final MediaEntity currentVideoItem = (MediaEntity) mDataList.get(position);
                if (currentVideoItem.getId().equals("130349")) {
                    BusProvider.getInstance().post(new CollectionUseEvent("TV1000", "Enter"));
                }

                final ParentalAccessCallback parentalCallback = new ParentalAccessCallback() {
                    @Override
                    public void accessIsProvided() {
                        String collectionId = currentVideoItem.getId();
                        // A null start makes this the first page of the chosen collection.
                        downloadCollectionContent(collectionId, position, null);
                    }
                };

                if (getActivity() != null) {

                    SocialButtonsController.checkIfUnderParentalControl(
                            currentVideoItem, getActivity(), parentalCallback);

                }
            }
        }
    };

    /**
     * mFloatingButtonsManager must already exist, because every call updates it.
     */
    public void setCollectionID(String id) {
        mCollectionID = id;
        // The floating buttons get the effective id, which is the stored id once one is set.
        mFloatingButtonsManager.setCurrentCategoryId(getCurrentCategoryId());
    }

    public String getCollectionID() {
        return mCollectionID;
    }


    /**
     * Content-mode hook that shows the arrow, whose click leads back to the collection list.
     */
    protected void updateVisibilityForContent(){
        mArrow.setVisibility(View.VISIBLE);
    }

    /**
     * start is the paging offset, null or empty for a first load. With an id, a first load always
     * runs, but a later page runs only while mHasMore is true. With no id, only a null start loads
     * the collection list, so paging calls do nothing in list mode. For example, swapData("20")
     * with id "x" and mHasMore false does nothing.
     */
    @Override
    public void swapData(String start) {
        String collectionID = getCurrentCategoryId();
        mCollectionTitle = getStringParam(COLLECTION_TITLE);

        if (!StringUtils.nullOrEmpty(collectionID)) {
            if (StringUtils.nullOrEmpty(start) || mHasMore) {
                setIsShowingContent(true);
                downloadCollectionContent(collectionID, -1, start);
            }

        } else if (start == null) {
            updateVisibility();
            downloadCollections();
            setTitle();
        }
    }


    /**
     * Switches to content mode and stores the id. The full-screen progress shows only for a first
     * page, so paging keeps the grid visible.
     */
    protected void downloadCollectionContent(String collectionId, int position, String start) {
        setIsShowingContent(true);
        setCollectionID(collectionId);
        if (getActivity() != null && StringUtils.nullOrEmpty(start)) ((VideoContentActivity) getActivity()).getFragmentProgress().setVisibility(View.VISIBLE);
    }

    public void downloadCollections() {
        // This clears the stored id, so getCurrentCategoryId returns an empty id.
        setCollectionID("");

        if (getActivity() != null) {

            ((VideoContentActivity) getActivity()).getFragmentProgress().setVisibility(View.VISIBLE);
            // The fragment-wide progress is shown while the smaller grid-update progress is
            // hidden.
            mGridUpdateProgressBar.setVisibility(View.GONE);
            setIsShowingContent(false);
            updateVisibility();
            mCategoryName.setText(R.string.collections);

        }
    }

    public boolean isShowingContent() {
        return isShowingContent;
    }

    protected void setIsShowingContent(boolean isShovingContent) {
        this.isShowingContent = isShovingContent;
    }
}
