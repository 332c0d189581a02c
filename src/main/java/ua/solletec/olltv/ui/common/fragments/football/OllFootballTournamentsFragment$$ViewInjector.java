/*
 * Binds the tournament grid, the empty-favorites container, the genre header and its title to
 * OllFootballTournamentsFragment's fields, and nulls all four in reset. Every binding is required,
 * so the layout must contain each id or inject fails with a message naming the missing field.
 */
package ua.solletec.olltv.ui.common.fragments.football;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

/**
 * Field and method binding for ButterKnife.
 */
public class OllFootballTournamentsFragment$$ViewInjector<T extends ua.solletec.olltv.ui.common.fragments.football.OllFootballTournamentsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, android.R.id.list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.no_fav_root, "field 'noFavRoot'");
    target.noFavRoot = finder.castView(view, R.id.no_fav_root, "field 'noFavRoot'");
    view = finder.findRequiredView(source, R.id.video_library_genres_top, "field 'mGenresTop'");
    // The header is kept as a plain View, so no cast is needed.
    target.mGenresTop = view;
    view = finder.findRequiredView(source, R.id.genre_name, "field 'mGenreName'");
    target.mGenreName = finder.castView(view, R.id.genre_name, "field 'mGenreName'");
  }

  @Override public void reset(T target) {
    target.recyclerView = null;
    target.noFavRoot = null;
    target.mGenresTop = null;
    target.mGenreName = null;
  }
}
