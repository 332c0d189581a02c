/*
 * Binds the channel GridView and its RelativeLayout root from a TariffsAllChannelsFragment layout
 * to mGridView and mRoot, and reset nulls both. Both ids are required, so a layout lacking either
 * one fails inside inject.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import ua.solletec.olltv.R;

public class TariffsAllChannelsFragment$$ViewInjector<T extends ua.solletec.olltv.ui.phone.fragments.settings.TariffsAllChannelsFragment>
        implements ButterKnife.Injector<T>
{

    @Override
    public void inject(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.channels_grid, "field 'mGridView'");
        target.mGridView = finder.castView(view, R.id.channels_grid, "field 'mGridView'");
        view = finder.findRequiredView(source, R.id.grid_root_view, "field 'mRoot'");
        target.mRoot = finder.castView(view, R.id.grid_root_view, "field 'mRoot'");
    }

    @Override
    public void reset(T target) {
        target.mGridView = null;
        target.mRoot = null;
    }
}
