/*
 * Links a volume view to a volume manager: seek bar drags and button taps change the manager's
 * volume, and the manager reports each change back through a listener that redraws the view.
 * onCreate registers that listener, sizes the seek bar from the manager's maximum and current
 * level, then wires either one sound button or separate min and max buttons, chosen by the view's
 * layout. onDestroy repeats the same layout check to clear whichever buttons were wired. Touch
 * start and stop on the seek bar are posted on the shared event bus.
 */
package ua.solletec.olltv.player.presenter.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import ua.solletec.olltv.R;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.bus.events.SeekBarTouchEvent;
import ua.solletec.olltv.player.controller.ControllersManager;
import ua.solletec.olltv.player.listener.VolumeChangeListener;
import ua.solletec.olltv.player.manager.VolumeManager;
import ua.solletec.olltv.player.presenter.Presenter;
import ua.solletec.olltv.player.screen.views.volume.VolumeView;

/**
 * {@link Presenter} class for sound data logic management.
 */
public class VolumePresenter implements Presenter {

    /**
     * Reference to {@link VolumeView}.
     */
    private final VolumeView mVolumeView;
    /**
     * Reference to {@link VolumeManager}.
     */
    private final VolumeManager mVolumeManager;

    /**
     * {@link SeekBar.OnSeekBarChangeListener} Volume SeekBar change listener
     */
    private SeekBar.OnSeekBarChangeListener mVolumeSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
            // Posting false when the finger lifts tells bus subscribers that the drag has ended.
            BusProvider.getInstance().post(new SeekBarTouchEvent(false));
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
            BusProvider.getInstance().post(new SeekBarTouchEvent(true));
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress set by code is ignored, so only a user drag reaches the manager.
            if (fromUser) {
                mVolumeManager.setVolumeLevel(progress);
            }
        }
    };
    /**
     * {@link android.view.View.OnClickListener} Listener for Minimum sound value button click.
     */
    private View.OnClickListener mSoundMinListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The min button works as a mute toggle based on the manager's muted state, not as a
            // step to the lowest level.
            if (mVolumeManager.isMuted()) {
                mVolumeManager.unMute();
            } else {
                mVolumeManager.mute();
            }
        }
    };
    /**
     * {@link android.view.View.OnClickListener} Listener for Maximum sound value button click.
     */
    private View.OnClickListener mSoundMaxListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Jumps straight to the manager's maximum in one call instead of stepping up.
            mVolumeManager.setVolumeLevel(mVolumeManager.getMaxVolume());
        }
    };
    /**
     * {@link android.view.View.OnClickListener} Listener for Sound button click.
     */
    private View.OnClickListener mSoundListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mVolumeView.toggleVerticalSeekBarVisibility();
        }
    };
    /**
     * {@link VolumeChangeListener} Volume change listener.
     */
    private VolumeChangeListener mVolumeChangeListener = new VolumeChangeListener() {
        @Override
        public void onVolumeChanged(boolean isVolumeOff, int volume) {
            // The view is updated on every change, but the sound button icon exists only in the
            // vertical layout, so only that layout refreshes it.
            mVolumeView.setVolume(isVolumeOff, volume);

            if (mVolumeView.isVolumeControlVertical()) {
                // The icon follows the level reaching 0, not the isVolumeOff flag, so a muted
                // state with a nonzero level keeps the max icon.
                updateSoundButton(volume == 0);
            }
        }
    };

    /**
     * Initialize new {@link VolumePresenter}
     *
     * @param volumeView    Reference to {@link VolumeView}.
     * @param volumeManager Reference to {@link VolumeManager}.
     */
    public VolumePresenter(VolumeView volumeView, VolumeManager volumeManager) {
        this.mVolumeView = volumeView;
        this.mVolumeManager = volumeManager;
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState, ControllersManager controllersManager) {
        mVolumeManager.setVolumeChangeListener(mVolumeChangeListener);

        // Passing the maximum together with the current level makes the seek bar's range match the
        // manager's scale before any drag.
        mVolumeView.initVolumeSeekBar(mVolumeManager.getMaxVolume(), mVolumeManager.getVolume());
        mVolumeView.setVolumeSeekListener(mVolumeSeekListener);

        // This branch decides which listeners exist, and onDestroy clears by the same check, so
        // the layout must not switch between the two calls.
        if (mVolumeView.isVolumeControlVertical()) {
            mVolumeView.setVolumeClickListener(mSoundListener);
            updateSoundButton(mVolumeManager.getVolume() == 0);
        } else {
            mVolumeView.setVolumeMinClickListener(mSoundMinListener);
            mVolumeView.setVolumeMaxClickListener(mSoundMaxListener);
        }
    }

    @Override
    public void onDestroy() {
        mVolumeManager.removeVolumeChangeListener();
        if (mVolumeView.isVolumeControlVertical()) {
            mVolumeView.setVolumeClickListener(null);
        } else {
            mVolumeView.setVolumeMinClickListener(null);
            mVolumeView.setVolumeMaxClickListener(null);
        }
    }

    @Override
    public void onResume() {
        //IGNORE
    }

    @Override
    public void onPause() {
        // IGNORE
    }

    /**
     * Update sound button icon depending on volume level value.
     *
     * @param isStateOff Boolean flag indicates whether the sound is off.
     */
    private void updateSoundButton(boolean isStateOff) {
        // For example, a level of 0 picks volume_default, while any other level, such as 5, picks
        // volume_max.
        int newResource = isStateOff ? R.drawable.volume_default : R.drawable.volume_max;
        mVolumeView.setVolumeButtonSrc(newResource);
    }

    @Override
    public void onOrientationChange(boolean isHorizontal, boolean isMiniPlayer) {
        // The volume controls are shown only in horizontal orientation; the mini-player flag does
        // not affect them.
        mVolumeView.setRootVisible(isHorizontal);
    }
}
