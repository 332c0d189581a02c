/*
 * Binds the genre-menu holder: inject finds the icon, name and lock views as required views, and
 * reset sets all three fields back to null.
 */
package ua.solletec.olltv.ui.common.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class GenresAdapter$ViewHolder$$ViewInjector<T extends GenresAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The icon is stored without a cast because mImage is a plain View, so any view type may carry
    // category_icon.
    view = finder.findRequiredView(source, R.id.category_icon, "field 'mImage'");
    target.mImage = view;
    view = finder.findRequiredView(source, R.id.category_name, "field 'mText'");
    target.mText = finder.castView(view, R.id.category_name, "field 'mText'");
    view = finder.findRequiredView(source, R.id.lock_icon, "field 'mLockIcon'");
    target.mLockIcon = finder.castView(view, R.id.lock_icon, "field 'mLockIcon'");
  }

  @Override public void reset(T target) {
    target.mImage = null;
    target.mText = null;
    target.mLockIcon = null;
  }
}
