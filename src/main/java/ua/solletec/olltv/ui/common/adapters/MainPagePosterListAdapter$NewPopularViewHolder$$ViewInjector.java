/*
 * Binds the poster view holder's widgets to views in an inflated list item. inject first lets the
 * base injector bind the shared holder fields, then looks up each field here by resource id and
 * casts it to its widget type. reset clears the same fields after the base class clears its own.
 */
package ua.solletec.olltv.ui.common.adapters;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class MainPagePosterListAdapter$NewPopularViewHolder$$ViewInjector<T extends MainPagePosterListAdapter.NewPopularViewHolder> extends MainPageListAdapter$ViewHolder$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // The background and favourite corner are required lookups, so injection fails with the given
    // field description if the layout lacks either id.
    view = (View) finder.findRequiredView(source, R.id.grey_background, "field 'mBackground'");
    target.mBackground = (android.widget.ImageView) finder.castView(view, R.id.grey_background, "field 'mBackground'");
    view = (View) finder.findRequiredView(source, R.id.fav_img, "field 'favCorner'");
    target.favCorner = (android.widget.ImageView) finder.castView(view, R.id.fav_img, "field 'favCorner'");
    // These lookups are optional and pass no description, so a field stays null when the layout
    // has no such id; the adapter null-checks these fields before use.
    view = (View) finder.findOptionalView(source, R.id.poster_root, null);
    target.mPosterRoot = (android.widget.RelativeLayout) finder.castView(view, R.id.poster_root, "field 'mPosterRoot'");
    view = (View) finder.findOptionalView(source, R.id.rlPremiumIcon, null);
    target.rlPremiumIcon = (android.widget.RelativeLayout) finder.castView(view, R.id.rlPremiumIcon, "field 'rlPremiumIcon'");
    view = (View) finder.findOptionalView(source, R.id.rlPurchaseIcon, null);
    target.rlPurchaseIcon = (android.widget.RelativeLayout) finder.castView(view, R.id.rlPurchaseIcon, "field 'rlPurchaseIcon'");
    view = (View) finder.findOptionalView(source, R.id.tvAvailableTo, null);
    target.tvAvailableTo = (android.widget.TextView) finder.castView(view, R.id.tvAvailableTo, "field 'tvAvailableTo'");
    view = (View) finder.findOptionalView(source, R.id.ivPremiumFlag, null);
    target.ivPremiumFlag = (android.widget.ImageView) finder.castView(view, R.id.ivPremiumFlag, "field 'ivPremiumFlag'");
  }

  /**
   * Nulls every field set in inject, so the holder stops holding on to the item's views.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.mBackground = null;
    target.favCorner = null;
    target.mPosterRoot = null;
    target.rlPremiumIcon = null;
    target.rlPurchaseIcon = null;
    target.tvAvailableTo = null;
    target.ivPremiumFlag = null;
  }
}
