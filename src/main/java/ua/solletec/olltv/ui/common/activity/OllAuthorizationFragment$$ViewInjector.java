/*
 * Binds the authorization fragment's view fields to views found by id in the given source, and
 * clears them again. inject looks up each required view, casts it to the field's declared type and
 * assigns it. The i_have_code view also gets a debouncing click listener that calls the fragment's
 * onClick. reset nulls the same ten fields, so the fragment keeps no view references once its
 * views go away.
 */
package ua.solletec.olltv.ui.common.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ua.solletec.olltv.R;

public class OllAuthorizationFragment$$ViewInjector<T extends ua.solletec.olltv.ui.common.activity.OllAuthorizationFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required: findRequiredView fails if the id is absent from source, and
    // the quoted string is the description used in that failure message.
    view = finder.findRequiredView(source, R.id.login, "field 'mNumber'");
    target.mNumber = finder.castView(view, R.id.login, "field 'mNumber'");
    view = finder.findRequiredView(source, R.id.number_error, "field 'mNumberError'");
    target.mNumberError = finder.castView(view, R.id.number_error, "field 'mNumberError'");
    view = finder.findRequiredView(source, R.id.pass, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.pass, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.clear_login_button, "field 'mLoginClear'");
    target.mLoginClear = finder.castView(view, R.id.clear_login_button, "field 'mLoginClear'");
    view = finder.findRequiredView(source, R.id.clear_pass_button, "field 'mPassClear'");
    target.mPassClear = finder.castView(view, R.id.clear_pass_button, "field 'mPassClear'");
    view = finder.findRequiredView(source, R.id.pass_error, "field 'mPasswordError'");
    target.mPasswordError = finder.castView(view, R.id.pass_error, "field 'mPasswordError'");
    view = finder.findRequiredView(source, R.id.enter, "field 'mEnter'");
    target.mEnter = finder.castView(view, R.id.enter, "field 'mEnter'");
    view = finder.findRequiredView(source, R.id.i_have_code, "method 'onClick'");
    target.mIHaveCodeButton = finder.castView(view, R.id.i_have_code, "field 'mIHaveCodeButton'");
    // The listener goes on the same view just stored in mIHaveCodeButton.
    // DebouncingOnClickListener drops rapid repeat clicks before doClick reaches target.onClick().
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.registration, "field 'mRegistration'");
    target.mRegistration = finder.castView(view, R.id.registration, "field 'mRegistration'");
    // The progress bar id comes from the com.ukrainetv.app resource class rather than
    // ua.solletec.olltv.R, matching the annotation on the fragment's field.
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, com.ukrainetv.app.R.id.progressBar, "field 'mProgressBar'");
  }

  /**
   * This must clear every field that inject sets, so any newly bound field needs a matching null
   * here.
   */
  @Override public void reset(T target) {
    target.mNumber = null;
    target.mNumberError = null;
    target.mPassword = null;
    target.mLoginClear = null;
    target.mPassClear = null;
    target.mPasswordError = null;
    target.mEnter = null;
    target.mIHaveCodeButton = null;
    target.mRegistration = null;
    target.mProgressBar = null;
  }
}
