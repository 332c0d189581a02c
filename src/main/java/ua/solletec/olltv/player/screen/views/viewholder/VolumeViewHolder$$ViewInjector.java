/*
 * Binds the volume controls into a VolumeViewHolder: an optional sound button and optional min and
 * full views, plus a required seek bar, root and vertical volume control. reset nulls all six
 * fields.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class VolumeViewHolder$$ViewInjector<T extends VolumeViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // OPTIONAL field with ID: sound
    view = finder.findOptionalView(source, R.id.sound, null);
    target.mSoundButton = finder.castView(view, R.id.sound, "field 'mSoundButton'");

    // OPTIONAL field with ID: sound_min
    view = finder.findOptionalView(source, R.id.sound_min, null);
    target.mSoundMinButton = view;

    // OPTIONAL field with ID: sound_full
    view = finder.findOptionalView(source, R.id.sound_full, null);
    target.mSoundMaxButton = view;

    // REQUIRED field with ID: volume_controller
    view = finder.findRequiredView(source, R.id.volume_controller, "field 'mAudioSeekBar'");
    target.mAudioSeekBar = finder.castView(view, R.id.volume_controller, "field 'mAudioSeekBar'");

    // REQUIRED field with ID: volume_control
    view = finder.findRequiredView(source, R.id.volume_control, "field 'mRoot'");
    target.mRoot = view;

    // REQUIRED field with ID: vertical_volume_control
    view = finder.findRequiredView(source, R.id.vertical_volume_control, "field 'mVerticalVolumeControl'");
    target.mVerticalVolumeControl = view;
  }

  @Override public void reset(T target) {
    target.mSoundButton = null;
    target.mSoundMinButton = null;
    target.mSoundMaxButton = null;
    target.mAudioSeekBar = null;
    target.mRoot = null;
    target.mVerticalVolumeControl = null;
  }
}
