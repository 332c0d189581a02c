/*
 * Binds the six views of the favourites channel layout onto the matching fields of a
 * TVFavoritesFragmentPhone and clears them again. inject looks up each id in source through the
 * Finder and casts it where the field is narrower than View; reset sets every field back to null
 * so the fragment stops holding the old view tree.
 */
package ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class TVFavoritesFragmentPhone$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.TVFavoritesFragmentPhone>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source; the quoted field description
        // identifies which binding was missing.
        view = finder.findRequiredView(source, R.id.channels_list, "field 'channelList'");
        target.channelList = (ListView) finder.castView(view, R.id.channels_list, "field 'channelList'");

        view = finder.findRequiredView(source, R.id.content_root, "field 'mRoot'");
        target.mRoot = (RelativeLayout) finder.castView(view, R.id.content_root, "field 'mRoot'");

        view = finder.findRequiredView(source, R.id.no_fav_root, "field 'mNoFavRoot'");
        target.mNoFavRoot = (RelativeLayout) finder.castView(view, R.id.no_fav_root, "field 'mNoFavRoot'");

        // mGenresTop and starForFavorites are plain View fields, so these two bindings skip
        // castView.
        view = finder.findRequiredView(source, R.id.video_library_genres_top, "field 'mGenresTop'");
        target.mGenresTop = view;

        view = finder.findRequiredView(source, R.id.genre_name, "field 'mGenreName'");
        target.mGenreName = (TextView) finder.castView(view, R.id.genre_name, "field 'mGenreName'");

        view = finder.findRequiredView(source, R.id.star_at_genres_top, "field 'starForFavorites'");
        target.starForFavorites = view;
    }

    @Override
    public void reset(T target) {
        // Nulls exactly the six fields that inject assigns.
        target.channelList = null;
        target.mRoot = null;
        target.mNoFavRoot = null;
        target.mGenresTop = null;
        target.mGenreName = null;
        target.starForFavorites = null;
    }
}
