/*
 * Shows a phone list of TV channels loaded from the API and opens a player or content screen for a
 * tapped channel once the parental check grants access. onCreateView inflates and binds the views,
 * sets the adapter, and then either requests the channel list or rebuilds from the list kept from
 * an earlier view. While the fragment is resumed, a handler repeats the request every 30 seconds
 * as an update. Click, long click and the details loaders share mCurrentItemPosition to know which
 * channel is meant. Event-bus subscriptions pass favourite and parental changes on, and a
 * subscription change triggers a full reload.
 */
package ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels;

import android.os.Bundle;
import android.os.Handler;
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

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.ApiService;
import ua.solletec.olltv.datalayer.ApiUtils;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.dataloader.DetailsLoader;
import ua.solletec.olltv.datalayer.dataloader.LoadingChannelValidationFinishedCallback;
import ua.solletec.olltv.datalayer.dataloader.LoadingFailedCallback;
import ua.solletec.olltv.datalayer.dataloader.LoadingProgramDetailsFinishedCallback;
import ua.solletec.olltv.datalayer.dataloader.LoadingStartedCallback;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.TvProgram;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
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
import ua.solletec.olltv.ui.phone.fragments.tvradio.TvRadioAllFragment;
import ua.solletec.olltv.utils.AppRater;
import ua.solletec.olltv.utils.FloatingButtonsManager;
import ua.solletec.olltv.utils.SocialButtonsController;
import ua.solletec.olltv.utils.StringUtils;

