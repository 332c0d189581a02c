/*
 * Binds the collection holder's bottom image, grey background and poster root by resource id after
 * the base injector binds the shared fields. All three lookups are required, so a layout missing
 * any of these ids fails injection. reset nulls the same three fields.
 */
package ua.solletec.olltv.ui.common.adapters;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class MainPageRecommendedListAdapter$CollectionsViewHolder$$ViewInjector<T extends MainPageRecommendedListAdapter.CollectionsViewHolder> extends MainPageListAdapter$ViewHolder$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = (View) finder.findRequiredView(source, R.id.collection_bottom, "field 'bottom'");
    target.bottom = (android.widget.ImageView) finder.castView(view, R.id.collection_bottom, "field 'bottom'");
    view = (View) finder.findRequiredView(source, R.id.grey_background, "field 'mBackground'");
    target.mBackground = (android.widget.ImageView) finder.castView(view, R.id.grey_background, "field 'mBackground'");
    view = (View) finder.findRequiredView(source, R.id.poster_root, "field 'mPosterRoot'");
    target.mPosterRoot = (android.widget.RelativeLayout) finder.castView(view, R.id.poster_root, "field 'mPosterRoot'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.bottom = null;
    target.mBackground = null;
    target.mPosterRoot = null;
  }
}
