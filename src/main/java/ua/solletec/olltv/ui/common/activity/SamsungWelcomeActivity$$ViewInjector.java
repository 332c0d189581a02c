/*
 * Binds the welcome screen's views into the activity's fields and clears them again. inject looks
 * up five required views, the background, two logos and the activate and later buttons, failing if
 * any is absent. It also looks up one optional scroll view, casting each result to its field's
 * type. reset nulls all six fields, and inject has to run after the layout is inflated.
 */
package ua.solletec.olltv.ui.common.activity;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class SamsungWelcomeActivity$$ViewInjector<T extends SamsungWelcomeActivity>
    implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mBackground = finder.castView(view, R.id.background, "field 'mBackground'");
    view = finder.findRequiredView(source, R.id.oll_logo, "field 'mOLLLogo'");
    target.mOLLLogo = finder.castView(view, R.id.oll_logo, "field 'mOLLLogo'");
    view = finder.findRequiredView(source, R.id.samsung_logo, "field 'mSamsungLogo'");
    target.mSamsungLogo = finder.castView(view, R.id.samsung_logo, "field 'mSamsungLogo'");
    view = finder.findRequiredView(source, R.id.activate, "field 'mActivate'");
    target.mActivate = finder.castView(view, R.id.activate, "field 'mActivate'");
    view = finder.findRequiredView(source, R.id.later, "field 'mLater'");
    target.mLater = finder.castView(view, R.id.later, "field 'mLater'");
    // Optional lookup, so the scroll view field is null when the layout does not contain it.
    view = finder.findOptionalView(source, R.id.scroll, null);
    target.mScrollView = finder.castView(view, R.id.scroll, "field 'mScrollView'");
  }

  @Override public void reset(T target) {
    target.mBackground = null;
    target.mOLLLogo = null;
    target.mSamsungLogo = null;
    target.mActivate = null;
    target.mLater = null;
    target.mScrollView = null;
  }
}
