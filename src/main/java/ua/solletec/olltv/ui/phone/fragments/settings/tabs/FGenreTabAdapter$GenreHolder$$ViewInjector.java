/*
 * Fills a genre row holder's four fields from its item view: the title text, the separator, the
 * remove/restore icon, and the layout the adapter uses as its shader. Each view is looked up as
 * required and cast to the field's type, and reset sets all four to null. The llShader field is
 * bound to the view with id llRow, so that view is the one whose visibility the adapter toggles.
 */
package ua.solletec.olltv.ui.phone.fragments.settings.tabs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class FGenreTabAdapter$GenreHolder$$ViewInjector<T extends FGenreTabAdapter.GenreHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.llSeparator, "field 'llSeparator'");
    target.llSeparator = (LinearLayout) finder.castView(view, R.id.llSeparator, "field 'llSeparator'");
    // The icon uses the lock_img id, the same id the grid adapters use for their delete icon.
    view = (View) finder.findRequiredView(source, R.id.lock_img, "field 'ivRemove'");
    target.ivRemove = (ImageView) finder.castView(view, R.id.lock_img, "field 'ivRemove'");
    view = (View) finder.findRequiredView(source, R.id.llRow, "field 'llShader'");
    target.llShader = (LinearLayout) finder.castView(view, R.id.llRow, "field 'llShader'");
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
    target.llSeparator = null;
    target.ivRemove = null;
    target.llShader = null;
  }
}
