/*
 * Binds the lock_img view that every parental row has to mLockIcon; the clip and genre injectors
 * extend this one and call it first.
 */
package ua.solletec.olltv.ui.tablet.adapters.settings.parentalcontrol;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class ParentalSettingsAdapter$ParentalItemHolder$$ViewInjector<T extends ParentalSettingsAdapter.ParentalItemHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Injection fails if lock_img is absent, so holder constructors can use mLockIcon as soon as
    // injection returns.
    view = finder.findRequiredView(source, R.id.lock_img, "field 'mLockIcon'");
    target.mLockIcon = finder.castView(view, R.id.lock_img, "field 'mLockIcon'");
  }

  @Override public void reset(T target) {
    target.mLockIcon = null;
  }
}
