/*
 * Binds lvLanguage from the inflated view on inject and sets it back to null on reset. Because
 * findRequiredView is used, a layout without lvLanguage fails at inject time instead of leaving
 * the field null.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class LanguageSettingsPhoneFragment$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.settings.LanguageSettingsPhoneFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvLanguage, "field 'lvLanguage'");
    target.lvLanguage = finder.castView(view, R.id.lvLanguage, "field 'lvLanguage'");
  }

  @Override
  public void reset(T target) {
    target.lvLanguage = null;
  }
}
