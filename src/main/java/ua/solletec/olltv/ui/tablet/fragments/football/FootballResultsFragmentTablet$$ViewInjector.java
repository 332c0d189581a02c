/*
 * Binds the tablet football results fragment's header and genre-name text views once the parent
 * injector has bound its own fields, using Finder lookups that require each id to be present.
 * reset clears the parent's fields first and then these two.
 */
package ua.solletec.olltv.ui.tablet.fragments.football;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;
import ua.solletec.olltv.ui.common.fragments.football.FootballResultsFragment$$ViewInjector;

public class FootballResultsFragmentTablet$$ViewInjector<T extends FootballResultsFragmentTablet> extends FootballResultsFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'mCategoryName'");
    target.mCategoryName = finder.castView(view, R.id.header, "field 'mCategoryName'");
    view = finder.findRequiredView(source, R.id.grid_content_genre_name, "field 'mGenreName'");
    target.mGenreName = finder.castView(view, R.id.grid_content_genre_name, "field 'mGenreName'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mCategoryName = null;
    target.mGenreName = null;
  }
}
