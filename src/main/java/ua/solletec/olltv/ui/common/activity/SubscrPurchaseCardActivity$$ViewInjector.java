/*
 * Binds the card payment screen's views into the activity's fields and clears them again. inject
 * requires five views, the web view, root layout, toolbar, drawer layout and progress bar, and
 * fails if any is absent. It casts each one to its field's type, and reset nulls all five. It must
 * run after the layout is inflated.
 */
package ua.solletec.olltv.ui.common.activity;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class SubscrPurchaseCardActivity$$ViewInjector<T extends SubscrPurchaseCardActivity>
    implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wbCard, "field 'wbCard'");
    target.wbCard = finder.castView(view, R.id.wbCard, "field 'wbCard'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'llRoot'");
    target.llRoot = finder.castView(view, R.id.root_view, "field 'llRoot'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    // The progress bar id is taken from com.ukrainetv.app.R, so the inflated layout must contain a
    // view with that id.
    view = finder.findRequiredView(source, com.ukrainetv.app.R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, com.ukrainetv.app.R.id.progressBar, "field 'progressBar'");
  }

  @Override public void reset(T target) {
    target.wbCard = null;
    target.llRoot = null;
    target.toolbar = null;
    target.drawerLayout = null;
    target.progressBar = null;
  }
}
