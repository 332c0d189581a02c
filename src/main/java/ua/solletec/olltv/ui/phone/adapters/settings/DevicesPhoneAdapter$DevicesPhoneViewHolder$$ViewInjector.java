/*
 * Binds the four views of one device row to the holder's fields and clears them again. inject
 * looks each view up by id in source, casts it to the field's type and stores it; reset sets the
 * same four fields back to null.
 */
package ua.solletec.olltv.ui.phone.adapters.settings;

import android.view.View;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class DevicesPhoneAdapter$DevicesPhoneViewHolder$$ViewInjector<T extends ua.solletec.olltv.ui.phone.adapters.settings.DevicesPhoneAdapter.DevicesPhoneViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        // A missing view fails here with an error naming the field; the quoted string only feeds
        // that message.
        view = (View)finder.findRequiredView(source, R.id.ivDeviceIcon, "field 'ivDeviceIcon'");
        target.ivDeviceIcon = finder.castView(view, R.id.ivDeviceIcon, "field 'ivDeviceIcon'");
        view = (View)finder.findRequiredView(source, R.id.tvDeviceName, "field 'tvDeviceName'");
        target.tvDeviceName = finder.castView(view, R.id.tvDeviceName, "field 'tvDeviceName'");
        view = (View)finder.findRequiredView(source, R.id.btnUnbind, "field 'btnUnbind'");
        target.btnUnbind = finder.castView(view, R.id.btnUnbind, "field 'btnUnbind'");
        view = (View)finder.findRequiredView(source, R.id.llSeparator, "field 'llSeparator'");
        target.llSeparator = finder.castView(view, R.id.llSeparator, "field 'llSeparator'");
    }

    @Override
    public void reset(T target) {
        target.ivDeviceIcon = null;
        target.tvDeviceName = null;
        target.btnUnbind = null;
        target.llSeparator = null;
    }
}
