/*
 * Binds the video fragment's grid and empty-state layout by id, each looked up as required and
 * cast to the field's type. reset sets both fields to null, so the fragment drops its view
 * references.
 */
package ua.solletec.olltv.ui.phone.fragments.settings.tabs;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class FVideoTabParentControlFragment$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.settings.tabs.FVideoTabParentControlFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A layout without gvVideo makes findRequiredView fail, with this field name in its message.
    view = (View) finder.findRequiredView(source, R.id.gvVideo, "field 'gridView'");
    target.gridView = (GridView) finder.castView(view, R.id.gvVideo, "field 'gridView'");
    view = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'rlEmpty'");
    target.rlEmpty = (RelativeLayout) finder.castView(view, R.id.empty_layout, "field 'rlEmpty'");
  }

  @Override public void reset(T target) {
    target.gridView = null;
    target.rlEmpty = null;
  }
}
