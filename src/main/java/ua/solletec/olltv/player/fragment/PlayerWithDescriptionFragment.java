/*
 * Abstract player screen that shows video as a mini player above a description area in portrait
 * and as a full-screen player in landscape, with a favourite badge and an options popup. It hosts
 * its own Mosby MVP delegate, created on first use and fed each lifecycle call, and most of those
 * calls are skipped while mFragmentIsStopped is set. On attach it takes the host activity as
 * OrientationController, TopNavItemsHolder and ToolbarHolder, and it clears them on detach.
 * Rotation rebuilds the player bars and presenters, then resizes the video frame, scroll view and
 * description for the new orientation. Subclasses supply the presenter, content type, description
 * view, the init-play button listener, the about action and info refresh.
 */
package ua.solletec.olltv.player.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.hannesdorfmann.mosby.mvp.delegate.BaseMvpDelegateCallback;
import com.hannesdorfmann.mosby.mvp.delegate.FragmentMvpDelegate;
import com.hannesdorfmann.mosby.mvp.delegate.FragmentMvpDelegateImpl;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.DeviceDetector;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.event.ControlBackPress;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.presenter.Presenter;
import ua.solletec.olltv.player.sdk.trigger.CountDownTrigger;
import ua.solletec.olltv.ui.common.activity.ActionBarActivity;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.common.interfaces.PopupMenuHolder;
import ua.solletec.olltv.ui.common.mvp.football.KtFootballMatchCardFragment;
import ua.solletec.olltv.ui.common.view.LockableNestedScrollView;
import ua.solletec.olltv.ui.common.view.dialog.OptionsMenuDialog;
import ua.solletec.olltv.utils.OrientationManager;
import ua.solletec.olltv.utils.ShareButtonListener;
import ua.solletec.olltv.utils.SocialButtonsController;

