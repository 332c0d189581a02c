/*
 * Binds five more views of the tablet football matches layout onto the fragment's fields once the
 * parent injector has bound its own, and clears them again on reset. Each view is looked up
 * through the ButterKnife Finder, which requires the id to be present and casts the view to the
 * field's type. The quoted field names only appear in the Finder's error messages. reset nulls the
 * same five fields after the parent reset, so the fragment no longer holds these views.
 */
package ua.solletec.olltv.ui.tablet.fragments.football;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;
import ua.solletec.olltv.ui.common.fragments.football.FootballMatchesFragment$$ViewInjector;

public class FootballMatchesFragmentTablet$$ViewInjector<T extends FootballMatchesFragmentTablet> extends FootballMatchesFragment$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    // The parent binds the shared matches fields first, and this class adds only the tablet ones
    // on top.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.no_favorite_text, "field 'noFavText'");
    target.noFavText = finder.castView(view, R.id.no_favorite_text, "field 'noFavText'");
    view = finder.findRequiredView(source, R.id.large_star, "field 'largeStar'");
    target.largeStar = finder.castView(view, R.id.large_star, "field 'largeStar'");
    view = finder.findRequiredView(source, R.id.grid_content_genres_button, "field 'mGenresButton'");
    target.mGenresButton = finder.castView(view, R.id.grid_content_genres_button, "field 'mGenresButton'");
    view = finder.findRequiredView(source, R.id.grid_content_genre_name, "field 'mGenresName'");
    target.mGenresName = finder.castView(view, R.id.grid_content_genre_name, "field 'mGenresName'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mHeader = null;
    target.noFavText = null;
    target.largeStar = null;
    target.mGenresButton = null;
    target.mGenresName = null;
  }
}
