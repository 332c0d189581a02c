/*
 * Drives the generic player's progress bar and titles. Titles come from the PlayBarViewBinder, and
 * the seek bar is shown only for content types that allow seeking. The view is refreshed on model
 * init, title change, playback change and resume. Position updates reach the view only while
 * seeking is allowed. Seek bar touch start and stop arrive through ITrackChangeCallback and are
 * relayed to one optional TrackChangeListener. onCreate must run before onOrientationChange, which
 * uses mContext.
 */
package ua.solletec.olltv.player.presenter.playback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.SeekBar;

import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.controller.ControllersManager;
import ua.solletec.olltv.player.controller.IPlaybackController;
import ua.solletec.olltv.player.listener.ErrorListener;
import ua.solletec.olltv.player.listener.model.ModelInitListener;
import ua.solletec.olltv.player.listener.model.ModelTitleChangeListener;
import ua.solletec.olltv.player.listener.playback.PlaybackChangeListener;
import ua.solletec.olltv.player.listener.playback.PlaybackPositionChangeListener;
import ua.solletec.olltv.player.listener.playback.PlaybackSeekListenerImpl;
import ua.solletec.olltv.player.model.PlayerModel;
import ua.solletec.olltv.player.presenter.Presenter;
import ua.solletec.olltv.player.screen.views.playback.PlaybackProgressView;
import ua.solletec.olltv.player.viewbinder.PlayBarViewBinder;
import ua.solletec.olltv.utils.StringUtils;

public class PlaybackProgressPresenter<T extends MediaEntity> implements Presenter<T>, ITrackChangeCallback {
    private static final String TAG = "PlaybackProgressPresent";
    /**
     * A plain flag, written through setBuffering and read through isBuffering.
     */
    private boolean buffering;

    private final ModelTitleChangeListener mModelTitleChangeListener = new ModelTitleChangeListener() {
        @Override
        public void onTitleChanged() {
            bindContentInfo();
        }
    };
    private final PlaybackChangeListener mPlaybackChangeListener = new PlaybackChangeListener() {
        @Override
        public void onPlaybackChanged() {
            bindContentInfo();
        }
    };
    private Context mContext;
    private PlayBarViewBinder mPlayBarViewBinder;
    private TrackChangeListener mTrackChangeListener;
    /**
     * Updates are dropped for content that cannot be seeked, matching the seek bar that
     * bindContentInfo hides for it.
     */
    private PlaybackPositionChangeListener mPositionChangeListener = new PlaybackPositionChangeListener() {
        @Override
        public void onPlaybackPositionChanged(long time, long duration, int bufferPercentage) {
            if (canSeek()) {
                mPlaybackProgressView.setProgress(time, duration, bufferPercentage);
            }
        }
    };
    /**
     * Whether the top title is visible. onOrientationChange makes it true for the full player, or
     * for the mini player in landscape.
     */
    private boolean mShowTopTitle;
    private final PlaybackProgressView mPlaybackProgressView;
    private final IPlaybackController mPlaybackController;
    private PlayerModel mPlayerModel;
    private SeekBar.OnSeekBarChangeListener mPlaybackSeekListenerImpl;
    /**
     * Registered with the controller in onCreate and removed in onDestroy; it does nothing on
     * error.
     */
    final ErrorListener mErrorListener = new ErrorListener() {
        @Override
        public void onError() {
        }
    };
    /**
     * Once the model is initialised, titles are bound and the position listener is attached.
     */
    private ModelInitListener mModelInitListener = new ModelInitListener() {
        @Override
        public void onInitComplete() {
            bindContentInfo();
            addPlaybackPositionListener();
        }

        @Override
        public void onError() {
        }
    };

    public PlaybackProgressPresenter(PlaybackProgressView playbackProgressView,
                                     IPlaybackController playbackController,
                                     PlayerModel playerModel,
                                     PlayBarViewBinder<T> playBarViewBinder) {
        mPlaybackProgressView = playbackProgressView;
        mPlaybackController = playbackController;
        mPlayerModel = playerModel;
        mPlayBarViewBinder = playBarViewBinder;
        // Passing this as the track callback routes seek bar touches to onStartTrackingTouch and
        // onStopTrackingTouch below.
        mPlaybackSeekListenerImpl = new PlaybackSeekListenerImpl(mPlaybackController, this);
    }

    private void addPlaybackPositionListener() {
        mPlaybackController.addPlaybackPositionChangeListener(mPositionChangeListener);
    }

    /**
     * Zeros time, duration and buffer percentage in the view.
     */
    public void resetProgress() {
        if (mPlaybackProgressView != null) {
            mPlaybackProgressView.setProgress(0, 0, 0);
        }
    }

