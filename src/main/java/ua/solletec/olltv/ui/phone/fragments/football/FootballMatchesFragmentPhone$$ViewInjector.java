/*
 * Binds the phone match list's extra views after the parent injector: the no-favourites root, the
 * genres header and its title, the optional favourites star, the no-matches stub and its text.
 * reset clears each of them after the parent reset.
 */
package ua.solletec.olltv.ui.phone.fragments.football;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;
import ua.solletec.olltv.ui.common.fragments.football.FootballMatchesFragment$$ViewInjector;

public class FootballMatchesFragmentPhone$$ViewInjector<T extends FootballMatchesFragmentPhone> extends FootballMatchesFragment$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.no_fav_root, "field 'noFavRoot'");
        target.noFavRoot = finder.castView(view, R.id.no_fav_root, "field 'noFavRoot'");
        view = finder.findRequiredView(source, R.id.video_library_genres_top, "field 'mGenresTop'");
        // mGenresTop and noMatchesStub are declared as plain View, so the found view is assigned
        // without castView.
        target.mGenresTop = view;
        view = finder.findRequiredView(source, R.id.genre_name, "field 'mGenreName'");
        target.mGenreName = finder.castView(view, R.id.genre_name, "field 'mGenreName'");
        // The star is optional: findOptionalView gives null when the layout lacks it, and there is
        // no field description because there is no error to report.
        view = finder.findOptionalView(source, R.id.star_at_genres_top, null);
        target.starForFavorites = view;
        view = finder.findRequiredView(source, R.id.no_matches_stub, "field 'noMatchesStub'");
        target.noMatchesStub = view;
        view = finder.findRequiredView(source, R.id.no_matches_text, "field 'noMatchesText'");
        target.noMatchesText = finder.castView(view, R.id.no_matches_text, "field 'noMatchesText'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        target.noFavRoot = null;
        target.mGenresTop = null;
        target.mGenreName = null;
        target.starForFavorites = null;
        target.noMatchesStub = null;
        target.noMatchesText = null;
    }
}
