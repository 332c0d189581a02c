/*
 * Binds the language fragment's list and optional title from an inflated view, and reset sets both
 * fields back to null.
 */
package ua.solletec.olltv.ui.common.fragments.settings.system;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class LanguagesSettingsFragment$$ViewInjector<T extends ua.solletec.olltv.ui.common.fragments.settings.system.LanguagesSettingsFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // right_fragment_text is optional; a layout without it leaves mMidTextView null, which the
        // fragment uses to choose its title handling and the activities it restarts.
        view = finder.findOptionalView(source, R.id.right_fragment_text, null);
        target.mMidTextView = finder.castView(view, R.id.right_fragment_text, "field 'mMidTextView'");
        view = finder.findRequiredView(source, R.id.right_fragment_list, "field 'mLanguagesListView'");
        target.mLanguagesListView = finder.castView(view, R.id.right_fragment_list, "field 'mLanguagesListView'");
    }

    @Override public void reset(T target) {
        target.mMidTextView = null;
        target.mLanguagesListView = null;
    }
}
