/*
 * Binds DevicesRecycleFragment's views from a layout. The list is required, while the progress bar
 * and title text may be missing and then stay null, which DevicesRecycleFragment reads as the
 * phone layout; reset clears all three references.
 */
package ua.solletec.olltv.ui.common.fragments.settings.profile;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class DevicesRecycleFragment$$ViewInjector<T extends ua.solletec.olltv.ui.common.fragments.settings.profile.DevicesRecycleFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when R.id.rv is absent, so every layout this fragment inflates must
    // contain the list.
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findOptionalView(source, R.id.cardProgress, null);
    target.mCardProgress = finder.castView(view, R.id.cardProgress, "field 'mCardProgress'");
    view = finder.findOptionalView(source, R.id.right_fragment_text, null);
    target.mTextViewTitle = finder.castView(view, R.id.right_fragment_text, "field 'mTextViewTitle'");
  }

  @Override public void reset(T target) {
    target.rv = null;
    target.mCardProgress = null;
    target.mTextViewTitle = null;
  }
}
