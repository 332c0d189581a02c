/*
 * Binds the tariff ListView and progress bar of TariffsSettingsFragmentPhone from its inflated
 * layout and nulls both in reset. findRequiredView fails when either id is absent, and castView
 * converts each view to its field's type.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.view.View;

import ua.solletec.olltv.R;

public class TariffsSettingsFragmentPhone$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.settings.TariffsSettingsFragmentPhone> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tariffs_list, "field 'mTariffsList'");
    target.mTariffsList = finder.castView(view, R.id.tariffs_list, "field 'mTariffsList'");
    view = finder.findRequiredView(source, R.id.cardProgress, "field 'mCardProgress'");
    target.mCardProgress = finder.castView(view, R.id.cardProgress, "field 'mCardProgress'");
  }

  @Override public void reset(T target) {
    target.mTariffsList = null;
    target.mCardProgress = null;
  }
}
