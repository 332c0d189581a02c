/*
 * Binds the welcome screen's views to the fields of a WelcomeActivity. inject finds each view by
 * id in the source, casts it to the field's type and stores it, and reset sets the same four
 * fields back to null.
 */
package ua.solletec.olltv.ui.common.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class WelcomeActivity$$ViewInjector<T extends ua.solletec.olltv.ui.common.activity.WelcomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.root_view, "field 'mWelcomeScreen'");
    target.mWelcomeScreen = (ViewGroup) finder.castView(view, R.id.root_view, "field 'mWelcomeScreen'");
    // The login and try buttons use the optional lookup, so either field can be left null when the
    // layout lacks that id; the root view and progress bar use required lookups.
    view = (View) finder.findOptionalView(source, R.id.login_button, null);
    target.mLoginButton = (RelativeLayout) finder.castView(view, R.id.login_button, "field 'mLoginButton'");
    view = (View) finder.findOptionalView(source, R.id.try_button, null);
    target.mTryButton = (RelativeLayout) finder.castView(view, R.id.try_button, "field 'mTryButton'");
    // The progress bar id comes from another package's R class, not the one imported above.
    view = (View) finder.findRequiredView(source, com.ukrainetv.app.R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, com.ukrainetv.app.R.id.progressBar, "field 'mProgressBar'");
  }

  @Override public void reset(T target) {
    target.mWelcomeScreen = null;
    target.mLoginButton = null;
    target.mTryButton = null;
    target.mProgressBar = null;
  }
}
