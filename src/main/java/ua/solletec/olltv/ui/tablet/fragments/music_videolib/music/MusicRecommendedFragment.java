/*
 * Shows up to three blocks of recommended music: a top list, an "our" list and, when the layout
 * has one, a collections list, each filled by its own asynchronous call to the music service.
 * onCreateView inflates and binds the views, creates empty MusicList holders and adapters, creates
 * the service, and then requests every block. When a RecommendedCallback succeeds, it copies the
 * result into its shared holder, swaps the adapter's data, hides that block's progress bar and
 * attaches a long-click floating-buttons listener. Taps pass subscription or parental checks
 * before the player starts or a collection-open intent is broadcast. Bus events for favourite and
 * parental changes patch matching items in the top and our adapters.
 */
package ua.solletec.olltv.ui.tablet.fragments.music_videolib.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.otto.Subscribe;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.MusicService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.typeadapter.ItemsBlockAdapterFactory;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.entities.MusicList;
import ua.solletec.olltv.entities.player.extra.CategoryInfo;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.manager.subscription.SubscriptionManager;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.adapters.SwapDataAdapter;
import ua.solletec.olltv.ui.common.adapters.music_videolib.videolibrary.VideoLibraryCollectionsAdapter;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.common.interfaces.FloatingButtonsContainer;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.interfaces.UpsellBannerContainer;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.tablet.adapters.music.MusicRecommendedListAdapter;
import ua.solletec.olltv.utils.FloatingButtonsManager;
import ua.solletec.olltv.utils.SocialButtonsController;
import ua.solletec.olltv.utils.UpsellUtils;

public class MusicRecommendedFragment extends CommonFragment implements MusicServiceClient,FloatingButtonsContainer, UpsellBannerContainer{
    private static final String TAG = MusicRecommendedFragment.class.getSimpleName();
    @InjectView(R.id.music_top_list)
    protected ListView mTopList;
    @InjectView(R.id.music_ours_list)
    protected
    ListView mOursList;
    @InjectView(R.id.music_top_name)
    protected
    TextView mTopHeader;
    @InjectView(R.id.music_ours_name)
    protected
    TextView mOurHeader;
    @InjectView(R.id.linear_root)
    protected LinearLayout mRoot;
    @InjectView(R.id.relative_root)
    RelativeLayout mRelativeRoot;
    @Optional
    @InjectView(R.id.music_collections_name)
    TextView mCollectionsHeader;
    @Optional
    @InjectView(R.id.collection_list)
    ListView mCollectionsList;
    @InjectView(R.id.musicTopScheduleProgress)
    ProgressBar mMusicTopScheduleProgress;
    @InjectView(R.id.musicOursScheduleProgress)
    ProgressBar mMusicOursScheduleProgress;
    @Optional
    @InjectView(R.id.musicCollectionsScheduleProgress)
    ProgressBar mMusicCollectionsScheduleProgress;

    private MusicList mTopMusicList;
    private MusicList mOursMusicList;
    private MusicList mCollectionsMusicList;
    private MusicService mMusicService;
    private PlayerLauncher mPlayerLauncher;
    /**
     * These strings are never shown. Each callback carries one of them as headerType, and success
     * and failure compare against them to choose which block's views to update.
     */
    private String mTopHeaderString = "best";
    private String mOursListString = "our";
    private String mCollectionsString = "collections";
    private MusicRecommendedListAdapter topAdapter;
    private MusicRecommendedListAdapter ourAdapter;
    private VideoLibraryCollectionsAdapter collectionsAdapter;
    private FloatingButtonsManager mFloatingButtonsManager;
    private View mUpSellBunnerView;

    /**
     * Returns true only when the our list has a first item that is not free. The checks are
     * ordered so that get(0) is reached only after null and size are checked, so an empty or null
     * items list yields false.
     */
    @Override
    public boolean isUpsellBanerRequired() {
        return mOursMusicList != null
                && mOursMusicList.getItems() != null
                && mOursMusicList.getItems().size() > 0
                && mOursMusicList.getItems().get(0) != null
                && !mOursMusicList.getItems().get(0).isFree();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_music_recommended, container, false);

        // The holders must exist before initAdapters, which hands them to the click listeners, and
        // before swapData, whose callbacks clear and refill these same instances.
        mPlayerLauncher = new PlayerLauncher();
        mTopMusicList = new MusicList();
        mOursMusicList = new MusicList();
        mCollectionsMusicList = new MusicList();

        // Binding has to come before initAdapters and isWideScreen, because both read the injected
        // list views.
        ButterKnife.inject(this, view);

        initAdapters();

        initMusicService();

