/*
 * Binds the four child views of a channel search row into the holder's fields. inject looks up
 * each id under source and casts it to the type of the matching field. findRequiredView fails with
 * the quoted field description when an id is missing, so the row layout must contain all four ids.
 * reset sets every field back to null so the holder no longer holds the views.
 */
package ua.solletec.olltv.ui.tablet.adapters.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class SearchTVChannelsAdapter$PosterViewHolder$$ViewInjector<T extends ua.solletec.olltv.ui.tablet.adapters.search.SearchTVChannelsAdapter.PosterViewHolder>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.channel_logo, "field 'channelLogo'");
    target.channelLogo = finder.castView(view, R.id.channel_logo, "field 'channelLogo'");
    view = finder.findRequiredView(source, R.id.online_mark, "field 'onlineMark'");
    target.onlineMark = finder.castView(view, R.id.online_mark, "field 'onlineMark'");
    view = finder.findRequiredView(source, R.id.top_line, "field 'topLineText'");
    target.topLineText = finder.castView(view, R.id.top_line, "field 'topLineText'");
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'bottomLineText'");
    target.bottomLineText = finder.castView(view, R.id.bottom_line, "field 'bottomLineText'");
  }

  @Override public void reset(T target) {
    target.channelLogo = null;
    target.onlineMark = null;
    target.topLineText = null;
    target.bottomLineText = null;
  }
}
