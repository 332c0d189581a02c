/*
 * Binds the genre fragment's RecyclerView and empty-state layout by id, each looked up as required
 * and cast to the field's type. reset sets both to null, so the fragment drops its view
 * references.
 */
package ua.solletec.olltv.ui.phone.fragments.settings.tabs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class FGenreTabParentControlFragment$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.settings.tabs.FGenreTabParentControlFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A layout without rvGenre makes findRequiredView fail, with this field name in its message.
    view = (View) finder.findRequiredView(source, R.id.rvGenre, "field 'rvGenre'");
    target.rvGenre = (RecyclerView) finder.castView(view, R.id.rvGenre, "field 'rvGenre'");
    view = (View) finder.findRequiredView(source, R.id.empty_layout, "field 'rlEmpty'");
    target.rlEmpty = (RelativeLayout) finder.castView(view, R.id.empty_layout, "field 'rlEmpty'");
  }

  @Override public void reset(T target) {
    target.rvGenre = null;
    target.rlEmpty = null;
  }
}
