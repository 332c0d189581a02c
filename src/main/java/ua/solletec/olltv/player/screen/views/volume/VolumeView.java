/*
 * Wraps a VolumeViewHolder so callers can drive the volume UI without touching its views. It
 * passes max and progress values to the audio seek bar and attaches the caller's listeners to the
 * seek bar and to the sound, min and max buttons. It also shows or hides the vertical volume
 * control. It keeps no volume state of its own, and each call fetches the current view from the
 * holder.
 */
package ua.solletec.olltv.player.screen.views.volume;

import android.view.View;
import android.widget.SeekBar;

import ua.solletec.olltv.player.screen.views.viewholder.VolumeViewHolder;

public class VolumeView {

    private VolumeViewHolder mVolumeViewHolder;

    public VolumeView(final VolumeViewHolder volumeViewHolder) {
        this.mVolumeViewHolder = volumeViewHolder;
    }

    /**
     * Max is set before progress because SeekBar clamps progress to its current max. With the
     * default max of 100, a volume of 150 on a 200 scale would otherwise be cut to 100.
     */
    public void initVolumeSeekBar(final int maxVolume, final int volume) {
        mVolumeViewHolder.audioSeekBar().setMax(maxVolume);
        mVolumeViewHolder.audioSeekBar().setProgress(volume);
    }

    public void setVolume(boolean muted, int volume) {
        mVolumeViewHolder.audioSeekBar().setProgress(volume);
    }

    public void setVolumeSeekListener(final SeekBar.OnSeekBarChangeListener volumeSeekListener) {
        mVolumeViewHolder.audioSeekBar().setOnSeekBarChangeListener(volumeSeekListener);
    }

    public void setVolumeMinClickListener(final View.OnClickListener clickListener) {
        mVolumeViewHolder.soundMinButton().setOnClickListener(clickListener);
    }

    public void setVolumeMaxClickListener(final View.OnClickListener volumeMaxClickListener) {
        mVolumeViewHolder.soundMaxButton().setOnClickListener(volumeMaxClickListener);
    }

    public boolean isVolumeControlVertical() {
        return mVolumeViewHolder.isVolumeControlVertical();
    }

    /**
     * Any state other than VISIBLE (INVISIBLE or GONE) counts as hidden and becomes VISIBLE. A
     * visible control becomes GONE, which also frees its layout space.
     */
    public void toggleVerticalSeekBarVisibility() {
        final View volumeControl = mVolumeViewHolder.verticalVolumeControl();
        final boolean visible = volumeControl.getVisibility() == View.VISIBLE;
        volumeControl.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void setVolumeClickListener(final View.OnClickListener soundListener) {
        mVolumeViewHolder.soundButton().setOnClickListener(soundListener);
    }

    public void setVolumeButtonSrc(final int imageSource) {
        mVolumeViewHolder.soundButton().setImageResource(imageSource);
    }

    public void setRootVisible(boolean landscape) {
        mVolumeViewHolder.root().setVisibility(View.GONE);
    }
}
