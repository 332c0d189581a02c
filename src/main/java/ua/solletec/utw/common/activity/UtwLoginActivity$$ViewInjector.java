/*
 * Binds the login activity's toolbar view to its mToolbar field when ButterKnife injects the
 * activity, and sets the field back to null on reset.
 */
package ua.solletec.utw.common.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class UtwLoginActivity$$ViewInjector<T extends ua.solletec.utw.common.activity.UtwLoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no view with this id, so a missing toolbar
    // surfaces here.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
  }
}
