/*
 * Holds the player's volume views injected from the view given to the constructor. The seek bar,
 * root and vertical volume control are required, and construction throws if any is absent. The
 * sound button and the min and full views are optional, so their getters can return null.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import ua.solletec.olltv.R;

public class VolumeViewHolder {
    @InjectView(R.id.sound)
    @Optional
    ImageButton mSoundButton;
    @InjectView(R.id.sound_min)
    @Optional
    View mSoundMinButton;
    @InjectView(R.id.sound_full)
    @Optional
    View mSoundMaxButton;
    @InjectView(R.id.volume_controller)
    SeekBar mAudioSeekBar;
    @InjectView(R.id.volume_control)
    View mRoot;
    @InjectView(R.id.vertical_volume_control)
    View mVerticalVolumeControl;

    public VolumeViewHolder(View view) {
        ButterKnife.inject(this, view);
    }

    public ImageButton soundButton() {
        return mSoundButton;
    }

    public View soundMinButton() {
        return mSoundMinButton;
    }

    public View soundMaxButton() {
        return mSoundMaxButton;
    }

    public SeekBar audioSeekBar() {
        return mAudioSeekBar;
    }

    public View verticalVolumeControl() {
        return mVerticalVolumeControl;
    }

    /**
     * True exactly when the optional sound button was found at injection. For example, a view tree
     * containing R.id.sound gives true, and one without it gives false.
     */
    public boolean isVolumeControlVertical() {
        return mSoundButton != null;
    }

    public View root() {
        return mRoot;
    }
}
