/*
 * Keeps its own State copy of the MediaPlayer life cycle and checks it before every player call,
 * so each public method issues only the calls that the current state allows. setDataSource has to
 * come first: it creates the player lazily in getMediaPlayer, which installs the prepared, info
 * and error listeners that move the state. The Surface and the player can appear in either order,
 * and whichever comes second connects the two. All the methods and listeners share mState and
 * mPlayWhenPrepared.
 */
package ua.solletec.olltv.ui.tablet.view.videoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.io.IOException;

/**
 * The tablet main page's live preview: a TextureView that plays a stream URL with
 * android.media.MediaPlayer. It starts muted; mute/unMute switch the sound. play() before the
 * stream is prepared starts it as soon as it is; the progress view, if one is set, shows while
 * the stream is preparing or buffering. stop() ends the playback; a new setDataSource starts
 * over. The player is released when the view leaves the window.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = TextureVideoView.class.getSimpleName();

    private enum State {
        IDLE, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, ERROR
    }

    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private State mState = State.IDLE;
    /**
     * Records a play request made before the stream is prepared; onPrepared consumes it, and
     * pause, stop, an error, a new source or release clear it.
     */
    private boolean mPlayWhenPrepared;
    /**
     * Kept across data sources, because setDataSource applies it again to the player.
     */
    private boolean mIsMuted = true;
    private View mProgressView;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setProgressView(View progressView) {
        mProgressView = progressView;
        updateProgressView();
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        MediaPlayer player = getMediaPlayer();
        // reset drops any previous stream, so a new source can be set while one is playing; if
        // setDataSource then throws, the state is already IDLE.
        player.reset();
        mState = State.IDLE;
        mPlayWhenPrepared = false;
        player.setDataSource(context, uri);
        applyVolume();
        updateProgressView();
    }

    /**
     * Starts the stream, preparing it first when needed.
     */
    public void play() {
        // There is nothing to start before the first setDataSource.
        if (mMediaPlayer == null) {
            return;
        }
        // For example, right after setDataSource the state is IDLE, so play sets PREPARING and
        // calls prepareAsync, and onPrepared then starts the stream. A stopped player has to be
        // prepared again before it can start, so STOPPED shares the IDLE branch. STARTED and ERROR
        // do nothing here; after an error, only a new setDataSource makes play work again.
        switch (mState) {
            case PREPARED:
            case PAUSED:
                mMediaPlayer.start();
                mState = State.STARTED;
                break;
            case IDLE:
            case STOPPED:
                mPlayWhenPrepared = true;
                mState = State.PREPARING;
                mMediaPlayer.prepareAsync();
                break;
            case PREPARING:
                mPlayWhenPrepared = true;
                break;
            default:
                break;
        }
        updateProgressView();
    }

    public void pause() {
        mPlayWhenPrepared = false;
        // Only a started stream is paused; a pause during preparation just drops the request, so
        // the stream ends up PREPARED and not started.
        if (mMediaPlayer != null && mState == State.STARTED) {
            mMediaPlayer.pause();
            mState = State.PAUSED;
        }
        updateProgressView();
    }

    public void stop() {
        mPlayWhenPrepared = false;
        // In IDLE, STOPPED and ERROR the player is left alone; only the flag and the progress view
        // change.
        if (mMediaPlayer != null && (mState == State.PREPARED || mState == State.STARTED
                || mState == State.PAUSED || mState == State.PREPARING)) {
            mMediaPlayer.stop();
            mState = State.STOPPED;
        }
        updateProgressView();
    }

    public void mute() {
        mIsMuted = true;
        applyVolume();
    }

    public void unMute() {
        mIsMuted = false;
        applyVolume();
    }

    public boolean isMuted() {
        return mIsMuted;
    }

    private MediaPlayer getMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // PREPARED is set before the start check, so a stream prepared without a
                    // pending request waits for play(), which then takes the PREPARED branch.
                    mState = State.PREPARED;
                    if (mPlayWhenPrepared) {
                        mPlayWhenPrepared = false;
                        mp.start();
                        mState = State.STARTED;
                    }
                    updateProgressView();
                }
            });
            mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Buffering switches the progress view directly, outside mState; the first
                    // rendered frame also hides it.
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        showProgress(true);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                            || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        showProgress(false);
                    }
                    return false;
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "onError: what = " + what + ", extra = " + extra);
                    mState = State.ERROR;
                    mPlayWhenPrepared = false;
                    showProgress(false);
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call an OnCompletionListener.
                    return true;
                }
            });
            // If the texture became available before the player existed, the Surface created at
            // that time is attached here.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
        }
        return mMediaPlayer;
    }

    private void applyVolume() {
        if (mMediaPlayer != null) {
            float volume = mIsMuted ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Going by state, the progress view shows only while PREPARING; buffering later in playback is
     * shown by onInfo.
     */
    private void updateProgressView() {
        showProgress(mState == State.PREPARING);
    }

    private void showProgress(boolean show) {
        if (mProgressView != null) {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Clearing the field lets the next setDataSource build a fresh player with its
            // listeners.
            mMediaPlayer = null;
        }
        mState = State.IDLE;
        mPlayWhenPrepared = false;
        showProgress(false);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached before the Surface is released so that it doesn't keep drawing
        // into a released Surface; returning true lets the TextureView release the SurfaceTexture
        // itself.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window releases the player, so a view that comes back needs setDataSource
        // and play again.
        release();
        super.onDetachedFromWindow();
    }
}