    public boolean isBuffering() {
        return buffering;
    }

    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    @Override
    public void onCreate(Context activity, Bundle savedInstanceState, ControllersManager controllersManager) {
        mContext = activity;
        mPlayerModel.addModelInitListener(mModelInitListener);
        mPlaybackProgressView.setStreamProgressSeekListener(mPlaybackSeekListenerImpl);
        mPlaybackController.addErrorListener(mErrorListener);
        mPlaybackController.addPlaybackChangeListener(mPlaybackChangeListener);
    }

    private void bindContentInfo() {
        MediaEntity currentVideo = mPlayerModel.getCurrentVideo();
        mPlaybackProgressView.showSeekBar(canSeek());
        // Each title is set only when the binder provides one. The top title also takes the
        // current mShowTopTitle visibility.
        if (mPlayBarViewBinder.hasTopTitle()) {
            mPlaybackProgressView.setTopTitle(mPlayBarViewBinder.topTitle(currentVideo), mShowTopTitle);
        }
        if (mPlayBarViewBinder.hasBottomTitle()) {
            mPlaybackProgressView.setBottomTitle(mPlayBarViewBinder.bottomTitle(currentVideo));
        }

    }

    public void updateProgressVisibility() {
        mPlaybackProgressView.showSeekBar(canSeek());
    }

    /**
     * Live TV and both football live types cannot be seeked; every other type, including null,
     * can.
     */
    private boolean canSeek() {
        ContentType contentType = mPlayerModel.getCurrentItemContentType();
        return !(contentType == ContentType.LiveTv || contentType == ContentType.OldFootballLive || contentType == ContentType.FootballLive);
    }

    @Override
    public void onResume() {
        // The title listener is set rather than added, so it replaces any earlier one; onDestroy
        // clears it with null.
        mPlayerModel.setModelTitleChangeListener(mModelTitleChangeListener);
        bindContentInfo();
        // The position listener is added only when the controller reports having none, since
        // onInitComplete may already have added it.
        if (mPlaybackController != null && !mPlaybackController.hasPlaybackPositionChangeListener()) {
            addPlaybackPositionListener();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        mContext = null;
        mPlaybackController.removePlaybackPositionChangeListener(mPositionChangeListener);
        mPlaybackController.removePlaybackChangeListener(mPlaybackChangeListener);
        mPlaybackController.removeErrorListener(mErrorListener);
        mPlayerModel.removeModelInitListener(mModelInitListener);
        mPlayerModel.setModelTitleChangeListener(null);
        mTrackChangeListener = null;
    }

    @Override
    public void onOrientationChange(boolean isLandscape, boolean isMiniPlayer) {
        // Example: a mini player in portrait gives false, while the full player gives true in
        // either orientation.
        mShowTopTitle = !isMiniPlayer || isLandscape;
        if (isMiniPlayer) {
            // In the mini player the view receives an inflater from mContext along with the
            // orientation. The seek listener is set again right after, so the view's seek bar
            // keeps it.
            mPlaybackProgressView.setIsMiniLandscape(isLandscape, (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            mPlaybackProgressView.setStreamProgressSeekListener(mPlaybackSeekListenerImpl);
            mPlaybackProgressView.setTopTitleVisible(mShowTopTitle);
        } else {
            mPlaybackProgressView.setRootVisible(isLandscape);
        }
        // Fills progress, duration and current time from the controller at once, without waiting
        // for the next position callback.
        restorePlaybackProgressState();
    }

    private void restorePlaybackProgressState() {
        // Progress is cast to int before it reaches the view.
        mPlaybackProgressView.setProgress((int) mPlaybackController.getProgress());
        mPlaybackProgressView.setDuration(StringUtils.formatTime(mPlaybackController.getDuration()));
        mPlaybackProgressView.setСurrentTime(StringUtils.formatTime(mPlaybackController.getCurrentPosition()));
    }

    /**
     * Holds a single listener; a later call replaces it, and onDestroy clears it.
     */
    public void addTrackChangeListener(TrackChangeListener listener) {
        mTrackChangeListener = listener;
    }

    @Override
    public void onStartTrackingTouch() {
        // Touches that arrive before any listener is added, or after onDestroy, are dropped.
        if (mTrackChangeListener != null) {
            mTrackChangeListener.onStartTrackingTouch();
        }
    }

    @Override
    public void onStopTrackingTouch() {
        if (mTrackChangeListener != null) {
            mTrackChangeListener.onStopTrackingTouch();
        }
    }

    public interface TrackChangeListener {
        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }
}
