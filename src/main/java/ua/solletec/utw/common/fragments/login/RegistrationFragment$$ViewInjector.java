/*
 * Binds the registration screen's views to the fragment's fields by resource id and connects the
 * clear-email button to the fragment's onClick handler. inject runs when the fragment's view is
 * created and reset clears the same five fields when it is destroyed, so the fields hold views
 * only between those two calls.
 */
package ua.solletec.utw.common.fragments.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ua.solletec.olltv.R;

public class RegistrationFragment$$ViewInjector<T extends ua.solletec.utw.common.fragments.login.RegistrationFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up as required, so a layout lacking any of these ids fails here; the
   * quoted strings only name the field in that error message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_error, "field 'mLoginError'");
    target.mLoginError = finder.castView(view, R.id.login_error, "field 'mLoginError'");
    view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.login_button, "field 'mLoginButton'");
    target.mLoginButton = finder.castView(view, R.id.login_button, "field 'mLoginButton'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.clear_email_button, "field 'clearEmailButton' and method 'onClick'");
    target.clearEmailButton = finder.castView(view, R.id.clear_email_button, "field 'clearEmailButton'");
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap calls onClick
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  /**
   * Nulls every field set in inject, so the fragment keeps no views from a destroyed hierarchy.
   */
  @Override public void reset(T target) {
    target.mLoginError = null;
    target.mEmail = null;
    target.mLoginButton = null;
    target.mProgressBar = null;
    target.clearEmailButton = null;
  }
}
