/*
 * Binds the views of an already inflated layout into the fields of a VideoContentActivity, and
 * clears them again. inject looks up each of thirteen ids in source through the ButterKnife
 * Finder. It casts each view to its field's type and stores it on target. reset sets the same
 * thirteen fields back to null. inject must run after the layout is set, because every lookup is
 * required.
 */
package ua.solletec.olltv.ui.tablet.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class VideoContentActivity$$ViewInjector<T extends VideoContentActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails with an exception if the id is absent from source, and the
   * quoted field name is the text used to describe that failure. One missing view therefore aborts
   * the whole bind and leaves every later field unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_slidermenu, "field 'mSlideMenu'");
    target.mSlideMenu = (ListView) finder.castView(view, R.id.list_slidermenu, "field 'mSlideMenu'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.inside_menu_header, "field 'mInsideMenuHeader'");
    target.mInsideMenuHeader = (TextView) finder.castView(view, R.id.inside_menu_header, "field 'mInsideMenuHeader'");
    view = finder.findRequiredView(source, R.id.inside_menu_list, "field 'mInsideMenuList'");
    target.mInsideMenuList = (ListView) finder.castView(view, R.id.inside_menu_list, "field 'mInsideMenuList'");
    view = finder.findRequiredView(source, R.id.mini_player_button, "field 'mMiniPlayerButton'");
    target.mMiniPlayerButton = (ImageView) finder.castView(view, R.id.mini_player_button, "field 'mMiniPlayerButton'");
    view = finder.findRequiredView(source, R.id.mini_player_text, "field 'mMiniPlayerText'");
    target.mMiniPlayerText = (TextView) finder.castView(view, R.id.mini_player_text, "field 'mMiniPlayerText'");
    // mMiniPlayerLine and mMiniPlayerRoot are declared as plain View, so they need no castView
    // step.
    view = finder.findRequiredView(source, R.id.horizontal_line, "field 'mMiniPlayerLine'");
    target.mMiniPlayerLine = view;
    view = finder.findRequiredView(source, R.id.player_root, "field 'mMiniPlayerRoot'");
    target.mMiniPlayerRoot = view;
    view = finder.findRequiredView(source, R.id.menuProgress, "field 'mMenuProgress'");
    target.mMenuProgress = (ProgressBar) finder.castView(view, R.id.menuProgress, "field 'mMenuProgress'");
    view = finder.findRequiredView(source, R.id.fragmentProgress, "field 'mFragmentProgress'");
    target.mFragmentProgress = (ProgressBar) finder.castView(view, R.id.fragmentProgress, "field 'mFragmentProgress'");
    view = finder.findRequiredView(source, R.id.search_content_frame, "field 'fragmentHolder'");
    target.fragmentHolder = (FrameLayout) finder.castView(view, R.id.search_content_frame, "field 'fragmentHolder'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootHolder'");
    target.rootHolder = (LinearLayout) finder.castView(view, R.id.root_view, "field 'rootHolder'");
    // The toolbar is bound last, and the activity then passes it to setSupportActionBar. A failure
    // at any earlier lookup stops before that call.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * Nulls every field that inject assigned, so the target stops holding the views after unbinding.
   * Any read of these fields after reset sees null.
   */
  @Override public void reset(T target) {
    target.mSlideMenu = null;
    target.mDrawerLayout = null;
    target.mInsideMenuHeader = null;
    target.mInsideMenuList = null;
    target.mMiniPlayerButton = null;
    target.mMiniPlayerText = null;
    target.mMiniPlayerLine = null;
    target.mMiniPlayerRoot = null;
    target.mMenuProgress = null;
    target.mFragmentProgress = null;
    target.fragmentHolder = null;
    target.rootHolder = null;
    target.mToolbar = null;
  }
}
