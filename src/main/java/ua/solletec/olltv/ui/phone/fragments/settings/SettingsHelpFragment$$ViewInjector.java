/*
 * Binds the three views that SettingsHelpFragment needs from an inflated layout and releases them
 * again. inject looks up each id in source and casts it to the target field's type, while reset
 * nulls the same fields so the fragment holds no views afterwards.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class SettingsHelpFragment$$ViewInjector <T extends SettingsHelpFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name if the layout lacks this id, so a
        // missing view surfaces at injection rather than later.
        view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
        target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.cardProgress, "field 'mCardProgress'");
        target.mCardProgress = finder.castView(view, R.id.cardProgress, "field 'mCardProgress'");
    }

    @Override
    public void reset(T target) {
        target.mTabs = null;
        target.mList = null;
        target.mCardProgress = null;
    }
}
