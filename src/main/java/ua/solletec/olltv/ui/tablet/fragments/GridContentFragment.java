/*
 * Abstract tablet fragment that shows a grid of media posters under a category title. onAttach
 * takes the category id from the arguments. onCreateView then inflates the layout, binds views,
 * sets the title and creates the player launcher, floating buttons manager and football service. A
 * subclass fills adapter and mDataList and calls one of the grid builders, which replaces the grid
 * view and picks its click handler. Video taps open a card screen after a parental check; music
 * taps need a subscription check and a parental check before the player starts. Favourite and
 * parental events patch the matching entity in place, and onResume refreshes the adapter so the
 * grid shows those changes.
 */
package ua.solletec.olltv.ui.tablet.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.football.FootballService;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.entities.player.extra.CategoryInfo;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.manager.subscription.SubscriptionManager;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.ui.common.activity.VideoLibraryCardActivity;
import ua.solletec.olltv.ui.common.adapters.MainPageListAdapter;
import ua.solletec.olltv.ui.common.interfaces.FloatingButtonsContainer;
import ua.solletec.olltv.ui.tablet.view.grid.CollectionsMusicPosterGrid;
import ua.solletec.olltv.ui.tablet.view.grid.VideoPosterGrid;
import ua.solletec.olltv.utils.FloatingButtonsManager;
import ua.solletec.olltv.utils.SocialButtonsController;

public abstract class GridContentFragment extends CommonFragmentWithTitle implements FloatingButtonsContainer {
    private static final String TAG = GridContentFragment.class.getSimpleName();

    public static final String sTypeList = "list";
    public static final String sTypeCategory = "category";

    /**
     * Argument keys; only sId is read in this class, in onAttach.
     */
    public static final String sType = "GridContentFragment.Type";
    public static final String sGenre = "GridContentFragment.Genre";
    public static final String sGenresTitle = "GridContentFragment.GenresTitle";
    public static final String sId = "GridContentFragment.CATEGORY_ID";

    static final String sAllGenres = "";

    public static final String sTypePremium = "premium";
    public static final String sTypeFavorites = "favorites";

    public static final String sIdPremium = "premium";
    public static final String sIdNew = "new";
    public static final String sIdBest = "free";
    public static final String sIdFavorites = "favorites";
    public static final String sIdPurchases = "purchases";

    /**
     * mId is compared with the favourites, premium and purchases constants by the is*Fragment
     * checks below.
     */
    protected String mType;
    protected String mId;
    protected String mGenreId;

    @InjectView(R.id.grid_content_arrow) protected ImageView mArrow;
    @InjectView(R.id.grid_content_category_name) protected TextView mCategoryName;

    @InjectView(R.id.large_star) protected ImageView mLargeStar;
    @InjectView(R.id.no_favorite_text) protected TextView mNoFavoriteText;

    @InjectView(R.id.grid_content_genres_button) protected ImageView mGenresButton;
    @InjectView(R.id.grid_content_genre_name) protected TextView mGenreName;

    @InjectView(R.id.grid_content_root) protected RelativeLayout mRelativeRoot;
    @InjectView(R.id.rlEmptyMyPurchases) @Optional protected RelativeLayout rlEmptyMyPurchases;
    @InjectView(R.id.tvEmptyMyPurchases) @Optional protected TextView tvEmptyMyPurchases;
    @InjectView(R.id.grid_update_progress_bar) protected ProgressBar mGridUpdateProgressBar;

    protected String mCurrentFragmentId;
    protected FootballService mFootballService;
    protected PlayerLauncher mPlayerLauncher;
    protected FloatingButtonsManager mFloatingButtonsManager;
    protected String mCurrentCategoryTitle;
    protected GridView mGrid;
    protected MainPageListAdapter adapter;
    /**
     * Raw list shared by the event handlers, which treat it as MediaEntity items, and by the music
     * launcher, which receives it whole.
     */
    protected List mDataList;

