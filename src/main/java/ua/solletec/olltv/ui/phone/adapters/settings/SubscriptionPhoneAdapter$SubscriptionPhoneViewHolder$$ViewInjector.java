/*
 * Connects the subscription row's tariff and date text views to a SubscriptionPhoneViewHolder:
 * inject looks each view up by id in the source and casts it into its field, and reset nulls both
 * fields so the holder no longer references the views.
 */
package ua.solletec.olltv.ui.phone.adapters.settings;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class SubscriptionPhoneAdapter$SubscriptionPhoneViewHolder$$ViewInjector<T extends SubscriptionPhoneAdapter.SubscriptionPhoneViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTariff, "field 'tariff'");
    target.tariff = finder.castView(view, R.id.tvTariff, "field 'tariff'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'date'");
    target.date = finder.castView(view, R.id.tvDate, "field 'date'");
  }

  @Override public void reset(T target) {
    target.tariff = null;
    target.date = null;
  }
}
