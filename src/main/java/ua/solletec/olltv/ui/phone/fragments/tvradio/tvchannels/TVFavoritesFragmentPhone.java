/*
 * Shows the signed-in user's favourite TV channels as a list inside a TVActivityPhone host that
 * also implements VLPhoneFragment.RootHolder. onCreateView injects the views, reads the genre
 * title and genre list from the arguments, and either fetches channels through ChannelsService or
 * shows the "no favourites" panel when not authorized. mChannels is the shared state: null means
 * not loaded yet, and swapData fetches only in that case, while the Otto subscribers filter, reset
 * or refresh it. A tap goes through a parental-control check and then asks the activity to load a
 * player or channel-content fragment.
 */
package ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.ChannelsService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.dataloader.DetailsLoader;
import ua.solletec.olltv.datalayer.dataloader.LoadingChannelValidationFinishedCallback;
import ua.solletec.olltv.datalayer.dataloader.LoadingFailedCallback;
import ua.solletec.olltv.datalayer.dataloader.LoadingProgramDetailsFinishedCallback;
import ua.solletec.olltv.datalayer.dataloader.LoadingStartedCallback;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.MenuListEntity;
import ua.solletec.olltv.entities.TvProgram;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.event.FavouriteRemovedEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.event.SubscriptionStateChangeEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.player.fragment.TvPlayerFragment;
import ua.solletec.olltv.ui.common.adapters.ChannelAdapter;
import ua.solletec.olltv.ui.common.interfaces.FloatingButtonsContainer;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.phone.activity.ContentActivityPhone;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary.VLPhoneFragment;
import ua.solletec.olltv.ui.tablet.fragments.CommonFragmentWithTitle;
import ua.solletec.olltv.utils.FloatingButtonsManager;
import ua.solletec.olltv.utils.SocialButtonsController;

public class TVFavoritesFragmentPhone extends CommonFragmentWithTitle implements FloatingButtonsContainer, GenresNavigationHolder {

    private static final String TAG = TVFavoritesFragmentPhone.class.getSimpleName();

    @InjectView(R.id.channels_list) ListView channelList;
    @InjectView(R.id.content_root) RelativeLayout mRoot;
    @InjectView(R.id.no_fav_root) RelativeLayout mNoFavRoot;
    @InjectView(R.id.video_library_genres_top) View mGenresTop;
    @InjectView(R.id.genre_name) TextView mGenreName;
    @InjectView(R.id.star_at_genres_top) View starForFavorites;

    /**
     * Null means not fetched yet and makes swapData fetch; an empty list is set when the user is
     * not authorized. Click positions index this list directly, so it must hold the same items as
     * the adapter.
     */
    protected List<ChannelVideoItemEntity> mChannels;
    protected ChannelAdapter adapter;
    protected ChannelsService mChannelsService;
    /**
     * Written by both tap and long-tap handling; startChannelContentFragment reads it to pick the
     * channel for the player.
     */
    protected int mCurrentItemPosition = 0;
    protected FloatingButtonsManager mFloatingButtonsManager;
    protected PlayerLauncher mPlayerLauncher;
    protected TVActivityPhone activity;
    String mGenreTitle;
    ArrayList<MenuListEntity> mGenres;
    private VLPhoneFragment.RootHolder mRootHolder;
    /**
     * True only after a successful fetch; onResume uses it so the empty panel is not shown while a
     * fetch is pending.
     */
    private boolean isDataLoaded = false;

    @Override
    public FloatingButtonsManager getFloatingButtonsManager() {
        return mFloatingButtonsManager;
    }

    /**
     * Must run after channelList.setAdapter, because it casts the list's current adapter to
     * IAdapterForFloatingButtons. Items are always playable, and the authorization status is
     * passed as both the bookmarkable and the favouriteable flag.
     */
    protected void configureFloatingButtons() {
        mPlayerLauncher = new PlayerLauncher();
        mFloatingButtonsManager = new FloatingButtonsManager(getActivity(), mRoot, mPlayerLauncher);
        boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
        channelList.setOnItemLongClickListener(new ChannelItemLongClickListener(
                (IAdapterForFloatingButtons) channelList.getAdapter(), true, isAuthorized,
                isAuthorized, ContentType.Tv, mFloatingButtonsManager
        ));

        mFloatingButtonsManager.setContentType(ContentType.Tv);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so the same adapter is reattached each time the view
        // is recreated.
        adapter = new ChannelAdapter(R.color.light_grey, R.color.transparent);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The host activity must implement VLPhoneFragment.RootHolder, otherwise this cast throws
        // ClassCastException.
        mRootHolder = (VLPhoneFragment.RootHolder) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_tv_channels_phone, container, false);
        ButterKnife.inject(this, view);

