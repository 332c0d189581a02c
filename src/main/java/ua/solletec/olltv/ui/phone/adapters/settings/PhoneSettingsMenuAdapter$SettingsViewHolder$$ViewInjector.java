/*
 * Binds the settings menu row's text and icon views to a SettingsViewHolder: inject looks each
 * view up by id in the source and casts it into the holder field, and reset clears both fields
 * again.
 */
package ua.solletec.olltv.ui.phone.adapters.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.ukrainetv.app.R;

public class PhoneSettingsMenuAdapter$SettingsViewHolder$$ViewInjector<T extends PhoneSettingsMenuAdapter.SettingsViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
    view = finder.findRequiredView(source, ua.solletec.olltv.R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, ua.solletec.olltv.R.id.icon, "field 'mIcon'");
  }

  @Override public void reset(T target) {
    target.mText = null;
    target.mIcon = null;
  }
}