public class TVChannelsFragmentPhone extends TvRadioAllFragment implements
        FloatingButtonsContainer, GenresNavigationHolder
{
    @InjectView(R.id.channels_list)
    ListView channelList;
    @InjectView(R.id.content_root)
    RelativeLayout mRoot;

    public static final String TAG = TVChannelsFragmentPhone.class.getSimpleName();
    protected TVActivityPhone activity;
    /**
     * 30 * 1000 = 30000 ms between background list refreshes.
     */
    private final int LIST_UPDATE_INTERVAL = 30 * 1000; //In millisecs

    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * refresh runnable runs there.
     */
    Handler handler = new Handler();

    protected PlayerLauncher mPlayerLauncher;

    protected int mCurrentItemPosition = 0;
    private List<ItemsListEntity> mItemsList;
    /**
     * Stays true until an onDestroyView that finds mItemsList loaded. After that, recreating the
     * view reuses mItemsList instead of requesting the channels again.
     */
    private boolean mNeedToReload = true;

    /**
     * Each run requests the list with isUpdate true and schedules itself again, so it repeats
     * every 30 s until onPause removes the pending post.
     */
    Runnable mListUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            downloadAllDataWithCategory(true);
            handler.postDelayed(this, LIST_UPDATE_INTERVAL);
            Log.d(TAG, "TVChannelsList update.");
        }
    };

    /**
     * Must run after channelList.setAdapter, since it casts the list's current adapter to
     * IAdapterForFloatingButtons. The authorization status is passed for both the controllable and
     * the favorable flags, so guests get neither.
     */
    protected void configureFloatingButtons() {
        mPlayerLauncher = new PlayerLauncher();
        mFloatingButtonsManager = new FloatingButtonsManager(getActivity(), mRoot, mPlayerLauncher);

        boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
        channelList.setOnItemLongClickListener(new ChannelItemLongClickListener((IAdapterForFloatingButtons) channelList.getAdapter(),
                 true, isAuthorized, isAuthorized, ContentType.Tv, mFloatingButtonsManager));
        mFloatingButtonsManager.setContentType(ContentType.Tv);
    }

    public TVChannelsFragmentPhone () {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built once per fragment instance, so a recreated view reuses it along
        // with its data.
        adapter = new ChannelAdapter(R.color.light_grey, R.color.transparent);
        mNetworkManager = NetworkManager.getFromContext(getActivity());
    }

    TextView mGenreTitle;
    View mGenresTop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_tv_channels_phone, container, false);
        ButterKnife.inject(this, rootView);

        mGenresTop = rootView.findViewById(R.id.video_library_genres_top);
        mGenreTitle  = (TextView)rootView.findViewById(R.id.genre_name);
        // The genre title falls back to the all-channels string when there are no arguments or no
        // "genre.title" key.
        Bundle args = getArguments();
        String title = inflater.getContext().getString(R.string.all_channels);
        if(args!=null){
            title = args.getString("genre.title",title);
        }
        mGenreTitle.setText(title);


        // The host must be a TVActivityPhone, or this cast throws.
        activity = (TVActivityPhone) getActivity();
        activity.updateActionBarMainState();

        channelList.setAdapter(adapter);
        // The spinner shows only when a network request follows; the reuse path fills the list at
        // once.
        if (mNeedToReload) {
            mRootHolder.showProgressBar();
        }

        // The notification item id is read and then cleared from the parameters, so a later view
        // recreation does not open the same item again.
        mIdFromNotification = getStringParam("oll.constants.item_id");
        cleanStringParam("oll.constants.item_id");
        Log.d(TAG, "onCreateView: mIdFromNotification " + mIdFromNotification);

        if(mNeedToReload) {
            downloadAllDataWithCategory(false);
        } else {
            // Reached only when onDestroyView found mItemsList non-null, so the stored list is
            // handed over as a first load, not an update.
            onAllDataLoadedSuccess(mItemsList, false);
        }

        configureFloatingButtons();

        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                processListItemClick(position);
            }
        });
        return rootView;
    }

    /**
     * Drops the channel entity cached in the application data container under the hash of the
     * player's channel key, so the new player starts from the arguments given to it.
     */
    private void clearSavedData() {
        OllTvApplication.getDataContainer().deleteData(TvPlayerFragment.Companion.getKEY_CHANNEL_ENTITY().hashCode());
    }

    @Override
    protected void processListItemClick(int position) {
        Log.d(TAG, "processListItemClick() called with: position = [" + position + "]");

        // The details loaders read the item at this stored position later. The long-click
        // listener also writes this field.
        mCurrentItemPosition = position;
        // The position indexes mMediaItems directly, so the list rows must line up one-to-one with
        // that list.
        final ChannelVideoItemEntity channel = mMediaItems.get(position);
        // Navigation happens only inside accessIsProvided, which checkIfUnderParentalControl
        // decides whether to call.
        ParentalAccessCallback parentalAccessCallback = new ParentalAccessCallback() {
            @Override
            public void accessIsProvided() {
                if (AppFactory.getFeatureManager().isNewUINeeded()) {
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
        SocialButtonsController.checkIfUnderParentalControl(channel, getActivity(), parentalAccessCallback);
    }

    /**
     * Chains three loads: validateChannelInfo, then loadChannelDetails with the validated program,
     * then startChannelContentFragment with the loaded bundle.
     */
    private void loadDataAndStartFragment(ChannelVideoItemEntity channel) {
        DetailsLoader.INSTANCE.validateChannelInfo(EntitiesConverter.channelToTvProgram(channel), new LoadingStartedCallback() {
            @Override
            public void loadingIsStarted() {
                Log.d(TAG, "validateChannelInfo loadingIsStarted: ");
                // Callbacks can arrive after the fragment is detached, so every activity access is
                // guarded by isAdded.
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
                }
        );
    }

    private void loadChannelDetails(TvProgram entity) {
        DetailsLoader.INSTANCE.loadProgramDetails(entity, new LoadingStartedCallback() {
            @Override
            public void loadingIsStarted() {
                Log.d(TAG, "loadChannelDetails loadingIsStarted: ");
                if (isAdded()) {
                    activity.showProgressBar();
                }
            }
        }, new LoadingProgramDetailsFinishedCallback() {
                    @Override
                    public void loadingIsFinished(Bundle bundle, ContentType contentType, MediaEntity entity) {
                        // The progress bar hides only while attached, but the content fragment is
                        // started either way.
                        if (isAdded()) {
                            activity.hideProgressBar();
                        }
                        startChannelContentFragment(bundle, contentType, entity);
                    }
                }, new LoadingFailedCallback() {
                    @Override
                    public void loadingIsFailed() {
                        Log.d(TAG, "loadChannelDetails loadingIsFailed: ");
                        if (isAdded()) {
                            activity.hideProgressBar();
                        }
                    }
                }
        );
    }

    /**
     * The channel is read at mCurrentItemPosition when the details arrive, not when they were
     * requested. A click or long click in between changes which channel is put into the bundle.
     */
    private void startChannelContentFragment(Bundle bundle, ContentType contentType, MediaEntity entity) {
        bundle.putSerializable("key.content.type", contentType);
        bundle.putSerializable("key.media.entity", entity);
        bundle.putParcelable(TvPlayerFragment.Companion.getKEY_CHANNEL_ENTITY(), mMediaItems.get(mCurrentItemPosition));
        Fragment fragment = new TvPlayerFragment();
        fragment.setArguments(bundle);
        activity.loadContentFragment(fragment, null, 0);
    }

    @Override
    protected void createAllEntity() {
        mAllDataEntity = new ChannelVideoItemEntity();
        mAllDataEntity.setName(getResources().getString(R.string.all_channels));
    }

    /**
     * Does nothing once the views are gone. The tabs stay hidden while search is showing, but the
     * spinner is hidden and the list shown in either case.
     */
    protected void updateVisibility() {
        if (viewsAreAvailable()) {
            mRootHolder.hideProgressBar();

            if (activity!=null && !activity.isSearchShowing()) {
                mRootHolder.showTabs();
            }

            channelList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the view is destroyed the result is dropped, though mItemsList has already kept it for
     * the next view.
     */
    private void onAllDataLoadedSuccess(List<ItemsListEntity> result, final boolean isUpdate) {
        if (!viewsAreDestroyed()) {
            Log.d(TAG, "onSuccess() called with: result = [" + result + "]");

            processLoadedEntities(result, isUpdate);
            // The icon refresh flag is set in a posted runnable, so it applies on a later pass of
            // the list's message queue, after processLoadedEntities has run.
            channelList.post(new Runnable() {
                @Override
                public void run() {
                    if (isUpdate) {
                        ((ChannelAdapter) adapter).setIsNeedToUpdateIcons(true);
                    }
                }
            });
            updateVisibility();
            // A pending notification id opens its item only after the list has loaded, so the item
            // can be looked up.
            if (!StringUtils.nullOrEmpty(mIdFromNotification)) {
                loadItemFromNotification();
            }
            if (AppFactory.getFeatureManager().needToShowRateDialog()) {
                new AppRater(getActivity()).showPopupIfNeeded();
            }
        }
    }

    /**
     * The shared request builder gets its "0" parameter before the service is created, so the
     * channel call carries it. On success the list is always stored in mItemsList, even when the
     * views are gone.
     */
    private void downloadAllDataWithCategory(final boolean isUpdate) {
        ApiUtils.getBuilder().addOnlyNextThree("0");
        ApiService service = ServiceGenerator.createService(ApiService.class);
        service.getChannelsNoCache(new Callback<List<ItemsListEntity>>() {
            @Override
            public void success(List<ItemsListEntity> itemsListEntities, Response response) {
                mItemsList = itemsListEntities;
                onAllDataLoadedSuccess(itemsListEntities, isUpdate);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure mItemsList and the list on screen keep their previous contents; only
                // the spinner and the tabs change.
                Log.e(TAG, "Can't get channels list.", error);
                if (!viewsAreDestroyed()) {
                    mRootHolder.hideProgressBar();
                    mRootHolder.showTabs();
                }
            }
        });
    }

    @Subscribe
    public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event) {
        processFavUpdate(event);
    }

    @Subscribe
    public void onParentalStatusChanged(ParentalStatusChangeEvent event) {
        processProtectedUpdate(event);
    }

    /**
     * A subscription change reloads the whole list as a fresh load (isUpdate false), so the icon
     * refresh flag is not set.
     */
    @Subscribe
    public void onSubscriptionUpdated(SubscriptionStateChangeEvent event) {
            downloadAllDataWithCategory(false);
    }

    public void reloadMenu() {

    }

    @Override
    public void onPause() {
        // Removes only the pending post; a request already sent still calls back.
        handler.removeCallbacks(mListUpdateRunnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first refresh comes 30 s after resume, not right away, since onCreateView has just
        // loaded the list.
        handler.postDelayed(mListUpdateRunnable, LIST_UPDATE_INTERVAL);
        if (AppFactory.getFeatureManager().isNewUINeeded()) {
            ((ContentActivityPhone) getActivity()).getViewPager().setPagingEnabled(true);
        }
    }

    /**
     * Records the long-pressed position before delegating, so a later details load uses the
     * channel under the floating buttons.
     */
    private class ChannelItemLongClickListener extends FloatingButtonsLongClickListener {
        public ChannelItemLongClickListener(IAdapterForFloatingButtons adapter,
                                            boolean isPlayable,
                                            boolean isControllable,
                                            boolean isFavorable,
                                            ContentType contentType,
                                            FloatingButtonsManager floatingButtonsManager) {
            super(adapter, isPlayable, isControllable, isFavorable, contentType, floatingButtonsManager);
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            mCurrentItemPosition = position;
            return super.onItemLongClick(adapterView, view, position, id);
        }
    }

    @Override
    public void setGenresTitle(String title) {
        // These genre setters touch views bound in onCreateView, so they must not be called before
        // the view exists.
        mGenreTitle.setText(title);
    }

    @Override
    public void setGenresClickListener(View.OnClickListener clickListener) {
        mGenresTop.setOnClickListener(clickListener);
    }

    @Override
    public void setGenresVisible() {
        mGenresTop.setVisibility(View.VISIBLE);
    }

    /**
     * Sets reload to true only when no list arrived during this view's life.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once a list is held, onCreateView rebuilds from mItemsList.
        mNeedToReload = mItemsList == null;
    }
}
