/*
 * Binds the nine views of the login fragment. Each is found by id in the given source and cast to
 * the type of its field, in the same order the fields are declared. Reset nulls each field that
 * inject set.
 */
package ua.solletec.olltv.ui.common.fragments.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class OllLoginFragment$$ViewInjector<T extends ua.solletec.olltv.ui.common.fragments.login.OllLoginFragment> implements ButterKnife.Injector<T> {
  /**
   * Binding runs top to bottom. A missing id or a view of the wrong class stops at that field with
   * an error naming it, and the fields after it stay unset.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.login_name_field, "field 'login'");
    target.login = (EditText) finder.castView(view, R.id.login_name_field, "field 'login'");
    view = (View) finder.findRequiredView(source, R.id.login_pass_field, "field 'pass'");
    target.pass = (EditText) finder.castView(view, R.id.login_pass_field, "field 'pass'");
    view = (View) finder.findRequiredView(source, R.id.login_background, "field 'mLoginBackground'");
    target.mLoginBackground = (ImageView) finder.castView(view, R.id.login_background, "field 'mLoginBackground'");
    view = (View) finder.findRequiredView(source, R.id.back_button, "field 'mBackButton'");
    target.mBackButton = (ImageView) finder.castView(view, R.id.back_button, "field 'mBackButton'");
    view = (View) finder.findRequiredView(source, R.id.login_edit_clear, "field 'mLoginClearButton'");
    target.mLoginClearButton = (ImageButton) finder.castView(view, R.id.login_edit_clear, "field 'mLoginClearButton'");
    view = (View) finder.findRequiredView(source, R.id.pass_edit_clear, "field 'mPasswordClearButton'");
    target.mPasswordClearButton = (ImageButton) finder.castView(view, R.id.pass_edit_clear, "field 'mPasswordClearButton'");
    view = (View) finder.findRequiredView(source, R.id.login_button, "field 'mButton'");
    target.mButton = (Button) finder.castView(view, R.id.login_button, "field 'mButton'");
    view = (View) finder.findRequiredView(source, R.id.login_error_message, "field 'mErrorMessage'");
    target.mErrorMessage = (TextView) finder.castView(view, R.id.login_error_message, "field 'mErrorMessage'");
    // The progress bar uses the cardProgress id, so the login layout must contain a ProgressBar
    // with that exact id.
    view = (View) finder.findRequiredView(source, R.id.cardProgress, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.cardProgress, "field 'mProgressBar'");
  }

  /**
   * Sets all nine view references to null so the fragment no longer holds the old hierarchy, in
   * the same field order as inject.
   */
  @Override public void reset(T target) {
    target.login = null;
    target.pass = null;
    target.mLoginBackground = null;
    target.mBackButton = null;
    target.mLoginClearButton = null;
    target.mPasswordClearButton = null;
    target.mButton = null;
    target.mErrorMessage = null;
    target.mProgressBar = null;
  }
}
