/*
 * Binds the four widget fields of NotAuthorizedHelpFragment to views found in a given hierarchy,
 * and clears them again. `inject` looks up each id as a required view and casts it to the field's
 * type, and `reset` nulls the same four fields.
 */
package ua.solletec.olltv.ui.tablet.fragments.settings.help;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class NotAuthorizedHelpFragment$$ViewInjector<T extends ua.solletec.olltv.ui.tablet.fragments.settings.help.NotAuthorizedHelpFragment> implements ButterKnife.Injector<T> {
    /**
     * Each lookup passes the quoted field description along, so a missing id or a view of the
     * wrong type fails with a message that names the field.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.help_items_list, "field 'mPartnersContent'");
        target.mPartnersContent = finder.castView(view, R.id.help_items_list, "field 'mPartnersContent'");
        view = finder.findRequiredView(source, R.id.help_list_view, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.help_list_view, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.help_title, "field 'mHelpTitle'");
        target.mHelpTitle = finder.castView(view, R.id.help_title, "field 'mHelpTitle'");
    }

    /**
     * Drops every reference that `inject` set, so the target keeps no views once its hierarchy is
     * gone.
     */
    @Override public void reset(T target) {
        target.mTabLayout = null;
        target.mPartnersContent = null;
        target.mListView = null;
        target.mHelpTitle = null;
    }
}
