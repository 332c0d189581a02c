/*
 * Binds the radio fragment's view fields by resource id on top of the bindings its parent injector
 * makes, and clears them again. inject looks up each required view in the source and casts it to
 * the field's type. reset lets the parent clear its fields first, then nulls the five radio ones.
 * inject must therefore run before the fragment reads any of these fields.
 */
package ua.solletec.olltv.ui.tablet.fragments.radio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;
import ua.solletec.olltv.ui.tablet.fragments.tvchannels.TvChannelsFragment$$ViewInjector;

public class RadioFragment$$ViewInjector<T extends RadioFragment> extends TvChannelsFragment$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Parent fields are bound before the radio ones, so both layouts must hold every required id.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.radio_song_name, "field 'songName'");
    target.songName = finder.castView(view, R.id.radio_song_name, "field 'songName'");
    view = finder.findRequiredView(source, R.id.radio_band_name, "field 'bandName'");
    target.bandName = finder.castView(view, R.id.radio_band_name, "field 'bandName'");
    view = finder.findRequiredView(source, R.id.radio_preview_play_button, "field 'playButton'");
    target.playButton = finder.castView(view, R.id.radio_preview_play_button, "field 'playButton'");
    view = finder.findRequiredView(source, R.id.linear_root, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.linear_root, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.radio_button, "field 'mRadioMark'");
    target.mRadioMark = finder.castView(view, R.id.radio_button, "field 'mRadioMark'");
  }

  @Override public void reset(T target) {
    // Mirrors inject: the parent clears its own fields first, then this class clears its five.
    super.reset(target);

    target.songName = null;
    target.bandName = null;
    target.playButton = null;
    target.mRoot = null;
    target.mRadioMark = null;
  }
}
