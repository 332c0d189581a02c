/*
 * Binds SettingsHelpFragment's header text and its two lists to views found in a given hierarchy.
 * `inject` looks up each id as a required view and casts it to the field's type, and `reset` nulls
 * the same three fields.
 */
package ua.solletec.olltv.ui.tablet.fragments.settings.help;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class SettingsHelpFragment$$ViewInjector<T extends ua.solletec.olltv.ui.tablet.fragments.settings.help.SettingsHelpFragment> implements ButterKnife.Injector<T> {
    /**
     * A missing id, or a view of another type, fails with a message that names the quoted field.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.currently_selected_item_text, "field 'mCurrentlySelectedItemText'");
        target.mCurrentlySelectedItemText = finder.castView(view, R.id.currently_selected_item_text, "field 'mCurrentlySelectedItemText'");
        view = finder.findRequiredView(source, R.id.help_items_list, "field 'mPartnersContent'");
        target.mPartnersContent = finder.castView(view, R.id.help_items_list, "field 'mPartnersContent'");
        view = finder.findRequiredView(source, R.id.help_list_view, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.help_list_view, "field 'mListView'");
    }

    /**
     * Clears every view reference that `inject` set.
     */
    @Override public void reset(T target) {
        target.mCurrentlySelectedItemText = null;
        target.mPartnersContent = null;
        target.mListView = null;
    }
}
