/*
 * Binds the views of a GridContentFragment's layout to its fields and clears them again. inject
 * runs first: for each field it looks the view up by id in the source, then casts it to the
 * field's type, so a view of the wrong type fails there with the field description in the message.
 * Eight lookups are required and fail when their id is absent; the two purchase-empty lookups are
 * optional and leave their fields null when the layout lacks them. reset nulls all ten fields, so
 * the fragment holds no views once its view is gone.
 */
package ua.solletec.olltv.ui.tablet.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class GridContentFragment$$ViewInjector<T extends GridContentFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup and handed straight to the cast that follows it.
    View view;
    // The description string names the target field, so a missing view in the layout produces an
    // error saying which field could not be bound.
    view = (View) finder.findRequiredView(source, R.id.grid_content_arrow, "field 'mArrow'");
    target.mArrow = (ImageView) finder.castView(view, R.id.grid_content_arrow, "field 'mArrow'");
    view = (View) finder.findRequiredView(source, R.id.grid_content_category_name, "field 'mCategoryName'");
    target.mCategoryName = (TextView) finder.castView(view, R.id.grid_content_category_name, "field 'mCategoryName'");
    view = (View) finder.findRequiredView(source, R.id.large_star, "field 'mLargeStar'");
    target.mLargeStar = (ImageView) finder.castView(view, R.id.large_star, "field 'mLargeStar'");
    view = (View) finder.findRequiredView(source, R.id.no_favorite_text, "field 'mNoFavoriteText'");
    target.mNoFavoriteText = (TextView) finder.castView(view, R.id.no_favorite_text, "field 'mNoFavoriteText'");
    view = (View) finder.findRequiredView(source, R.id.grid_content_genres_button, "field 'mGenresButton'");
    target.mGenresButton = (ImageView) finder.castView(view, R.id.grid_content_genres_button, "field 'mGenresButton'");
    view = (View) finder.findRequiredView(source, R.id.grid_content_genre_name, "field 'mGenreName'");
    target.mGenreName = (TextView) finder.castView(view, R.id.grid_content_genre_name, "field 'mGenreName'");
    view = (View) finder.findRequiredView(source, R.id.grid_content_root, "field 'mRelativeRoot'");
    target.mRelativeRoot = (RelativeLayout) finder.castView(view, R.id.grid_content_root, "field 'mRelativeRoot'");
    view = (View) finder.findRequiredView(source, R.id.grid_update_progress_bar, "field 'mGridUpdateProgressBar'");
    target.mGridUpdateProgressBar = (ProgressBar) finder.castView(view, R.id.grid_update_progress_bar,
        "field 'mGridUpdateProgressBar'");
    // Optional lookup passes no description, since a missing view is allowed and simply yields
    // null.
    view = (View) finder.findOptionalView(source, R.id.rlEmptyMyPurchases, null);
    target.rlEmptyMyPurchases = (RelativeLayout) finder.castView(view, R.id.rlEmptyMyPurchases,
        "field 'rlEmptyMyPurchases'");
    view = (View) finder.findOptionalView(source, R.id.tvEmptyMyPurchases, null);
    target.tvEmptyMyPurchases = (TextView) finder.castView(view, R.id.tvEmptyMyPurchases,
        "field 'tvEmptyMyPurchases'");
  }

  /**
   * Must cover every field set in inject; any field left out would keep a view alive after
   * teardown.
   */
  @Override
  public void reset(T target) {
    target.mArrow = null;
    target.mCategoryName = null;
    target.mLargeStar = null;
    target.mNoFavoriteText = null;
    target.mGenresButton = null;
    target.mGenreName = null;
    target.mRelativeRoot = null;
    target.mGridUpdateProgressBar = null;
    target.rlEmptyMyPurchases = null;
    target.tvEmptyMyPurchases = null;
  }
}
