/*
 * Binds the tariff icon row's image and its additional channels button layout to a
 * TariffsIconHolder. inject finds each required view by id and casts it into the matching field,
 * and reset sets both fields back to null so the views can be released.
 */
package ua.solletec.olltv.ui.phone.adapters.settings;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class TariffsChannelIconsAdapter$TariffsIconHolder$$ViewInjector<T extends TariffsChannelIconsAdapter.TariffsIconHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tariffs_icon, "field 'mTariffsIcon'");
    target.mTariffsIcon = finder.castView(view, R.id.tariffs_icon, "field 'mTariffsIcon'");
    view = finder.findRequiredView(source, R.id.additional_channels_button, "field 'mAdditionalLayout'");
    target.mAdditionalLayout = finder.castView(view, R.id.additional_channels_button, "field 'mAdditionalLayout'");
  }

  @Override public void reset(T target) {
    target.mTariffsIcon = null;
    target.mAdditionalLayout = null;
  }
}
