/*
 * Binds the subscription row's tariff and date text views from the item root by id, and clears
 * both references on reset.
 */
package ua.solletec.olltv.ui.common.adapters.settings;

import android.view.View;

import butterknife.ButterKnife;

public class SubscriptionsAdapter$SubscriptionViewHolder$$ViewInjector<T extends SubscriptionsAdapter.SubscriptionViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails, naming the field, if the id is missing from the item layout.
    view = finder.findRequiredView(source, ua.solletec.olltv.R.id.tariff, "field 'mTarrif'");
    target.mTarrif = finder.castView(view, ua.solletec.olltv.R.id.tariff, "field 'mTarrif'");
    view = finder.findRequiredView(source, ua.solletec.olltv.R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, ua.solletec.olltv.R.id.date, "field 'mDate'");
  }

  @Override public void reset(T target) {

    target.mTarrif = null;
    target.mDate = null;
  }
}
