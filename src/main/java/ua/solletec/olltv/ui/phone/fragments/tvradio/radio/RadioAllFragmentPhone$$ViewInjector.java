/*
 * ButterKnife injector that binds four views of the RadioAllFragmentPhone layout to its fields by
 * resource id, and nulls them again on reset.
 */
package ua.solletec.olltv.ui.phone.fragments.tvradio.radio;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class RadioAllFragmentPhone$$ViewInjector<T extends RadioAllFragmentPhone> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is absent from the source view, so a layout missing any of
   * these ids fails at injection. Every view except mGenresTop is cast to its field type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.channels_list, "field 'channelList'");
    target.channelList = (ListView) finder.castView(view, R.id.channels_list, "field 'channelList'");
    view = finder.findRequiredView(source, R.id.content_root, "field 'mRoot'");
    target.mRoot = (RelativeLayout) finder.castView(view, R.id.content_root, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.video_library_genres_top, "field 'mGenresTop'");
    target.mGenresTop = view;
    view = finder.findRequiredView(source, R.id.genre_name, "field 'mGenreName'");
    target.mGenreName = (TextView) finder.castView(view, R.id.genre_name, "field 'mGenreName'");
  }

  /**
   * Drops the fragment's references to views of a destroyed layout.
   */
  @Override public void reset(T target) {
    target.channelList = null;
    target.mRoot = null;
    target.mGenresTop = null;
    target.mGenreName = null;
  }
}