public abstract class PlayerWithDescriptionFragment<V extends MvpView, P extends MvpPresenter<V>> extends BasePlayerFragment
        implements PopupMenuHolder, BaseMvpDelegateCallback<V, P>, MvpView {

    private static final String TAG = "PlayerWithDescriptionFr";
    private View mDescriptionRoot;
    private OptionsMenuDialog mOptionMenuDialog;
    @Nullable
    protected OrientationController mOrientationController;
    @Nullable
    protected ToolbarHolder mToolbarHolder;
    @Nullable
    private CommonFragment.TopNavItemsHolder mTopItemsHolder;
    private Handler mHandler;
    protected ImageView poster;
    private OrientationManager mOrientationManager;
    private boolean mPlaybackIsStarted;
    private boolean mAllowExternalPlayer;
    protected ViewGroup miniPlayerStubRoot;
    protected View initPlayButton;
    protected boolean initPlayButtonClicked;
    protected ShareButtonListener mShareButtonListener;
    protected
    @Nullable
    View favIcon;

    /**
     * Toggles orientation from what the controller reports: landscape asks for sensor portrait,
     * anything else asks for sensor landscape. It does nothing while no controller is attached,
     * and it calls the controller directly rather than setOrientation, so the playback and
     * external-player checks do not apply.
     */
    private View.OnClickListener fullScreenListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "fullScreenListener onClick: RequestedOrientation " + getActivity().getRequestedOrientation());

            if (mOrientationController != null) {
                int config = mOrientationController.getConfiguration();
                if (config == Configuration.ORIENTATION_LANDSCAPE) {
                    mOrientationController.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                } else {
                    mOrientationController.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
        }
    };

    private long SENSOR_UNLOCK_DELAY = 500L;

    public PlayerWithDescriptionFragment() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The whole teardown is skipped while mFragmentIsStopped is set, including the delegate's
        // onDestroy, which runs here rather than in onDestroy.
        if (!mFragmentIsStopped) {
            getMvpDelegate().onDestroyView();

            showStatusAndNavigationBars();
            showToolbar();

            // The football match card keeps the top navigation items hidden. Every other subclass
            // restores them, and this needs mTopItemsHolder to be set.
            if (!(this instanceof KtFootballMatchCardFragment)) {
                mTopItemsHolder.showAllNavItemsTop();
            }
            mToolbarHolder.setContentFragment(false);
            getMvpDelegate().onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!mFragmentIsStopped) {
            getMvpDelegate().onPause();
            // Routed through setOrientation, so portrait is only forced once playback has started
            // and the external player is off. The sensor listener is then turned off until
            // onResume.
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mOrientationManager.disable();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mFragmentIsStopped) {
            getMvpDelegate().onResume();
            // SCREEN_ORIENTATION_USER hands rotation back to the user while the fragment is
            // visible. mOrientationManager is created in onViewCreated, which has to run before
            // this.
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            mOrientationManager.enable();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!mFragmentIsStopped) {
            getMvpDelegate().onAttach(activity);
            BusProvider.getInstance().post(new ControlBackPress(true));

            Log.d(TAG, "onAttach: activity");
            // These casts throw ClassCastException unless the host activity implements
            // OrientationController, TopNavItemsHolder and ToolbarHolder.
            mOrientationController = (OrientationController) activity;
            mTopItemsHolder = (CommonFragment.TopNavItemsHolder) activity;
            mToolbarHolder = (ToolbarHolder) activity;
        }
    }

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(TAG, "onAttach: context");
        if (!mFragmentIsStopped) {
            BusProvider.getInstance().post(new ControlBackPress(true));
            // Only fields that are still null are filled, so any value already set by the Activity
            // overload is kept.
            if (mOrientationController == null)
                mOrientationController = (OrientationController) context;
            if (mTopItemsHolder == null)
                mTopItemsHolder = (CommonFragment.TopNavItemsHolder) context;
            if (mToolbarHolder == null)
                    mToolbarHolder = (ToolbarHolder) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs even while mFragmentIsStopped is set, unlike the other lifecycle forwards. Dropping
        // the host references keeps the activity from being held past detach.
        getMvpDelegate().onDetach();

            mOrientationController = null;
            mTopItemsHolder = null;
            mToolbarHolder = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getMvpDelegate().onViewCreated(view, savedInstanceState);

        // The subclass description view is kept so showTop and hideTop can toggle its visibility.
        // The sensor-based OrientationManager is built here with SENSOR_DELAY_NORMAL.
        mDescriptionRoot = inflateDetailedView((ViewGroup) view);
        mOrientationManager = new OrientationManager(getContext(), SensorManager.SENSOR_DELAY_NORMAL);
        if (mTopItemsHolder != null) {
            mTopItemsHolder.hideAllNavItemsTop();
        }
        if (mToolbarHolder != null) {
            mToolbarHolder.setContentFragment(true);
        }
    }

    @Override
    protected void processLoadedData() {
        super.processLoadedData();
        if (!mFragmentIsStopped) {
            // A true value makes setOrientation a no-op for the rest of the fragment's life. When
            // the key is absent it reads as false.
            mAllowExternalPlayer = getContext().getSharedPreferences("UTW.TV.PREFS.FILE", Context.MODE_PRIVATE)
                    .getBoolean("prefs.allow.external.player", false);
            mHandler = new Handler();
            hideBars();
            // The player starts in mini mode, with the toolbar, mini-player heights and
            // description shown.
            videoSurface.setAlwaysFullscreen(false);
            showTop();
        }
    }


    /**
     * With no media entity loaded, the icon keeps whatever visibility it already had.
     */
    public void updateFavIconVisibility(){
        if (mMediaEntity != null) {
            if (mMediaEntity.isFavourite()) {
                showFavIcon();
            } else {
                hideFavIcon();
            }
        }
    }

    @Override
    protected void back() {
        Log.d("21280", "back from description fragment: ");
        // In landscape, back only asks for portrait (subject to setOrientation's checks) and does
        // not leave the screen. In portrait it posts ControlBackPress(false).
        if (isLandscapeOrientation()) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            BusProvider.getInstance().post(new ControlBackPress(false));
        }
    }

    public void setOrientation(int orientation) {

        Log.d(TAG, "setOrientation " + orientation);
        // All three must hold. For example, if playback has not started, onPause's request for
        // portrait is ignored and the activity keeps its current orientation.
        if (!mAllowExternalPlayer && mPlaybackIsStarted && mOrientationController != null) {
            mOrientationController.setRequestedOrientation(orientation);
        }
    }

    @Override
    protected void setFullScreenListener() {
        mFullScreen.setOnClickListener(fullScreenListener);
    }

    protected void inflateFavIcon(ViewGroup parent){
        // Passing true attaches the layout to parent, so temp is the parent and fav_img is looked
        // up inside it.
        View temp = mInflater.inflate(R.layout.mini_player_favourite, parent, true);
        favIcon = temp.findViewById(R.id.fav_img);
        updateFavIconVisibility();
    }

    protected void inflateMiniPlayerStub(ViewGroup parent) {
        View temp = mInflater.inflate(R.layout.mini_player_stub, parent, true);
        miniPlayerStubRoot = (ViewGroup) temp.findViewById(R.id.mini_player_stub_root);
        poster = (ImageView) miniPlayerStubRoot.findViewById(R.id.poster);
        // initPlayButton has to be assigned before the subclass hook below wires its listener.
        initPlayButton = miniPlayerStubRoot.findViewById(com.ukrainetv.app.R.id.initPlay);
        setInitButtonListener();

    }



    protected abstract void setInitButtonListener();

    @Override
    protected void processVideoSurfaceClick() {
        // Bar toggling by tapping the video is ignored until the init-play button has been
        // clicked, unless there is no playback controller.
        if (initPlayButtonClicked || mPlaybackController==null) {
            if (mBarsAreVisible) {
                hideBars();
            } else {
                showBars();
            }
        }
    }

    public void setPlaybackIsStarted(boolean isStarted) {
        mPlaybackIsStarted = isStarted;
    }

    protected void fitVideoPlayerHeight() {
        // Copies the mini-player stub's height onto the video container so the two line up. Both
        // views are looked up in the activity.
        View videoFrame = getActivity().findViewById(R.id.video_player_container);
        View videoFrameStub = getActivity().findViewById(R.id.mini_player_stub_root);
        ViewGroup.LayoutParams params = videoFrame.getLayoutParams();
        params.height = videoFrameStub.getLayoutParams().height;
        videoFrame.setLayoutParams(params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged: newConfig.orientation" + newConfig.orientation);
        Log.d(TAG, "onConfigurationChanged: mMediaEntity " + mMediaEntity);
        Log.d(TAG, "onConfigurationChanged: mPlayerModel.getCurrentVideo() " + (mPlayerModel!=null?mPlayerModel.getCurrentVideo():null));

        if (isAdded()) {
            // Bars and presenters are rebuilt before super runs, so the base class sees the new
            // controls.
            rebuildScreen();

            super.onConfigurationChanged(newConfig);
            LockableNestedScrollView mNestedScroll = (LockableNestedScrollView) getActivity().findViewById(com.ukrainetv.app.R.id.nested_scroll);
            View mScrollableRelative = getActivity().findViewById(com.ukrainetv.app.R.id.scrollable_relative);
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                hideMenuPopup();
                setWindowFlags();
                hideTop();
                hideFavIcon();
                // Navigation is only hidden when the player bars are hidden too. If they are
                // visible, the system bars stay until hideBars runs.
                if (!mBarsAreVisible) {
                    hideNavigation();
                }
                ((ActionBarActivity) getActivity()).setIsCustomTitleEnabled(false);
                ViewGroup.LayoutParams params = mScrollableRelative.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mNestedScroll.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                // Portrait undoes the landscape branch: it restores system bars, window flags and
                // the mini-player size, and refreshes the favourite badge and info.
                showStatusAndNavigationBars();
                removeWindowFlags();
                showTop();
                updateFavIconVisibility();
                updateInfoIfNeeded();
                ((ActionBarActivity) getActivity()).setIsCustomTitleEnabled(true);
                ViewGroup.LayoutParams params = mScrollableRelative.getLayoutParams();
                params.height = (int) getResources().getDimension(R.dimen.mini_player_height);
                mNestedScroll.getLayoutParams().height = (int) getResources().getDimension(R.dimen.mini_player_height);
            }
        }
    }

    public void initPlayButtonIsClicked(boolean b) {
        initPlayButtonClicked = b;
    }

    /**
     * Hides the poster stub set up by inflateMiniPlayerStub, which must have run first.
     */
    public void removeStub() {
        miniPlayerStubRoot.setVisibility(View.GONE);
    }

    public void triggerPlayEvent() {
        // mStartPlayerTrigger is built in initStartPlayerTrigger with a count of 3. This is one of
        // the callers of countDown on it.
        mStartPlayerTrigger.countDown();
    }


    protected void showFavIcon() {
        if (favIcon!=null) {
            favIcon.setVisibility(View.VISIBLE);
        }
    }


    protected void hideFavIcon() {
        if (favIcon!=null) {
            favIcon.setVisibility(View.GONE);
        }
    }

    private void rebuildScreen() {
        // Old bar views are removed before buildPlayerScreen so the rebuild does not stack a
        // second set of controls into the same bars.
        if (mTopBar != null && mBottomBar != null) {
            mTopBar.removeAllViews();
            mBottomBar.removeAllViews();
        }
        buildPlayerScreen(mPlayerContainer);
        if (mPresenters != null) {
            // Each old presenter is paused and destroyed, and the list is cleared before
            // createPresenters refills it. This keeps the list free of duplicates and leaves none
            // of the old presenters still running.
            for (Presenter presenter : mPresenters) {
                presenter.onPause();
                presenter.onDestroy();
            }
            mPresenters.clear();
        }

        // createPresenters is passed null instead of a Bundle. The new presenters are then resumed
        // by hand, because the fragment is already running.
        createPresenters(null, getContentType());

        for (Presenter presenter : mPresenters) {
            presenter.onResume();
        }
        addMediaRouteButtonToView();
    }


    private void hideMenuPopup() {
        // Closes the options dialog on rotation to landscape if it is open.
        if (mOptionMenuDialog != null) {
            if (mOptionMenuDialog.isShowing()) {
                mOptionMenuDialog.dismiss();
            }
        }
    }

    /**
     * Portrait layout: toolbar visible, player shrunk to mini height, description shown.
     */
    private void showTop() {
        showToolbar();
        setVideoFrameHeight();
        showDescription();
    }

    private void setVideoFrameHeight() {
        // The dimension is cast to int, which drops any fraction. The same height is set on the
        // player container, the nested scroll and the scrollable relative layout.
        int height = (int) getResources().getDimension(R.dimen.mini_player_height);
        setViewHeight(getVideoFrame(), height);
        setViewHeight(getActivity().findViewById(com.ukrainetv.app.R.id.nested_scroll), height);
        setViewHeight(getActivity().findViewById(com.ukrainetv.app.R.id.scrollable_relative), height);
    }

    private void showDescription() {
        mDescriptionRoot.setVisibility(View.VISIBLE);
    }

    private View getVideoFrame() {
        return mPlayerContainer;
    }


    protected void showToolbar() {
        mTopItemsHolder.showToolbar();
    }

    /**
     * Landscape layout: toolbar and description hidden, player and its scroll parents stretched to
     * MATCH_PARENT.
     */
    private void hideTop() {
        hideToolbar();
        hideDescription();
        setVideoFrameFullScreen();
    }

    private void setVideoFrameFullScreen() {
        setViewHeight(getActivity().findViewById(com.ukrainetv.app.R.id.nested_scroll), ViewGroup.LayoutParams.MATCH_PARENT);
        setViewHeight(getActivity().findViewById(com.ukrainetv.app.R.id.scrollable_relative), ViewGroup.LayoutParams.MATCH_PARENT);
        setViewHeight(getVideoFrame(), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void setViewHeight(View view, int height) {
        // Setting the changed params back with setLayoutParams makes the view lay out again at the
        // new height.
        ViewGroup.LayoutParams viewGroupParams = view.getLayoutParams();
        viewGroupParams.height = height;
        view.setLayoutParams(viewGroupParams);
    }

    private void hideDescription() {
        mDescriptionRoot.setVisibility(View.GONE);
    }

    protected void hideToolbar() {
        mTopItemsHolder.hideToolbar();
    }

    @Override
    protected void hideBars() {
        super.hideBars();
        // Navigation is hidden only in landscape. The favourite badge is hidden in every
        // orientation.
        if (isAdded() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideNavigation();
        }
        hideFavIcon();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void showBars() {
        super.showBars();
        // System bars come back with the player bars only in landscape. The badge shows only in
        // portrait and only for a favourite entity.
        if (isAdded() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showStatusAndNavigationBars();
        }
        if (mMediaEntity != null && mMediaEntity.isFavourite() && !isLandscapeOrientation()) {
            showFavIcon();
        }
    }

    @Override
    protected void initStartPlayerTrigger() {
        // Three countdowns are set up before mStartPlayerEvent.
        mStartPlayerTrigger = new CountDownTrigger(3, mStartPlayerEvent);
    }

    protected abstract void updateInfoIfNeeded();

    @Override
    public void showPopupMenu() {
        Log.d(TAG, "showPopupMenu: ");

        // Does nothing until data is loaded, since the dialog reads favourite and parental flags
        // from mMediaEntity.
        if (!mDataIsLoaded) {
            return;
        }

        if (mOptionMenuDialog == null) {
            // Built once, on first use. Later calls keep the same dialog and refresh its
            // authorization, favourite and parental state through updateState before showing it.
            mOptionMenuDialog = new OptionsMenuDialog(getContext(), ApiParamsHolder.getHolder().getAuthorizationStatus(), mMediaEntity.isFavourite(), mMediaEntity.isUnderParentalProtect())
                    .buildMenu()
                    .setFavVisible(true)
                    .setParentalVisible(true)
                    .setAboutVisible(true)
                    .setShareVisible(true)
                    .setOnFavClickListener(new OptionsMenuDialog.FavoriteClickCallback() {
                        @Override
                        public void onFavClick() {
                            SocialButtonsController.processFavoriteClick(mMediaEntity, new SocialButtonsController.FavStatusIsUpdated() {
                                @Override
                                public void favStatusIsUpdated(boolean isFavourite) {
                                    // The entity may have been cleared while the request was
                                    // pending. The badge is refreshed either way.
                                    if (mMediaEntity != null) {
                                        mMediaEntity.setIsFavourite(isFavourite);
                                    }
                                    updateFavIconVisibility();
                                }
                            });
                        }
                    })
                    .setOnParentalClickListener(new OptionsMenuDialog.ParentalClickCallback() {
                        @Override
                        public void onParentalClick(SwitchCompat parentalSwitch) {
                            SocialButtonsController.processParentalClick(mMediaEntity, parentalSwitch, getContext());
                        }
                    })
                    .setOnAboutClickListener(new OptionsMenuDialog.AboutClickCallback() {
                        @Override
                        public void onAboutClick() {
                            processAboutClick();
                        }
                    })
                    .setOnShareClickListener(new OptionsMenuDialog.ShareClickCallback() {
                        @Override
                        public void onShareClick() {
                            // The share listener is created on first use with the entity and
                            // content type of that moment, then reused on later clicks.
                            if (mShareButtonListener == null) {
                                mShareButtonListener = new ShareButtonListener(mMediaEntity, getContext(), getContentType());
                            }
                            mShareButtonListener.processShareButtonClick();
                        }
                    });
        } else {
            mOptionMenuDialog.updateState(getContext(), ApiParamsHolder.getHolder().getAuthorizationStatus(), mMediaEntity.isFavourite(), mMediaEntity.isUnderParentalProtect());
        }
        mOptionMenuDialog.show();
    }

    protected abstract void processAboutClick();

    @Override
    protected void showCastButton() {
        // The cast button is shown only in landscape. On smart devices the volume seek bar margin
        // is first widened to leave room for it.
        if (isAdded() && isLandscapeOrientation()) {
            Log.d(TAG, "showCastButton: ");
            boolean isSmart = new DeviceDetector().isSmart(getContext());
            if (isSmart) {
                changeVolumeSeekBarMargin(R.dimen.player_vertical_volume_right_margin_with_cast);
            }
            mBottomBar.findViewById(R.id.media_route_container).setVisibility(View.VISIBLE);
        }
    }

    private boolean isLandscapeOrientation() {
        // Reads the orientation from the host controller, so this needs an attached
        // OrientationController.
        return mOrientationController.getConfiguration() == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void updateVisibilityForCurrentConfiguration() {
        boolean isLandscape = isLandscapeOrientation();
        if (isLandscape) {
            // Portrait uses the mini-player icon, anchored bottom-right with mini-player margins.
            // Landscape only swaps the icon and keeps the current layout params.
            mFullScreen.setImageResource(R.drawable.fullscreen_icon);
        } else {
            mFullScreen.setImageResource(R.drawable.mini_player_fullscreen);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFullScreen.getLayoutParams();
            params.gravity = Gravity.BOTTOM|Gravity.RIGHT;
            params.leftMargin = (int) getResources().getDimension(R.dimen.mini_player_fullscreen_ml);
            params.bottomMargin = (int) getResources().getDimension(R.dimen.mini_player_fullscreen_mb);
            mFullScreen.setLayoutParams(params);
        }

        if (mShareBarRoot!=null) {
            mShareBarRoot.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        }
        // Volume, share bar, cast button, every presenter and the back button all follow the same
        // landscape flag.
        mVolumePresenter.onOrientationChange(isLandscape, true);
        if (isLandscape) {
            configureFullscreenMediaRouteButton();
        } else {
            hideCastButton();
        }

        for (Presenter presenter: mPresenters) {
            presenter.onOrientationChange(isLandscape, true);
        }
        setBackButtonVisible(isLandscape);
    }

    private void setBackButtonVisible(boolean isLandscape) {
        if (isLandscape) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isMiniPlayer() {
        // Any orientation other than portrait, including undefined, counts as full-screen player.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    protected void setTopBarTopMargin(RelativeLayout.LayoutParams params) {
        params.topMargin = (int) this.getContext().getResources().getDimension(R.dimen.mini_player_title_mt);
    }

    /**
     * Host activity contract for the toolbar. setContentFragment(true) is set in onViewCreated and
     * reset to false in onDestroyView.
     */
    public interface ToolbarHolder{
        void showBackToolbarWithSearch(String itemName, boolean hideSearch);
        void setContentFragment(boolean flag);
        void hideInFragment();
    }

    /**
     * Host activity contract used to read the current orientation and request a new one.
     */
    public interface OrientationController {
        int getConfiguration();
        void setRequestedOrientation(int requestedOrientation);
    }

    /**
     * Created lazily by getMvpDelegate. Reach it through that method so it is never null.
     */
    protected FragmentMvpDelegate<V, P> mvpDelegate;

    @Override
    @NonNull
    public P getPresenter() {
        // Holds whatever the MVP delegate set through setPresenter, or null before that.
        return presenter;
    }

    protected P presenter;

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }

    /**
     * Get the mvp delegate. This is internally used for creating presenter, attaching and detaching
     * view from presenter.
     *
     * @return FragmentMvpDelegate
     */
    @NonNull
    protected FragmentMvpDelegate<V, P> getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new FragmentMvpDelegateImpl<>(this);
        }

        return mvpDelegate;
    }


    @Override
    public boolean isRetainInstance() {
        return getRetainInstance();
    }

    /**
     * The instance is kept only while retaining is on and the activity is changing configurations.
     */
    @Override
    public boolean shouldInstanceBeRetained() {
        FragmentActivity activity = getActivity();
        boolean retainingInstance = getRetainInstance();
        boolean changingConfigurations = (activity != null && activity.isChangingConfigurations());

        return retainingInstance && changingConfigurations;
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public V getMvpView() {
        // Unchecked cast: a subclass must itself implement V, or callers fail at run time.
        return (V) this;
    }

    /**
     * Called by the MVP delegate to obtain this fragment's presenter.
     */
    @Override
    public abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate's onCreate runs whatever the value of mFragmentIsStopped.
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The delegate's onDestroy is not called here. It runs from onDestroyView.
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!mFragmentIsStopped) {
            getMvpDelegate().onStart();
        }
    }

    @Override public void onStop() {
        super.onStop();
        if (!mFragmentIsStopped) {
            getMvpDelegate().onStop();
        }
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mFragmentIsStopped) {
            getMvpDelegate().onActivityCreated(savedInstanceState);
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!mFragmentIsStopped) {
            getMvpDelegate().onSaveInstanceState(outState);
        }
    }

    /**
     * Used when presenters are rebuilt on rotation and when the share listener is created.
     */
    protected abstract ContentType getContentType();

    /**
     * Called in onViewCreated with the fragment root. The view it returns is shown or hidden when
     * the orientation changes.
     */
    protected abstract View inflateDetailedView(ViewGroup root);
}
