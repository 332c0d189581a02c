/*
 * Binds the registration fragment's view fields to the views of an inflated layout, and unbinds
 * them. inject looks up each id in source through the finder, which fails with the quoted field
 * description when a view is absent or of the wrong type, then stores the cast view on the target.
 * reset sets the same eight fields to null, so the fragment keeps no views afterwards.
 */
package ua.solletec.olltv.ui.common.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class OllRegistrationFragment$$ViewInjector<T extends OllRegistrationFragment> implements ButterKnife.Injector<T> {
  /**
   * Each id here must match the id on the field's annotation in the fragment; the description
   * string only labels error messages.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.login, "field 'mNumber'");
    target.mNumber = (EditText) finder.castView(view, R.id.login, "field 'mNumber'");
    view = (View) finder.findRequiredView(source, R.id.code, "field 'mCode'");
    target.mCode = (EditText) finder.castView(view, R.id.code, "field 'mCode'");
    view = (View) finder.findRequiredView(source, R.id.number_error, "field 'mNumberError'");
    target.mNumberError = (RelativeLayout) finder.castView(view, R.id.number_error, "field 'mNumberError'");
    view = (View) finder.findRequiredView(source, R.id.code_error, "field 'mCodeError'");
    target.mCodeError = (RelativeLayout) finder.castView(view, R.id.code_error, "field 'mCodeError'");
    view = (View) finder.findRequiredView(source, R.id.enter, "field 'mEnter'");
    target.mEnter = (Button) finder.castView(view, R.id.enter, "field 'mEnter'");
    view = (View) finder.findRequiredView(source, R.id.clear_login_button, "field 'mLoginClear'");
    target.mLoginClear = (ImageView) finder.castView(view, R.id.clear_login_button, "field 'mLoginClear'");
    view = (View) finder.findRequiredView(source, R.id.clear_code_button, "field 'mCodeClear'");
    target.mCodeClear = (ImageView) finder.castView(view, R.id.clear_code_button, "field 'mCodeClear'");
    // The progress bar id comes from a different package's R class than the other ids, so the
    // layout must contain a view with that id.
    view = (View) finder.findRequiredView(source, com.ukrainetv.app.R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, com.ukrainetv.app.R.id.progressBar, "field 'mProgressBar'");
  }

  @Override public void reset(T target) {
    target.mNumber = null;
    target.mCode = null;
    target.mNumberError = null;
    target.mCodeError = null;
    target.mEnter = null;
    target.mLoginClear = null;
    target.mCodeClear = null;
    target.mProgressBar = null;
  }
}
