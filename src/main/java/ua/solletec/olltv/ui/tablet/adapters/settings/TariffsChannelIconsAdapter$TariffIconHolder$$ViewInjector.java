/*
 * Binds the icon1 view of a tariff icon row to the holder's mFirstIcon field, and reset clears
 * that field again.
 */
package ua.solletec.olltv.ui.tablet.adapters.settings;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class TariffsChannelIconsAdapter$TariffIconHolder$$ViewInjector<T extends TariffsChannelIconsAdapter.TariffIconHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops injection with an error naming mFirstIcon if the layout has no icon1
    // view.
    view = finder.findRequiredView(source, R.id.icon1, "field 'mFirstIcon'");
    target.mFirstIcon = finder.castView(view, R.id.icon1, "field 'mFirstIcon'");
  }

  @Override public void reset(T target) {
    target.mFirstIcon = null;
  }
}
