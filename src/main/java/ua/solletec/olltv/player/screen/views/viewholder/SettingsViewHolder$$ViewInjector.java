/*
 * Binds the settings container and settings button into a SettingsViewHolder, and reset nulls
 * both. Both lookups are optional, so if either view is absent from the source its field is left
 * null instead of inject throwing.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class SettingsViewHolder$$ViewInjector<T extends SettingsViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // OPTIONAL field with ID: settings_container
    view = finder.findOptionalView(source, R.id.settings_container, null);
    target.mRoot = view;

    // OPTIONAL field with ID: settings_button
    view = finder.findOptionalView(source, R.id.settings_button, null);
    target.mSettingsButton = view;
  }

  @Override public void reset(T target) {
    target.mRoot = null;
    target.mSettingsButton = null;
  }
}
