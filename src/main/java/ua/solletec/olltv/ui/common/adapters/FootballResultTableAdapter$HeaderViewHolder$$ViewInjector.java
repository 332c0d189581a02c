/*
 * Binds the group-header holder: inject looks up group_name in the source as a required view,
 * casts it and stores it in mGroupName, and reset sets that field back to null so the holder no
 * longer refers to the view.
 */
package ua.solletec.olltv.ui.common.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class FootballResultTableAdapter$HeaderViewHolder$$ViewInjector<T extends FootballResultTableAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_name, "field 'mGroupName'");
    target.mGroupName = finder.castView(view, R.id.group_name, "field 'mGroupName'");
  }

  @Override public void reset(T target) {
    target.mGroupName = null;
  }
}
