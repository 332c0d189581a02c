/*
 * Drives the player's play/pause, previous, next and fast-forward buttons from the playback
 * controller and the player model. onCreate wires the click handlers, the controller's ready and
 * error listeners, a model items listener and event bus registration; onDestroy removes the model
 * listener, the bus registration and pending ticks. While time jumps are available and there is
 * pause time, a self-rescheduling runnable refreshes the behind-live time each second and marks it
 * critical once pause time passes a configured limit. onCreate must run before any click or
 * callback, since it sets the context, the pause limit and the notification they use.
 */
package ua.solletec.olltv.player.presenter.playbuttons;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.TvProgram;
import ua.solletec.olltv.event.PlayButtonUpdatedEvent;
import ua.solletec.olltv.manager.internet.InternetConnectivityManager;
import ua.solletec.olltv.miniplayer.listener.ITVProgramChangeListener;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.bus.events.FfwdClickEvent;
import ua.solletec.olltv.player.bus.events.ShowHideBackToTranslationEvent;
import ua.solletec.olltv.player.bus.events.UpdateDetailedViewOnPlayButtonUpdateEvent;
import ua.solletec.olltv.player.controller.ControllersManager;
import ua.solletec.olltv.player.controller.IPlaybackController;
import ua.solletec.olltv.player.listener.ErrorListener;
import ua.solletec.olltv.player.listener.model.ModelItemsChangeListener;
import ua.solletec.olltv.player.listener.playback.PlaybackControllerReadyListener;
import ua.solletec.olltv.player.model.PlayerModel;
import ua.solletec.olltv.player.presenter.Presenter;
import ua.solletec.olltv.player.screen.views.playbuttons.PlayButtonsView;
import ua.solletec.olltv.ui.common.view.dialog.NotificationDialog;
import ua.solletec.olltv.utils.StringUtils;

public class PlayButtonsPresenter implements Presenter {

    private static final String TAG = PlayButtonsPresenter.class.getCanonicalName();

    /**
     * Delay in milliseconds between pause-info ticks, so the behind time is refreshed once per
     * second.
     */
    private static final long UPDATE_PAUSE_INFO_INTERVAL = 1000l;

    private PlayButtonsView mPlayButtonsView;
    private PlayerModel mPlayerModel;
    private IPlaybackController mPlaybackController;
    /**
     * Shown when the user resumes after the pause limit was passed, after the stream has been
     * re-tuned.
     */
    private NotificationDialog mPauseExceededNotification;
    /**
     * Mirrors the last value given to setTimeShiftButtonsVisible; onOrientationChange passes it on
     * when resizing the fast-forward button.
     */
    private boolean mTimeShiftIsCounting;
    /**
     * Compared with getPauseTime using a strict greater-than, so it is in the same units as that
     * value.
     */
    private long mMaxLiveTvPauseTime;

    /**
     * Optional; both prev and next handlers check it for null before notifying.
     */
    private ITVProgramChangeListener mOnProgramChangeListrener;

    public boolean isBuffering() {
        return buffering;
    }

    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    private boolean buffering;

    /**
     * False only in mini-player portrait, and false until onOrientationChange first runs; it gates
     * the behind-time label.
     */
    private boolean mDisplayBehindTime;
    private Handler mHandler;

    private Context mContext;

    public PlayButtonsPresenter(PlayButtonsView playButtonsView, PlayerModel playerModel,
            IPlaybackController playbackController) {
        mPlayButtonsView = playButtonsView;
        mPlayerModel = playerModel;
        mPlaybackController = playbackController;
        // Handler bound to the looper of the constructing thread, so the pause-info runnable runs
        // on that thread.
        mHandler = new Handler();
    }