    /**
     * Combines the subclass-supplied id with the title last set by setTitle; with the default
     * getCurrentCategoryId the id is null.
     */
    protected CategoryInfo getCurrentCategoryInfo() {
        String id = getCurrentCategoryId();
        return CategoryInfo.genresCategory(id, mCurrentCategoryTitle);
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    protected String getCurrentCategoryId() {
        return null;
    }

    /**
     * Used only by grids from createGridWithPositivePaddings. A fresh SubscriptionManager is made
     * per tap; if the check fails, nothing further happens here.
     */
    protected AdapterView.OnItemClickListener mMusicItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SubscriptionManager subscriptionManager = new SubscriptionManager();
            final Music music = (Music) parent.getItemAtPosition(position);
            boolean mIsAllowPlay = subscriptionManager.passSubscriptionCheck(getActivity(), music);
            if (mIsAllowPlay) {

                ParentalAccessCallback parentalCallback = new ParentalAccessCallback() {
                    @Override
                    public void accessIsProvided() {
                        CategoryInfo info = getCurrentCategoryInfo();
                        // Gives the player the tapped track together with the whole list and the
                        // category info, not just the single item.
                        mPlayerLauncher.startPlayerActivityForMusic(getActivity(), music, mDataList, info);
                    }
                };

                // getActivity is null once detached, so the parental check and any playback are
                // skipped then.
                if (getActivity() != null) {
                    SocialButtonsController.checkIfUnderParentalControl(music, getActivity(), parentalCallback);
                }
            }
        }
    };

    /**
     * Any entity not marked free needs the upsell banner.
     */
    protected boolean isUpsellBanerRequired(MediaEntity entity) {
        return !entity.isFree();
    }

    private AdapterView.OnItemClickListener mVideoItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final ChannelVideoItemEntity entity = (ChannelVideoItemEntity) parent.getItemAtPosition(position);

            ParentalAccessCallback parentalCallback = new ParentalAccessCallback() {
                @Override
                public void accessIsProvided() {

                    // The callback can run after the tap handler has returned, so it skips opening
                    // the card if the fragment's views are already gone.
                    if (!viewsAreDestroyed()) {

                        Intent intent = new Intent(getActivity(), VideoLibraryCardActivity.class);
                        // The card screen receives the entity id under the "ID" extra key.
                        intent.putExtra("ID", entity.getId());
                        getActivity().startActivity(intent);
                    }
                }
            };

            if (getActivity() != null) {
                SocialButtonsController.checkIfUnderParentalControl(entity, getActivity(), parentalCallback);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();

        if (args != null) {
            // Reads the same bundle again; mCurrentFragmentId stays null when there are no
            // arguments or no sId entry.
            mCurrentFragmentId = getArguments().getString(sId);
        }
    }

    @Override
    public FloatingButtonsManager getFloatingButtonsManager() {
        return mFloatingButtonsManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base result is discarded; this fragment always inflates its own layout.
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_grid_content, container, false);
        // Views must be bound before setTitle writes to mCategoryName and before
        // FloatingButtonsManager receives mRelativeRoot.
        ButterKnife.inject(this, rootView);

        setTitle();
        mPlayerLauncher = new PlayerLauncher();
        mFloatingButtonsManager = new FloatingButtonsManager(getActivity(), mRelativeRoot, mPlayerLauncher);
        initServices();
        return rootView;
    }

    private void initServices() {
        mFootballService = ServiceGenerator.createService(FootballService.class);
    }

    /**
     * Each call swaps the old grid in mRelativeRoot for a new VideoPosterGrid; adapter must be set
     * beforehand, because it is attached only here.
     */
    protected void createGridWithNegativePaddings() {
        mRelativeRoot.removeView(mGrid);
        mGrid = new VideoPosterGrid(mRelativeRoot.getContext());
        mRelativeRoot.addView(mGrid);
        mGrid.setAdapter(adapter);
        mGrid.setOnItemClickListener(mVideoItemClickListener);
    }

    /**
     * Same swap as above, but with a CollectionsMusicPosterGrid and the music click handler, whose
     * items must be Music.
     */
    protected void createGridWithPositivePaddings() {
        mRelativeRoot.removeView(mGrid);
        mGrid = new CollectionsMusicPosterGrid(mRelativeRoot.getContext());
        mRelativeRoot.addView(mGrid);
        mGrid.setAdapter(adapter);
        mGrid.setOnItemClickListener(mMusicItemClickListener);
    }

    @Override
    protected void setTitle() {
        // The title comes from the "TITLE" string argument and is kept for getCurrentCategoryInfo.
        mCurrentCategoryTitle = getStringParam("TITLE");
        mCategoryName.setText(mCurrentCategoryTitle);
    }

    protected void setTitle(String title) {
        mCurrentCategoryTitle = title;
        mCategoryName.setText(title);
    }

    /**
     * Example: a favourites fragment with a null or empty list shows the star and the hint; any
     * other case hides both and the arrow. The empty case leaves the arrow as it was.
     */
    protected void updateVisibility() {
        boolean favIsEmpty = isFavFragment() && (mDataList == null || mDataList.size() == 0);

        if (favIsEmpty) {
            mLargeStar.setVisibility(View.VISIBLE);
            mNoFavoriteText.setVisibility(View.VISIBLE);
        } else {
            mArrow.setVisibility(View.GONE);
            mLargeStar.setVisibility(View.GONE);
            mNoFavoriteText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter stays null until a subclass sets it. The event handlers change entities without
        // notifying, so this refresh redraws them on return.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected boolean isFavFragment() {
        return sTypeFavorites.equals(mId);
    }

    protected boolean isPremiumFragment() {
        return sTypePremium.equals(mId);
    }

    protected boolean isPurchasesFragment() {
        return sIdPurchases.equals(mId);
    }

    /**
     * Linear search that stops at the first entity whose id equals the event id. Every list entry
     * must be a MediaEntity or the loop fails on a cast.
     */
    protected void onItemFavouriteStatusChanged(FavouriteStatusChangeEvent favouriteStatusChangedEvent) {
        if (mDataList != null) {
            List<MediaEntity> list = mDataList;
            for (MediaEntity entity : list) {
                if (favouriteStatusChangedEvent.getId().equals(entity.getId())) {
                    entity.setIsFavourite(favouriteStatusChangedEvent.isFavourite());
                    break;
                }
            }

        }
    }

    /**
     * Works like the favourite handler but updates the parental protection flag; with a null list
     * it does nothing.
     */
    protected void onItemParentalStatusChanged(ParentalStatusChangeEvent event) {
        if (mDataList != null) {
            List<MediaEntity> list = mDataList;
            for (MediaEntity entity : list) {
                if (event.getId().equals(entity.getId())) {
                    entity.setIsUnderParentalProtect(event.isUnderParentalProtect());
                    break;
                }
            }
        }
    }

}
