/*
 * Runs a video player screen: it reads a content type and media entity, builds the top and bottom
 * control bars for that type, creates a player model and playback controller, and wires
 * presenters, listeners and cast-route tracking around them. Data enters through
 * loadVideoDataFromBundle; processLoadedData builds the screen, createPlayer creates the model,
 * listeners, controller and presenters in that order, and initController hands the controller the
 * model's current video. Playback start waits on mStartPlayerTrigger, counted down when the model
 * finishes init and when the surface texture becomes available. The app-wide DataContainer carries
 * the model, controller and launch data across view recreation, and mFragmentIsStopped makes most
 * lifecycle callbacks skip their work.
 */
package ua.solletec.olltv.player.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.DeviceDetector;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.cast.MediaRouteButtonHolder;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.DataContainer;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.Movie;
import ua.solletec.olltv.entities.Music;
import ua.solletec.olltv.entities.TvProgram;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.entities.player.extra.CategoryInfo;
import ua.solletec.olltv.event.TaskIsRemovedEvent;
import ua.solletec.olltv.manager.SuccessCallback;
import ua.solletec.olltv.manager.favourites.FavouritesManager;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ChangeParentalProtectCallback;
import ua.solletec.olltv.manager.parental.listener.ExtendedChangeParentalProtectCallback;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.PlayerLock;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.bus.events.PlayerBarsControlEvent;
import ua.solletec.olltv.player.bus.events.PlayerBarsVisibilityChanged;
import ua.solletec.olltv.player.bus.events.SeekBarTouchEvent;
import ua.solletec.olltv.player.bus.events.TouchOfSurface;
import ua.solletec.olltv.player.controller.AbstractPlaybackController;
import ua.solletec.olltv.player.controller.ControllersManager;
import ua.solletec.olltv.player.controller.ExoPlaybackController;
import ua.solletec.olltv.player.controller.IPlaybackController;
import ua.solletec.olltv.player.controller.NativePlaybackController;
import ua.solletec.olltv.player.controller.PopUpController;
import ua.solletec.olltv.player.controller.checker.chains.ParentalCheck;
import ua.solletec.olltv.player.controller.checker.chains.PaymentCheck;
import ua.solletec.olltv.player.interfaces.KeyEventListener;
import ua.solletec.olltv.player.interfaces.TouchEventDispatcher;
import ua.solletec.olltv.player.listener.BufferingListener;
import ua.solletec.olltv.player.listener.ErrorListener;
import ua.solletec.olltv.player.listener.LiveTranslationIsFinishedListener;
import ua.solletec.olltv.player.listener.LocationUpdateListener;
import ua.solletec.olltv.player.listener.TriggerEvent;
import ua.solletec.olltv.player.listener.model.ModelInitListener;
import ua.solletec.olltv.player.listener.playback.PlaybackChangeListener;
import ua.solletec.olltv.player.listener.playback.PlaybackCompleteListener;
import ua.solletec.olltv.player.listener.playback.PlaybackControllerReadyListener;
import ua.solletec.olltv.player.model.FootballPlayerModel;
import ua.solletec.olltv.player.model.MoviesModel;
import ua.solletec.olltv.player.model.MusicModel;
import ua.solletec.olltv.player.model.OldFootballModel;
import ua.solletec.olltv.player.model.PlayerModel;
import ua.solletec.olltv.player.model.SeriesModel;
import ua.solletec.olltv.player.model.TrailerModel;
import ua.solletec.olltv.player.model.TvModel;
import ua.solletec.olltv.player.presenter.PlayerPresentersFactory;
import ua.solletec.olltv.player.presenter.Presenter;
import ua.solletec.olltv.player.presenter.common.SettingsPresenter;
import ua.solletec.olltv.player.presenter.common.VolumePresenter;
import ua.solletec.olltv.player.screen.builder.PlayerScreenBuilder;
import ua.solletec.olltv.player.screen.builder.PlayerScreenFactory;
import ua.solletec.olltv.player.screen.util.NavBarDetector;
import ua.solletec.olltv.player.screen.views.viewholder.VolumeViewHolder;
import ua.solletec.olltv.player.screen.views.volume.VolumeView;
import ua.solletec.olltv.player.screen.widget.PlayerTextureView;
import ua.solletec.olltv.player.sdk.state.PersistentStateStorage;
import ua.solletec.olltv.player.sdk.trigger.CountDownTrigger;
import ua.solletec.olltv.player.subtitles.SubtitlesController;
import ua.solletec.olltv.ui.common.view.dialog.MessageDialog;
import ua.solletec.olltv.utils.ApiParamsManager;
import ua.solletec.olltv.utils.LanguageController;
import ua.solletec.olltv.utils.Navigator;
import ua.solletec.olltv.utils.OrientationManager;
import ua.solletec.olltv.utils.PlayerUtils;
import ua.solletec.olltv.utils.ShareButtonListener;
import ua.solletec.olltv.utils.StringUtils;

