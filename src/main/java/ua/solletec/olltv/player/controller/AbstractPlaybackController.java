/*
 * Tracks playback state, pause time and statistics for a media player and hands playback to a
 * Chromecast receiver when a cast session is connected. Player events arrive through
 * onPlayerStart, onPlayerResume, onPlayerPause and onPlayerStop, which update the shared playback
 * state, the pause-time sums, the once-per-second position ticker and the StatisticController
 * singleton. Moving to another item runs tune checks, advances the PlayerModel, loads the item's
 * details and then calls switchTo. For remote playback, a MediaInfo is built from the model's
 * current item and loaded into the RemoteMediaClient. The client's status callbacks then drive the
 * same resume, pause and state paths as the local player. The activity lifecycle calls attach and
 * detach the cast listeners and the keep-screen-on flag, and releaseController decides whether the
 * Context survives.
 */
package ua.solletec.olltv.player.controller;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.images.WebImage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.cast.CastConnectionAbstractListener;
import ua.solletec.olltv.cast.CastProxy;
import ua.solletec.olltv.cast.CastSessionManagerListener;
import ua.solletec.olltv.cast.CastState;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.TvProgram;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.entities.series.Episode;
import ua.solletec.olltv.event.PlayButtonUpdatedEvent;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.manager.subscription.SubscriptionManager;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.bus.events.PauseEvent;
import ua.solletec.olltv.player.bus.events.RestoreEvent;
import ua.solletec.olltv.player.bus.events.ResumeEvent;
import ua.solletec.olltv.player.controller.checker.TuneChecker;
import ua.solletec.olltv.player.controller.checker.TuneChecksListener;
import ua.solletec.olltv.player.controller.checker.chains.ITuneCheck;
import ua.solletec.olltv.player.exception.PlaybackException;
import ua.solletec.olltv.player.fragment.BasePlayerFragment;
import ua.solletec.olltv.player.listener.BufferingListener;
import ua.solletec.olltv.player.listener.ErrorListener;
import ua.solletec.olltv.player.listener.LiveTranslationIsFinishedListener;
import ua.solletec.olltv.player.listener.LoadVideoDetailsListener;
import ua.solletec.olltv.player.listener.LocationUpdateListener;
import ua.solletec.olltv.player.listener.playback.PlaybackChangeListener;
import ua.solletec.olltv.player.listener.playback.PlaybackCompleteListener;
import ua.solletec.olltv.player.listener.playback.PlaybackControllerReadyListener;
import ua.solletec.olltv.player.listener.playback.PlaybackPositionChangeListener;
import ua.solletec.olltv.player.manager.VolumeManager;
import ua.solletec.olltv.player.model.MusicModel;
import ua.solletec.olltv.player.model.PlayerModel;
import ua.solletec.olltv.player.model.SeriesModel;
import ua.solletec.olltv.player.model.TvModel;
import ua.solletec.olltv.player.presenter.CastIconsPresenter;
import ua.solletec.olltv.player.presenter.playbuttons.PlayButtonsPresenter;
import ua.solletec.olltv.ui.common.view.dialog.NotificationDialog;
import ua.solletec.olltv.utils.ErrorUtils;
import ua.solletec.olltv.utils.PlayerUtils;
import ua.solletec.olltv.utils.StringUtils;

public abstract class AbstractPlaybackController implements IPlaybackController, StatisticPlaybackController, CastProxy {

