/*
 * Keeps one shared wrapper around a MediaPlayer for streaming radio audio. The wrapper is created
 * by the first getEntity(Context) call and read back later through getEntity(). play(Uri) throws
 * away the old MediaPlayer, builds a new one and prepares the stream asynchronously. onPrepared
 * starts sound only when mIsPlaying is set, so playback begins only on the paths that set that
 * flag, playNew() and play(). stop() resets the player to idle, and release() frees it and clears
 * the reference. The class also stores the station title, the mini player button view and that
 * button's visibility flag, for UI code to read back.
 */
package ua.solletec.olltv.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Singleton for audio player
 */
@Deprecated
public class RadioPlayer implements MediaPlayer.OnPreparedListener {

    private static final String TAG = RadioPlayer.class.getSimpleName();

    private static RadioPlayer sEntity;
    private boolean mIsStopped;
    private Uri mUri;
    private Context mContext;
    private MediaPlayer mPlayer;
    /**
     * Checked by onPrepared to decide whether to start the stream; play() and playNew() set it and
     * stop() clears it, while isPlaying() asks the player itself instead.
     */
    private boolean mIsPlaying;
    private String mTitle;
    private boolean isShown;//this flag indicates if mMiniPlayerButton is visible
    private ImageView mMiniPlayerButton;//link to mini_player_button in correct layout

    /**
     * Construct new player
     */
    private RadioPlayer(Context context) {
        // The first context passed in is kept for the singleton's whole life and is the context
        // given to every setDataSource call.
        mContext = context;
        mPlayer = new MediaPlayer();
    }

    public static RadioPlayer getEntity(Context context) {
        // Later calls with a different context still get the first instance and its first context.
        if (sEntity == null) {
            sEntity = new RadioPlayer(context);
        }
        return sEntity;
    }

    /**
     * Returns null until getEntity(Context) has run at least once.
     */
    @Nullable
    public static RadioPlayer getEntity() {
        return sEntity;
    }

    public void play(Uri uri) {
        mUri = uri;
        try {
            // resetPlayer replaces mPlayer, so the stream type, listener and volume set below go
            // to the fresh instance and not the released one.
            resetPlayer();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setDataSource(this.mContext, mUri);
            mPlayer.setVolume(100, 100);
            // prepareAsync returns at once; play(Uri) leaves mIsPlaying as it was, so the stream
            // starts in onPrepared only if a caller such as playNew() has set the flag.
            mPlayer.prepareAsync();
            mIsStopped = false;
        } catch (IOException e) { //Handle a bad stream
            Log.e(TAG, "Can't play radio");
        }

    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    /**
     * Gets current radio url
     *
     * @return current radio uri
     */
    public Uri getUri() {
        return this.mUri;
    }

    /**
     * Reuses the current mPlayer without resetting it, so it relies on the player being idle, as
     * stop() leaves it; in any other state setDataSource throws the IllegalStateException caught
     * below.
     */
    public void play() {
        Log.i(TAG, "play");
        try {
            mPlayer.setDataSource(mContext, mUri);
            mPlayer.prepareAsync();
            mIsPlaying = true;
        } catch (IllegalStateException e) {
            Log.e(TAG, "Can't play radio", e);
        } catch (IOException e) {
            Log.e(TAG, "Can't play radio", e);
        }
    }

    public void playNew() {
        Log.i(TAG, "playNew");
        //play last played stream url
        play(mUri);
        // Set right after play(Uri) has queued the asynchronous prepare, so onPrepared finds the
        // flag true and starts the stream.
        mIsPlaying = true;
        mIsStopped = false;
    }

    public void stop() {
        Log.i(TAG, "stop");
        if (mPlayer != null) {
            Log.i(TAG, "stopped");
            // reset() puts the player back to idle so that play() can give it a data source again;
            // it also happens while the stream is still buffering.
            mPlayer.reset();
        }
        mIsPlaying = false;
    }

    /**
     * Reports the MediaPlayer's own state, so it is false while a requested stream is still
     * preparing and false after release().
     */
    public boolean isPlaying() {
        return mPlayer != null ? mPlayer.isPlaying() : false;
    }


    private void resetPlayer() {
        Log.i(TAG, "resetPlayer");
        if (mPlayer != null) {
            Log.i(TAG, "player is reset");
            // The old instance is stopped and released before the new one is built, so two native
            // players are not held at once.
            mPlayer.stop();
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false tells MediaPlayer the error was not handled, so it goes on to
                // call its completion listener.
                Log.e(TAG, "OMG! " + "What: " + what + " extra: " + extra);
                return false;
            }
        });
    }


    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.i(TAG, "onPrepared mIsRadioPlaying = " + mIsPlaying);
        if (mIsPlaying) {
            Log.i(TAG, "onPrepared start");
            mediaPlayer.start();
        }
    }

    /**
     * Leaves mPlayer null; play(Uri) builds a new instance through resetPlayer, and stop() and
     * isPlaying() check for null.
     */
    public void release() {
        if (mPlayer != null) {
            Log.i(TAG, "Radio player is released");
            mPlayer.release();
            mPlayer = null;
        }
    }

    public boolean isShown() {
        return isShown;
    }

    public void setIsShown(boolean isShown) {
        this.isShown = isShown;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Set mMiniPlayerButton as global
     * @param miniPlayerButton must be mini_player_button in layout
     */
    public void setMiniPlayerButton(ImageView miniPlayerButton) {
        // Keeps a strong reference to the given view until it is replaced, so later layout code
        // can fetch it and swap its play or stop image.
        mMiniPlayerButton = miniPlayerButton;
    }

    /**
     * Get mMiniPlayerButton after layout change to update play/stop images
     * @return mMiniPlayerButton
     */
    public ImageView getMiniPlayerButton() {
        return mMiniPlayerButton;
    }
}
