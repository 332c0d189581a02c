/*
 * Binds the series navigation bar's root and series-list button into a SeriesNavBarViewHolder and
 * clears both on reset.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class SeriesNavBarViewHolder$$ViewInjector<T extends SeriesNavBarViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // REQUIRED field with ID: player_nav_bar_series_root
    view = finder.findRequiredView(source, R.id.player_nav_bar_series_root, "field 'mRoot'");
    target.mRoot = view;

    // REQUIRED field with ID: series_button
    view = finder.findRequiredView(source, R.id.series_button, "field 'mSeriesList'");
    target.mSeriesList = view;
  }

  @Override public void reset(T target) {
    target.mRoot = null;
    target.mSeriesList = null;
  }
}
