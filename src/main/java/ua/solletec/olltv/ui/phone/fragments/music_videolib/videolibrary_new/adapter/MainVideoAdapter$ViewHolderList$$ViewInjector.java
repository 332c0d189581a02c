/*
 * Binds each view of a list row to the matching field of a MainVideoAdapter.ViewHolderList and
 * clears those fields again. inject looks up every id in the row with ButterKnife's Finder and
 * casts it to the field's type, and reset sets the same seven fields back to null.
 */
package ua.solletec.olltv.ui.phone.fragments.music_videolib.videolibrary_new.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class MainVideoAdapter$ViewHolderList$$ViewInjector<T extends MainVideoAdapter.ViewHolderList> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is absent from source, and castView fails when the found
   * view is not of the field's type; the quoted text names the field in the resulting error
   * message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rvHoriz, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.rvHoriz, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.tvGenreTitle, "field 'tvGenreTitle'");
    target.tvGenreTitle = (TextView) finder.castView(view, R.id.tvGenreTitle, "field 'tvGenreTitle'");
    view = (View) finder.findRequiredView(source, R.id.llSeparator, "field 'llSeparator'");
    target.llSeparator = (LinearLayout) finder.castView(view, R.id.llSeparator, "field 'llSeparator'");
    // The view with id llGenreBlock goes into the field llRoot, so here the id and the field name
    // differ.
    view = (View) finder.findRequiredView(source, R.id.llGenreBlock, "field 'llRoot'");
    target.llRoot = (LinearLayout) finder.castView(view, R.id.llGenreBlock, "field 'llRoot'");
    view = (View) finder.findRequiredView(source, R.id.tvSeeAll, "field 'tvSeeAll'");
    target.tvSeeAll = (TextView) finder.castView(view, R.id.tvSeeAll, "field 'tvSeeAll'");
    view = (View) finder.findRequiredView(source, R.id.ivArrow, "field 'ivArrow'");
    target.ivArrow = (ImageView) finder.castView(view, R.id.ivArrow, "field 'ivArrow'");
    view = (View) finder.findRequiredView(source, R.id.llBottomMargin, "field 'llBottomMargin'");
    target.llBottomMargin = (LinearLayout) finder.castView(view, R.id.llBottomMargin, "field 'llBottomMargin'");
  }

  /**
   * Nulls every field that inject set, so the holder stops referencing the row's views.
   */
  @Override public void reset(T target) {
    target.recyclerView = null;
    target.tvGenreTitle = null;
    target.llSeparator = null;
    target.llRoot = null;
    target.tvSeeAll = null;
    target.ivArrow = null;
    target.llBottomMargin = null;
  }
}
