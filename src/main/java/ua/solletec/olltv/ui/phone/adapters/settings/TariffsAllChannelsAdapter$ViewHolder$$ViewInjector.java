/*
 * Attaches the tariff channel icon ImageView to a TariffsAllChannelsAdapter ViewHolder: inject
 * finds the required view by id and casts it into mChannelIcon, and reset clears that field.
 */
package ua.solletec.olltv.ui.phone.adapters.settings;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class TariffsAllChannelsAdapter$ViewHolder$$ViewInjector<T extends TariffsAllChannelsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tariffs_channel_item, "field 'mChannelIcon'");
    target.mChannelIcon = finder.castView(view, R.id.tariffs_channel_item, "field 'mChannelIcon'");
  }

  @Override public void reset(T target) {
    target.mChannelIcon = null;
  }
}
