/*
 * Binds the device card views into the holder's fields. Five ids are required, and a missing one
 * fails with its quoted field description. top_view is looked up as optional, so mTopView stays
 * null in layouts without it, and the adapter checks for that before using it. reset clears all
 * six fields.
 */
package ua.solletec.olltv.ui.tablet.adapters.settings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ua.solletec.olltv.R;

public class DevicesListAdapter$DeviceViewHolder$$ViewInjector<T extends ua.solletec.olltv.ui.tablet.adapters.settings.DevicesListAdapter.DeviceViewHolder>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.device_card, "field 'mDeviceLayout'");
    target.mDeviceLayout = finder.castView(view, R.id.device_card, "field 'mDeviceLayout'");
    // No cast is needed because the field is a plain View. A null description is passed because a
    // missing view is allowed here.
    view = finder.findOptionalView(source, R.id.top_view, null);
    target.mTopView = view;
    view = finder.findRequiredView(source, R.id.device_name, "field 'mDeviceName'");
    target.mDeviceName = finder.castView(view, R.id.device_name, "field 'mDeviceName'");
    view = finder.findRequiredView(source, R.id.device_serial, "field 'mDeviceSerial'");
    target.mDeviceSerial = finder.castView(view, R.id.device_serial, "field 'mDeviceSerial'");
    view = finder.findRequiredView(source, R.id.device_mac, "field 'mDeviceMac'");
    target.mDeviceMac = finder.castView(view, R.id.device_mac, "field 'mDeviceMac'");
    view = finder.findRequiredView(source, R.id.delete_device_one, "field 'mDeleteButton'");
    target.mDeleteButton = finder.castView(view, R.id.delete_device_one, "field 'mDeleteButton'");
  }

  @Override public void reset(T target) {
    target.mDeviceLayout = null;
    target.mTopView = null;
    target.mDeviceName = null;
    target.mDeviceSerial = null;
    target.mDeviceMac = null;
    target.mDeleteButton = null;
  }
}
