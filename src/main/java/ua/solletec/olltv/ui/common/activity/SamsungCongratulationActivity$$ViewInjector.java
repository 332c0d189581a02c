/*
 * Binds the congratulation screen's views into the activity's fields and clears them again. inject
 * looks up four required views by id, failing if any is absent, plus one optional scroll view,
 * then casts each to its field's type. reset sets all five fields back to null. inject must run
 * after the layout has been inflated.
 */
package ua.solletec.olltv.ui.common.activity;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class SamsungCongratulationActivity$$ViewInjector<T extends SamsungCongratulationActivity>
    implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mBackground = finder.castView(view, R.id.background, "field 'mBackground'");
    view = finder.findRequiredView(source, R.id.oll_logo, "field 'mOLLLogo'");
    target.mOLLLogo = finder.castView(view, R.id.oll_logo, "field 'mOLLLogo'");
    view = finder.findRequiredView(source, R.id.samsung_logo, "field 'mSamsungLogo'");
    target.mSamsungLogo = finder.castView(view, R.id.samsung_logo, "field 'mSamsungLogo'");
    view = finder.findRequiredView(source, R.id.samsung_watch, "field 'mWatch'");
    target.mWatch = finder.castView(view, R.id.samsung_watch, "field 'mWatch'");
    // The scroll view is looked up as optional, so this field can be null on layouts without it,
    // and the activity checks for that before using it.
    view = finder.findOptionalView(source, R.id.scroll, null);
    target.mScrollView = finder.castView(view, R.id.scroll, "field 'mScrollView'");
  }

  @Override public void reset(T target) {
    target.mBackground = null;
    target.mOLLLogo = null;
    target.mSamsungLogo = null;
    target.mWatch = null;
    target.mScrollView = null;
  }
}
