/*
 * Binds the about screen's views from a layout into an AboutSettingsFragment's fields and clears
 * them again. inject has to run after the layout exists, because every lookup is resolved against
 * source. reset drops all six references, so the fragment no longer holds its views.
 */
package ua.solletec.olltv.ui.common.fragments.settings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class AboutSettingsFragment$$ViewInjector<T extends ua.solletec.olltv.ui.common.fragments.settings.AboutSettingsFragment>
    implements ButterKnife.Injector<T> {

  @Override
  @SuppressWarnings("unchecked")
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Five of the views are required, so a missing id makes the required lookup fail with the
    // quoted field name in its message.
    view = finder.findRequiredView(source, R.id.about_us_text, "field 'mAboutUsText'");
    target.mAboutUsText = finder.castView(view, R.id.about_us_text, "field 'mAboutUsText'");
    view = finder.findRequiredView(source, R.id.about_first_phone, "field 'mAboutFirstPhone'");
    target.mAboutFirstPhone = finder.castView(view, R.id.about_first_phone, "field 'mAboutFirstPhone'");
    view = finder.findRequiredView(source, R.id.about_second_phone, "field 'mAboutSecondPhone'");
    target.mAboutSecondPhone = finder.castView(view, R.id.about_second_phone, "field 'mAboutSecondPhone'");
    view = finder.findRequiredView(source, R.id.about_rights, "field 'mAboutRights'");
    target.mAboutRights = finder.castView(view, R.id.about_rights, "field 'mAboutRights'");
    view = finder.findRequiredView(source, R.id.about_us_fragment, "field 'mAboutUsFragment'");
    target.mAboutUsFragment = finder.castView(view, R.id.about_us_fragment, "field 'mAboutUsFragment'");
    // The title is looked up as optional, so a layout without R.id.title leaves mTitle null, which
    // AboutSettingsFragment.isPhone depends on.
    view = finder.findOptionalView(source, R.id.title, null);
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
  }

  @Override
  @SuppressWarnings("unchecked")
  public void reset(T target) {
    target.mAboutUsText = null;
    target.mAboutFirstPhone = null;
    target.mAboutSecondPhone = null;
    target.mAboutRights = null;
    target.mAboutUsFragment = null;
    target.mTitle = null;
  }
}