    @Override
    public void onCreate(final Context context, Bundle savedInstanceState, ControllersManager controllersManager) {
        mContext = context;

        mPauseExceededNotification = NotificationDialog
                .createPopup(context, R.string.back_to_live, R.string.pause_time_exceeded);

        mMaxLiveTvPauseTime = context.getResources().getInteger(R.integer.max_live_tv_pause_time);

        mPlayerModel.addItemsChangeListener(mModelItemsChangeListener);

        mPlayButtonsView.setPlayPauseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After an error, a click retries the current stream only when the network is
                // reachable; otherwise it shows a toast and leaves the buttons as they are.
                if (mPlaybackController.hasError()) {
                    if (InternetConnectivityManager.getInstance().isNetworkAvailable()) {
                        mPlaybackController.continueCurrentStream(false);
                    } else {
                        Toast.makeText(mContext, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                    }

                } else if (mPlaybackController.getPlaybackState() != 2) {
                    // Reached only when the controller's playback state is not 2; pausing also
                    // reveals prev and next where the model has them.
                    if (mPlaybackController.isPlaying()) {
                        mPlaybackController.pause();

                        setPrevVisible(true);
                        setNextVisible(true);

                    } else {
                        // With time jumps, a pause beyond the limit re-tunes instead of resuming
                        // from the old position and shows the notification; a pending retune flag
                        // also re-tunes and is then cleared.
                        if (mPlayerModel.timeJumpsAvailable()) {

                            if (isPauseCritical(mPlaybackController.getPauseTime())) {
                                mPlaybackController.reTuneCurrentVideo();
                                mPauseExceededNotification.show();
                            } else {
                                if (mPlaybackController.haveToRetune()) {
                                    mPlaybackController.reTuneCurrentVideo();

                                    mPlaybackController.setHaveToRetune(false);

                                } else {
                                    mPlaybackController.resume();
                                }
                            }
                        } else {
                            // The retune flag is read into setRestarted before it is reset, so
                            // this order must stay.
                            mPlaybackController.setRestarted(mPlaybackController.haveToRetune());
                            mPlaybackController.setHaveToRetune(false);
                            mPlaybackController.resume();
                        }
                    }
                } else {
                    // Playback state 2: the click only hides prev and next.
                    setPrevVisible(false);
                    setNextVisible(false);
                }
            }
        });

        mPlayButtonsView.setNextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After stepping, the controller's model's current video is copied into this
                // presenter's model so both agree; the cast to TvProgram throws ClassCastException
                // if that video is of another type.
                mPlaybackController.next();
                // noinspection unchecked
                mPlayerModel.setCurrentVideo(mPlaybackController.getPlayerModel().getCurrentVideo());
                
                if (mOnProgramChangeListrener != null) {
                    mOnProgramChangeListrener.onProgramChange((TvProgram) mPlaybackController.getPlayerModel()
                            .getCurrentVideo());
                }
            }
        });

        mPlayButtonsView.setPreviousClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the next handler, stepping backwards.
                mPlaybackController.prev();
                // noinspection unchecked
                mPlayerModel.setCurrentVideo(mPlaybackController.getPlayerModel().getCurrentVideo());
                
                if (mOnProgramChangeListrener != null) {
                    mOnProgramChangeListrener.onProgramChange((TvProgram) mPlaybackController.getPlayerModel()
                            .getCurrentVideo());
                }
            }
        });

        mPlayButtonsView.setFfwdClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFfwdClick();
            }
        });

        // On each ready callback the buttons return to a fresh state: prev/next from the model,
        // play state from the controller, a non-critical zero behind time and hidden time-shift
        // controls.
        mPlaybackController.addReadyListener(new PlaybackControllerReadyListener() {
            @Override
            public void onReady() {
                updatePrevNext();
                updatePlayPause();
                displayTimeShiftAsCritical(false);
                mPlayButtonsView.setBehindTime(context.getString(R.string.zero_time));
                setTimeShiftButtonsVisible(false);
            }
        });

        // An error shows the play button as not playing and hides the time-shift controls.
        mPlaybackController.addErrorListener(new ErrorListener() {
            @Override
            public void onError() {
                mPlayButtonsView.updatePlay(false);
                setTimeShiftButtonsVisible(false);
            }
        });

        // Needed for the @Subscribe methods to receive events; undone in onDestroy.
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void onFfwdClick(FfwdClickEvent event) {
        // The event's match becomes the current video first, so the re-tune below uses it.
        mPlayerModel.setCurrentVideo(event.getFootballMatch());
        onFfwdClick();
        BusProvider.getInstance().post(new ShowHideBackToTranslationEvent(false));
    }

    /**
     * Pending ticks are cancelled before re-tuning; updateTimeShiftButtons then reads the new
     * pause time, and a value of zero hides the controls and leaves ticks cancelled.
     */
    private void onFfwdClick() {
        cancelPauseInfoUpdates();
        mPlaybackController.reTuneCurrentVideo();
        updateTimeShiftButtons();

    }

    @Subscribe
    public void onPLayButtonUpdate(PlayButtonUpdatedEvent event) {
        updatePlayPause();
    }

    public void updatePlayPauseAndTimeShiftButtons() {
        updatePlayPause();
        updateTimeShiftButtons();
    }

    public void updatePlayPause() {
        // isPlaying is queried separately for the view and for the event.
        mPlayButtonsView.updatePlay(mPlaybackController.isPlaying());
        BusProvider.getInstance().post(
                new UpdateDetailedViewOnPlayButtonUpdateEvent(mPlaybackController.isPlaying()));
    }

    public void setPlayButtonActivated(boolean activated) {
        // Sets the button state directly, without consulting the controller.
        mPlayButtonsView.updatePlay(activated);
    }

    private void updateTimeShiftButtons() {
        final long pauseTime = mPlaybackController.getPauseTime();

        Log.d(TAG, "updateTimeShiftButtons: mPlayerModel.timeJumpsAvailable() "
                + mPlayerModel.timeJumpsAvailable() + " pauseTime " + pauseTime);

        // For example, pauseTime 0 hides the controls and cancels ticks, while pauseTime 5 with
        // time jumps shows them and starts ticking.
        final boolean shouldDisplayPauseInfo = mPlayerModel.timeJumpsAvailable() && pauseTime > 0;
        setTimeShiftButtonsVisible(shouldDisplayPauseInfo);
        // Critical styling is set even when the controls are hidden.
        displayTimeShiftAsCritical(isPauseCritical(pauseTime));

        if (shouldDisplayPauseInfo) {
            scheduleNextPauseInfoUpdate();
        } else {
            cancelPauseInfoUpdates();
        }
    }

    private boolean isPauseCritical(long pauseTime) {
        // Strict comparison: a pause exactly equal to the limit is not critical.
        return pauseTime > mMaxLiveTvPauseTime;
    }

    private void displayTimeShiftAsCritical(boolean criticalState) {
        mPlayButtonsView.setBehindTimeCritical(criticalState);
    }

    private void setTimeShiftButtonsVisible(boolean visible) {
        mTimeShiftIsCounting = visible;
        mPlayButtonsView.setFfwdVisible(visible);
        // The behind-time label needs both the time-shift state and mDisplayBehindTime, so it
        // stays hidden in mini-player portrait.
        mPlayButtonsView.setBehindTimeVisible(visible && mDisplayBehindTime);
    }

    private void setPrevVisible(boolean visible) {
        // Passing true still hides the button when the model has no previous item.
        mPlayButtonsView.setPreviousVisible(mPlayerModel.hasPrevious() && visible);
    }

    private void setNextVisible(boolean visible) {
        mPlayButtonsView.setNextVisible(mPlayerModel.hasNext() && visible);
    }

    public void updatePrevVisibility() {
        // Unlike setPrevVisible, this shows the button whenever the model has a previous item.
        mPlayButtonsView.setPreviousVisible(mPlayerModel.hasPrevious());
    }

    public void updateNextVisibility() {
        mPlayButtonsView.setNextVisible(mPlayerModel.hasNext());
    }

    private void updatePrevNext() {
        mPlayButtonsView.setNextVisible(mPlayerModel.hasNext());
        mPlayButtonsView.setPreviousVisible(mPlayerModel.hasPrevious());
    }

    private void scheduleNextPauseInfoUpdate() {
        // Removing first keeps at most one pending tick, however often this is called.
        cancelPauseInfoUpdates();
        mHandler.postDelayed(mUpdatePauseInfoRunnable, UPDATE_PAUSE_INFO_INTERVAL);
    }

    public void cancelPauseInfoUpdates() {
        mHandler.removeCallbacks(mUpdatePauseInfoRunnable);
    }

    @Override
    public void onResume() {
        updateTimeShiftButtons();
    }

    @Override
    public void onPause() {
        cancelPauseInfoUpdates();
        // updateTimeShiftButtons may schedule ticks again if time jumps are available and pause
        // time is above zero.
        updatePlayPause();
        updateTimeShiftButtons();
    }

    @Override
    public void onDestroy() {
        cancelPauseInfoUpdates();

        mPlayerModel.removeItemsChangeListener(mModelItemsChangeListener);
        mHandler.removeCallbacks(mUpdatePauseInfoRunnable);
        mContext = null;
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onOrientationChange(boolean isLandscape, boolean miniPlayerMode) {
        // For example, mini portrait gives false, mini landscape true, and full screen true
        // whatever the orientation; only mini mode resizes the buttons below.
        mDisplayBehindTime = !miniPlayerMode || isLandscape;

        if (miniPlayerMode) {
            mPlayButtonsView.setPlayPauseIsMini(isLandscape);
            mPlayButtonsView.setPrevIsMini(isLandscape, mContext);
            mPlayButtonsView.setNextIsMini(isLandscape, mContext);

            // The fast-forward button's mini layout also depends on whether time shift is
            // currently shown.
            mPlayButtonsView.setFfwdIsMini(
                    isLandscape,
                    mTimeShiftIsCounting,
                    (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        }

    }

    public boolean isPauseTimeCritical() {
        // Same test the play/pause handler uses before choosing to re-tune and show the
        // notification.
        return mPlayerModel.timeJumpsAvailable()
                && isPauseCritical(mPlaybackController.getPauseTime());
    }

    public void setOnProgramChangeListener(ITVProgramChangeListener onProgramChangeListrener) {
        mOnProgramChangeListrener = onProgramChangeListrener;
    }

    /**
     * Any change in the model's items re-evaluates both prev and next visibility.
     */
    private ModelItemsChangeListener mModelItemsChangeListener = new ModelItemsChangeListener() {
        @Override
        public void onItemsChange() {
            updatePrevNext();
        }
    };

    private Runnable mUpdatePauseInfoRunnable = new Runnable() {
        @Override
        public void run() {
            // The label is updated only while paused with time jumps available; otherwise the tick
            // does nothing visible.
            if (mPlayerModel.timeJumpsAvailable() && !mPlaybackController.isPlaying()) {
                mPlayButtonsView.setBehindTime(StringUtils.formatTime(mPlaybackController
                        .getPauseTime()));
                displayTimeShiftAsCritical(isPauseCritical(mPlaybackController.getPauseTime()));
            }
            // Rescheduled unconditionally, so ticks continue until cancelPauseInfoUpdates runs.
            scheduleNextPauseInfoUpdate();
        }
    };
}
