/*
 * Binds the two views that ConfirmLicenseFragment reads. Each is looked up by id in the given
 * source and cast to its field's type. Reset clears both references.
 */
package ua.solletec.olltv.ui.common.fragments.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class ConfirmLicenseFragment$$ViewInjector<T extends ua.solletec.olltv.ui.common.fragments.login.ConfirmLicenseFragment> implements ButterKnife.Injector<T> {
  /**
   * A missing id or a view of the wrong class fails with an error that quotes the field
   * description given here.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = (RelativeLayout) finder.castView(view, R.id.root_view, "field 'mRootView'");
    view = (View) finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = (TextView) finder.castView(view, R.id.webView, "field 'mWebView'");
  }

  /**
   * Called from the fragment's onDestroyView, so the old view hierarchy is no longer held.
   */
  @Override public void reset(T target) {
    target.mRootView = null;
    target.mWebView = null;
  }
}
