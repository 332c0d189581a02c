/*
 * Binds PasswordRecoverFragment's views to its fields and wires the email clear button to its
 * onClick(), while reset nulls every bound field again. Each lookup uses findRequiredView, which
 * fails with the quoted description when the layout lacks the id.
 */
package ua.solletec.utw.common.fragments.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ua.solletec.olltv.R;

public class PasswordRecoverFragment$$ViewInjector<T extends PasswordRecoverFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_error, "field 'mLoginError'");
    target.mLoginError = finder.castView(view, R.id.login_error, "field 'mLoginError'");
    view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.restore_password, "field 'mLoginButton'");
    target.mLoginButton = finder.castView(view, R.id.restore_password, "field 'mLoginButton'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.clear_email_button, "field 'clearEmailButton' and method 'onClick'");
    target.clearEmailButton = finder.castView(view, R.id.clear_email_button, "field 'clearEmailButton'");
    // The fragment's onClick takes no view, so the tapped view is not passed on; only one button
    // uses it.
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
   * Runs from PasswordRecoverFragment.onDestroyView. Later network callbacks check getView() for
   * null rather than touching these fields.
   */
  @Override public void reset(T target) {
    target.mLoginError = null;
    target.mEmail = null;
    target.mLoginButton = null;
    target.mProgressBar = null;
    target.clearEmailButton = null;
  }
}
