/*
 * Binds the settings fragment's header text view and list view from an inflated layout onto its
 * fields, and clears both fields on reset.
 */
package ua.solletec.olltv.ui.common.fragments.settings.system;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class SystemSettingsFragment$$ViewInjector<T extends SystemSettingsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The header text view may be absent from the layout; the fragment treats a missing one as the
    // non-tablet layout, while the list view below is required.
    view = finder.findOptionalView(source, R.id.mid_fragment_text_view, null);
    target.mMidTextView = finder.castView(view, R.id.mid_fragment_text_view, "field 'mMidTextView'");
    view = finder.findRequiredView(source, R.id.mid_fragment_list, "field 'mMidListView'");
    target.mMidListView = finder.castView(view, R.id.mid_fragment_list, "field 'mMidListView'");
  }

  /**
   * Both fields are set to null so the fragment holds no references to the released views.
   */
  @Override public void reset(T target) {
    target.mMidTextView = null;
    target.mMidListView = null;
  }
}