        // Arguments must be present and carry "genre.title" and "genres.list"; getArguments()
        // returning null would fail here.
        Bundle args = getArguments();
        mGenreTitle = args.getString("genre.title");
        mGenres = (ArrayList<MenuListEntity>) args.getSerializable("genres.list");
        setGenresTitle(mGenreTitle);
        activity = ((TVActivityPhone) getActivity());
        // Hands the genre list to the activity with index 0 and this fragment as its
        // GenresNavigationHolder.
        activity.setMenu(mGenres, 0, this);
        activity.updateActionBarMainState();
        mChannelsService = ServiceGenerator.createService(ChannelsService.class);
        channelList.setAdapter(adapter);

        boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
        // When authorized, swapData(null) either fetches (first creation, mChannels null) or just
        // redraws an already loaded list after view recreation. Otherwise an empty list stands in
        // so later clicks and events see a non-null list.
        if(isAuthorized) {
            swapData(null);
        } else {
            mChannels = new ArrayList<ChannelVideoItemEntity>();
            mRootHolder.hideProgressBar();
            showNoFavourites();
        }
        configureFloatingButtons();
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                processListItemClick(position);
            }
        });
        return view;
    }

    /**
     * The position is used as an index into mChannels, which works because the adapter was given
     * the same list.
     */
    protected void processListItemClick(int position) {
        Log.d(TAG, "processListItemClick() called with: " + "position = [" + position + "]");

        mCurrentItemPosition = position;

        // Declared final so the anonymous callback captures the channel tapped now, not whatever
        // mCurrentItemPosition points to later.
        final ChannelVideoItemEntity channel = mChannels.get(position);

        ParentalAccessCallback parentalAccessCallback = new ParentalAccessCallback() {
            @Override
            public void accessIsProvided() {
                // The new UI opens TvPlayerFragment with the channel in its arguments after
                // removing any stored channel data; the old UI hands the channel to
                // TVChannelsContentFragment through the activity.
                if (AppFactory.getFeatureManager().isNewUINeeded()) {
                    //NEW UI
                    clearSavedData();

                    Bundle args = new Bundle();
                    // Both paths use the channel captured at click time.
                    args.putParcelable(TvPlayerFragment.Companion.getKEY_CHANNEL_ENTITY(), channel);

                    Fragment fragment = new TvPlayerFragment();
                    fragment.setArguments(args);

                    activity.loadContentFragment(fragment, null, 0);
                } else {
                    Fragment newFragment = new TVChannelsContentFragment();
                    activity.loadContentFragment(newFragment, channel, 0);
                }

            }
        };

        // Navigation lives only inside accessIsProvided, so nothing opens unless the check invokes
        // that callback.
        SocialButtonsController.checkIfUnderParentalControl(channel, getActivity(), parentalAccessCallback);
    }

    private void clearSavedData(){
        // The data-container entry is identified by the hash code of the channel-entity key
        // string.
        OllTvApplication.getDataContainer().deleteData(TvPlayerFragment.Companion.getKEY_CHANNEL_ENTITY().hashCode());
    }

    /**
     * Two-stage load: validateChannelInfo converts the channel to a TvProgram and, on success,
     * loadChannelDetails fetches details that end in startChannelContentFragment.
     */
    private void loadDataAndStartFragment(ChannelVideoItemEntity channel) {
        DetailsLoader.INSTANCE.validateChannelInfo(EntitiesConverter.channelToTvProgram(channel),
                new LoadingStartedCallback() {
                    @Override
                    public void loadingIsStarted() {
                        Log.d(TAG, "validateChannelInfo loadingIsStarted: ");
                        // Callbacks can arrive after the fragment is detached, so activity UI is
                        // touched only while isAdded().
                        if (isAdded()) {
                            activity.showProgressBar();
                        }
                    }
                }, new LoadingChannelValidationFinishedCallback() {
                    @Override
                    public void loadingIsFinished(TvProgram entity) {
                        if (isAdded()) {
                            loadChannelDetails(entity);
                        }
                    }
                }, new LoadingFailedCallback() {
                    @Override
                    public void loadingIsFailed() {
                        Log.d(TAG, "validateChannelInfo loadingIsFailed: ");
                        if (isAdded()) {
                            activity.hideProgressBar();
                        }
                    }
                });
    }

    private void loadChannelDetails(TvProgram entity) {
        DetailsLoader.INSTANCE.loadProgramDetails(entity,
                new LoadingStartedCallback() {
                    @Override
                    public void loadingIsStarted() {
                        Log.d(TAG, "loadChannelDetails loadingIsStarted: ");
                        if (isAdded()) {
                            activity.showProgressBar();
                        }
                    }
                },
                new LoadingProgramDetailsFinishedCallback() {
                    @Override
                    public void loadingIsFinished(Bundle bundle, ContentType contentType, MediaEntity entity) {
                        // Only the progress-bar call is guarded by isAdded(); the fragment start
                        // below runs regardless.
                        if (isAdded()) {
                            activity.hideProgressBar();
                        }
                        startChannelContentFragment(bundle, contentType, entity);
                    }
                },
                new LoadingFailedCallback() {
                    @Override
                    public void loadingIsFailed() {
                        Log.d(TAG, "loadChannelDetails loadingIsFailed: ");
                        if (isAdded()) {
                            activity.hideProgressBar();
                        }
                    }
                });
    }

    /**
     * Adds the content type, the media entity and the channel at mCurrentItemPosition to the
     * bundle supplied by the loader, so the position must still point at the channel that started
     * the load.
     */
    private void startChannelContentFragment(Bundle bundle, ContentType contentType, MediaEntity entity) {
        bundle.putSerializable("key.content.type", contentType);
        bundle.putSerializable("key.media.entity", entity);
        bundle.putParcelable(TvPlayerFragment.Companion.getKEY_CHANNEL_ENTITY(), mChannels.get(mCurrentItemPosition));
        Fragment fragment = new TvPlayerFragment();
        fragment.setArguments(bundle);

        activity.loadContentFragment(fragment, null, 0);
    }


    protected void updateVisibility() {
        // Skips all view work when the injected views are gone.
        if(viewsAreAvailable()) {
            mRootHolder.hideProgressBar();
            mRootHolder.showTabs();

            channelList.setVisibility(View.VISIBLE);
        }
    }

    private void showNoFavourites(){
        if(mNoFavRoot!=null) {
            mNoFavRoot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void swapData(String start) {
        // Two modes: with a loaded list it only hides the progress bar and redraws; with mChannels
        // null it shows progress and starts an asynchronous fetch.
        if(viewsAreDestroyed()) return;
        if(mChannels != null) {
            mRootHolder.hideProgressBar();
            channelList.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            mRootHolder.showProgressBar();
            mChannelsService.getAllChannels(new Callback<List<ItemsListEntity>>() {
                @Override
                public void success(List<ItemsListEntity> itemsLists, Response response) {
                    // Re-checked because the response may arrive after onDestroyView.
                    if(viewsAreDestroyed()) return;
                    updateVisibility();
                    mRootHolder.hideProgressBar();
                    if(channelList!=null) {
                        channelList.setVisibility(View.VISIBLE);
                    }
                    // Only the favourite items of the first returned entry are used, so the
                    // response must contain at least one entry.
                    mChannels = itemsLists.get(0).getFavouriteItems();
                    Log.d(TAG, "load channels list success. channels count: " + (mChannels == null ? 0 : mChannels.size())
                            + " response: " + response.getUrl());
                    // Null or empty shows the "no favourites" panel; otherwise the panel is hidden
                    // explicitly, since an earlier empty state may have shown it.
                    if(mChannels==null || mChannels.isEmpty()) {
                        showNoFavourites();
                    } else {
                        mNoFavRoot.setVisibility(View.GONE);
                    }
                    adapter.swapData(mChannels);
                    isDataLoaded = true;
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d(TAG, "load channels list error. message: " + error.getMessage());
                    // mChannels stays null on failure, so a later swapData call fetches again.
                    isDataLoaded = false;
                    if(viewsAreDestroyed()) return;
                    mRootHolder.hideProgressBar();
                    showNoFavourites();
                }
            });
        }


    }

    @Override
    protected void setTitle() {

    }

    /**
     * Rebuilds the list without every item whose id equals the removed id, so duplicates all go:
     * ids [a, b, a] with a removed gives [b]. Does nothing before the first load.
     */
    @Subscribe
    public void onFavouriteRemoved(FavouriteRemovedEvent event){
        if (mChannels == null) {
            return;
        }
        List<ChannelVideoItemEntity> newChannelsList = new ArrayList<ChannelVideoItemEntity>();
        for (int i = 0; i <= mChannels.size()-1; ++i){
            ChannelVideoItemEntity item = mChannels.get(i);
            if(!item.getId().equals(event.getItemId())){
                newChannelsList.add(item);
            }
        }
        mChannels = newChannelsList;
        adapter.swapData(mChannels);
        if(mChannels==null || mChannels.isEmpty()) {
            showNoFavourites();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paging of the host view pager is enabled only under the new UI; the host must be a
        // ContentActivityPhone.
        if (AppFactory.getFeatureManager().isNewUINeeded()) {
        ((ContentActivityPhone) getActivity()).getViewPager().setPagingEnabled(true);
        }

        ((ContentActivityPhone)getActivity()).showAllNavItemsTop();

        // After a successful load an empty list re-shows the panel on return; while loading or
        // after a failure the panel is left to swapData.
        if (isDataLoaded) {
            if (mChannels == null || mChannels.isEmpty()) {
                showNoFavourites();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {
        // Ignored while detached, because swapData and the root holder need a live host.
        if(!isAdded()) return;
        boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
        if(isAuthorized) {
            // An empty list is turned back into null so swapData refetches, e.g. after sign-out
            // left [] and the user signs in again; a non-empty list is only redrawn.
            if(mChannels != null && mChannels.isEmpty()) mChannels = null;
            swapData(null);
        } else {
            // Not authorized: clears the list shown by the adapter and shows the empty panel
            // instead of fetching.
            mChannels = new ArrayList<ChannelVideoItemEntity>();
            adapter.swapData(mChannels);
            mRootHolder.hideProgressBar();
            showNoFavourites();
        }
    }

    @Subscribe
    public void onParentalStatusChange(ParentalStatusChangeEvent event) {
        // Updates the parental flag in place on every adapter item with the event's id, then
        // redraws the list.
        if (adapter!=null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                ChannelVideoItemEntity item = (ChannelVideoItemEntity) adapter.getItem(i);
                if (item.getId().equals(event.getId())) {
                    item.setIsUnderParentalProtect(event.isUnderParentalProtect());
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Records the long-pressed position before the base listener shows the floating buttons,
     * keeping mCurrentItemPosition in step with the item acted on.
     */
    private class ChannelItemLongClickListener extends FloatingButtonsLongClickListener {

        public ChannelItemLongClickListener(IAdapterForFloatingButtons adapter,
                                            boolean isPlayable,
                                            boolean isBookmarkable,
                                            boolean isFavoriteable,
                                            ContentType contentType,
                                            FloatingButtonsManager manager) {
            super(adapter, isPlayable, isBookmarkable, isFavoriteable, contentType, manager);
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            mCurrentItemPosition = position;
            return super.onItemLongClick(parent, view, position, id);
        }
    }

    /**
     * The star is shown only under the new UI and is never hidden here.
     */
    @Override
    public void setGenresTitle(String title) {
        mGenreName.setText(title);
        if (AppFactory.getFeatureManager().isNewUINeeded()) {
            starForFavorites.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setGenresClickListener(View.OnClickListener clickListener) {
        // Lets the host attach its genre-menu handler to the header view.
        mGenresTop.setOnClickListener(clickListener);
    }

    @Override
    public void setGenresVisible() {
        mGenresTop.setVisibility(View.VISIBLE);
    }
}