    public static final String TAG = AbstractPlaybackController.class.getCanonicalName();
    // playback controller constants
    private static final String TAG1 = "MiniPlayerTest";
    /**
     * Interval between playback position updates, in milliseconds.
     */
    protected static final int PLAYBACK_INFO_UPDATE_INTERVAL = 1000;
    public static final int QUALITY_AUTO = 0;
    public static final int QUALITY_LOW = 1;
    public static final int QUALITY_MEDIUM = 2;
    public static final int QUALITY_HIGH = 3;
    /**
     * Sentinel passed to buildMediaInfo for live streams. Only this exact value selects
     * STREAM_TYPE_LIVE with an HLS content type; any other value is treated as a buffered stream's
     * duration.
     */
    private static final long LIVE_DURATION = -1L;
    /**
     * Timeout in seconds for every RemoteMediaClient result callback registered here, since each
     * is paired with TimeUnit.SECONDS.
     */
    public static final int REMOTE_LOADING_TIMEOUT = 3;
    /**
     * Starts at 1, the same value onPlayerPause writes, and changes only through setPlaybackState
     * so that state listeners see every change.
     */
    protected int mPlaybackState = 1;
    protected Context mContext;
    /**
     * Becomes true on onPlayerStart, on remote start and also on errors, so that addReadyListener
     * can call a late listener at once.
     */
    private boolean mIsReady;
    protected List<ErrorListener> mErrorListeners;
    private List<PlaybackControllerReadyListener> mReadyListeners;
    private List<PlaybackPositionChangeListener> mPlaybackPositionListeners;
    private List<PlaybackChangeListener> mPlaybackChangeListeners;
    /**
     * Created without a Looper, so it posts to the thread that constructs the controller; the
     * position ticker runs on that thread.
     */
    private Handler mHandler = new Handler();
    private List<PlaybackStateChangedListener> mPlaybackStateChangedListeners;
    protected PlayerModel mPlayerModel;
    private TuneChecker mTuneChecker;
    protected StatisticController mStatisticController;
    protected NotificationDialog mStreamErrorPopup;
    /**
     * Runs once and then reposts itself every PLAYBACK_INFO_UPDATE_INTERVAL ms, so the position
     * updates form a chain until cancelPlaybackInfoUpdates removes the pending post.
     */
    protected Runnable mUpdatePlaybackRunnable = new Runnable() {
        @Override
        public void run() {
            notifyProgress();
            scheduleNextPlaybackUpdate();
        }
    };
    /**
     * Guards resumePlaybackPositionUpdates so that repeated resumes do not start a second chain of
     * the ticker; pausePlaybackPositionUpdates clears it.
     */
    private boolean mUpdatePlaybackIsRunning;
    protected boolean mRestarted;
    /**
     * Written by the remote progress listener, which reports roughly every second, and by
     * setLastPlaybackPosition, so it holds the last known position in ms.
     */
    protected long mLastPlaybackPosition;
    /**
     * Wall-clock ms of the most recent pause. onPlayerStart resets it to zero, and zero means no
     * pause has been seen since the start.
     */
    private long mLastPauseTimestamp;
    /**
     * Ensures a pause is added to mPauseTimeSum only once, even if several resume events arrive
     * for the same pause.
     */
    private boolean mPauseCounted;
    /**
     * Total ms spent paused since the current item started; for live streams it becomes the
     * negative offset in getCurrentPositionInSeconds.
     */
    private long mPauseTimeSum;
    private AudioManager mAudioManager;
    protected boolean mPlaybackError;
    /**
     * While true, notifyPlaybackError and notifyNotFree do nothing, so no popup or error callback
     * fires for a backgrounded screen.
     */
    private boolean mActivityPaused;
    /**
     * Held weakly, so the controller does not keep the window owner alive; setKeepScreenOn does
     * nothing once it has been collected.
     */
    private WeakReference<BasePlayerFragment.WindowHolder> mWindowHolder;
    private boolean mDoNotWriteExitStat;
    /**
     * Read by callers through haveToRetune. onPlayerStop sets it for non-live items, and a cast
     * disconnect sets it in all cases.
     */
    private boolean mHaveToRetune;
    /**
     * Set once a remote load completes; resumeRemoteMedia uses it to choose between a full load
     * and a plain play.
     */
    protected boolean mRemoteMediaIsLoaded;
    /**
     * Value last passed to updatePlaybackLocation: 1 while casting, 0 for local playback.
     * Audio-focus loss pauses only when it is 0.
     */
    protected int mPlayerDestination;
    protected CastContext mCastContext;
    protected CastSession mCastSession;
    protected CastIconsPresenter mCastIconsPresenter;
    /**
     * Records the receiver's reported position so that the last remote position can be read after
     * the cast session ends.
     */
    private RemoteMediaClient.ProgressListener mProgressListener = new RemoteMediaClient.ProgressListener() {
        @Override
        public void onProgressUpdated(long progressMs, long durationMs) {
            mLastPlaybackPosition = progressMs;
        }
    };
    private List<LocationUpdateListener> mLocationUpdateListeners = new ArrayList<>();
    protected boolean mStreamHasStarted;
    /**
     * Remembers which client received mProgressListener, so removal reaches that same client even
     * after mCastSession has been replaced.
     */
    private RemoteMediaClient mRemoteMediaClientWithProgressListener;
    private VolumeManager mVolumeManager;
    // set after a reload caused by a long pause, so the next resume does not reload again
    private boolean isReloaded;
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;
    /**
     * Maps receiver status changes onto the local buffering listener and playback state; it is
     * attached whenever a session with a media client is found or connects.
     */
    private RemoteMediaClient.Listener remoteClientListener = new RemoteMediaClient.Listener() {
        @Override
        public void onStatusUpdated() {
            Log.d(TAG, "onStatusUpdated() called with: getPlayerState " + mCastSession.getRemoteMediaClient().getPlayerState());
            // Any player state other than buffering ends the loader, including idle and paused.
            if (mCastSession.getRemoteMediaClient().getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING) {
                if (mBufferingListener != null)
                    mBufferingListener.onBufferingStart();
            } else {
                if (mBufferingListener != null)
                    mBufferingListener.onBufferingEnd();
            }
            switch (mCastSession.getRemoteMediaClient().getPlayerState()) {
                case MediaStatus.PLAYER_STATE_IDLE:
                    // An idle receiver gets the same state value that onPlayerStop sets.
                    setPlaybackState(3);
                    break;
                case MediaStatus.PLAYER_STATE_PLAYING:
                    // Counts the pause that just ended and restarts the ticker before the state is
                    // set.
                    onPlayerResume();
                    setPlaybackState(0);
                    // After a pause that the presenter reports as too long, the media is reloaded
                    // from position 0 with autoplay. The reload produces another PLAYING status,
                    // and isReloaded stops that status from reloading again; the next PLAYING
                    // status clears the flag.
                    if (mPlayButtonsPresenter.isPauseTimeCritical() && !isReloaded) {
                        loadRemoteMedia(0, true);
                        isReloaded = true;
                    } else {
                        isReloaded = false;
                    }
                    break;
                case MediaStatus.PLAYER_STATE_PAUSED:
                    // A remote pause goes through the same path as a local pause, so pause time
                    // and statistics stay consistent.
                    onPlayerPause();
                    break;
                case MediaStatus.PLAYER_STATE_BUFFERING:
                    setPlaybackState(2);
                    break;
            }
        }

        // The remaining callbacks only log and change no state.
        @Override
        public void onMetadataUpdated() {
            Log.d(TAG, "onMetadataUpdated() called with: ");
        }

        @Override
        public void onQueueStatusUpdated() {
            Log.d(TAG, "onQueueStatusUpdated() called with: ");
        }

        @Override
        public void onPreloadStatusUpdated() {
            Log.d(TAG, "onPreloadStatusUpdated() called with: ");
        }

        @Override
        public void onSendingRemoteMediaRequest() {
            Log.d(TAG, "onSendingRemoteMediaRequest() called with: ");
        }

        @Override
        public void onAdBreakStatusUpdated() {
            Log.d(TAG, "onAdBreakStatusUpdated() called with: ");
        }
    };
    private CastSessionManagerListener mSessionManagerListener;
    /**
     * Together with mStatePersists, this makes releaseController keep the Context and the ticker
     * for one exit instead of releasing them.
     */
    protected boolean mExitFromVideoPlayerActivity;
    protected BufferingListener mBufferingListener;
    protected PlaybackCompleteListener mPlaybackCompleteListener;
    private ArrayList<LiveTranslationIsFinishedListener> mLiveTranslationIsFinishedListeners;
    protected boolean mStatePersists;
    protected PlayButtonsPresenter mPlayButtonsPresenter;


    /**
     * Requires a model whose current video is non-null, because its statistics entity is read at
     * once. The StatisticController singleton is re-bound to this controller, so the most recently
     * built controller receives its callbacks.
     */
    public AbstractPlaybackController(PlayerModel playerModel, final Context context) {
        mPlayerModel = playerModel;
        Log.d("CTXTXTX", "AbstractPlaybackController: context " + context);
        mContext = context;
        mReadyListeners = new ArrayList<>();
        mPlaybackPositionListeners = new ArrayList<>();
        mPlaybackChangeListeners = new ArrayList<>();
        mErrorListeners = new ArrayList<>();
        mLiveTranslationIsFinishedListeners = new ArrayList<>();
        mStatisticController = StatisticController.getInstance();
        mStatisticController.setStatisticsEntity(playerModel.getCurrentVideo().getStat());
        mStatisticController.setAbstractPlaybackController(this);
        mTuneChecker = new TuneChecker();
        mStreamErrorPopup = NotificationDialog.createPopup(mContext,
                R.string.error,
                R.string.playback_error);
        mPauseTimeSum = 0;
        mLastPlaybackPosition = 0;
        mIsReady = false;
        mPlaybackError = false;

        // Cast wiring happens only when the feature flag is on; otherwise mCastContext and
        // mCastSession stay null and every remote path sees no client.
        if (AppFactory.getFeatureManager().chromeCastEnable()) {
            setupCastSession();
        }
        // Audio focus is requested during construction as well as on every onPlayerResume.
        createAudioManager();
    }

    @Override
    public void setPlayerModel(@Nullable PlayerModel<?> playerModel) {
        mPlayerModel = playerModel;
    }

