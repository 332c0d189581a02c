/*
 * Binds the parental control settings fragment's views from a root view. The text view is looked
 * up as optional and may end up null, while the list view is required and a missing one makes the
 * finder fail. reset nulls both fields.
 */
package ua.solletec.olltv.ui.common.fragments.settings.parentalcontrol;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class ParentalControlSettingsFragment$$ViewInjector<T extends ParentalControlSettingsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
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
