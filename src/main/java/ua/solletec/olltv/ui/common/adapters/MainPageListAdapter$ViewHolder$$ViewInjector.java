/*
 * Binds the main-page grid holder: inject finds grid_item_image and grid_item_text as required
 * views, casts them into the image and text fields, and reset sets both fields back to null.
 */
package ua.solletec.olltv.ui.common.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class MainPageListAdapter$ViewHolder$$ViewInjector<T extends MainPageListAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_item_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.grid_item_image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.grid_item_text, "field 'mText'");
    target.mText = finder.castView(view, R.id.grid_item_text, "field 'mText'");
  }

  @Override public void reset(T target) {
    target.mImage = null;
    target.mText = null;
  }
}
