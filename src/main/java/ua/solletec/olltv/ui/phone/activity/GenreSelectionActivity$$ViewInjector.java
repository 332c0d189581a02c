/*
 * Binds four views of a GenreSelectionActivity to its package-visible fields by resource id, and
 * clears them again; inject needs the content view to be set already, and reset undoes it.
 */
package ua.solletec.olltv.ui.phone.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class GenreSelectionActivity$$ViewInjector<T extends GenreSelectionActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up as required and then cast to the field's type; the quoted field name is
   * passed along for the error the finder raises when a view is missing or has the wrong type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, android.R.id.list, "field 'mList'");
    target.mList = (ListView) finder.castView(view, android.R.id.list, "field 'mList'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = (View) finder.findRequiredView(source, R.id.search_content_frame, "field 'mSearchContentFrame'");
    target.mSearchContentFrame = (FrameLayout) finder.castView(view, R.id.search_content_frame, "field 'mSearchContentFrame'");
  }

  /**
   * Nulls every bound field so the target no longer holds the views.
   */
  @Override public void reset(T target) {
    target.mList = null;
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.mSearchContentFrame = null;
  }
}
