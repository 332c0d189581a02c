/*
 * Controls the music audio stream: mute, unmute, set, raise and lower its level, while keeping its
 * own muted flag beside the system level. Each change ends by reporting the muted flag and the
 * current stream level to the single registered listener, if one is set. Mute stores the level it
 * replaces so that unmute can restore it.
 */
package ua.solletec.olltv.player.manager;

import android.media.AudioManager;
import android.util.Log;

import ua.solletec.olltv.player.listener.VolumeChangeListener;

import static android.media.AudioManager.ADJUST_LOWER;
import static android.media.AudioManager.ADJUST_RAISE;
import static android.media.AudioManager.STREAM_MUSIC;

public class VolumeManager {

    private final AudioManager mAudioManager;
    /**
     * Set by mute() and cleared by unMute(), or by setVolumeLevel and increaseVolume when they
     * leave the stream audible.
     */
    private boolean mIsMuted;
    private VolumeChangeListener mVolumeChangeListener;
    /**
     * Level saved by mute() and written back by unMute(). It is 0 until mute() first runs, so
     * calling unMute() before that sets the volume to 0.
     */
    private int mVolumeBeforeMute;

    private static final String TAG = VolumeManager.class.getCanonicalName();

    public VolumeManager(AudioManager audioManager) {
        this.mAudioManager = audioManager;
    }

    public void mute() {
        mVolumeBeforeMute = mAudioManager.getStreamVolume(STREAM_MUSIC);
        // Flags of 0 pass no AudioManager flags, so no system volume UI is requested.
        mAudioManager.setStreamVolume(STREAM_MUSIC, 0, 0);
        mIsMuted = true;
        onVolumeChanged();
    }

    public void unMute() {
        mAudioManager.setStreamVolume(STREAM_MUSIC, mVolumeBeforeMute, 0);
        mIsMuted = false;
        onVolumeChanged();
    }

    public void setVolumeLevel(int volumeLevel) {
        mAudioManager.setStreamVolume(STREAM_MUSIC, volumeLevel, 0);
        // Only a non-zero resulting level clears the flag. Setting 0 leaves the flag unchanged, so
        // a level of 0 by itself never marks the stream as muted.
        if (getVolume() > 0) mIsMuted = false;
        onVolumeChanged();
    }

    private void onVolumeChanged() {
        Log.d(TAG, "on volume changed");
        if (mVolumeChangeListener != null) {
            mVolumeChangeListener.onVolumeChanged(isMuted(), getVolume());
        }
    }

    public int getMaxVolume() {
        return mAudioManager.getStreamMaxVolume(STREAM_MUSIC);
    }

    public int getVolume() {
        return mAudioManager.getStreamVolume(STREAM_MUSIC);
    }

    public boolean isMuted() {
        return mIsMuted;
    }

    public void updateVolumeInfo() {
        onVolumeChanged();
    }

    public void setVolumeChangeListener(VolumeChangeListener volumeChangeListener) {
        this.mVolumeChangeListener = volumeChangeListener;
    }

    public void removeVolumeChangeListener() {
        this.mVolumeChangeListener = null;
    }

    private void notifyVolumeKeyPressed() {
        onVolumeChanged();
    }

    public void increaseVolume() {
        mAudioManager.adjustStreamVolume(STREAM_MUSIC, ADJUST_RAISE, 0);
        if (getVolume() > 0) mIsMuted = false;
        notifyVolumeKeyPressed();
    }

    public void decreaseVolume() {
        // Lowering never sets the muted flag, even when the level reaches 0.
        mAudioManager.adjustStreamVolume(STREAM_MUSIC, ADJUST_LOWER, 0);
        notifyVolumeKeyPressed();
    }
}