        // Needs mRoot from injection. It is created before swapData so that it is set when the
        // callbacks pass it to the long-click listeners.
        mFloatingButtonsManager = new FloatingButtonsManager(getActivity(), mRoot, mPlayerLauncher);
        swapData();
        return view;
    }

    /**
     * Reads the id and subscription of the first our item, so callers first check
     * isUpsellBanerRequired, which guarantees that item exists. The banner is skipped while no
     * activity is attached.
     */
    private void loadUpsellBanner()
    {
		if (getActivity()!=null) {
			mUpSellBunnerView = UpsellUtils.loadUpsellBanner(
					mOursMusicList.getItems().get(0).getId(), 
							mRelativeRoot,
							mOursMusicList.getItems().get(0).getSubscription(),
							ContentType.Music, 
							-1, 
							(int) getResources().getDimension(R.dimen.music_banner_h), 
							getActivity());
		}
    }

    /**
     * Each click listener gets the MusicList holder, not the adapter, so it sees whatever a
     * callback later copies into that holder.
     */
    private void initAdapters() {
        topAdapter = new MusicRecommendedListAdapter();
        mTopList.setAdapter(topAdapter);

        ourAdapter = new MusicRecommendedListAdapter();
        mOursList.setAdapter(ourAdapter);

        mTopList.setOnItemClickListener(new MusicListListener(mTopMusicList));
        mOursList.setOnItemClickListener(new MusicListListener(mOursMusicList));

        if (isWideScreen()) {
            configureCollectionsList();
        }
    }

    private void configureCollectionsList() {
        collectionsAdapter = new VideoLibraryCollectionsAdapter("MusicRecommendedFragment");
        mCollectionsList.setAdapter(collectionsAdapter);
        // A collection tap runs the parental check first. Only when access is granted does it
        // broadcast an intent carrying the collection's id and menu title.
        mCollectionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, final int position, final long id) {
                final Music entity = ((Music) av.getItemAtPosition(position));
                ParentalAccessCallback parentalCallback = new ParentalAccessCallback() {
                    @Override
                    public void accessIsProvided() {
                        Log.d(TAG, "itemClick: position = " + position + ", id = " + id);
                        Intent openCollectionIntent = new Intent("Oll.Music.Collection.Broadcast");
                        openCollectionIntent.putExtra("VideoLibraryCollectionsFragment.COLLECTION_ID"
                                , entity.getId());
                        openCollectionIntent.putExtra("VideoLibraryCollectionsFragment.COLLECTION_TITLE"
                                , entity.getMenuTitle());
                        getActivity().sendBroadcast(openCollectionIntent);
                    }
                };
                SocialButtonsController.checkIfUnderParentalControl(entity, getActivity(), parentalCallback);
            }
        });
    }

    /**
     * Sends up to three independent requests whose responses can arrive in any order; each
     * callback touches only its own block. Top passes false for the banner flag and the other two
     * pass true, but only the our branch of success reads that flag.
     */
    protected void swapData() {
        mMusicService.getTop(new RecommendedCallback(mTopMusicList, topAdapter, mTopHeaderString, false));
        mMusicService.getOur(new RecommendedCallback(mOursMusicList, ourAdapter, mOursListString, true));

        if (isWideScreen()) {
            mMusicService.getCollections(new RecommendedCallback(mCollectionsMusicList, collectionsAdapter, mCollectionsString, true));
        }
    }

    /**
     * The collections list is optional in the layout, so its presence marks the wide layout.
     * Otherwise collectionsAdapter stays null and no collections request is made.
     */
    private boolean isWideScreen() {
        return mCollectionsList != null;
    }

    /**
     * One callback is created per block, and headerType picks which progress bar, header and list
     * it updates.
     */
    private class RecommendedCallback implements Callback<MusicList> {
        MusicList mMusicList;
        SwapDataAdapter mCallbackAdapter;
		String headerType;
		boolean mLoadUpsellBanner;

        RecommendedCallback(MusicList musicList, SwapDataAdapter adapter, String headerType, boolean loadUpsellBanner) {
            mMusicList = musicList;
            mCallbackAdapter = adapter;
			this.headerType = headerType;
		    this.mLoadUpsellBanner=loadUpsellBanner;
            // Clearing in the constructor empties the shared holder as soon as a request is made.
            // Click listeners then see an empty list until success copies in new items.
            musicList.getItems().clear();
        }

        @Override
        public void success(MusicList list, Response response) {
            // A response can arrive after the views are gone, so this check guards every view
            // access in success and failure.
            if (!viewsAreDestroyed()) {
                Log.d(TAG, "success() called with: " + "list = [" + list + "], response = [" + response + "]");
                // Copies into the holder that the click listeners already keep, instead of
                // replacing it, so those listeners see the new items.
                mMusicList.copyFrom(list);
                boolean isAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
                if (mTopHeaderString.equals(headerType)) {
                    mMusicTopScheduleProgress.setVisibility(View.GONE);
                    mCallbackAdapter.swapData(list);
                    mTopHeader.setText(list.getBlockTitle());
                    // isAuthorized fills two of the listener's flags. The item list and title come
                    // from the holder filled just above.
                    mTopList.setOnItemLongClickListener(new FloatingButtonsLongClickListener((IAdapterForFloatingButtons) mTopList.getAdapter(), true, isAuthorized,
                            isAuthorized,ContentType.Music,mFloatingButtonsManager, mTopMusicList.getItems(), mTopMusicList.getBlockTitle()));
                } else if (mOursListString.equals(headerType)) {
                    mMusicOursScheduleProgress.setVisibility(View.GONE);
                    mCallbackAdapter.swapData(list);
                    mOurHeader.setText(list.getBlockTitle());
                    mOursList.setOnItemLongClickListener(new FloatingButtonsLongClickListener((IAdapterForFloatingButtons) mOursList.getAdapter(), true, isAuthorized,
                            isAuthorized,ContentType.Music,mFloatingButtonsManager, mOursMusicList.getItems(), mOursMusicList.getBlockTitle()));
					// The banner is only considered here, once the our list has loaded, because
					// both the check and loadUpsellBanner read its first item.
					if (mLoadUpsellBanner && isUpsellBanerRequired()) {
		                loadUpsellBanner();
					}
                } else if (mCollectionsString.equals(headerType)) {
                    mMusicCollectionsScheduleProgress.setVisibility(View.GONE);
                    // The collections adapter receives the item list, while the other two adapters
                    // receive the whole MusicList.
                    mCallbackAdapter.swapData(list.getItems());
                    mCollectionsHeader.setText(list.getBlockTitle());
                    mCollectionsList.setOnItemLongClickListener(new FloatingButtonsLongClickListener((IAdapterForFloatingButtons) mCollectionsList.getAdapter(),
                    		false, isAuthorized, false, mFloatingButtonsManager));
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            Log.e(TAG, "Can't get music", error);
            if (!viewsAreDestroyed()) {
                if (mTopHeaderString.equals(headerType)) {
                    mMusicTopScheduleProgress.setVisibility(View.GONE);
                } else if (mOursListString.equals(headerType)) {
                    mMusicOursScheduleProgress.setVisibility(View.GONE);
                } else if (mCollectionsString.equals(headerType)) {
                    mMusicCollectionsScheduleProgress.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void initMusicService() {
        // Called from onCreateView before swapData, which depends on mMusicService being set.
        mMusicService = ServiceGenerator.createService(MusicService.class, new ItemsBlockAdapterFactory());
    }

    @Override
    public FloatingButtonsManager getFloatingButtonsManager() {
        return mFloatingButtonsManager;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws only the top and our lists, whose items the bus handlers change in place; the
        // collections adapter is not refreshed here.
        topAdapter.notifyDataSetChanged();
        ourAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, which is longer than the fragment's view
        // exists.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event) {
        updateFavouritesData(event, topAdapter);
        updateFavouritesData(event, ourAdapter);
    }

    @Subscribe
    public void onParentalStatusChanged(ParentalStatusChangeEvent event) {
        updateParentalData(event, topAdapter);
        updateParentalData(event, ourAdapter);
    }

    /**
     * Scans for the first item whose id equals the event id, updates it in place and stops.
     * Nothing here notifies the adapter, so the change appears on the next redraw, such as the one
     * in onResume.
     */
    private void updateFavouritesData(FavouriteStatusChangeEvent event, Adapter adapter) {
        MediaEntity item;
        for (int i = 0; i < adapter.getCount(); i++) {
            item = (MediaEntity) adapter.getItem(i);
            if (event.getId().equals(item.getId())) {
                item.setIsFavourite(event.isFavourite());
                break;
            }
        }
    }

    /**
     * Uses the same scan as updateFavouritesData, but sets the parental-protect flag on the first
     * matching item.
     */
    private void updateParentalData(ParentalStatusChangeEvent event, Adapter adapter) {
        MediaEntity item;
        for (int i = 0; i < adapter.getCount(); i++) {
            item = (MediaEntity) adapter.getItem(i);
            if (event.getId().equals(item.getId())) {
                item.setIsUnderParentalProtect(event.isUnderParentalProtect());
                break;
            }
        }
    }

    private final class MusicListListener implements AdapterView.OnItemClickListener {
        /**
         * Each list's listener holds its own SubscriptionManager.
         */
        SubscriptionManager subscriptionManager =new SubscriptionManager();

        private MusicList mMusicList;
        MusicListListener(MusicList musicList) {
            mMusicList = musicList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
            final Music music = ((Music) parent.getItemAtPosition(position));

            // Paid items are sent to the subscription check and are not played from here. Free
            // items play only after the parental check grants access.
            if (!music.isFree()) {
                subscriptionManager.passSubscriptionCheck(getContext(), music.getSubscription(), music.getId());
            } else {
                ParentalAccessCallback parentalCallback = new ParentalAccessCallback() {
                    @Override
                    public void accessIsProvided() {
                        // Passes the player the tapped item, the whole holder list, and the block
                        // title as its category.
                        mPlayerLauncher.startPlayerActivityForMusic(getActivity(), music, mMusicList.getItems(),
                                CategoryInfo.anotherCategory(mMusicList.getBlockTitle()));
                    }
                };
                // A tap can arrive after the fragment has been detached; in that case ctx is null
                // and nothing happens.
                Context ctx = getActivity();
                if (ctx != null) {
                    SocialButtonsController.checkIfUnderParentalControl(music, ctx, parentalCallback);
                }
            }
        }
    }
}