    /**
     * Builds the VolumeManager on the same AudioManager and registers one focus listener, which
     * releaseAudioListener later abandons.
     */
    private void createAudioManager() {
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mVolumeManager = new VolumeManager(mAudioManager);
        mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                String event = "";
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_LOSS:
                        event = "AUDIOFOCUS_LOSS";
                        // Both permanent and transient focus loss pause playback, but only while
                        // playing locally; during casting the receiver keeps playing. The bus
                        // event lets the play button redraw after the pause.
                        if (getPlayerDestination() == 0) {
                            pause();
                            BusProvider.getInstance().post(new PlayButtonUpdatedEvent());
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        event = "AUDIOFOCUS_LOSS_TRANSIENT";
                        if (getPlayerDestination() == 0) {
                            pause();
                            BusProvider.getInstance().post(new PlayButtonUpdatedEvent());
                        }
                        break;
                }
                Log.d(TAG, " onAudioFocusChange: " + event);
            }
        };
        // Requests focus on STREAM_MUSIC with AUDIOFOCUS_GAIN; the listener above reacts only to
        // the two loss cases and only logs other changes.
        mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @Override
    public void updateVolumeInfo() {
        if (mVolumeManager != null) {
            mVolumeManager.updateVolumeInfo();
        }
    }

    @Override
    public VolumeManager getVolumeManager() {
        return mVolumeManager;
    }

    @Override
    public void releaseAudioListener() {
        // Abandons the focus request made with the same listener instance, so the listener must
        // not be rebuilt between request and release.
        mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
    }

    /**
     * Looks up an existing cast session so that a controller created while casting can attach its
     * status listener at once.
     */
    private void setupCastSession() {
        try {
            // The session manager listener is created before the CastContext lookup, so it exists
            // even if that lookup throws.
            setupCastListener();
            mCastContext = CastContext.getSharedInstance(mContext);
            mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
            // A session can exist without a media client, so the status listener is attached only
            // when both are present.
            if (mCastSession != null && mCastSession.getRemoteMediaClient() != null) {
                mCastSession.getRemoteMediaClient().addListener(remoteClientListener);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Unable to setup Chromecast session.");
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 in this class; it is public and non-final, so a subclass can supply a real
     * percentage for notifyProgress.
     */
    public int getBufferedPercent() {
        return 0;
    }

    @Override
    public boolean hasError() {
        return mPlaybackError;
    }

    /**
     * Sends position, duration and buffered percent to every position listener on each tick; all
     * three are read fresh from the overridable getters.
     */
    private void notifyProgress() {
        long progress = getCurrentPosition();
        long duration = getDuration();
        int buffer = getBufferedPercent();

        for (PlaybackPositionChangeListener listener : mPlaybackPositionListeners) {
            listener.onPlaybackPositionChanged(progress, duration, buffer);
        }
    }

    /**
     * Each call posts another delayed run of the same Runnable, which reschedules itself in turn.
     */
    private void scheduleNextPlaybackUpdate() {
        Log.v(TAG, "scheduleNextPlaybackUpdate: ");
        mHandler.postDelayed(mUpdatePlaybackRunnable, PLAYBACK_INFO_UPDATE_INTERVAL);
    }

    /**
     * Removes every pending post of the ticker Runnable, which stops the self-rescheduling chain.
     */
    protected void cancelPlaybackInfoUpdates() {
        Log.v(TAG, "cancelPlaybackInfoUpdates: ");
        mHandler.removeCallbacks(mUpdatePlaybackRunnable);
    }

    @Override
    public boolean isReady() {
        return mIsReady;
    }

    /**
     * The list can be null after removeReadyListeners, hence the check.
     */
    protected void notifyReadyListeners() {
        if (mReadyListeners != null) {
            for (PlaybackControllerReadyListener listener : mReadyListeners) {
                listener.onReady();
            }
        }
    }

    protected void notifyPlaybackChangeListeners() {
        for (PlaybackChangeListener playbackChangeListener : mPlaybackChangeListeners) {
            playbackChangeListener.onPlaybackChanged();
        }
    }

    /**
     * Recreates the list if removeReadyListeners has nulled it. A listener added after readiness
     * is called at once, so it never misses onReady.
     */
    @Override
    public void addReadyListener(PlaybackControllerReadyListener readyListener) {
        if (mReadyListeners == null) {
            mReadyListeners = new ArrayList<>();
        }
        mReadyListeners.add(readyListener);
        if (mIsReady) {
            readyListener.onReady();
        }
    }

    /**
     * Clears and then nulls the list; only addReadyListener recreates it, while
     * notifyReadyListeners skips a null list.
     */
    @Override
    public void removeReadyListeners() {
        mReadyListeners.clear();
        mReadyListeners = null;
    }

    @Override
    public void addPlaybackPositionChangeListener(PlaybackPositionChangeListener listener) {
        // The list is always created in the constructor, so the null check only matters if a
        // subclass clears the reference.
        if (mPlaybackPositionListeners != null) {
            mPlaybackPositionListeners.add(listener);
        }
    }

    @Override
    public void removePlaybackPositionChangeListener(PlaybackPositionChangeListener listener) {
        if (mPlaybackPositionListeners != null) {
            mPlaybackPositionListeners.remove(listener);
        }

    }

    @Override
    public void addPlaybackChangeListener(PlaybackChangeListener listener) {
        if (mPlaybackChangeListeners != null) {
            mPlaybackChangeListeners.add(listener);
        }
    }

    @Override
    public void removePlaybackChangeListener(PlaybackChangeListener listener) {
        if (mPlaybackChangeListeners != null) {
            mPlaybackChangeListeners.remove(listener);
        }
    }


    @Override
    public void removePlaybackStateChangeListener(PlaybackStateChangedListener listener) {
        if (mPlaybackStateChangedListeners != null) {
            mPlaybackStateChangedListeners.remove(listener);
        }
    }

    @Override
    public void setPlaybackCompleteListener(PlaybackCompleteListener playbackCompleteListener) {
        this.mPlaybackCompleteListener = playbackCompleteListener;
    }

    @Override
    public void removePlaybackCompleteListener() {
        this.mPlaybackCompleteListener = null;
    }

    @Override
    public void setBufferingListener(BufferingListener bufferingListener) {
        mBufferingListener = bufferingListener;
    }

    @Override
    public void setCastIconsPresenter(CastIconsPresenter castIconsPresenter) {
        this.mCastIconsPresenter = castIconsPresenter;
    }

    @Override
    public void removeBufferingListener() {
        mBufferingListener = null;
    }

    @Override
    public void addErrorListener(ErrorListener errorListener) {
        mErrorListeners.add(errorListener);
    }

    @Override
    public void removeErrorListener(ErrorListener errorListener) {
        mErrorListeners.remove(errorListener);
    }

    @Override
    public void removeErrorListeners() {
        mErrorListeners.clear();
    }

    @Override
    public void addLocationUpdateListeners(LocationUpdateListener locationUpdateListener) {
        mLocationUpdateListeners.add(locationUpdateListener);
    }

    @Override
    public void removeLocationUpdateListeners() {
        mLocationUpdateListeners.clear();
    }

    @Override
    public void addLiveTranslationIsFinishedListener(LiveTranslationIsFinishedListener liveTranslationIsFinishedListener) {
        mLiveTranslationIsFinishedListeners.add(liveTranslationIsFinishedListener);
    }

    /**
     * Tells every registered listener that the live broadcast has ended; the listeners stay
     * registered until removeLiveTranslationIsFinishedListeners.
     */
    @Override
    public void finish() {
        for (LiveTranslationIsFinishedListener liveTranslationIsFinishedListener : mLiveTranslationIsFinishedListeners) {
            liveTranslationIsFinishedListener.onLiveTranslationIsFinished();
        }
    }

    @Override
    public void removeLiveTranslationIsFinishedListeners() {
        mLiveTranslationIsFinishedListeners.clear();
    }

    /**
     * Pauses periodical update to current playback position
     */
    @Override
    public void pausePlaybackPositionUpdates() {
        // The flag is cleared before cancelling, so the next resumePlaybackPositionUpdates starts
        // a fresh chain.
        mUpdatePlaybackIsRunning = false;
        cancelPlaybackInfoUpdates();
    }

    /**
     * Resumes periodical update of current playback position
     */
    @Override
    public void resumePlaybackPositionUpdates() {
        // Starts the ticker only if this pair of methods does not already consider it running.
        if (!mUpdatePlaybackIsRunning) {
            scheduleNextPlaybackUpdate();
            mUpdatePlaybackIsRunning = true;
        }
    }

    @Override
    public void setPlayButtonsPresenter(PlayButtonsPresenter playButtonsPresenter) {
        mPlayButtonsPresenter = playButtonsPresenter;
    }

    /**
     * response on player resume
     */
    @Override
    public void onPlayerResume() {
        // Adds the span of the pause that just ended, e.g. paused at 10_000 and resumed at 15_000
        // adds 5000 ms, once for each pause. The timestamp is left as is, and zero means no pause
        // has been seen since onPlayerStart.
        if (mLastPauseTimestamp > 0 && !mPauseCounted) {
            mPauseTimeSum += System.currentTimeMillis() - mLastPauseTimestamp;
            mPauseCounted = true;
        }

        // Focus is requested again on every resume, because a loss may have been the cause of the
        // pause.
        mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // mPlayButtonsPresenter must already be set by this point, since it is used two lines
        // later without a null check.
        scheduleNextPlaybackUpdate();
        onPlayerPlayStatistic();
        setPlaybackState(0);
        mPlayButtonsPresenter.updatePlayPause();
        BusProvider.getInstance().post(new ResumeEvent());
    }

    @Override
    public void releaseController() {
        // When leaving the player screen while the state is meant to persist, only the one-shot
        // flag is reset and the controller stays usable. Otherwise the ticker stops and the
        // Context is dropped, after which contextIsAvailable is false and buildMediaInfo returns
        // null.
        if (mExitFromVideoPlayerActivity && mStatePersists) {
            mExitFromVideoPlayerActivity = false;
        } else {
            Log.d("CTXTXTX", "releaseController: context is NULL");
            cancelPlaybackInfoUpdates();
            mContext = null;
        }
    }

    /**
     * response on player pause
     */
    protected void onPlayerPause() {
        // Order matters: the timestamp and mPauseCounted are set before the presenter refreshes
        // the buttons, so any pause time read during the refresh is current.
        setPlaybackState(1);
        mLastPauseTimestamp = System.currentTimeMillis() - 1; // to avoid zero value
        // Re-arms counting, so the next onPlayerResume adds exactly this pause to the sum.
        mPauseCounted = false;
        mPlayButtonsPresenter.updatePlayPauseAndTimeShiftButtons();
        onPlayerPauseStatistic();
        // The ticker stops while paused; it is restarted by onPlayerResume or
        // resumePlaybackPositionUpdates.
        cancelPlaybackInfoUpdates();
        hideLoader();
        BusProvider.getInstance().post(new PauseEvent());
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the held window, and does nothing when no holder was
     * set or it was collected.
     */
    private void setKeepScreenOn(boolean keepScreenOn) {
        if (mWindowHolder != null && mWindowHolder.get() != null) {
            if (keepScreenOn) {
                mWindowHolder.get().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                mWindowHolder.get().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    @Override
    public void onPlayerStart() {
        // A new start discards all pause accounting, so getPauseTime returns 0 until the next
        // pause.
        mLastPauseTimestamp = 0;
        mPauseTimeSum = 0;
        mPlayButtonsPresenter.cancelPauseInfoUpdates();
        // Readiness is set before listeners are notified, so listeners that query isReady see
        // true.
        mIsReady = true;
        notifyReadyListeners();
        // Sends one update at once instead of waiting a full interval for the first tick.
        notifyProgress();
        scheduleNextPlaybackUpdate();
        setPlaybackState(0);
        mPlayButtonsPresenter.updatePlayPause();
        // Without a statistics entity, the details are fetched first; the play is counted only if
        // playback is still running when they arrive, so a quick pause is not recorded as play.
        if (mPlayerModel.getCurrentVideo().getStat() == null) {
            mPlayerModel.loadCurrentVideoDetails(new LoadVideoDetailsListener() {
                @Override
                public void onSuccess(MediaEntity videoWithDetails) {
                    mStatisticController.setStatisticsEntity(videoWithDetails.getStat());
                    if (isPlaying()) {
                        onPlayerPlayStatistic();
                    }
                }

                @Override
                public void onError() {
                    Log.e(TAG, "onError: ");
                }

            });
        } else {
            onPlayerPlayStatistic();

        }
    }

    /**
     * Closes the statistics interval as a pause, stops the ticker and sets the same state value
     * that an idle receiver produces.
     */
    protected void onPlayerStop() {
        onPlayerPauseStatistic();
        cancelPlaybackInfoUpdates();
        setPlaybackState(3);
        // A stopped on-demand item must be tuned again before playing, while a live stream can
        // simply resume.
        mHaveToRetune = !mPlayerModel.isLiveStream();
    }

    @Override
    public void onPlayerStopStatistic() {
        mStatisticController.onPlayerStop();
    }

    @Override
    public void onPlayerPauseStatistic() {
        mStatisticController.onPause();
    }

    @Override
    public void onPlayerPlayStatistic() {
        mStatisticController.onPlay();
    }

    @Override
    public void onPlayerRewindStatistic() {
        mStatisticController.onRewind();
    }

    /**
     * Lets playback screen tune video, that is currently present in playlist
     */
    protected void tuneCurrentVideo() {
        // Fetches full details for the model's current item and then starts it from the beginning;
        // a failure goes through notifyPlaybackError.
        mPlayerModel.loadCurrentVideoDetails(new LoadVideoDetailsListener() {
            @Override
            public void onSuccess(MediaEntity videoWithDetails) {
                switchTo(videoWithDetails, false);
            }

            @Override
            public void onError() {
                Log.e(TAG, "load media details error");
                notifyPlaybackError();
            }

        });
    }

    /**
     * At the end of the playlist, playback stops instead of wrapping around.
     */
    protected void tryToTuneNext() {
        if (mPlayerModel.hasNext())
            next();
        else
            stop();
    }

    // actual playback change method

    @Override
    public void switchTo(@NonNull MediaEntity entity, boolean continueFromPosition) {
        // Ends statistics for the previous item before rebinding to the new entity's statistics.
        // Overriding controllers add the actual player switch.
        onPlayerStopStatistic();
        mStatisticController.setStatisticsEntity(entity.getStat());
        mPauseTimeSum = 0; // pause time need to reset, when new video is started
    }

    @Override
    public void reTuneCurrentVideo() {
        // Tunes again only if the current item has a media URL; an empty or null URL is just
        // logged.
        MediaEntity currentVideo = mPlayerModel.getCurrentVideo();
        if (StringUtils.nullOrEmpty(currentVideo.getMediaUrlString())) {
            Log.e(TAG, "re tune failed. current video url is null");
        } else {
            switchTo(currentVideo, false);
            // The bus event is posted only after switchTo has been called, so subscribers react to
            // the restored item.
            BusProvider.getInstance().post(new RestoreEvent());
        }
    }

    /**
     * Does nothing at the end of the list; otherwise the next item goes through the registered
     * tune checks before the model cursor moves.
     */
    @Override
    public void next() {
        if (mPlayerModel.hasNext()) {
            // The checks receive the candidate item, not the current one, and run with the Context
            // held at the time of the call.
            mTuneChecker.runChecks(mPlayerModel.getNextVideo(), mContext, new TuneChecksListener() {
                @Override
                public void onChecksPassed() {
                    // The model advances only inside the success callback, so a candidate that is
                    // not passed leaves the current position unchanged.
                    mPlayerModel.next();
                    tuneCurrentVideo();
                }
            });
        }
    }

    @Override
    public void prev() {
        // Mirrors next(): the previous item is checked first, and the model steps back only after
        // the checks pass.
        if (mPlayerModel.hasPrevious()) {
            mTuneChecker.runChecks(mPlayerModel.getPreviousVideo(), mContext, new TuneChecksListener() {
                @Override
                public void onChecksPassed() {
                    mPlayerModel.previous();
                    tuneCurrentVideo();
                }
            });
        }
    }

    /**
     * Adds the pause that is still in progress to the closed pauses. Example: sum 5000, paused at
     * 20_000 and now 23_000 while not playing gives 5000 + 3000 = 8000 ms.
     */
    @Override
    public long getPauseTime() {
        long time = mPauseTimeSum;
        // While paused, the still-open span counts as pause time; once playing again it is already
        // part of the sum.
        if (!isPlaying()) time += System.currentTimeMillis() - mLastPauseTimestamp;
        // Without any pause since start, the timestamp is 0 and the line above would add the whole
        // epoch time, so the result is forced to 0.
        if (mPauseTimeSum == 0 && mLastPauseTimestamp == 0) // just in case
            time = 0;
        return time;
    }

    @Override
    public void addTuneCheck(ITuneCheck tuneCheck) {
        mTuneChecker.addCheck(tuneCheck);
    }

    protected boolean contextIsAvailable() {
        return mContext != null;
    }

    /**
     * Marks the controller as ready even on failure, so ready listeners added later are called
     * rather than kept waiting. The report and popup need a Context, but error listeners are
     * notified either way.
     */
    protected void notifyPlaybackError() {
        if (!mActivityPaused) {
            mPlaybackError = true;
            mIsReady = true;
            if (contextIsAvailable()) {
                ErrorUtils.reportNonFatal(new PlaybackException());
                mStreamErrorPopup.show();
            }
            for (ErrorListener listener : mErrorListeners) {
                listener.onError();
            }
        }
    }

    /**
     * Handles an item that cannot be played, like notifyPlaybackError, but starts the subscription
     * flow instead of showing the error popup. The subscription flow runs only for a non-free
     * entity with a live Context.
     */
    protected void notifyNotFree(MediaEntity entity) {
        if (!mActivityPaused) {
            mPlaybackError = true;
            mIsReady = true;
            if (entity != null && !entity.isFree() && contextIsAvailable()) {
                SubscriptionManager manager = new SubscriptionManager();
                manager.passSubscriptionCheck(mContext, entity);
            }
            for (ErrorListener listener : mErrorListeners) {
                listener.onError();
            }
        }
    }

    @Override
    public void setDoNotWriteExitStat(boolean doNotWriteExitStat) {
        mDoNotWriteExitStat = doNotWriteExitStat;
    }

    @Override
    public boolean doNotWriteExitStat() {
        return mDoNotWriteExitStat;
    }

    @Override
    public boolean isLiveStream() {
        return mPlayerModel != null && mPlayerModel.isLiveStream();
    }

    @Override
    public long getCurrentPositionInSeconds() {
        // Live streams report how far they lag behind real time from the pause sum. Example: 7500
        // ms of pauses gives -7500 / 1000 = -7 seconds; on demand it is the player position in
        // whole seconds.
        return isLiveStream() ? -mPauseTimeSum / 1000 : getCurrentPosition() / 1000;
    }

    @Override
    public void setLastPlaybackPosition(int seekTime) {
        mLastPlaybackPosition = seekTime;
    }

    @Override
    public boolean isOwnTv() {
        // Compares the current item's content type with OwnTv, and returns false only when there
        // is no model at all.
        return mPlayerModel != null && mPlayerModel.getCurrentItemContentType().equals(ContentType.OwnTv);
    }

    @Override
    public void startPlayerStream() {
        mStreamHasStarted = true;
    }

    @Override
    public void setRestarted(boolean restarted) {
        mRestarted = restarted;
    }

    @Override
    public void showLoader() {
        if (mBufferingListener != null) {
            mBufferingListener.onBufferingStart();
        }
    }

    @Override
    public void hideLoader() {
        if (mBufferingListener != null) {
            mBufferingListener.onBufferingEnd();
        }
    }

    private void setupCastListener() {
        mSessionManagerListener = new CastSessionManagerListener(new PlayerCastConnectionListener(), mContext);
    }

    @Override
    public void updatePlaybackLocation(int location) {

        // Location 1 shows the cast icons with the device's friendly name, or an empty name with
        // no session; any other value hides them. mCastIconsPresenter must be set before the first
        // call.
        mPlayerDestination = location;
        if (location == 1) {
            if (mCastSession != null) {
                mCastIconsPresenter.setDeviceName(mCastSession.getCastDevice().getFriendlyName());
            } else {
                mCastIconsPresenter.setDeviceName("");
            }
            mCastIconsPresenter.changeCastIconsVisibility(true);
        } else {

            mCastIconsPresenter.changeCastIconsVisibility(false);
        }

        // Location listeners are told after the icons change, with the same value that was stored.
        if (mLocationUpdateListeners != null) {
            for (LocationUpdateListener locationUpdateListener : mLocationUpdateListeners) {
                locationUpdateListener.onLocationUpdated(location);
            }
        }

    }

    /**
     * Shows the loader and saves the model for later cast restores. It then builds the MediaInfo;
     * for an on-demand item the duration is computed on a background thread first, and the build
     * and load run in onPostExecute.
     */
    protected void loadRemoteMedia(final int position, final boolean autoPlay) {
        Log.d(TAG, "loadRemoteMedia() called with: " +
                "position = [" + position + "], autoPlay = [" + autoPlay + "]");

        showLoader();
        Log.d("18832", "mPlayerModel.isLiveStream(): " + mPlayerModel.isLiveStream());

        Log.d(TAG, "Casting player model was saved.");
        // The old entry is deleted first, so the container holds only the model of the item now
        // being cast.
        OllTvApplication.getDataContainer().deleteData(PlayerModel.SAVED_CAST_MODEL);
        OllTvApplication.getDataContainer().putData(PlayerModel.SAVED_CAST_MODEL, mPlayerModel);


        // Live items skip the duration lookup and pass LIVE_DURATION, so they are built and loaded
        // on the calling thread.
        if (!mPlayerModel.isLiveStream()) {
            new AsyncTask<Void, Void, Long>() {
                @Override
                protected Long doInBackground(Void... params) {
                    long duration = PlayerUtils.getVideoDuration(mPlayerModel.getCurrentVideo());
                    Log.d("18832", "duration: " + duration);
                    return duration;
                }

                @Override
                protected void onPostExecute(Long duration) {
                    super.onPostExecute(duration);
                    // A null MediaInfo means the Context was released while the duration was
                    // computed, and the load is then skipped.
                    MediaInfo mediaInfo = buildMediaInfo(duration);
                    if (mediaInfo != null) {
                        loadMediaInfo(mediaInfo, position, autoPlay);
                    }
                }
            }.execute();
        } else {
            MediaInfo mediaInfo = buildMediaInfo(LIVE_DURATION);
            if (mediaInfo != null) {
                loadMediaInfo(mediaInfo, position, autoPlay);
            }
        }
    }

    /**
     * Loads the item on the receiver, or just marks remote playback as started when the receiver
     * is already showing it. Does nothing without a connected client.
     */
    private void loadMediaInfo(MediaInfo mediaInfo, final int position, final boolean autoPlay) {
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        if (remoteMediaClient != null) {
            MediaInfo remoteInfo = remoteMediaClient.getMediaInfo();
            // The reload is skipped only when all of these hold: the receiver shows the same
            // title, the item is live, no pause has occurred since start, and the receiver is
            // playing. Example: reconnecting to a live channel that is still running keeps the
            // stream and avoids a restart.
            boolean noReasonToReload = remoteInfo != null &&
                    remoteInfo
                            .getMetadata()
                            .getString(MediaMetadata.KEY_TITLE)
                            .equals(
                                    mediaInfo
                                            .getMetadata()
                                            .getString(MediaMetadata.KEY_TITLE)) &&
                    mPlayerModel.isLiveStream() && mLastPauseTimestamp == 0 &&
                    isPlayingRemotely();
            // Live loads pass no start position; on-demand loads first detach the old progress
            // listener and then start at the given position. The load callbacks run
            // remotePlaybackIsStarted without checking the result status.
            if (noReasonToReload)
                remotePlaybackIsStarted();
            else if (mPlayerModel.isLiveStream())
                remoteMediaClient.load(mediaInfo, autoPlay)
                        .setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
                            @Override
                            public void onResult(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                                remotePlaybackIsStarted();
                            }
                        }, REMOTE_LOADING_TIMEOUT, TimeUnit.SECONDS);
            else {
                removeRemoteProgressListener();
                // The position is in ms, as passed from loadRemoteMedia.
                remoteMediaClient.load(mediaInfo, autoPlay, position)
                        .setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
                            @Override
                            public void onResult(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                                remotePlaybackIsStarted();
                            }
                        }, REMOTE_LOADING_TIMEOUT, TimeUnit.SECONDS);

            }
        }
    }

    /**
     * Order matters: onPlayerStart resets pause accounting and counts a play before the ticker
     * resumes, and the progress listener is attached only after the load has finished.
     */
    private void remotePlaybackIsStarted() {
        updateUiIsReady();
        CastState.getInstance().setCastContent(3);
        // Runs the same start path as local playback, so statistics and the play buttons treat
        // remote playback alike.
        onPlayerStart();
        resumePlaybackPositionUpdates();
        mRemoteMediaIsLoaded = true;
        // Replaces any earlier client reference, so removeRemoteProgressListener targets this
        // client afterwards.
        setRemoteProgressListener();
        if (mPlayButtonsPresenter != null) {
            mPlayButtonsPresenter.setPlayButtonActivated(true);
        }
    }

    /**
     * Hides the loader shown by loadRemoteMedia and notifies ready listeners before the flag is
     * set.
     */
    private void updateUiIsReady() {
        hideLoader();
        notifyReadyListeners();
        mIsReady = true;
    }

    /**
     * The loader shown here stays until a status update or onPlayerPause ends it.
     */
    protected void pauseRemoteMedia() {
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        if (remoteMediaClient != null) {
            showLoader();
            remoteMediaClient.pause();
        }
    }

    /**
     * Before any successful remote load, resume means a full load from position 0 with autoplay;
     * afterwards it only sends play and refreshes the buttons when the result arrives.
     */
    protected void resumeRemoteMedia() {
        if (!mRemoteMediaIsLoaded) {
            loadRemoteMedia(0, true);
        } else {
            RemoteMediaClient remoteMediaClient = getRemoteClient();
            if (remoteMediaClient != null) {
                showLoader();
                remoteMediaClient.play().setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
                    @Override
                    public void onResult(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                        mPlayButtonsPresenter.updatePlayPauseAndTimeShiftButtons();
                    }
                }, REMOTE_LOADING_TIMEOUT, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * The given value is used directly as a track id, so it must match the ids 1 to 3 that
     * setSubtitles assigns; failures are only logged.
     */
    @Override
    public void startRemoteSubtitles(final int trackPosition) {
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        if (remoteMediaClient != null) {
            remoteMediaClient.setActiveMediaTracks(new long[]{trackPosition})
                    .setResultCallback(new ResultCallback<Result>() {

                        @Override
                        public void onResult(@NonNull Result result) {
                            if (!result.getStatus().isSuccess()) {
                                Log.e(TAG, "Failed with status code:" + result.getStatus().getStatusCode());
                            }
                        }
                    }, REMOTE_LOADING_TIMEOUT, TimeUnit.SECONDS);
        }
    }

    /**
     * Returns 0 without a connected client; otherwise it returns the client's estimate of the
     * position in ms.
     */
    protected long getRemotePosition() {
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        return remoteMediaClient != null ? remoteMediaClient.getApproximateStreamPosition() : 0;
    }

    protected long getRemoteDuration() {
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        return remoteMediaClient != null ? remoteMediaClient.getStreamDuration() : 0;
    }

    /**
     * Returns null whenever isCastSessionConnected is false, which every remote method here
     * checks.
     */
    private RemoteMediaClient getRemoteClient() {
        return !isCastSessionConnected() ? null : mCastSession.getRemoteMediaClient();
    }

    /**
     * On the main thread the session must also report itself connected; from any other thread a
     * non-null session is enough.
     */
    protected boolean isCastSessionConnected() {
        return mCastSession != null
                &&
                (
                        !(Looper.myLooper() == Looper.getMainLooper())
                                || mCastSession.isConnected()
                );
    }

    /**
     * Returns null without a Context. It also records the casting id as a side effect, so it
     * should be called only for an item that is really about to be cast.
     */
    private MediaInfo buildMediaInfo(long duration) {
        if (mContext == null) {
            return null;
        }
        // The casting id is saved before any metadata is read, so it is set even if building later
        // fails.
        saveCastingState();

        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        // Picks the subtitle line by content type. Each branch casts the current item or model to
        // the class that type implies, so a model whose type and class disagree throws
        // ClassCastException.
        switch (mPlayerModel.getCurrentItemContentType()) {
            case Music:
                movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, mPlayerModel.getCurrentVideo().getArtist());
                movieMetadata.putString(MediaMetadata.KEY_ARTIST, mPlayerModel.getCurrentVideo().getArtist());
                break;
            case FootballLive:
            case FootballRecorded:
                movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, ((FootballMatch) mPlayerModel.getCurrentVideo()).getTournamentName());
                break;
            case OwnTv:
            case Tv:
            case LiveTv:
                String name;
                // A channel with upcoming shows uses the first one's name; otherwise the item's
                // own title is used.
                if (mPlayerModel.getCurrentVideo() instanceof ChannelVideoItemEntity && !((ChannelVideoItemEntity) mPlayerModel.getCurrentVideo()).getNextShows().isEmpty()) {
                    name = ((ChannelVideoItemEntity) mPlayerModel.getCurrentVideo()).getNextShows().get(0).getName();
                } else {
                    name = mPlayerModel.getCurrentVideo().getTitle();
                }
                movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, name);
                break;
            case Series:
                movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, mPlayerModel.getCurrentVideo().getTitle());
                // The episode number is the selected position in the series info; the season is
                // added only when the series has seasons.
                movieMetadata.putInt(MediaMetadata.KEY_EPISODE_NUMBER, ((SeriesModel) mPlayerModel).getSeriesInfo().getSelectedEpisodePosition());
                if (((SeriesModel) mPlayerModel).getSeriesInfo().hasSeasons()) {
                    movieMetadata.putInt(MediaMetadata.KEY_SEASON_NUMBER, ((SeriesModel) mPlayerModel).getSeriesInfo().getSelectedSeasonPosition());
                }
                break;
            case Movie:
                if (mPlayerModel.getCurrentVideo() instanceof Episode) {
                    movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, mPlayerModel.getCurrentVideo().getTitle());
                } else {
                    movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, "");
                }
                break;
            default:
                movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, "");
                break;
        }

        // The custom mediaType key carries "music" for music and "video" for every other type.
        switch (mPlayerModel.getCurrentItemContentType()) {
            case Music:
                movieMetadata.putString("mediaType", "music");
                break;
            default:
                movieMetadata.putString("mediaType", "video");
                break;
        }
        // The image source depends on the type; football and the default case skip the image when
        // the path is null, while music and series always parse theirs.
        switch (mPlayerModel.getCurrentItemContentType()) {
            case Music:
                movieMetadata.addImage(new WebImage(Uri.parse(((MusicModel) mPlayerModel).getCurrentVideo().getSrcSmall())));
                break;
            case FootballLive:
            case FootballRecorded:
                if (((FootballMatch) mPlayerModel.getCurrentVideo()).getPosterSmall() != null) {
                    movieMetadata.addImage(new WebImage(Uri.parse(((FootballMatch) mPlayerModel.getCurrentVideo()).getPosterSmall())));
                }
                break;
            case Series:
                movieMetadata.addImage(new WebImage(Uri.parse(((SeriesModel) mPlayerModel).getSeriesInfo().getImagePath())));
                break;
            default:
                if (mPlayerModel.getCurrentVideo().getImagePath() != null)
                    movieMetadata.addImage(new WebImage(Uri.parse(mPlayerModel.getCurrentVideo().getImagePath())));
                break;
        }

        // TV items use the channel name as title and series use the series title, so
        // loadMediaInfo's title comparison matches a receiver still on the same channel.
        switch (mPlayerModel.getCurrentItemContentType()) {
            case OwnTv:
            case Tv:
            case LiveTv:
                movieMetadata.putString(MediaMetadata.KEY_TITLE, ((TvProgram) mPlayerModel.getCurrentVideo()).getChannelName());
                break;
            case Series:
                movieMetadata.putString(MediaMetadata.KEY_TITLE, ((Episode) mPlayerModel.getCurrentVideo()).getSeriesTitle());
                break;
            default:
                movieMetadata.putString(MediaMetadata.KEY_TITLE, mPlayerModel.getCurrentVideo().getTitle());
                break;

        }
        // The content id is the current item's media URL; subtitles are added before the stream
        // type is set.
        final MediaInfo.Builder mediaInfoBuilder = new MediaInfo.Builder(mPlayerModel.getCurrentVideo().getMediaUrlString())
                .setMetadata(movieMetadata);
        setSubtitles(mediaInfoBuilder);

        // Live uses the HLS MIME type without a duration; anything else is sent as buffered MP4
        // with the given duration.
        if (duration == LIVE_DURATION) {
            mediaInfoBuilder.setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                    .setContentType("application/x-mpegURL");
        } else {
            mediaInfoBuilder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType("video/mp4")
                    .setStreamDuration(duration);
        }
        return mediaInfoBuilder.build();
    }

    /**
     * TV types store the id of the channel from the TvModel map, other types the item's own id; a
     * TV type therefore requires a TvModel.
     */
    private void saveCastingState() {
        if (mPlayerModel.getCurrentItemContentType() == ContentType.Tv ||
                mPlayerModel.getCurrentItemContentType() == ContentType.OwnTv ||
                mPlayerModel.getCurrentItemContentType() == ContentType.LiveTv) {
            CastState.getInstance().setCastingId(((TvModel) mPlayerModel).getCurrentChannelFromMap().getId());
        } else {
            CastState.getInstance().setCastingId(mPlayerModel.getCurrentVideo().getId());
        }
    }

    @Override
    public boolean hasPlaybackPositionChangeListener() {
        return mPlaybackPositionListeners != null && mPlaybackPositionListeners.size() > 0;
    }

    /**
     * Adds a text track for each language that the subtitle tracks report, with fixed ids: 1
     * English, 2 Russian, 3 Ukrainian. An empty list is still set when none are present, and
     * nothing is set when the item has no subtitle tracks.
     */
    private void setSubtitles(MediaInfo.Builder mediaInfoBuilder) {
        List<MediaTrack> tracks;
        if (mPlayerModel.getCurrentVideo().getSubtitleTracks() != null) {
            tracks = new ArrayList<>();
            MediaTrack englishSubtitle;
            MediaTrack russianSubtitle;
            MediaTrack ukrSubtitle;
            if (mPlayerModel.getCurrentVideo().getSubtitleTracks().hasEng()) {
                englishSubtitle = new MediaTrack.Builder(1
                        , MediaTrack.TYPE_TEXT)
                        .setName(mPlayerModel.getCurrentVideo().getSubtitleTracks().getEngSubsName())
                        .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                        .setContentId(mPlayerModel.getCurrentVideo().getSubtitleTracks().getEngUrl())
                        .setLanguage("en-US")
                        .build();
                tracks.add(englishSubtitle);
            }
            if (mPlayerModel.getCurrentVideo().getSubtitleTracks().hasRus()) {
                russianSubtitle = new MediaTrack.Builder(
                        2, MediaTrack.TYPE_TEXT)
                        .setName(mPlayerModel.getCurrentVideo().getSubtitleTracks().getRusSubsName())
                        .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                        .setContentId(mPlayerModel.getCurrentVideo().getSubtitleTracks().getRusUrl())
                        .setLanguage("ru-RU")
                        .build();
                tracks.add(russianSubtitle);
            }
            if (mPlayerModel.getCurrentVideo().getSubtitleTracks().hasUkr()) {
                ukrSubtitle = new MediaTrack.Builder(
                        3, MediaTrack.TYPE_TEXT)
                        .setName(mPlayerModel.getCurrentVideo().getSubtitleTracks().getUkrSubsName())
                        .setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                        .setContentId(mPlayerModel.getCurrentVideo().getSubtitleTracks().getUkrUrl())
                        .setLanguage("uk-UA")
                        .build();
                tracks.add(ukrSubtitle);
            }
            // The ids stay fixed regardless of which tracks are present, so startRemoteSubtitles
            // can address a language by id.
            mediaInfoBuilder.setMediaTracks(tracks);
        }
    }

    /**
     * Clearing mActivityPaused re-enables error notifications, and the screen is kept on while the
     * player is visible.
     */
    @Override
    public void onActivityResume() {
        Log.d(TAG, "onActivityResume() was called");
        mActivityPaused = false;
        setKeepScreenOn(true);
        // Without the cast feature, addCastListener returns false and the location is forced back
        // to local.
        if (!addCastListener()) {
            updatePlaybackLocation(0);
        }
    }

    @Override
    public boolean addCastListener() {
        // Registers the session listener when a CastContext exists, and switches to the cast
        // location only if a session is already connected. It returns true whenever the feature is
        // on, even if no listener was added.
        if (AppFactory.getFeatureManager().chromeCastEnable()) {
            if (mCastContext != null) {
                mCastContext.getSessionManager().addSessionManagerListener(
                        mSessionManagerListener, CastSession.class);
            }
            if (isCastSessionConnected()) {
                updatePlaybackLocation(1);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onActivityPause() {
        Log.d(TAG, "onActivityPause: was called");
        // Set before the listener is removed, so errors raised meanwhile are already suppressed.
        mActivityPaused = true;
        removeCastListener();
    }

    @Override
    public void removeCastListener() {
        if (AppFactory.getFeatureManager().chromeCastEnable() && mCastContext != null) {
            mCastContext.getSessionManager().removeSessionManagerListener(
                    mSessionManagerListener, CastSession.class);
        }
    }

    /**
     * Reports true only for a connected session whose media client is playing.
     */
    protected boolean isPlayingRemotely() {
        if (isCastSessionConnected()) {
            RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
            return remoteMediaClient != null && remoteMediaClient.isPlaying();
        }
        return false;
    }

    @Override
    public int getPlaybackState() {
        return mPlaybackState;
    }

    @Override
    public void setWindowHolder(BasePlayerFragment.WindowHolder windowHolder) {
        mWindowHolder = new WeakReference<>(windowHolder);
    }



    /**
     * Stores the new value and passes it to every state listener; the list can be null after
     * clearListeners.
     */
    protected void setPlaybackState(int playbackState) {
        Log.d(TAG, "setPlaybackState() called with: playbackState = [" + playbackState + "]");
        mPlaybackState = playbackState;
        if (mPlaybackStateChangedListeners != null) {
            for (PlaybackStateChangedListener playbackStateChangedListener : mPlaybackStateChangedListeners) {
                playbackStateChangedListener.onPlaybackStateChanged(playbackState);
            }
        }
    }

    /**
     * Progress is reported every 1000 ms into mLastPlaybackPosition; without a connected client
     * the previous reference is kept.
     */
    protected void setRemoteProgressListener() {
        RemoteMediaClient remoteMediaClient = getRemoteClient();
        Log.d(TAG, "setRemoteProgressListener() called with: remoteMediaClient " + remoteMediaClient);
        if (remoteMediaClient != null) {
            mRemoteMediaClientWithProgressListener = remoteMediaClient;
            mRemoteMediaClientWithProgressListener.addProgressListener(mProgressListener, 1000);
        }
    }

    /**
     * Removes the progress listener from the last remote media client it was added to.
     */
    protected void removeRemoteProgressListener() {
        Log.d(TAG, "removeRemoteProgressListener() called with: ");
        if (mRemoteMediaClientWithProgressListener != null) {
            mRemoteMediaClientWithProgressListener.removeProgressListener(mProgressListener);
        } else {
            Log.d(TAG, "removeRemoteProgressListener: Oops...");
        }
    }

    @Override
    public void onActivityDestroy() {
        // Releases the screen flag, the remote progress and status listeners and the cast
        // connection listener, then drops the state-change listeners.
        setKeepScreenOn(false);
        if (AppFactory.getFeatureManager().chromeCastEnable()) {
            removeRemoteProgressListener();
            if (mCastSession != null && mCastSession.getRemoteMediaClient() != null) {
                mCastSession.getRemoteMediaClient().removeListener(remoteClientListener);
            }
            // mSessionManagerListener exists here because the same feature flag made the
            // constructor create it.
            mSessionManagerListener.removeCastConnectionListener();
        }
        clearListeners();
    }

    /**
     * Nulls the list after clearing; addPlaybackStateChangedListeners creates a new one when
     * needed.
     */
    private void clearListeners() {
        if (mPlaybackStateChangedListeners != null) {
            mPlaybackStateChangedListeners.clear();
            mPlaybackStateChangedListeners = null;
        }
    }

    @Override
    public int getPlayerDestination() {
        return mPlayerDestination;
    }


    @Override
    public boolean haveToRetune() {
        return mHaveToRetune;
    }

    @Override
    public void setHaveToRetune(boolean b) {
        mHaveToRetune = b;
    }

    /**
     * Recreates the list if clearListeners has nulled it, so listeners can be registered again
     * after a destroy.
     */
    @Override
    public void addPlaybackStateChangedListeners(PlaybackStateChangedListener playbackStateChangedListener) {
        if (mPlaybackStateChangedListeners == null) {
            mPlaybackStateChangedListeners = new ArrayList<>();
        }
        mPlaybackStateChangedListeners.add(playbackStateChangedListener);
    }

    /**
     * Progress is in thousandths of the duration. Example: position 30_000 and duration 120_000
     * give 250; a zero duration gives 0 instead of a division by zero.
     */
    @Override
    public long getProgress() {
        return getDuration() != 0 ? (long) (1000d * ((double) getCurrentPosition() / getDuration())) : 0;
    }

    @Override
    public void setExitFromVideoPlayerActivity(boolean exitFromVideoPlayerActivity) {
        mExitFromVideoPlayerActivity = exitFromVideoPlayerActivity;
    }

    @Override
    public void setContext(Context context) {
        Log.d("CTXTXTX", "setContext() called with: context = [" + context + "]");
        mContext = context;
    }

    @Override
    public PlayerModel getPlayerModel() {
        return mPlayerModel;
    }

    /**
     * Receives every value passed to setPlaybackState, including repeated identical values.
     */
    public interface PlaybackStateChangedListener {
        void onPlaybackStateChanged(int playbackState);
    }


    /**
     * Moves playback to the receiver when a cast application connects, and back to local state
     * when it disconnects.
     */
    private class PlayerCastConnectionListener extends CastConnectionAbstractListener {

        @Override
        public void onApplicationConnected(CastSession castSession) {
            super.onApplicationConnected(castSession);
            Log.d(TAG, "onApplicationConnected() called with: castSession = [" + castSession + "]");
            // The new session replaces the old one for every later remote call.
            mCastSession = castSession;
            if (mPlayerModel.getCurrentVideo() != null) {
                boolean startCastImmediately = false;
                // Only active local playback is moved at once; a paused or stopped item waits for
                // the user to start it remotely.
                if (isPlaying()) {
                    stop();
                    startCastImmediately = true;
                }
                // Set before the remote load, so the UI shows the same state value that receiver
                // buffering produces.
                setPlaybackState(2);
                if (startCastImmediately) {
                    // The position is read after stop(), so it depends on the player still
                    // reporting its position after stopping.
                    loadRemoteMedia((int) getCurrentPosition(), true);
                }
                updatePlaybackLocation(1);
            }
            // castSession is the same object that was just stored in mCastSession, so the status
            // listener goes to the new session's client.
            if (mCastSession.getRemoteMediaClient() != null) {
                castSession.getRemoteMediaClient().addListener(remoteClientListener);
            }
        }

        @Override
        public void onApplicationDisconnected(Context context) {
            // Switches back to the local location, stops, detaches the remote listeners and
            // refreshes the buttons.
            super.onApplicationDisconnected(context);
            Log.d(TAG, "onApplicationDisconnected() called with: ");
            updatePlaybackLocation(0);
            onPlayerStop();
            // Overrides the live-stream rule of onPlayerStop, so even a live item is tuned again
            // locally after casting ends.
            mHaveToRetune = true;
            if (mCastSession != null
                    && mCastSession.getRemoteMediaClient() != null) {
                mCastSession.getRemoteMediaClient().removeListener(remoteClientListener);
            }
            removeRemoteProgressListener();
            mPlayButtonsPresenter.updatePlayPauseAndTimeShiftButtons();
        }
    }

}
