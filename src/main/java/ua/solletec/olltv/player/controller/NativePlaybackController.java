/*
 * Implements the playback contract on top of Android's MediaPlayer, drawing into a
 * PlayerTextureView. startPlayerStream and switchTo set a data source and call prepareAsync.
 * onPrepared then optionally seeks to the inherited last playback position, applies wide-screen
 * scaling and starts playback, and the error and completion handlers are installed only at that
 * point. Buffering info toggles the loader, and video size changes are forwarded to the texture
 * view. A completion close to the end goes to the complete listener or tunes the next item. Track,
 * quality and state persistence calls do nothing or return fixed values.
 */
package ua.solletec.olltv.player.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Surface;

import com.google.common.base.Strings;

import java.io.IOException;

import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.player.model.PlayerModel;
import ua.solletec.olltv.player.screen.widget.PlayerTextureView;
import ua.solletec.olltv.utils.StringUtils;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
public class NativePlaybackController extends AbstractPlaybackController implements MediaPlayer.OnPreparedListener {

    private static final String TAG = NativePlaybackController.class.getCanonicalName();

    /**
     * Distance in milliseconds within which a completion callback counts as the real end. For
     * example, a duration of 60000 and a position of 59000 leave 1000, which is below 1500.
     */
    private static final int END_TIME_MARGIN = 1500;

    /**
     * Replaced in a restarted resume and set to null by releasePlayer; only isPlaying,
     * isPlayerAvailable and isInitializated test it against null.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * The last surface passed to setDisplay, kept so that a player recreated in resume can be
     * attached to the same output.
     */
    private Surface mSurface;

    /**
     * Set from newStream by switchTo and continueCurrentStream, then consumed and cleared in
     * onPrepared.
     */
    private boolean mShouldSeekToLastPosition;

    private PlayerTextureView mTextureView;

    public NativePlaybackController(PlayerModel playerModel, PlayerTextureView textureView, Context context) {
        super(playerModel, context);

        mTextureView = textureView;
        // Created up front so that setDisplay and the transport calls have a player before any
        // source is loaded; STREAM_MUSIC routes the audio through the media volume.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mShouldSeekToLastPosition = false;
    }

    @Override
    public void setVideoSurface(PlayerTextureView videoSurface) {
        mTextureView = videoSurface;
    }

    @Override
    public void initController(@NonNull MediaEntity currentVideo) {
        // Listeners are attached before the URL check. A null or empty URL only triggers an error
        // report here, and nothing is loaded.
        initMediaPlayerListeners();
        if (Strings.isNullOrEmpty(currentVideo.getMediaUrlString())) {
            Log.e(TAG, "error. media url is null");
            notifyPlaybackError();
        }
    }

    private void initMediaPlayerListeners() {
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                boolean handled = true;

                // Returns true to mark buffering start and end as handled; all other info codes
                // return false, so MediaPlayer treats them as unhandled.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        hideLoader();
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        showLoader();
                        break;
                    default:
                        handled = false;
                        break;
                }

