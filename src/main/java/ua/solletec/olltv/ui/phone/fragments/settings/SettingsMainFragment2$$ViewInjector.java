/*
 * Binds the eleven views of SettingsMainFragment2 from an inflated layout: seven clickable rows,
 * the version and exit labels, and two separators. inject looks up each id in source and casts it
 * to the field's type, while reset nulls every field so the fragment keeps no views afterwards.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class SettingsMainFragment2$$ViewInjector <T extends SettingsMainFragment2> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the id is missing, so every one
        // of these views must exist in the layout.
        view = finder.findRequiredView(source, R.id.rlSubscriber, "field 'rlSubscriber'");
        target.rlSubscriber = finder.castView(view, R.id.rlSubscriber, "field 'rlSubscriber'");
        view = finder.findRequiredView(source, R.id.rlDevices, "field 'rlDevices'");
        target.rlDevices = finder.castView(view, R.id.rlDevices, "field 'rlDevices'");
        view = finder.findRequiredView(source, R.id.rlSystem, "field 'rlSystem'");
        target.rlSystem = finder.castView(view, R.id.rlSystem, "field 'rlSystem'");
        // The id R.id.rlParent fills the field rlParentControl; the names differ, so renaming
        // either side means updating this pair and the quoted name used in error messages.
        view = finder.findRequiredView(source, R.id.rlParent, "field 'rlParentControl'");
        target.rlParentControl = finder.castView(view, R.id.rlParent, "field 'rlParentControl'");
        view = finder.findRequiredView(source, R.id.rlPromo, "field 'rlPromo'");
        target.rlPromo = finder.castView(view, R.id.rlPromo, "field 'rlPromo'");
        view = finder.findRequiredView(source, R.id.rlAboutUs, "field 'rlAboutUs'");
        target.rlAboutUs = finder.castView(view, R.id.rlAboutUs, "field 'rlAboutUs'");
        view = finder.findRequiredView(source, R.id.rlExit, "field 'rlExit'");
        target.rlExit = finder.castView(view, R.id.rlExit, "field 'rlExit'");
        // tvAppVersion and tvExit are only given text by the fragment, never a click listener.
        view = finder.findRequiredView(source, R.id.tvAppVersion, "field 'tvAppVersion'");
        target.tvAppVersion = finder.castView(view, R.id.tvAppVersion, "field 'tvAppVersion'");
        view = finder.findRequiredView(source, R.id.tvExit, "field 'tvExit'");
        target.tvExit = finder.castView(view, R.id.tvExit, "field 'tvExit'");
        view = finder.findRequiredView(source, R.id.llSeparatorAbovePromo, "field 'llSeparatorAbovePromo'");
        target.llSeparatorAbovePromo = finder.castView(view, R.id.llSeparatorAbovePromo, "field 'llSeparatorAbovePromo'");
        view = finder.findRequiredView(source, R.id.llSeparatorBelowSystem, "field 'llSeparatorBelowSystem'");
        target.llSeparatorBelowSystem = finder.castView(view, R.id.llSeparatorBelowSystem, "field 'llSeparatorBelowSystem'");
    }

    /**
     * Clears each field inject filled, so the fragment holds no references to these views until
     * the next inject.
     */
    @Override
    public void reset(T target) {
        target.rlSubscriber = null;
        target.rlDevices = null;
        target.rlSystem = null;
        target.rlParentControl = null;
        target.rlPromo = null;
        target.rlAboutUs = null;
        target.rlExit = null;
        target.tvAppVersion = null;
        target.tvExit = null;
        target.llSeparatorAbovePromo = null;
        target.llSeparatorBelowSystem = null;
    }
}
