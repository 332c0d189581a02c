/*
 * Binds the five rows of the parental-control settings menu. inject finds each required
 * RelativeLayout by its resource id in the source, casts it and assigns it to the target field of
 * the same name. reset nulls all five fields. Each lookup passes a string that names its field, so
 * ButterKnife's error message for a missing view says which field failed.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class ParentalControlSettingsPhoneFragment$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.settings.ParentalControlSettingsPhoneFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlChannels, "field 'rlChannels'");
    target.rlChannels = finder.castView(view, R.id.rlChannels, "field 'rlChannels'");
    view = finder.findRequiredView(source, R.id.rlVideo, "field 'rlVideo'");
    target.rlVideo = finder.castView(view, R.id.rlVideo, "field 'rlVideo'");
    view = finder.findRequiredView(source, R.id.rlMusic, "field 'rlMusic'");
    target.rlMusic = finder.castView(view, R.id.rlMusic, "field 'rlMusic'");
    view = finder.findRequiredView(source, R.id.rlChangePass, "field 'rlChangePass'");
    target.rlChangePass = finder.castView(view, R.id.rlChangePass, "field 'rlChangePass'");
    view = finder.findRequiredView(source, R.id.rlReset, "field 'rlReset'");
    target.rlReset = finder.castView(view, R.id.rlReset, "field 'rlReset'");
  }

  /**
   * Drops all five view references so the target does not keep the views after they are destroyed.
   */
  @Override public void reset(T target) {
    target.rlChannels = null;
    target.rlVideo = null;
    target.rlMusic = null;
    target.rlChangePass = null;
    target.rlReset = null;
  }
}
