/*
 * Binds the view with id lock from the source into the holder's mLock field, failing if that view
 * is absent, and sets the field back to null on reset so the holder drops its view reference.
 */
package ua.solletec.olltv.ui.tablet.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ukrainetv.app.R;

public class TvPreviewParentalProtectViewHolder$$ViewInjector<T extends TvPreviewParentalProtectViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lock, "field 'mLock'");
    target.mLock = finder.castView(view, R.id.lock, "field 'mLock'");
  }

  @Override public void reset(T target) {
    target.mLock = null;
  }
}
