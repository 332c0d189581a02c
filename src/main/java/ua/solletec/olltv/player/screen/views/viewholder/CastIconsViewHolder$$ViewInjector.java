/*
 * Binds the two cast indicator views of a CastIconsViewHolder from a source view by id and clears
 * them again on reset. Both lookups are required, so a layout missing cast_device_icons or
 * cast_device_name makes inject throw an exception naming the field, and a view of the wrong type
 * fails its cast the same way.
 */
package ua.solletec.olltv.player.screen.views.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class CastIconsViewHolder$$ViewInjector<T extends CastIconsViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cast_device_icons, "field 'mCastDeviceIcon'");
        target.mCastDeviceIcon = (LinearLayout) finder.castView(view, R.id.cast_device_icons, "field 'mCastDeviceIcon'");
        view = finder.findRequiredView(source, R.id.cast_device_name, "field 'mCastDeviceName'");
        target.mCastDeviceName = (TextView) finder.castView(view, R.id.cast_device_name, "field 'mCastDeviceName'");
    }

    @Override
    public void reset(T target) {
        // Nulling both fields drops the holder's references to the views.
        target.mCastDeviceIcon = null;
        target.mCastDeviceName = null;
    }
}
