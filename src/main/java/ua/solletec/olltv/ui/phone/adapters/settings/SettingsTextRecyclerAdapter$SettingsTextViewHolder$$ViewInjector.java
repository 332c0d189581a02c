/*
 * Wires the settings text row's title view into a SettingsTextViewHolder: inject finds the
 * required view by id and casts it into mTitle, and reset sets mTitle back to null.
 */
package ua.solletec.olltv.ui.phone.adapters.settings;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class SettingsTextRecyclerAdapter$SettingsTextViewHolder$$ViewInjector<T extends SettingsTextRecyclerAdapter.SettingsTextViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
  }

  @Override public void reset(T target) {
    target.mTitle = null;
  }
}
