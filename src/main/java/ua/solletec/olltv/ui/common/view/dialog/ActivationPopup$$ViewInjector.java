/*
 * Binds the four widgets of the activation popup's layout to the popup's fields, and clears them
 * again. inject looks up each id in the given source, and findRequiredView reports a missing id as
 * an error. It then casts the view to the field's type. reset nulls every field so the views are
 * no longer held.
 */
package ua.solletec.olltv.ui.common.view.dialog;

import android.view.View;

import butterknife.ButterKnife;

public class ActivationPopup$$ViewInjector<T extends ua.solletec.olltv.ui.common.view.dialog.ActivationPopup> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, ua.solletec.olltv.R.id.cancel_button, "field 'dismiss'");
    target.dismiss = finder.castView(view, ua.solletec.olltv.R.id.cancel_button, "field 'dismiss'");
    view = finder.findRequiredView(source, ua.solletec.olltv.R.id.ok_button, "field 'ok'");
    target.ok = finder.castView(view, ua.solletec.olltv.R.id.ok_button, "field 'ok'");
    view = finder.findRequiredView(source, ua.solletec.olltv.R.id.activation_code, "field 'code'");
    target.code = finder.castView(view, ua.solletec.olltv.R.id.activation_code, "field 'code'");
    // The progress bar id is read from a different package's R class than the other three ids.
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, com.ukrainetv.app.R.id.progressBar, "field 'progressBar'");
  }

  @Override public void reset(T target) {
    target.dismiss = null;
    target.ok = null;
    target.code = null;
    target.progressBar = null;
  }
}
