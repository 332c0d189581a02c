/*
 * Binds six annotated view fields of NewVlActivityPhone2 to views looked up by id in the given
 * source, and clears them again. inject is meant to run once the layout is in place, and reset
 * drops the references when they are no longer needed.
 */
package ua.solletec.olltv.ui.phone.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class NewVlActivityPhone2$$ViewInjector<T extends NewVlActivityPhone2> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, naming the quoted field in its message, so
    // each of these six views must exist in the layout; castView then casts the view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.root_view, "field 'flRootView'");
    target.flRootView = finder.castView(view, R.id.root_view, "field 'flRootView'");
    view = finder.findRequiredView(source, R.id.search_content_frame, "field 'flSearchView'");
    target.flSearchView = finder.castView(view, R.id.search_content_frame, "field 'flSearchView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.list_slidermenu, "field 'list_slidermenu'");
    target.list_slidermenu = finder.castView(view, R.id.list_slidermenu, "field 'list_slidermenu'");
    view = finder.findRequiredView(source, R.id.action_bar_logo_phone, "field 'action_bar_logo_phone'");
    target.action_bar_logo_phone = finder.castView(view, R.id.action_bar_logo_phone, "field 'action_bar_logo_phone'");
  }

  /**
   * Nulls every field that inject set, so the activity keeps no view references afterwards.
   */
  @Override public void reset(T target) {
    target.flRootView = null;
    target.flSearchView = null;
    target.toolbar = null;
    target.drawerLayout = null;
    target.list_slidermenu = null;
    target.action_bar_logo_phone = null;
  }
}