                return handled;
            }
        });

        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        mTextureView.onVideoSizeChanged(width, height);
                    }
                });
    }

    /**
     * Stops position updates and detaches the error and completion handlers before notifying, so
     * the failed player cannot report again or trigger end-of-playback handling; start installs
     * them anew.
     */
    private void handlePlayerError() {
        cancelPlaybackInfoUpdates();

        mMediaPlayer.setOnErrorListener(null);
        mMediaPlayer.setOnCompletionListener(null);
        notifyPlaybackError();
    }

    private void handlePlaybackEnd() {
        // A complete listener that returns true takes over. Otherwise the next item is tuned,
        // unless the player is looping, in which case nothing further happens.
        if (mPlaybackCompleteListener == null || !mPlaybackCompleteListener.handlePlaybackCompleted()) {
            Log.i(TAG, "@media player playback completed. is looping: " + mMediaPlayer.isLooping());

            if (!mMediaPlayer.isLooping()) {
                tryToTuneNext();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            // The seek runs before start so that playback resumes at the stored position. Clearing
            // the flag means later prepares seek only if switchTo or continueCurrentStream sets it
            // again.
            if (mShouldSeekToLastPosition) {
                seekTo((int) mLastPlaybackPosition);
                mShouldSeekToLastPosition = false;
            }
            setWideScreen();
            start(mediaPlayer);
            hideLoader();

            Log.d(TAG, "Video size { " +
                    "height = " + mediaPlayer.getVideoHeight() + " " +
                    "width = " + mediaPlayer.getVideoWidth() + "}");
            // Cleared only after a successful start. An exception in this block is only logged,
            // which leaves the error flag unchanged and may leave the loader visible.
            mPlaybackError = false;
        } catch (Exception error) {
            Log.e(TAG, "Error onPrepared", error);
        }
    }

    private void start(MediaPlayer mediaPlayer) {
        // Error and completion handlers are installed on each start, because handlePlayerError
        // removes them.
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "@media player error: " + what + " extra: " + extra);

                mPlaybackError = true;
                handlePlayerError();
                // Returning false tells MediaPlayer the error was not handled, which normally
                // makes it call the completion listener. handlePlayerError has already removed
                // that listener, so no end-of-playback handling follows.
                return false;
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Filters early completion callbacks. With a duration of 60000 and a position of
                // 50000, the gap of 10000 is not below 1500, so nothing happens. A duration of
                // zero or less, as MediaPlayer reports when none is available, is ignored.
                if (getDuration() > 0 && getDuration() - getCurrentPosition() < END_TIME_MARGIN) {
                    handlePlaybackEnd();
                }
            }
        });

        mediaPlayer.start();
        onPlayerStart();
    }

    @Override
    public void stop() {
        mMediaPlayer.stop();
        onPlayerStop();
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
        onPlayerPause();
    }

    @Override
    public void resume() {
        // A restart releases the old player and builds a new one with the same audio stream,
        // listeners and saved surface. It then reloads the current stream with newStream true, so
        // onPrepared seeks to the last position. Otherwise the paused player is simply started
        // again.
        if (mRestarted) {
            mTextureView.clearAnimation();

            releasePlayer();

            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            initMediaPlayerListeners();
            // Without re-attaching mSurface, the new player would render no video.
            mMediaPlayer.setSurface(mSurface);

            showLoader();

            continueCurrentStream(true);
        } else {
            mMediaPlayer.start();
        }
        // Cleared on both branches, so the next resume only restarts the existing player unless
        // setRestarted is called again.
        mRestarted = false;
        onPlayerResume();
    }

    @Override
    public void onPlayerResume() {
        super.onPlayerResume();
        // mPlayButtonsPresenter comes from setPlayButtonsPresenter and has to be set before the
        // first resume, since it is used here without a null check.
        mPlayButtonsPresenter.updatePlayPauseAndTimeShiftButtons();
    }

    @Override
    public void releasePlayer() {
        // Afterwards mMediaPlayer is null, so any call here that uses the player directly needs a
        // rebuild first.
        stop();

        mMediaPlayer.reset();
        mMediaPlayer.release();
        mMediaPlayer = null;
        Log.i(TAG, "Player is stopped");
    }

    @Override
    public void setSessionID(String sessionID) {
        Log.d(TAG, "set session id: " + sessionID);
    }

    @Override
    public void switchTo(@NonNull MediaEntity newVideo, boolean newStream) {
        if (mMediaPlayer == null) {
            Log.e(TAG, "trying switch to video, but player is null");
        } else if (StringUtils.nullOrEmpty(newVideo.getMediaUrlString())) {
            notifyPlaybackError();
        } else {

            try {
                super.switchTo(newVideo, newStream);

                // reset returns the player to its uninitialised state, so the looping flag is read
                // first and restored afterwards to keep repeat mode across switches.
                boolean isLooping = mMediaPlayer.isLooping();

                Log.d(TAG, "switch to uri: " + newVideo.getMediaUrlString());
                cancelPlaybackInfoUpdates();
                mMediaPlayer.reset();
                mMediaPlayer.setLooping(isLooping);
                mMediaPlayer.setDataSource(newVideo.getMediaUrlString());
                // newStream true makes onPrepared seek to the inherited last playback position
                // before starting.
                mShouldSeekToLastPosition = newStream;
                mMediaPlayer.prepareAsync();
                // Listeners are told about the change as soon as prepareAsync returns, before the
                // new source is ready.
                notifyPlaybackChangeListeners();
            } catch (IOException e) {
                notifyPlaybackError();
                Log.e(TAG, "tune to video failed: ", e);
            }
        }
    }

    @Override
    public void seekTo(int newPosition) {
        Log.i(TAG, "seek to new position: " + newPosition + " duration: " + mMediaPlayer.getDuration());
        mMediaPlayer.seekTo(newPosition);
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        // Null-tolerant because releasePlayer leaves the field null.
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }

    @Override
    public void toggleRepeatMode() {
        // handlePlaybackEnd reads the looping flag to decide whether to tune the next item, and
        // switchTo carries it over to the new source.
        mMediaPlayer.setLooping(!mMediaPlayer.isLooping());
    }

    @Override
    public boolean isInRepeatMode() {
        return mMediaPlayer.isLooping();
    }

    @Override
    public void selectAudioTrack(int position) {
        // Do nothing
    }

    @Override
    public void setFullScreen() {
        mTextureView.setScaleType(PlayerTextureView.ScaleType.FULL_SCREEN);
    }

    @Override
    public void setWideScreen() {
        mTextureView.setScaleType(PlayerTextureView.ScaleType.WIDE_SCREEN);
    }

    @Override
    public void setDisplay(Surface surface) {
        mSurface = surface;
        // Also kept in mSurface so that a player recreated in resume can use the same surface.
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public Surface getDisplay() {
        return mSurface;
    }

    @Override
    public void startPlayerStream() {
        // Runs the inherited start logic first, then loads the model's current video through the
        // Context and Uri form of setDataSource. An empty URL loads nothing and reports no error.
        // Each setDataSource or prepare failure is logged and reported as a playback error.
        super.startPlayerStream();

        MediaEntity currentVideo = mPlayerModel.getCurrentVideo();

        if (!Strings.isNullOrEmpty(currentVideo.getMediaUrlString())) {

            try {
                mMediaPlayer.setDataSource(mContext, currentVideo.getMediaUrl());
                mMediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Exception while setting data source ", e);
                notifyPlaybackError();
            } catch (SecurityException e) {
                Log.e(TAG, "Exception while setting data source ", e);
                notifyPlaybackError();
            } catch (IllegalStateException e) {
                Log.e(TAG, "Exception while setting data source ", e);
                notifyPlaybackError();
            } catch (IOException e) {
                Log.e(TAG, "Exception while setting data source ", e);
                notifyPlaybackError();
            }
        }
    }

    @Override
    public int selectedAudioTrack() {
        // Always zero, so the settings adapter marks only the first audio option.
        return 0;
    }

    @Override
    public void onActivityPause() {
        Log.d(TAG, "onActivityPause() called with: ");
        super.onActivityPause();

        // Pauses only while playing, so a stopped or preparing player receives no pause call.
        if (isPlaying()) {
            pause();
        }
    }

    @Override
    public void onActivityStop() {
        // Stores the position before stopping, so a later continueCurrentStream(true) or restarted
        // resume seeks back to it in onPrepared.
        mLastPlaybackPosition = getCurrentPosition();
        stop();
    }

    @Override
    public void clearSurface() {
        mMediaPlayer.setDisplay(null);
    }

    @Override
    public void continueCurrentStream(boolean newStream) {
        // reset is needed because MediaPlayer accepts setDataSource only in its idle state;
        // startPlayerStream then loads the current video again.
        mShouldSeekToLastPosition = newStream;
        mMediaPlayer.reset();
        startPlayerStream();
    }

    @Override
    public void tryToRepairAfterError() {
        // Performs the same reload as continueCurrentStream, but leaves mShouldSeekToLastPosition
        // as it is, so a seek request that is still pending continues to apply.
        mMediaPlayer.reset();
        startPlayerStream();
    }

    @Override
    public void setQuality(int qualityMode) {
        // Do nothing
    }

    @Override
    public int getQualityMode() {
        // Always zero, so the settings adapter marks only the first quality option.
        return 0;
    }

    @Override
    public boolean isPlayerAvailable() {
        return mMediaPlayer != null;
    }

    @Override
    public boolean isLocalMediaIsLoaded() {
        return true;
    }

    @Override
    public void restoreState() {
        // Do nothing
    }

    @Override
    public void saveState() {
        // Do nothing
    }

    @Override
    public boolean isInitializated() {
        // Same check as isPlayerAvailable: false only after releasePlayer.
        return mMediaPlayer != null;
    }

    @Override
    public void setStatePersists(boolean restored) {
        // Do nothing
    }

    @Override
    public boolean isStatePersists() {
        return false;
    }

    @Override
    public void resetPlaybackPosition() {
        // Do nothing
    }
}
