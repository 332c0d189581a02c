/*
 * Binds ProfileSettingsFragment's views. The menu list is required and the header text is
 * optional, left null when the layout lacks it; reset clears both references.
 */
package ua.solletec.olltv.ui.common.fragments.settings.profile;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class ProfileSettingsFragment$$ViewInjector<T extends ua.solletec.olltv.ui.common.fragments.settings.profile.ProfileSettingsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.mid_fragment_text_view, null);
    target.mMidTextView = finder.castView(view, R.id.mid_fragment_text_view, "field 'mMidTextView'");
    view = finder.findRequiredView(source, R.id.mid_fragment_list, "field 'mMidListView'");
    target.mMidListView = finder.castView(view, R.id.mid_fragment_list, "field 'mMidListView'");
  }

  @Override public void reset(T target) {
    target.mMidTextView = null;
    target.mMidListView = null;
  }
}
