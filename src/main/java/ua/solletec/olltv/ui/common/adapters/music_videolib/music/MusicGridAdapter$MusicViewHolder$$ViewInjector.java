/*
 * Binds the music grid holder's play button and band name views once the parent injector has bound
 * the base poster holder fields, and clears both again on reset.
 */
package ua.solletec.olltv.ui.common.adapters.music_videolib.music;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.ui.common.adapters.MainPagePosterListAdapter$NewPopularViewHolder$$ViewInjector;

public class MusicGridAdapter$MusicViewHolder$$ViewInjector<T extends MusicGridAdapter.MusicViewHolder> extends MainPagePosterListAdapter$NewPopularViewHolder$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails, quoting the field name, when the id is absent from the inflated
    // item, so the item layout must contain both ids.
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.play_button, "field 'mPlayButton'");
    target.mPlayButton = finder.castView(view, com.ukrainetv.app.R.id.play_button, "field 'mPlayButton'");
    view = finder.findRequiredView(source, ua.solletec.olltv.R.id.band_name, "field 'mBandName'");
    target.mBandName = finder.castView(view, ua.solletec.olltv.R.id.band_name, "field 'mBandName'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mPlayButton = null;
    target.mBandName = null;
  }
}