public abstract class BasePlayerFragment extends Fragment implements TextureView.SurfaceTextureListener, KeyEventListener,
        TouchEventDispatcher {

    public static final String DATA_BUNDLE = "data.bundle";
    /**
     * Margin in milliseconds before the end of the video: a saved position that falls inside it is
     * not offered for continuation. Example: duration 600000 ms and seek time "598" give 598000,
     * which is not below 600000 - 3000 = 597000, so no dialog is shown.
     */
    public static final int LAST_SECONDS = 3000;
    /**
     * Keys read by loadVideoDataFromBundle; saveVideoDataToContainer and
     * restoreVideoDataFromContainer use the hashCode of the same strings as DataContainer keys.
     */
    public static final String KEY_MEDIA_ENTITY = "key.media.entity";
    public static final String KEY_CONTENT_TYPE = "key.content.type";
    public static final String KEY_CATEGORY_INFO = "key.category.info";
    public static final String KEY_EXTRA_DATA = "key.extra";
    public static final String DO_NOT_WRITE_EXIT_STAT = "bool.DO_NOT_WRITE_EXIT_STAT";
    /**
     * Written to outState and, through its hashCode, to the DataContainer by onSaveInstanceState;
     * onViewCreated only logs it.
     */
    protected static final String STATE_SAVED = "state.saved";
    private static final String STORAGE_MUSIC = "storage.music";
    private static final String TAG = BasePlayerFragment.class.getCanonicalName();
    /**
     * DataContainer key under which loadVideoDataFromBundle keeps the last non-null bundle, so a
     * later call with null, as onRestart makes, reloads the same launch data.
     */
    private static final int SAVED_PLAYER_BUNDLE = "SAVED_PLAYER_BUNDLE".hashCode();
    /**
     * Host window, set in onAttach and cleared in onDetach; the window-flag helpers check it for
     * null because they may run outside that span.
     */
    protected WindowHolder mWindowHolder;
    /**
     * Set only by processLoadedData, and only when a content type was found.
     */
    protected boolean mDataIsLoaded;
    protected VolumePresenter mVolumePresenter;
    public MediaEntity mMediaEntity;
    @InjectView(R.id.bottom_notification_view_stub)
    View mBottomNotification;
    @InjectView(R.id.top_notification_view_stub)
    View mTopNotification;
    @InjectView(R.id.video_player_loader)
    View mLoaderView;                              // loader at the center
    /**
     * Null before initPlayer runs and after onDestroyView, so listeners and lifecycle callbacks
     * that can arrive outside that span check it first.
     */
    @Nullable
    protected IPlaybackController mPlaybackController;
    /**
     * The inflated layout, kept across onDestroyView and onCreateView so the same view tree and
     * its injected fields are reused instead of re-inflated.
     */
    protected View mSavedView;
    /**
     * Set by showBars and cleared by hideBars; onConfigurationChanged re-applies shader or shadow
     * visibility only while it is true.
     */
    protected boolean mBarsAreVisible;
    /**
     * Recomputed by checkIfCastAvailable; landscape positioning uses it to choose the volume
     * seekbar's right margin.
     */
    protected boolean mShowCastIcon;
    protected MediaRouteButton mMediaRouteButton;
    protected LayoutInflater mInflater;
    ViewGroup mBottomBar;                          // container of icons of the bottom row
    ViewGroup mTopBar;                             // container of icons of the top row
    @InjectView(R.id.subtitles)
    TextView subtitles;                            // subtitles at all players
    @InjectView(R.id.video_player_container)
    protected ViewGroup mPlayerContainer;          // parent container of all video views
    @InjectView(R.id.player_shader)
    View mPlayerShader;                            // shader which dims the screen background
    @InjectView(R.id.back_button)
    View backButton;                               // button for back actions
    @Optional
    @InjectView(R.id.lock_icon)
    View mLockIcon;                                // parental lock icon at top row
    @Optional
    @InjectView(R.id.player_control_share_bar_root)
    View mShareBarRoot;
    protected NavBarDetector mNavBarDetector;
    @Optional
    @InjectView(R.id.star_icon)
    View mStarIcon;                                // favs icon at top row
    @Optional
    @InjectView(R.id.share_icon)
    View mShareIcon;                               // share icon at top row
    protected boolean mIsStartedFromCastProxyActivity = false;
    @InjectView(R.id.full_screen_button)
    ImageButton mFullScreen;
    @InjectView(R.id.vertical_volume_control)
    View mVerticalVolumeControl;                   // seekbar at right side
    @Optional
    @InjectView(R.id.expand_icon)
    View mExpandIcon;
    @InjectView(R.id.right_menu)
    View mRightMenu;
    @InjectView(R.id.top_shadow)
    View mTopShadow;
    @InjectView(R.id.bottom_shadow)
    View mBottomShadow;
    @InjectView(R.id.resume_stub)
    ImageView mResumeStub;
    private boolean mJustShowControls;
    /**
     * Bound to the looper of the thread that constructs the fragment; used only to post and cancel
     * hideBarsRunnable.
     */
    private final Handler mHandler = new Handler();
    private CoordinatorLayout.Behavior behavior;
    protected BackPressCallback mBackPressCallback;
    private PlaybackFinishedCallback mPlaybackFinishedCallback;
    private MediaRouteSelector mMediaRouteSelector;
    private MediaRouter mMediaRouter;
    private MyMediaRouterCallback mMediaRouterCallback;
    /**
     * Ids of non-local media routes seen so far; isConnectedToCast treats a non-empty set as
     * connected. Created in configureFullscreenMediaRouteButton, so it stays null when cast
     * support is disabled.
     */
    private Set<String> remoteDevicesIds;
    /**
     * means that user pressed back button
     */
    private boolean mBackPressed;
    /**
     * Set only when an incoming or active call paused playing video, so after the call ends
     * playback resumes only if this listener paused it, not if the user had paused it.
     */
    private boolean mPlayerIsOnHold = false;
    private ContentType mContentType;
    private Serializable mExtraData;
    private CategoryInfo mCategoryInfo;
    protected PlayerModel mPlayerModel;                       // key model
    private SubtitlesController mSubtitlesController;
    private FavouritesManager mFavouritesManager;             // key manager to add/delete media entities to favs
    private ParentalProtectManager mParentalProtectManager;   // key manager for parental protect mechanism
    private SettingsPresenter mSettingsPresenter;                  // key presenter for all player settings ui
    private OrientationManager.ScreenOrientation mCurrentOrientation;
    protected List<Presenter> mPresenters;                         // stores all presenters of particular player
    protected PopUpController mPopUpController;
    protected boolean mFragmentIsStopped;
    private ShareButtonListener mShareButtonListener;
    private boolean allowExternalPlayer;
    /**
     * Set in onCreateView and cleared by the following onStart, so onRestart runs only on later
     * starts of the same view.
     */
    private boolean mIsFirstStart;
    /**
     * Last video frame captured in onPause; showResumeStub displays it while playback resumes and
     * hideResumeStub drops it.
     */
    private BitmapDrawable mSavedTextureBitmap;
    private OrientationManager mOrientationManager;
    protected Bundle mSavedInstanceState;
    /**
     * True when initPlayer reused a controller from the DataContainer; the start event then calls
     * restoreState instead of startPlayerStream.
     */
    private boolean mResumePlayback;
    /**
     * storage for persistent player state
     */
    private PersistentStateStorage mPersistentStateStorage;
    /**
     * surface kept until the playback controller is created
     */
    private Surface mSurface;
    /**
     * texture view the video is rendered on
     */
    protected PlayerTextureView videoSurface;
    /**
     * Created by the subclass in initStartPlayerTrigger, which onViewCreated calls before any data
     * is loaded; counted down in onInitComplete and in countDownTriggerOnSurfaceTextureAvailable.
     */
    protected CountDownTrigger mStartPlayerTrigger;
    protected TriggerEvent mStartPlayerEvent = new TriggerEvent() {
        @Override
        public void fireEvent() {
            // Does nothing once the controller is gone. Otherwise it registers the call-state
            // listener, then either only shows the controls or, on a background task, decides
            // whether to offer continuing from a saved position.
            if (mPlaybackController != null) {
                addPhoneListener();
                if (mJustShowControls) {
                    mPlaybackController.onPlayerStart();
                    mPlaybackController.hideLoader();
                } else {
                    // The duration is computed off the main thread; every controller call is
                    // posted back with runOnUiThread and re-checks the controller, since
                    // onDestroyView may have nulled it while the task ran.
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            // Must be set before the condition below, which compares the seek
                            // position against getCurrentVideoDuration.
                            mPlayerModel.setCurrentVideoDuration(PlayerUtils.getVideoDuration(mMediaEntity));

                            // offer to continue from the saved position unless it is near the end
                            if (!mContentType.equals(ContentType.OwnTv)
                                    && !mContentType.equals(ContentType.LiveTv)
                                    && !mContentType.equals(ContentType.Trailer)
                                    && !StringUtils.nullOrEmpty(mMediaEntity.getSeekTime())
                                    && Integer.parseInt(mMediaEntity.getSeekTime()) != 0
                                    && Integer.parseInt(mMediaEntity.getSeekTime()) * 1000 < (mPlayerModel.getCurrentVideoDuration() - LAST_SECONDS)) {
                                // Reached for a non-empty, non-zero seek time well before the end.
                                // Example: seek time "120" and duration 3600000 ms give 120000 <
                                // 3597000, so the continue dialog is shown; isAdded guards
                                // getActivity, which is null once detached.
                                if (isAdded()) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mPlaybackController != null) {
                                                showContinueDialog();
                                            }
                                        }
                                    });
                                }
                            } else {
                                // No saved position to offer: a reused controller restores its own
                                // state, a new controller starts the stream from the beginning.
                                if (isAdded()) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mPlaybackController != null) {
                                                if (mResumePlayback) {
                                                    mPlaybackController.restoreState();
                                                } else {
                                                    mPlaybackController.startPlayerStream();
                                                }

                                            }
                                        }
                                    });
                                }
                            }
                            return null;
                        }
                    }.execute();
                }
            }
        }
    };
    /**
     * Forwards each ACTION_TIME_TICK broadcast, which Android sends once a minute, to the model
     * once it is initialized; registered in onResume and unregistered in onPause.
     */
    private BroadcastReceiver mTimeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mPlayerModel != null && mPlayerModel.isModelInitialized()) {
                mPlayerModel.onTimeTick();
            }
        }
    };
    private PhoneStateListener mPhoneLister = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Call-state changes are ignored entirely when there is no controller or its player is
            // unavailable, including the superclass call.
            if (mPlaybackController != null && mPlaybackController.isPlayerAvailable()) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        //pause
                        if (mPlaybackController.isPlaying()) {
                            mPlayerIsOnHold = true;
                            mPlaybackController.pause();
                        }

                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        //play again
                        if (mPlayerIsOnHold) {
                            mPlayerIsOnHold = false;
                            mPlaybackController.resume();
                        }

                        break;
                }
                super.onCallStateChanged(state, incomingNumber);
            }

        }
    };

    /**
     * Toggles parental protection for the entity the model supplies; the lock icon and the
     * entity's flag change only inside the manager's callbacks.
     */
    private View.OnClickListener lockListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isAdded()) {
                final MediaEntity entity = mPlayerModel.getEntityForParentalProtect();
                if (entity.isUnderParentalProtect()) {
                    // The hide timer is stopped while protection removal is in progress and
                    // restarted on both completion and cancel, so the bars stay up meanwhile;
                    // volume info is refreshed either way.
                    cancelHideBars();
                    mParentalProtectManager.removeItemParentalProtect(entity, getContext(), new ExtendedChangeParentalProtectCallback() {
                        @Override
                        public void onProtectChanged() {
                            mLockIcon.setActivated(false);
                            entity.setIsUnderParentalProtect(false);
                            scheduleHideBars();
                            if (mPlaybackController != null) {
                                mPlaybackController.updateVolumeInfo();
                            }
                        }

                        @Override
                        public void onCancel() {
                            scheduleHideBars();
                            if (mPlaybackController != null) {
                                mPlaybackController.updateVolumeInfo();
                            }
                        }
                    });
                } else {
                    // Adding protection uses a callback with no cancel case and leaves the hide
                    // timer untouched.
                    mParentalProtectManager.addItemParentalProtect(entity, getContext(), new ChangeParentalProtectCallback() {
                        @Override
                        public void onProtectChanged() {
                            mLockIcon.setActivated(true);
                            entity.setIsUnderParentalProtect(true);
                        }
                    });
                }
            }
        }
    };

    /**
     * Toggles the favourite state of the model's favourite entity by id; the entity flag and star
     * icon change only when onSuccess runs.
     */
    private View.OnClickListener starListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final MediaEntity entity = mPlayerModel.getEntityForFavourite();
            final String favouriteId = entity.getId();
            if (entity.isFavourite()) {
                mFavouritesManager.removeFromFavourites(favouriteId, new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        entity.setIsFavourite(false);
                        mStarIcon.setActivated(false);

                    }
                });
            } else {
                mFavouritesManager.addToFavourites(favouriteId, new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        entity.setIsFavourite(true);
                        mStarIcon.setActivated(true);

                    }
                });
            }
        }


    };
    /**
     * Runs after the hide timeout: bars hide only while playing, otherwise the pending run is
     * removed and the bars stay until the timer is reset.
     */
    private Runnable hideBarsRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlaybackController != null && mPlaybackController.isPlaying()) {
                hideBars();
            } else {
                cancelHideBars();
            }
        }
    };

    /**
     * A change of content type is only logged; the view is not rebuilt, but the star and lock
     * icons are refreshed for the new item.
     */
    private PlaybackChangeListener mPlaybackChangeListener = new PlaybackChangeListener() {
        @Override
        public void onPlaybackChanged() {
            if (mContentType != mPlayerModel.getCurrentItemContentType()) {
                Log.i(TAG, "content type changed! have to change player view and behaviour!");
            }
            updateIcons();
        }
    };

    /**
     * Closes the host activity when a live broadcast ends, provided the fragment is still
     * attached.
     */
    private LiveTranslationIsFinishedListener mLiveTranslationIsFinishedListener = new LiveTranslationIsFinishedListener() {
        @Override
        public void onLiveTranslationIsFinished() {
            if (isAdded()) {
                getActivity().finish();
            }
        }
    };
    /**
     * Init completion is one of the countdown inputs that gate playback start; an init failure
     * closes the host activity instead.
     */
    private ModelInitListener mModelInitListener = new ModelInitListener() {
        @Override
        public void onInitComplete() {
            Log.d(TAG, "onInitComplete: start trigger");
            mStartPlayerTrigger.countDown();
        }

        @Override
        public void onError() {
            Log.e(TAG, "failed to init player model. comming back from player");
            if (isAdded()) {
                getActivity().finish();
            }
        }
    };

    private final PlaybackControllerReadyListener mPlaybackControllerReadyListener = new PlaybackControllerReadyListener() {
        @Override
        public void onReady() {
            showBars();
        }
    };

    /**
     * On a controller error the bars are shown and the loader hidden so the controls stay
     * reachable.
     */
    private ErrorListener mErrorListener = new ErrorListener() {
        @Override
        public void onError() {
            showBars();
            mLoaderView.setVisibility(View.GONE);
        }
    };

    /*
    settings button is enabled only for location 0
    */
    private LocationUpdateListener mLocationUpdateListener = new LocationUpdateListener() {
        @Override
        public void onLocationUpdated(int location) {
            // When the presenter is still null nothing changes in either branch.
            if (location == 0 && mSettingsPresenter != null) {
                mSettingsPresenter.setButtonEnabled(true);
            } else {
                if (mSettingsPresenter != null) {
                    mSettingsPresenter.setButtonEnabled(false);
                }
            }
        }
    };

    private AbstractPlaybackController.PlaybackStateChangedListener mPlaybackStateChangedListener = new AbstractPlaybackController.PlaybackStateChangedListener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // Only state value 0 is handled: it restarts the hide timer and removes the
            // frozen-frame stub.
            if (playbackState == 0) {
                resetHideBarsTimeout();
                hideResumeStub();
            }
        }
    };
    private boolean mDoNotWriteExitStat;
    private TriggerEvent mRestartPlayerEvent = new TriggerEvent() {
        @Override
        public void fireEvent() {
            continueCurrentStream();
        }
    };

    /**
     * Dropping the bitmap lets the next onPause capture a fresh frame, since onPause only captures
     * when none is held.
     */
    private void hideResumeStub() {
        Log.e(TAG, "hideResumeStub()");
        mResumeStub.setVisibility(View.GONE);
        mSavedTextureBitmap = null;
    }

    /**
     * A no-op without a captured frame; API 16 and above use setBackground, older versions the
     * deprecated setBackgroundDrawable.
     */
    protected void showResumeStub() {
        Log.e(TAG, "showResumeStub()");
        if (mResumeStub != null && mSavedTextureBitmap != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                mResumeStub.setBackground(mSavedTextureBitmap);
            } else {
                mResumeStub.setBackgroundDrawable(mSavedTextureBitmap);
            }
            mResumeStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left button continues from the saved position, converting seconds to milliseconds ("45"
     * becomes 45000); right button starts from the beginning. Both clear the restarted flag first.
     * Cancelling the dialog triggers the activity's back handling.
     */
    private void showContinueDialog() {

        if (isAdded()) {

            final MessageDialog actionDialog = new MessageDialog(getContext(), R.string.unfinished_video, R.string.finish_watch, R.string.watch_from_beginning);
            MessageDialog.DialogActions dialogActions = new MessageDialog.DialogActions() {
                @Override
                public void leftButtonAction() {
                    mPlaybackController.setRestarted(false);
                    mPlaybackController.setLastPlaybackPosition(Integer.parseInt(mMediaEntity.getSeekTime()) * 1000);
                    mPlaybackController.continueCurrentStream(true);
                    actionDialog.cancel();
                }

                @Override
                public void rightButtonAction() {
                    mPlaybackController.setRestarted(false);
                    mPlaybackController.startPlayerStream();
                    actionDialog.cancel();
                }
            };
            actionDialog.setDialogActions(dialogActions);

            actionDialog.setCancelAction(new MessageDialog.CancelAction() {
                @Override
                public void cancelAction() {
                    actionDialog.cancel();
                    if (isAdded()) {
                        getActivity().onBackPressed();
                    }
                }

            });

            actionDialog.show();
        }
    }

    /**
     * Delegates to the controller without a null check, so it must only be called while a
     * controller exists.
     */
    protected void setFullScreen() {
        mPlaybackController.setFullScreen();
    }

    protected void setWideScreen() {
        mPlaybackController.setWideScreen();
    }

    /**
     * Skipped while a popup is displayed or the fragment is detached. The mini player hides its
     * shader, the full player its top and bottom shadows; the right menu and volume control also
     * close, and PlayerBarsVisibilityChanged(false) is posted on the bus.
     */
    protected void hideBars() {
        if ((mPopUpController != null && mPopUpController.isPopupDisplayed()) || (!isAdded())) {
            return;
        }
        mBarsAreVisible = false;
        if (isMiniPlayer()){
            mPlayerShader.setVisibility(View.GONE);
        }else {
            mTopShadow.setVisibility(View.GONE);
            mBottomShadow.setVisibility(View.GONE);
        }
        mTopBar.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);
        hidePopUpViews();
        resetPlayerViews();

        BusProvider.getInstance().post(new PlayerBarsVisibilityChanged(false));
    }

    protected void hidePopUpViews() {
        mRightMenu.setVisibility(View.GONE);
        mVerticalVolumeControl.setVisibility(View.GONE);

    }

    /**
     * A null mPlayerShader means views are not injected yet, so nothing is shown. After showing,
     * it restarts the hide timer, posts the visibility event and rechecks cast routes, which needs
     * the media router from configureFullscreenMediaRouteButton when cast is enabled.
     */
    protected void showBars() {
        if (!isAdded() || mPlayerShader == null) {
            return;
        }
        mBarsAreVisible = true;

        if (isMiniPlayer()){
            mPlayerShader.setVisibility(View.VISIBLE);
        }else {
            mTopShadow.setVisibility(View.VISIBLE);
            mBottomShadow.setVisibility(View.VISIBLE);
        }

        mTopBar.setVisibility(View.VISIBLE);
        mBottomBar.setVisibility(View.VISIBLE);
        positionPlayerViews();

        resetHideBarsTimeout();
        BusProvider.getInstance().post(new PlayerBarsVisibilityChanged(true));
        checkIfCastAvailable();
    }

    private void scheduleHideBars() {
        // Delay comes from the hide_player_bars_timeout integer resource; posting without
        // cancelling would queue a second run, which is why resetHideBarsTimeout cancels first.
        mHandler.postDelayed(hideBarsRunnable, BasePlayerFragment.this.getResources().getInteger(R.integer.hide_player_bars_timeout));
    }

    private void cancelHideBars() {
        mHandler.removeCallbacks(hideBarsRunnable);
    }

    public void resetHideBarsTimeout() {
        cancelHideBars();
        scheduleHideBars();
    }

    /**
     * Keeps the bars visible while the seekbar is held and restarts the countdown when it is
     * released.
     */
    protected void processSeekBarTouchEvents(boolean isPressing) {
        if (isPressing) {
            cancelHideBars();
        } else {
            scheduleHideBars();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate. saved instance state: " + savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // reuse the already inflated view if there is one
        if (mSavedView == null) {
            Log.d(TAG, "onCreateView: " + "inflate new view");
            mInflater = inflater;
            mSavedView = inflater.inflate(R.layout.video_fragment_layout, container, false);
        } else {
            Log.d(TAG, "onCreateView: " + "restore view");
        }
        // Marks the next onStart as the first after view creation; the surface listener is
        // reattached on each call because the same view may be returned again.
        mIsFirstStart = true;
        videoSurface = (PlayerTextureView) mSavedView.findViewById(R.id.video_surface);
        videoSurface.setSurfaceTextureListener(this);
        return mSavedView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        this.mCurrentOrientation = OrientationManager.ScreenOrientation.UNDEFINED;

        // The trigger must exist before model init or the surface can count it down.
        initStartPlayerTrigger();

        if (savedInstanceState != null) {
            Log.d(TAG, "onCreate: STATE_SAVED " + savedInstanceState.getBoolean(STATE_SAVED));
        }

        // API parameters and language are restored from the same preferences file that onStop
        // saves to.
        SharedPreferences settings = getContext().getSharedPreferences("UTW.TV.PREFS.FILE", 0);
        ApiParamsManager.restoreParams(settings);
        LanguageController.configureLanguage(getContext().getSharedPreferences("UTW.TV.PREFS.FILE", 0), getResources());

        mPersistentStateStorage = new PersistentStateStorage();
        // With saved state, launch data is read back from the DataContainer, where onDestroyView
        // stored it.
        if (savedInstanceState != null) {
            restoreVideoDataFromContainer();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement all four callback interfaces; a cast failure throws
        // ClassCastException. Skipped once the fragment is stopped.
        if (!mFragmentIsStopped) {
            mWindowHolder = (WindowHolder) activity;
            mVolumeSteamController = (VolumeSteamController) activity;
            mBackPressCallback = (BackPressCallback) activity;
            mPlaybackFinishedCallback = (PlaybackFinishedCallback) activity;
        }
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        // On API 23 and above this overload runs as well; it fills only fields the Activity
        // overload left null.
        super.onAttach(context);
        if (!mFragmentIsStopped) {
            if (mWindowHolder == null) {
                mWindowHolder = (WindowHolder) context;
            }
            if (mVolumeSteamController == null) {
                mVolumeSteamController = (VolumeSteamController) context;
            }
            if (mBackPressCallback == null) {
                mBackPressCallback = (BackPressCallback) context;
            }
            if (mPlaybackFinishedCallback == null) {
                mPlaybackFinishedCallback = (PlaybackFinishedCallback) context;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (!mFragmentIsStopped) {
            // Clears the keep-screen-on flag on the host window before the callbacks are dropped;
            // it relies on mWindowHolder still being set.
            mWindowHolder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mWindowHolder = null;
            mVolumeSteamController = null;
            mBackPressCallback = null;
            mPlaybackFinishedCallback = null;
        }
    }

    public void loadVideoDataFromBundle(Bundle bundle) {

        // A non-null bundle is stored for later; null reads back the last stored one. If neither
        // exists, the fields keep their current values and processLoadedData decides from whatever
        // content type is already set.
        if (bundle != null) {
            OllTvApplication.getDataContainer().putData(SAVED_PLAYER_BUNDLE, bundle);
        } else {
            bundle = (Bundle) OllTvApplication.getDataContainer().getData(SAVED_PLAYER_BUNDLE);
        }

        if (bundle != null) {
            mContentType = (ContentType) bundle.getSerializable(KEY_CONTENT_TYPE);
            mMediaEntity = (MediaEntity) bundle.getSerializable(KEY_MEDIA_ENTITY);
            mCategoryInfo = (CategoryInfo) bundle.getSerializable(KEY_CATEGORY_INFO);
            mExtraData = bundle.getSerializable(KEY_EXTRA_DATA);
            mDoNotWriteExitStat = bundle.getBoolean(DO_NOT_WRITE_EXIT_STAT);
        }
        processLoadedData();

    }

    protected void processLoadedData() {
        // Without a content type the player cannot be built: the app returns to the TV screen and
        // mFragmentIsStopped makes later lifecycle callbacks skip their work.
        if (mContentType == null) {
            Navigator.startTvActivityPhone(getContext());
            mFragmentIsStopped = true;
        } else {

            mDataIsLoaded = true;

            if (mVolumeSteamController != null) {
                mVolumeSteamController.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            }
            // Nav bar sizes are measured before the screen is built because bar and seekbar
            // margins are computed from them.
            mNavBarDetector = new NavBarDetector(getActivity());
            mNavBarDetector.measureAllScreenSize();
            mParentalProtectManager = new ParentalProtectManager();
            mFavouritesManager = new FavouritesManager();

            // The screen is built and views injected before createPlayer, since controller and
            // presenters take the injected containers and bars.
            buildPlayerScreen(mSavedView);

            if (AppFactory.getFeatureManager().chromeCastEnable()) {
                configureFullscreenMediaRouteButton();
            }

            createPlayer(mSavedInstanceState);

            if (AppFactory.getFeatureManager().isExternalPlayerAvailable()) {
                allowExternalPlayer = getActivity().getSharedPreferences("UTW.TV.PREFS.FILE", 0).getBoolean("prefs.allow.external.player", false);
            }
            // Runs last because it needs both the model and the controller that createPlayer made.
            initController();
        }
    }

    protected void configureFullscreenMediaRouteButton() {
        // The host activity must implement MediaRouteButtonHolder. The route callback is added
        // here only if the fragment is visible; otherwise onResume adds it.
        if (isAdded()) {

            remoteDevicesIds = new HashSet<>();
            //Chromecast
            mMediaRouter = MediaRouter.getInstance(getContext());
            mMediaRouterCallback = new MyMediaRouterCallback();
            MediaRouteButtonHolder activity = ((MediaRouteButtonHolder) getActivity());
            mMediaRouteButton = activity.getMediaRouteButton();
            mMediaRouteSelector = activity.getMediaRouteSelector();

            checkIfCastAvailable();

            if (isVisible()) {
                addMediaRouterCallback();
            }
        }
    }

    protected void addMediaRouteButtonToView() {
        // The shared button is detached from any former parent by clearing all of that parent's
        // children, then added to the bottom bar's media route container.
        if (mMediaRouteButton != null) {
            if (mMediaRouteButton.getParent() != null) {
                ((ViewGroup) mMediaRouteButton.getParent()).removeAllViews();
            }
            ((ViewGroup) mBottomBar.findViewById(R.id.media_route_container)).addView(mMediaRouteButton);
        }
    }

    protected void checkIfCastAvailable() {
        if (AppFactory.getFeatureManager().chromeCastEnable()) {
            Log.d(TAG, "checkIfCastAvailable: mShowCastIcon " + mShowCastIcon);
            // Example: one local and one remote route show the button and record the remote id;
            // only local routes clear the id set and hide it. Ids already recorded are kept when a
            // remote route is still found.
            if (mMediaRouter.getRoutes() != null && mMediaRouter.getRoutes().size() > 0) {
                mShowCastIcon = false;
                for (MediaRouter.RouteInfo routeInfo : mMediaRouter.getRoutes()) {
                    Log.d(TAG, "checkIfCastAvailable: routeInfo " + routeInfo);
                    if (routeInfo.getPlaybackType() == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE) {
                        mShowCastIcon = true;
                        Log.d("RoutesDebug", "added: " + routeInfo.getId());
                        remoteDevicesIds.add(routeInfo.getId());
                        Log.d("RoutesDebug", "size: " + remoteDevicesIds.size());
                    }
                }
                Log.d(TAG, "checkIfCastAvailable: mMediaRouter.getRoutes().size() " + mMediaRouter.getRoutes().size());
                if (mShowCastIcon) {
                    showCastButton();
                } else {
                    remoteDevicesIds.clear();
                    hideCastButton();
                }
            } else {
                remoteDevicesIds.clear();
                hideCastButton();
            }
        }
    }

    protected abstract void showCastButton();

    protected void hideCastButton() {
        Log.d(TAG, "hideCastButton: ");

        if (isAdded()) {
            // On devices for which DeviceDetector.isSmart returns true, the volume seekbar takes
            // the no-cast margin before the container is hidden.
            if (new DeviceDetector().isSmart(getContext())) {
                changeVolumeSeekBarMargin(R.dimen.player_vertical_volume_right_margin_no_cast);
            }
            mBottomBar.findViewById(R.id.media_route_container).setVisibility(View.GONE);
        }
    }

    protected void changeVolumeSeekBarMargin(int marginRight) {
        Log.d(TAG, "changeVolumeSeekBarMargin: ");
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mVerticalVolumeControl.getLayoutParams();
        // Only the right margin changes: resource dimension plus nav bar size, e.g. 16 px plus a
        // 48 px nav bar gives 64 px.
        mlp.setMargins(mlp.leftMargin, mlp.topMargin, ((int) getResources().getDimension(marginRight) + mNavBarDetector.getNavBarSize()), mlp.bottomMargin);
        mVerticalVolumeControl.setLayoutParams(mlp);
    }

    private boolean isConnectedToCast() {
        // Connected here means at least one non-local route id is recorded; it is false while cast
        // is disabled, because the set is then null.
        return remoteDevicesIds != null && remoteDevicesIds.size() > 0;
    }

    private void castIsDisconnected() {
        hideCastButton();
    }

    private void castIsConnected() {
        showCastButton();
    }

    private void createPlayer(Bundle savedInstanceState) {

        if (isAdded()) {

            // Order matters: listeners are added before mPlayerModel.init so onInitComplete
            // reaches the trigger, the controller is created from the model, and presenters need
            // the controller, popup and subtitles controllers that initPlayer creates.
            createPlayerModel(mContentType);

            setModelListeners();

            setInteractionListeners();

            initPlayer();

            createPresenters(savedInstanceState, mContentType);
            updateVisibilityForCurrentConfiguration();

            mPlayerModel.init();

            updateIcons();
            if (mWindowHolder != null) {
                mWindowHolder.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if (isAdded()) {
                            Log.d(TAG, "system UI VISIBILITY CHANGED: " + visibility);
                            // On API 15 bars show only when visibility is exactly
                            // SYSTEM_UI_FLAG_VISIBLE; elsewhere, when the fullscreen flag is
                            // cleared and the player is ready or a cast route is present.
                            if (Build.VERSION.SDK_INT == 15 && mPlayerModel.isModelInitialized() && mPlaybackController.isReady()) {
                                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                                    showBars();
                                }
                            } else if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0
                                    && ((mPlayerModel.isModelInitialized() && mPlaybackController.isReady()) || isConnectedToCast())) {
                                showBars();
                            }
                        }
                    }
                });
            }
            videoSurface.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    processVideoSurfaceClick();
                }
            });
            notifyOnResume();
        }
    }

    protected abstract void processVideoSurfaceClick();

    private void continueCurrentStream() {
        // Live streams are continued with false, all other content with true.
        mPlaybackController.continueCurrentStream(!mPlayerModel.isLiveStream());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks both the bundle and the app-wide container that state was saved.
        OllTvApplication.getDataContainer().putData(STATE_SAVED.hashCode(), true);
        outState.putBoolean(STATE_SAVED, true);
    }

    private void setModelListeners() {
        mPlayerModel.addModelInitListener(mModelInitListener);
    }


    private void resetPlayerViews() {
        // Restores the bottom notification's bottom margin to its resource value when the bars
        // hide.
        RelativeLayout.LayoutParams bottomNotificationParams = (RelativeLayout.LayoutParams) mBottomNotification.getLayoutParams();
        bottomNotificationParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.bottom_notification_margin_bottom);
    }

    protected void positionPlayerViews() {
        // Portrait and landscape use different margin schemes; any orientation other than portrait
        // takes the landscape path.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            positionPlayerViewsInPortraitMode();
        } else {
            positionPlayerViewsInLandscapeMode();
        }
        updateBehavior(orientation);
    }

    private void updateBehavior(int orientation) {
        // Caches the main frame's CoordinatorLayout behavior the first time it is seen; a layout
        // without a main frame is skipped.
        View mainFrame = getActivity().findViewById(R.id.main_frame);
        if (mainFrame != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mainFrame.getLayoutParams();
            if (behavior == null) {
                behavior = layoutParams.getBehavior();
            }
            if (orientation == Configuration.ORIENTATION_PORTRAIT && layoutParams.getBehavior() == null && behavior != null) {
            }

        }
    }

    protected void positionPlayerViewsInLandscapeMode() {
        Log.d(TAG, "NAVBAR: to right: " + mNavBarDetector.isAlongSmallerSide() + " below: " + mNavBarDetector.isAlongBiggerSide());
        int statusBarHeight = getStatusBarHeight();

        RelativeLayout.LayoutParams topBarParams = (RelativeLayout.LayoutParams) mTopBar.getLayoutParams();
        RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) mBottomBar.getLayoutParams();
        RelativeLayout.LayoutParams rightMenuParams = (RelativeLayout.LayoutParams) mRightMenu.getLayoutParams();
        RelativeLayout.LayoutParams bottomNotificationParams = (RelativeLayout.LayoutParams) mBottomNotification.getLayoutParams();
        int navBarSize = mNavBarDetector.getNavBarSize();

        // Nav bar along the smaller side pushes the bars and right menu left by its size; along
        // the bigger side it lifts the bottom bar. Example: nav bar 96 px and bottom bar height
        // 120 px give a bottom notification margin of 216 px. If neither applies, only the top
        // margins below are set.
        if (mNavBarDetector.isAlongSmallerSide()) {
            topBarParams.rightMargin = navBarSize;
            bottomBarParams.rightMargin = navBarSize;
            bottomBarParams.bottomMargin = 0;
            rightMenuParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.player_right_menu_right_margin) + navBarSize;
            if (mShowCastIcon) {
                changeVolumeSeekBarMargin(R.dimen.player_vertical_volume_right_margin_with_cast);
            } else {
                changeVolumeSeekBarMargin(R.dimen.player_vertical_volume_right_margin_no_cast);
            }
            bottomNotificationParams.bottomMargin = bottomBarParams.height;
        } else if (mNavBarDetector.isAlongBiggerSide()) {
            topBarParams.rightMargin = 0;
            bottomBarParams.rightMargin = 0;
            bottomBarParams.bottomMargin = navBarSize;
            bottomNotificationParams.bottomMargin = bottomBarParams.height + navBarSize;
        }
        topBarParams.topMargin = statusBarHeight;
        rightMenuParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.player_right_menu_top_margin) + statusBarHeight;

        // Landscape clears the status-bar padding that portrait mode puts on the top notification.
        mTopNotification.setPadding(0, 0, 0, 0);
    }

    private void positionPlayerViewsInPortraitMode() {
        RelativeLayout.LayoutParams topBarParams = (RelativeLayout.LayoutParams) mTopBar.getLayoutParams();
        RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) mBottomBar.getLayoutParams();
        RelativeLayout.LayoutParams bottomNotificationParams = (RelativeLayout.LayoutParams) mBottomNotification.getLayoutParams();
        int navBarSize = mNavBarDetector.getNavBarSize();

        int statusBarHeight = getStatusBarHeight();
        // The top bar's top margin is left to the subclass; portrait pads the top notification by
        // the status bar height instead.
        setTopBarTopMargin(topBarParams);
        topBarParams.rightMargin = 0;
        bottomBarParams.rightMargin = 0;
        mBottomBar.setLayoutParams(bottomBarParams);
        mTopNotification.setPadding(0, statusBarHeight, 0, 0);
        bottomNotificationParams.bottomMargin = navBarSize;
    }

    protected abstract void setTopBarTopMargin(RelativeLayout.LayoutParams topBarParams);

    private void setInteractionListeners() {
        // Called from buildPlayerScreen and again from createPlayer; setting a listener replaces
        // the previous one, so the repeat is harmless.
        if (isAdded()) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBackPressCallback != null) {
                        mBackPressCallback.onBackPressed();
                    }
                }
            });

            // A present lock icon is taken to mean star and share icons are present too, since
            // those are not null-checked here.
            if (mLockIcon != null) {
                mShareButtonListener = new ShareButtonListener(mMediaEntity, getContext(), mContentType);
                mLockIcon.setOnClickListener(lockListener);
                mStarIcon.setOnClickListener(starListener);
                mShareIcon.setOnClickListener(mShareButtonListener);
            }

            if (mExpandIcon != null) {
                mExpandIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the right menu between visible and gone.
                        mRightMenu.setVisibility(mRightMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                });
            }
            setFullScreenListener();
        }
    }

    protected abstract void setFullScreenListener();

    private void removeInteractionListeners() {
        // Each view is null-checked because optional views may be absent and this runs in
        // onDestroyView.
        if (backButton != null) {
            backButton.setOnClickListener(null);
        }
        if (mLockIcon != null) {
            mLockIcon.setOnClickListener(null);
        }
        if (mStarIcon != null) {
            mStarIcon.setOnClickListener(null);
        }
        if (mShareIcon != null) {
            mShareIcon.setOnClickListener(null);
        }

        if (mFullScreen != null) {
            mFullScreen.setOnClickListener(null);
        }
    }

    @Subscribe
    public void playerBarsControlEvent(PlayerBarsControlEvent event) {
        // Bus events arrive only between onResume and onPause, where this fragment registers and
        // unregisters.
        switch (event.getType()) {
            case Show:
                showBars();
                break;
            case Hide:
                hideBars();
                break;
            case CancelTimer:
                cancelHideBars();
                break;
            case RestartTimer:
                resetHideBarsTimeout();
                break;
        }
    }

    protected void buildPlayerScreen(View view) {
        mTopBar = (ViewGroup) view.findViewById(R.id.top_bar);
        mBottomBar = (ViewGroup) view.findViewById(R.id.bottom_bar);
        // The builder fills both bars for the content type before ButterKnife.inject, so ids added
        // by the builders can be found during injection.
        PlayerScreenBuilder screenBuilder = PlayerScreenFactory.createBuilder(mContentType);
        screenBuilder.buildTopBar(mInflater, mTopBar, isMiniPlayer());
        screenBuilder.buildBottomBar(mInflater, mBottomBar,isMiniPlayer());
        ButterKnife.inject(this, view);
        setInteractionListeners();
    }

    protected abstract boolean isMiniPlayer();

    private void createPlayerModel(ContentType contentType) {
        if (isAdded()) {
            // A model kept in the DataContainer is reused; otherwise one is built for the content
            // type and an unknown type throws. When launched from the cast proxy activity, a
            // stored cast model replaces either.
            if (OllTvApplication.getDataContainer().getData(PlayerModel.SAVED_MODEL) == null) {
                switch (contentType) {
                    case Music:
                        mPlayerModel = new MusicModel((Music) mMediaEntity, mCategoryInfo, contentType);
                        break;
                    case Movie:
                        mPlayerModel = new MoviesModel((Movie) mMediaEntity, contentType);
                        break;
                    case Trailer:
                        mPlayerModel = new TrailerModel((Movie) mMediaEntity, contentType);
                        break;
                    case FootballLive:
                    case FootballRecorded:
                        mPlayerModel = new FootballPlayerModel((FootballMatch) mMediaEntity, getContext(), contentType);
                        break;
                    case OldFootballRecorded:

                    case OldFootballLive:

                        mPlayerModel = new OldFootballModel((TvProgram) mMediaEntity, contentType);
                        break;
                    case Tv:
                    case LiveTv:
                    case OwnTv:
                        mPlayerModel = new TvModel((TvProgram) mMediaEntity, mExtraData, contentType);
                        break;
                    case Series:
                        mPlayerModel = new SeriesModel(EntitiesConverter.mediaEntityToEpisode(mMediaEntity), mExtraData, contentType);
                        break;
                    default:
                        throw new RuntimeException("unknown content type!");
                }
            } else {
                mPlayerModel = (PlayerModel) OllTvApplication.getDataContainer().getData(PlayerModel.SAVED_MODEL);
            }
            if (OllTvApplication.getDataContainer().getData(PlayerModel.SAVED_CAST_MODEL) != null && mIsStartedFromCastProxyActivity) {
                mPlayerModel = (PlayerModel) OllTvApplication.getDataContainer().getData(PlayerModel.SAVED_CAST_MODEL);
            }
        }
    }

    private void updateIcons() {
        // Skipped when the optional star icon is absent; star and lock are enabled only for
        // authorized users, and their activated state mirrors the model's entities.
        if (mStarIcon != null) {
            boolean isUserAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();
            mStarIcon.setActivated(mPlayerModel.getEntityForFavourite().isFavourite());
            mLockIcon.setActivated(mPlayerModel.getEntityForParentalProtect().isUnderParentalProtect());
            mStarIcon.setEnabled(isUserAuthorized);
            mLockIcon.setEnabled(isUserAuthorized);
        }
    }

    protected void createPresenters(Bundle savedInstanceState, ContentType contentType) {
        if (isAdded()) {
            // The ControllersManager shares controller, popup and subtitles controllers with every
            // presenter, so initPlayer must have created them first.
            ControllersManager controllersManager = new ControllersManager(mPlaybackController, mPopUpController, mSubtitlesController);
            VolumeViewHolder volumeViewHolder = new VolumeViewHolder(mPlayerContainer);
            VolumeView volumeView = new VolumeView(volumeViewHolder);
            mVolumePresenter = new VolumePresenter(volumeView, mPlaybackController.getVolumeManager());
            mVolumePresenter.onCreate(getContext(), savedInstanceState, controllersManager);
            PlayerPresentersFactory playerPresentersFactory = new PlayerPresentersFactory(mPlayerContainer, mTopBar, mBottomBar, mPlaybackController, mPlayerModel);
            mPresenters = playerPresentersFactory.createPresenters(contentType,isMiniPlayer());
            // If several SettingsPresenter instances were created, the last one is kept for
            // location updates.
            for (Presenter presenter : mPresenters) {
                if (presenter instanceof SettingsPresenter) {
                    mSettingsPresenter = (SettingsPresenter) presenter;
                }
                presenter.onCreate(getContext(), savedInstanceState, controllersManager);
            }
        }
    }

    private void initPlayer() {
        if (isAdded()) {
            // A controller kept in the DataContainer is reused and only gets the new surface;
            // otherwise API levels below 16 get the native controller and newer ones the Exo
            // controller.
            if (OllTvApplication.getDataContainer().getData(IPlaybackController.SAVED_CONTROLLER) == null) {

                if (Build.VERSION.SDK_INT < 16) {
                    mPlaybackController = new NativePlaybackController(mPlayerModel, videoSurface, getContext());
                } else {
                    mPlaybackController = new ExoPlaybackController(mPlayerModel, videoSurface, getContext());
                }

                mPlaybackController.setWindowHolder(mWindowHolder);
                mResumePlayback = false;
            } else {
                mPlaybackController = (IPlaybackController) OllTvApplication.getDataContainer().getData(IPlaybackController.SAVED_CONTROLLER);
                mPlaybackController.setVideoSurface(videoSurface);
                mResumePlayback = true;
            }

            // The payment check is skipped only for recorded football when highlights are free.
            if (mContentType != ContentType.FootballRecorded || !AppFactory.getFeatureManager().footballHighlightsAreFree()) {
                mPlaybackController.addTuneCheck(new PaymentCheck());
            }

            // Hands over a surface that became available before the controller existed, unless the
            // controller already has a display.
            if (mSurface != null && mPlaybackController.getDisplay() == null) {
                mPlaybackController.setDisplay(mSurface);
            }
            mPlaybackController.setDoNotWriteExitStat(mDoNotWriteExitStat);

            // Parental checks apply to every type except series, live TV and TV; the hide timer
            // pauses during the check and restarts when it passes or is cancelled.
            if (mContentType.not(ContentType.Series) && mContentType.not(ContentType.LiveTv) && mContentType.not(ContentType.Tv)) {
                mPlaybackController.addTuneCheck(new ParentalCheck() {
                    @Override
                    public void onCheckStart() {
                        cancelHideBars();
                    }

                    @Override
                    public void onCheckPassed() {
                        scheduleHideBars();
                    }


                    @Override
                    public void onCheckCancelled() {
                        scheduleHideBars();

                    }
                });
            }
            mPlaybackController.setPlaybackCompleteListener(new PlaybackCompleteListener() {
                @Override
                public boolean handlePlaybackCompleted() {
                    boolean handled = true;
                    switch (mContentType) {
                        case Movie:
                        case Trailer:
                        case OldFootballRecorded:
                        case OldFootballLive:

                            if (mPlaybackFinishedCallback != null) {
                                mPlaybackFinishedCallback.onPlaybackCompleted();
                            }
                            break;
                        case FootballRecorded:
                        case Series:
                            if (!mPlayerModel.hasNext()) {
                                if (mPlaybackFinishedCallback != null) {
                                    mPlaybackFinishedCallback.onPlaybackCompleted();
                                }
                            } else {
                                handled = false;
                            }
                            break;
                        default:
                            handled = false;
                            break;
                    }
                    return handled;
                }
            });
            mPlaybackController.addReadyListener(mPlaybackControllerReadyListener);
            mPlaybackController.addErrorListener(mErrorListener);
            mPlaybackController.setBufferingListener(new BufferingListener() {
                @Override
                public void onBufferingStart() {
                    // The loader is shown for the whole buffering span.
                    mLoaderView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBufferingEnd() {
                    mLoaderView.setVisibility(View.GONE);
                }
            });
            mPlaybackController.addPlaybackChangeListener(mPlaybackChangeListener);
            mPlaybackController.addLiveTranslationIsFinishedListener(mLiveTranslationIsFinishedListener);
            mPlaybackController.addLocationUpdateListeners(mLocationUpdateListener);
            mPlaybackController.addPlaybackStateChangedListeners(mPlaybackStateChangedListener);

            mSubtitlesController = new SubtitlesController(mPlaybackController, subtitles);

            mPopUpController = new PopUpController(getContext());
            // Back key presses inside a popup mark the exit as a user back press, which
            // onDestroyView checks, before subclass back handling runs.
            mPopUpController.setPopUpKeyEventListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean handled = false;
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            setBackFromPlayer();
                            back();
                            handled = true;
                        }
                    }
                    return handled;
                }
            });
        }

    }

    protected abstract void back();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The surface is released even when the fragment is stopped.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (!mFragmentIsStopped) {

            if (mPlaybackController != null) {
                // Exit statistics are skipped only when the launch asked not to write them and the
                // user pressed back.
                if (!mDoNotWriteExitStat || !mBackPressed) {
                    mPlaybackController.onPlayerStopStatistic();
                }
                // Launch data is saved so restoreVideoDataFromContainer can rebuild the player
                // from the container after recreation.
                saveVideoDataToContainer();
            }
            PlayerLock.INSTANCE.release();

            // Listeners and presenters are detached before the controller and player are released.
            removeInteractionListeners();
            if (mPlaybackController != null) {
                mPlaybackController.removeReadyListeners();
                mPlaybackController.removeBufferingListener();
                mPlaybackController.removeErrorListeners();
                mPlaybackController.removeLiveTranslationIsFinishedListeners();
                mPlaybackController.removeLocationUpdateListeners();
                mPlaybackController.removePlaybackStateChangeListener(mPlaybackStateChangedListener);
            }
            if (mVolumePresenter != null) {
                mVolumePresenter.onDestroy();
            }
            if (mPresenters != null) {
                for (Presenter presenter : mPresenters) {
                    presenter.onDestroy();
                }
            }

            if (mPlaybackController != null) {
                mPlaybackController.releasePlayer();
                mPlaybackController.releaseController();
                mPlaybackController.releaseAudioListener();
            }

            if (mPopUpController != null) {
                mPopUpController.releaseResources();
            }

            if (mPlayerModel != null) {
                mPlayerModel.release();
            }

            if(mNavBarDetector != null){
                mNavBarDetector.releaseResources();
            }

            if (mShareButtonListener != null) {
                mShareButtonListener.releaseResources();
            }
            mPlaybackController = null;
            mPopUpController = null;
            mSubtitlesController = null;
            removePhoneListener();
            mOrientationManager = null;
        }

    }

    protected void saveVideoDataToContainer() {
        // Keys are hashCodes of the bundle key strings, separate from the SAVED_PLAYER_BUNDLE
        // entry.
        DataContainer dataContainer = OllTvApplication.getDataContainer();
        dataContainer.putData(KEY_CONTENT_TYPE.hashCode(), mContentType);
        dataContainer.putData(KEY_MEDIA_ENTITY.hashCode(), mMediaEntity);
        dataContainer.putData(KEY_CATEGORY_INFO.hashCode(), mCategoryInfo);
        dataContainer.putData(KEY_EXTRA_DATA.hashCode(), mExtraData);
        dataContainer.putData(DO_NOT_WRITE_EXIT_STAT.hashCode(), mDoNotWriteExitStat);
    }


    protected void restoreVideoDataFromContainer() {
        DataContainer dataContainer = OllTvApplication.getDataContainer();
        mContentType = (ContentType) dataContainer.getData(KEY_CONTENT_TYPE.hashCode());
        mMediaEntity = (MediaEntity) dataContainer.getData(KEY_MEDIA_ENTITY.hashCode());
        mCategoryInfo = (CategoryInfo) dataContainer.getData(KEY_CATEGORY_INFO.hashCode());
        mExtraData = (Serializable) dataContainer.getData(KEY_EXTRA_DATA.hashCode());
        // The Boolean is unboxed only after a null check; a missing entry becomes false.
        if (dataContainer.getData(DO_NOT_WRITE_EXIT_STAT.hashCode()) != null) {
            mDoNotWriteExitStat = (Boolean) dataContainer.getData(DO_NOT_WRITE_EXIT_STAT.hashCode());
        } else {
            mDoNotWriteExitStat = false;
        }
    }

    @Override
    public void dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Every touch restarts the hide countdown; only ACTION_DOWN posts the touch position on
        // the bus.
        resetHideBarsTimeout();

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i(TAG, "touch event. action down");
            BusProvider.getInstance().post(new TouchOfSurface(ev.getX(), ev.getY()));
        }

    }

    private void initController() {
        if (mPlaybackController != null){
            mPlaybackController.initController(mPlayerModel.getCurrentVideo());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
        if (!mFragmentIsStopped) {

            // The first start after view creation is skipped because createPlayer has just run;
            // later starts go through onRestart.
            if (!mIsFirstStart) {
                onRestart();
            }
            mIsFirstStart = false;
        }
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
        // A model without injected views means the view was lost: data is reloaded from the stored
        // bundle, which rebuilds the screen through processLoadedData, and the controller is
        // marked restarted.
        if (mPlayerModel != null && mPlayerShader == null) {
            loadVideoDataFromBundle(null);
            onConfigurationChanged(getResources().getConfiguration());
            showBars();
            processVideoSurfaceClick();
            if(mPlaybackController != null){
                mPlaybackController.setRestarted(true);
            }
        }else {
            showBars();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        // Registration happens even when stopped, matching the unconditional unregister in
        // onPause.
        BusProvider.getInstance().register(this);
        if (!mFragmentIsStopped) {
            // Resumes the controller and presenters, registers the minute tick receiver and route
            // callback, and shows the frame captured in onPause.
            notifyOnResume();
            getContext().registerReceiver(mTimeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
            addMediaRouterCallback();
            if (mOrientationManager != null) {
                mOrientationManager.enable();
            }
            showResumeStub();

        }
    }

    private void addMediaRouterCallback() {
        if (AppFactory.getFeatureManager().chromeCastEnable()) {
            if (mMediaRouter != null) {
                mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback, MediaRouter.CALLBACK_FLAG_FORCE_DISCOVERY);
                mMediaRouter.addCallback(mMediaRouteSelector, mMediaRouterCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
            }
        }
    }


    private void notifyOnResume() {
        // Called from createPlayer and onResume; either part is skipped while null.
        if (mPlaybackController != null) {
            mPlaybackController.onActivityResume();
        }
        if (mPresenters != null) {
            for (Presenter presenter : mPresenters) {
                presenter.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        // The time tick receiver and route callback are removed here under the same stopped check
        // that guarded registering them in onResume.
        BusProvider.getInstance().unregister(this);
        if (!mFragmentIsStopped) {
            if (mPlaybackController != null) {
                mPlaybackController.onActivityPause();
                mPlaybackController.setRestarted(false);
            }
            if (mPresenters != null) {
                for (Presenter presenter : mPresenters) {
                    presenter.onPause();
                }
            }
            getContext().unregisterReceiver(mTimeTickReceiver);
            removeMediaRouterCallback();

            if (mOrientationManager != null) {
                mOrientationManager.disable();
            }

            // keep the last frame to show it while the playback resumes
            if (mSavedTextureBitmap == null) {

                mSavedTextureBitmap = new BitmapDrawable(getResources(), videoSurface.getBitmap());
            }


        }
    }

    private void removeMediaRouterCallback() {

        if (AppFactory.getFeatureManager().chromeCastEnable()) {
            if (mMediaRouter != null) {
                mMediaRouter.removeCallback(mMediaRouterCallback);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        if (!mFragmentIsStopped) {
            // Saves API parameters to the preferences file read back in onViewCreated, then stops
            // the controller and popup and cancels any pending persistent-state read.
            SharedPreferences settings = getContext().getSharedPreferences("UTW.TV.PREFS.FILE", 0);
            ApiParamsManager.savePreferences(settings);
            if (mPlaybackController != null) {
                mPlaybackController.onActivityStop();
            }
            if (mPopUpController != null) {
                mPopUpController.onActivityStop();
            }
            if (mPersistentStateStorage != null) {
                mPersistentStateStorage.cancelRead();
            }

        }
    }

    protected void setWindowFlags() {

        if (mWindowHolder != null) {
            // Translucent status and navigation flags exist only from API 19, hence the version
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWindowHolder.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                mWindowHolder.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        if (mWindowHolder != null) {
            mWindowHolder.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        if (mWindowHolder != null) {
            mWindowHolder.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        if (mWindowHolder != null) {
            mWindowHolder.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    protected void removeWindowFlags() {
        // Also clears FLAG_FULLSCREEN, which hideNavigation adds and setWindowFlags does not.
        if (mWindowHolder != null) {
            mWindowHolder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        if (mWindowHolder != null) {
            mWindowHolder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }

        if (mWindowHolder != null) {
            mWindowHolder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        if (mWindowHolder != null) {
            mWindowHolder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mWindowHolder != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWindowHolder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                mWindowHolder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    protected void showStatusAndNavigationBars() {
        if (mWindowHolder != null) {
            mWindowHolder.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (mWindowHolder != null) {
            // Resetting system UI visibility to SYSTEM_UI_FLAG_VISIBLE drops any hide or
            // fullscreen flags set by hideNavigation.
            mWindowHolder.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    void hideNavigation() {
        if (mWindowHolder != null) {
            mWindowHolder.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Above API 15 stable-layout and fullscreen flags are added so the layout extends under
        // the hidden bars.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | 0x04000000;

        if (Build.VERSION.SDK_INT > 15) {
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (mWindowHolder != null) {
            mWindowHolder.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        boolean result = false;
        // Volume keys go to the controller's volume manager and are reported as handled even
        // without a controller; all other keys return false.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (mPlaybackController != null) {
                    mPlaybackController.getVolumeManager().increaseVolume();
                }
                result = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (mPlaybackController != null) {
                    mPlaybackController.getVolumeManager().decreaseVolume();
                }
                result = true;
                break;
        }
        return result;
    }

    public abstract void processSeekBarTouchEvent(SeekBarTouchEvent event);

    /**
     * The fragment's view, for the subclasses that work on it once it is created.
     */
    public final View requireView() {
        // Throws IllegalStateException instead of returning null when called before onCreateView
        // or after the view is destroyed.
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view yet");
        }
        return view;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.i(TAG, "surface texture is available: start trigger");
        // The surface goes straight to an existing controller or is kept in mSurface until
        // initPlayer passes it on; either way the start trigger is counted down.
        if (mPlaybackController != null) {
            mPlaybackController.setDisplay(new Surface(surface));
        } else {
            mSurface = new Surface(surface);
        }
        countDownTriggerOnSurfaceTextureAvailable();
    }

    protected void countDownTriggerOnSurfaceTextureAvailable() {
        mStartPlayerTrigger.countDown();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture; the controller's surface
        // is cleared first.
        if (mPlaybackController != null) {
            mPlaybackController.clearSurface();
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the framework's status_bar_height dimension by name and returns 0 when it is
        // not defined.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void addPhoneListener() {

        if (isAdded()) {
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // Registered each time the start event fires; onDestroyView unregisters it with
                // LISTEN_NONE.
                telephonyManager.listen(mPhoneLister, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    private void removePhoneListener() {
        if (isAdded()) {
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(mPhoneLister, PhoneStateListener.LISTEN_NONE);
            }
        }
    }

    @Subscribe
    public void onTaskRemoved(TaskIsRemovedEvent event) {
        Log.d(TAG, "onTaskRemoved() called with: " + "event = [" + event + "]");
        // Writes stop statistics and releases the player when the task is removed.
        if (mPlaybackController != null) {
            mPlaybackController.onPlayerStopStatistic();
            mPlaybackController.releasePlayer();
        }
    }
    private void setBackFromPlayer() {
        if (mPlaybackController != null) {
            mPlaybackController.setExitFromVideoPlayerActivity(true);
        }
        // Read by onDestroyView to decide whether exit statistics are written.
        mBackPressed = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isAdded()) {
            Log.d(TAG, "onConfigurationChanged: newConfig.orientation " + newConfig.orientation);
            // With bars visible, landscape uses the top and bottom shadows and portrait the full
            // shader, for mini and full players alike.
            if (mBarsAreVisible) {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mPlayerShader.setVisibility(View.GONE);
                    mTopShadow.setVisibility(View.VISIBLE);
                    mBottomShadow.setVisibility(View.VISIBLE);
                }
                else {
                    mPlayerShader.setVisibility(View.VISIBLE);
                    mTopShadow.setVisibility(View.GONE);
                    mBottomShadow.setVisibility(View.GONE);
                }
            }

            SharedPreferences preferences = getContext().getSharedPreferences("UTW.TV.PREFS.FILE", 0);
            // The language stored in preferences, defaulting to "ru", is applied to the new
            // configuration; older APIs set the locale field directly.
            Locale locale = new Locale(preferences.getString("OLLTV.Language", "ru"));
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
                newConfig.locale = locale;
            }else{
                newConfig.setLocale(locale);
            }
            super.onConfigurationChanged(newConfig);
            LanguageController.configureLanguage(getContext().getSharedPreferences("UTW.TV.PREFS.FILE", 0), getResources());
            Log.d(TAG, "new config: " + newConfig);
            hidePopUpViews();
            // Calls the popup controller without a null check, so this expects initPlayer to have
            // run.
            mPopUpController.hidePopup();
            positionPlayerViews();
            updateVisibilityForCurrentConfiguration();
        }
    }

    protected abstract void initStartPlayerTrigger();

    protected abstract void updateVisibilityForCurrentConfiguration();

    /**
     * Contracts the host activity must implement; onAttach casts the context to each of them.
     */
    public interface BackPressCallback {
        void onBackPressed();
    }

    public interface PlaybackFinishedCallback {
        void onPlaybackCompleted();
    }

    public interface WindowHolder {
        Window getWindow();
    }

    public interface VolumeSteamController{
        void setVolumeControlStream(int streamType);
    }

    private VolumeSteamController mVolumeSteamController;

    /**
     * Counts non-local routes as they appear and disappear: the first id added shows the cast
     * button, removing the last one hides it.
     */
    private class MyMediaRouterCallback extends MediaRouter.Callback {

        @Override
        public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
            Log.d(TAG, "onRouteAdded " + route);
            if (route.getPlaybackType() != MediaRouter.RouteInfo.PLAYBACK_TYPE_LOCAL) {
                Log.d("RoutesDebug", "added: " + route.getId());
                remoteDevicesIds.add(route.getId());
                Log.d("RoutesDebug", "size: " + remoteDevicesIds.size());
                if (remoteDevicesIds.size() > 0) {
                    castIsConnected();
                }
                Log.d(TAG, "onRouteAdded mRouteCount " + remoteDevicesIds.size());
            }
        }

        @Override
        public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
            Log.d(TAG, "onRouteRemoved " + route);
            if (route.getPlaybackType() != MediaRouter.RouteInfo.PLAYBACK_TYPE_LOCAL) {
                Log.d("RoutesDebug", "removed: " + route.getId());
                remoteDevicesIds.remove(route.getId());
                Log.d("RoutesDebug", "size: " + remoteDevicesIds.size());
                if (remoteDevicesIds.size() == 0) {
                    castIsDisconnected();
                }
                Log.d(TAG, "onRouteRemoved mRouteCount " + remoteDevicesIds.size());
            }
        }

        @Override
        public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {
            Log.d(TAG, "onRouteSelected");
        }

        @Override
        public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info) {
            Log.d(TAG, "onRouteUnselected: info=" + info);
        }
    }
}
