/*
 * Binds LoginFragment's views to its fields from a root view and wires both clear buttons to its
 * onClick(View), while reset nulls every bound field again. Each lookup goes through
 * findRequiredView, which fails with the quoted field description when the id is missing from the
 * layout. castView then converts the view to the field's declared type.
 */
package ua.solletec.utw.common.fragments.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ua.solletec.olltv.R;

public class LoginFragment$$ViewInjector<T extends LoginFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.subscriber_pass, "field 'mPass'");
    target.mPass = finder.castView(view, R.id.subscriber_pass, "field 'mPass'");
    view = finder.findRequiredView(source, R.id.forgot_pass, "field 'mPasswordLink'");
    target.mPasswordLink = finder.castView(view, R.id.forgot_pass, "field 'mPasswordLink'");
    view = finder.findRequiredView(source, R.id.vf_login_button, "field 'mLoginButton'");
    target.mLoginButton = finder.castView(view, R.id.vf_login_button, "field 'mLoginButton'");
    view = finder.findRequiredView(source, R.id.registration, "field 'mRegistrationLink'");
    target.mRegistrationLink = finder.castView(view, R.id.registration, "field 'mRegistrationLink'");
    view = finder.findRequiredView(source, R.id.login_pass_error, "field 'mPassError'");
    target.mPassError = finder.castView(view, R.id.login_pass_error, "field 'mPassError'");
    view = finder.findRequiredView(source, R.id.login_error, "field 'mLoginError'");
    target.mLoginError = finder.castView(view, R.id.login_error, "field 'mLoginError'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.clear_email_button, "field 'clearEmailButton' and method 'onClick'");
    target.clearEmailButton = finder.castView(view, R.id.clear_email_button, "field 'clearEmailButton'");
    // The clear button gets a debouncing listener that passes the tapped view on to
    // target.onClick, so the fragment can tell the two clear buttons apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Same wiring as the email clear button: both buttons share one onClick in the fragment, which
    // switches on the view id.
    view = finder.findRequiredView(source, R.id.clear_pass_button, "field 'clearPassButton' and method 'onClick'");
    target.clearPassButton = finder.castView(view, R.id.clear_pass_button, "field 'clearPassButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Runs through ButterKnife.reset from LoginFragment.onDestroyView. Afterwards every bound field
   * is null, which is why the fragment's focus listeners test the clear buttons for null before
   * touching them.
   */
  @Override public void reset(T target) {
    target.mEmail = null;
    target.mPass = null;
    target.mPasswordLink = null;
    target.mLoginButton = null;
    target.mRegistrationLink = null;
    target.mPassError = null;
    target.mLoginError = null;
    target.mProgressBar = null;
    target.clearEmailButton = null;
    target.clearPassButton = null;
  }
}
