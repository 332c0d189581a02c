/*
 * Binds a FootballResultsFragment's views to its fields in inject and nulls them in reset. The
 * results list is required, while the genre header and its title are looked up optionally and stay
 * null when the layout lacks them.
 */
package ua.solletec.olltv.ui.common.fragments.football;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

/**
 * Field and method binding for ButterKnife.
 */
public class FootballResultsFragment$$ViewInjector<T extends ua.solletec.olltv.ui.common.fragments.football.FootballResultsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.results_rv, "field 'mResultsRv'");
    target.mResultsRv = finder.castView(view, R.id.results_rv, "field 'mResultsRv'");
    // A null description means no error is raised when this view is absent.
    view = finder.findOptionalView(source, R.id.video_library_genres_top, null);
    target.mGenresTop = view;
    view = finder.findOptionalView(source, R.id.genre_name, null);
    target.mGenreName = finder.castView(view, R.id.genre_name, "field 'mGenreName'");
  }

  @Override public void reset(T target) {
    target.mResultsRv = null;
    target.mGenresTop = null;
    target.mGenreName = null;
  }
}
