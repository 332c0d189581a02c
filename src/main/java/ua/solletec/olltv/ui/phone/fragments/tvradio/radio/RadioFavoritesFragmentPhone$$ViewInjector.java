/*
 * Binds the six view fields of RadioFavoritesFragmentPhone to views in the layout by id, and
 * clears them again. inject looks each id up in source through the ButterKnife finder and casts to
 * the field's type where that type is narrower than View. reset sets every field back to null so
 * the fragment keeps no stale views.
 */
package ua.solletec.olltv.ui.phone.fragments.tvradio.radio;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class RadioFavoritesFragmentPhone$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.tvradio.radio.RadioFavoritesFragmentPhone> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, so every one of these views must
    // exist in the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.channels_list, "field 'channelList'");
    target.channelList = (ListView) finder.castView(view, R.id.channels_list, "field 'channelList'");
    view = (View) finder.findRequiredView(source, R.id.content_root, "field 'mRoot'");
    target.mRoot = (RelativeLayout) finder.castView(view, R.id.content_root, "field 'mRoot'");
    view = (View) finder.findRequiredView(source, R.id.no_fav_root, "field 'mNoFavRoot'");
    target.mNoFavRoot = (RelativeLayout) finder.castView(view, R.id.no_fav_root, "field 'mNoFavRoot'");
    view = (View) finder.findRequiredView(source, R.id.video_library_genres_top, "field 'mGenresTop'");
    // The field is declared as a plain View, so no cast is needed.
    target.mGenresTop = view;
    view = (View) finder.findRequiredView(source, R.id.genre_name, "field 'mGenreName'");
    target.mGenreName = (TextView) finder.castView(view, R.id.genre_name, "field 'mGenreName'");
    view = (View) finder.findRequiredView(source, R.id.star_at_genres_top, "field 'starForFavorites'");
    target.starForFavorites = view;
  }

  @Override public void reset(T target) {
    target.channelList = null;
    target.mRoot = null;
    target.mNoFavRoot = null;
    target.mGenresTop = null;
    target.mGenreName = null;
    target.starForFavorites = null;
  }
}
