/*
 * Butter Knife injector for MatchCardActivity. inject finds six required views by id in source and
 * casts each one into the matching field of target. The quoted field names are the descriptions
 * passed to findRequiredView and castView for their error messages. reset nulls the same six
 * fields.
 */
package ua.solletec.olltv.ui.tablet.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class MatchCardActivity$$ViewInjector<T extends MatchCardActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.fragment_placeholder, "field 'mFragmentHolder'");
    target.mFragmentHolder = (FrameLayout) finder.castView(view, R.id.fragment_placeholder, "field 'mFragmentHolder'");
    view = (View) finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = (RelativeLayout) finder.castView(view, R.id.root_view, "field 'mRootView'");
    view = (View) finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    // search_content_frame goes into fragmentHolder, which is a different field from
    // mFragmentHolder (fragment_placeholder); the two names differ only by the m prefix.
    view = (View) finder.findRequiredView(source, R.id.search_content_frame, "field 'fragmentHolder'");
    target.fragmentHolder = (FrameLayout) finder.castView(view, R.id.search_content_frame, "field 'fragmentHolder'");
    view = (View) finder.findRequiredView(source, R.id.list_slidermenu, "field 'mSlideMenu'");
    target.mSlideMenu = (ListView) finder.castView(view, R.id.list_slidermenu, "field 'mSlideMenu'");
  }

  /**
   * Clears exactly the fields set in inject so that the activity no longer holds references to the
   * inflated views.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mFragmentHolder = null;
    target.mRootView = null;
    target.mDrawerLayout = null;
    target.fragmentHolder = null;
    target.mSlideMenu = null;
  }
}
