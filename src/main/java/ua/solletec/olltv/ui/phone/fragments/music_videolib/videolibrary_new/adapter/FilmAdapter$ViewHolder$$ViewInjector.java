/*
 * Fills each view field of FilmAdapter.ViewHolder from the item layout. inject looks up every id
 * in the source view and casts it to the field's declared type. reset sets the same ten fields
 * back to null. ButterKnife.inject reaches this class when a ViewHolder is built.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class FilmAdapter$ViewHolder$$ViewInjector<T extends FilmAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Works as ten lookup-then-cast pairs sharing one local. findRequiredView fails when the id is
   * missing from the layout, and castView fails when the view is not the field's type. The quoted
   * field name ends up in the error message, so a layout that lacks any of these ids cannot
   * produce a half-bound holder.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivPoster, "field 'ivPoster'");
    target.ivPoster = finder.castView(view, R.id.ivPoster, "field 'ivPoster'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvGenre, "field 'tvGenre'");
    target.tvGenre = finder.castView(view, R.id.tvGenre, "field 'tvGenre'");
    view = finder.findRequiredView(source, R.id.ivFavIcon, "field 'ivFavIcon'");
    target.ivFavIcon = finder.castView(view, R.id.ivFavIcon, "field 'ivFavIcon'");
    view = finder.findRequiredView(source, R.id.ivParent, "field 'ivParent'");
    target.ivParent = finder.castView(view, R.id.ivParent, "field 'ivParent'");
    view = finder.findRequiredView(source, R.id.rlPremiumIcon, "field 'rlPremiumIcon'");
    target.rlPremiumIcon = finder.castView(view, R.id.rlPremiumIcon, "field 'rlPremiumIcon'");
    view = finder.findRequiredView(source, R.id.rlPremiumIconPlaceholder, "field 'rlPremiumIconPlaceholder'");
    target.rlPremiumIconPlaceholder = finder.castView(view, R.id.rlPremiumIconPlaceholder, "field 'rlPremiumIconPlaceholder'");
    view = finder.findRequiredView(source, R.id.rlPurchaseIcon, "field 'rlPurchaseIcon'");
    target.rlPurchaseIcon = finder.castView(view, R.id.rlPurchaseIcon, "field 'rlPurchaseIcon'");
    view = finder.findRequiredView(source, R.id.tvAvailableTo, "field 'tvAvailableTo'");
    target.tvAvailableTo = finder.castView(view, R.id.tvAvailableTo, "field 'tvAvailableTo'");
    view = finder.findRequiredView(source, R.id.ivPremiumFlag, "field 'ivPremiumFlag'");
    target.ivPremiumFlag = finder.castView(view, R.id.ivPremiumFlag, "field 'ivPremiumFlag'");
  }

  /**
   * Clears exactly the fields that inject assigns, so the holder keeps no references to the views
   * of the layout.
   */
  @Override public void reset(T target) {
    target.ivPoster = null;
    target.tvTitle = null;
    target.tvGenre = null;
    target.ivFavIcon = null;
    target.ivParent = null;
    target.rlPremiumIcon = null;
    target.rlPremiumIconPlaceholder = null;
    target.rlPurchaseIcon = null;
    target.tvAvailableTo = null;
    target.ivPremiumFlag = null;
  }
}
