/*
 * Shows a list of devices in a RecyclerView, each row with a type icon, the model name, a
 * separator and an unbind button. onBindViewHolder picks the icon through setDeviceType, which
 * writes the shared currentType field that the switch reads right after it. Pressing unbind opens
 * a confirmation dialog. Confirming locks clicks, tells the listener to show progress and calls
 * deleteDevice. Its callback either removes the row or shows an error toast, and in both cases it
 * unlocks clicks.
 */
package ua.solletec.olltv.ui.phone.adapters.settings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.DeviceServices;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.DeleteStatus;
import ua.solletec.olltv.entities.DeviceEntity;
import ua.solletec.olltv.ui.common.view.dialog.DeviceDeleteDialog;

public class DevicesPhoneAdapter extends RecyclerView.Adapter<DevicesPhoneAdapter.DevicesPhoneViewHolder> {

    private final String TAG = DevicesPhoneAdapter.class.getCanonicalName();
    /**
     * Private icon categories; 0 means no match and falls to the default phone icon.
     */
    private final int TYPE_TABLET = 101;
    private final int TYPE_PHONE = 102;
    private final int TYPE_TV = 103;
    private List<DeviceEntity> devices;
    private int currentType;
    private Context context;
    private IUnbindListener unbindListener;

    /**
     * True from dialog confirmation until the delete request answers, so an unbind press in any
     * row opens no dialog meanwhile.
     */
    private boolean isClicksLocked;

    public DevicesPhoneAdapter(List<DeviceEntity> devices, Context context, IUnbindListener unbindListener) {
        this.devices = devices;
        this.context = context;
        this.unbindListener = unbindListener;
    }

    @Override
    public DevicesPhoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_devices_phone, parent, false);
        return new DevicesPhoneViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final DevicesPhoneViewHolder holder, final int position) {
        final DeviceEntity deviceEntity = getItem(position);
        // Sets currentType from the device's name; for a name in devices_tab the switch below gets
        // TYPE_TABLET and shows ic_devices_tab.
        setDeviceType(deviceEntity.getName());
        switch (currentType) {
            case TYPE_TABLET:
                holder.ivDeviceIcon.setImageResource(R.drawable.ic_devices_tab);
                break;
            case TYPE_PHONE:
                holder.ivDeviceIcon.setImageResource(R.drawable.ic_devices_phone);
                break;
            case TYPE_TV:
                holder.ivDeviceIcon.setImageResource(R.drawable.ic_devices_tv);
                break;
            default:
                holder.ivDeviceIcon.setImageResource(R.drawable.ic_devices_phone);
        }
        holder.tvDeviceName.setText(deviceEntity.getModel());
        // The last row hides its separator, so with three devices only rows 0 and 1 show one.
        if (position == getItemCount() - 1) {
            holder.llSeparator.setVisibility(View.GONE);
        } else {
            holder.llSeparator.setVisibility(View.VISIBLE);
        }

        ApiParamsHolder.getHolder().getSerialNumber();
        // Unbind is hidden for id "0", for the "smartcard" name and for row 0; id and name must be
        // non-null or equals throws.
        if (deviceEntity.getId().equals("0") || deviceEntity.getName().equals("smartcard") || position == 0) {
            holder.btnUnbind.setVisibility(View.GONE);
        } else {
            holder.btnUnbind.setVisibility(View.VISIBLE);
        }
        // The listener captures position at bind time, and deleteDevice uses it as the list index.
        holder.btnUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClicksLocked) {
                    DeviceDeleteDialog.createPopup(context, R.string.device_alert_dialog_title, R.string.device_alert_dialog_message, new DeviceDeleteDialog.ICallback() {
                        @Override
                        public void removeDevice() {
                            isClicksLocked = true;
                            unbindListener.enableProgressBar(true);
                            deleteDevice(position);
                        }
                    }).show();
                }
            }
        });

    }

    /**
     * Searches four resource arrays in the order phone, tab, box, tv and stops at the first exact
     * match. Box and tv both yield TYPE_TV, and a name found in two arrays gets the earlier one.
     */
    private void setDeviceType(String deviceName) {
        // unknown devices must not keep the type of the previously bound item
        currentType = 0;
        String[] phone = context.getResources().getStringArray(R.array.devices_phone);
        int i;
        for (i = 0; i < phone.length; i++) {
            if (phone[i].equals(deviceName)) {
                currentType = TYPE_PHONE;
                return;
            }
        }
        String[] tab = context.getResources().getStringArray(R.array.devices_tab);
        for (i = 0; i < tab.length; i++) {
            if (tab[i].equals(deviceName)) {
                currentType = TYPE_TABLET;
                return;
            }
        }
        String[] box = context.getResources().getStringArray(R.array.devices_box);
        for (i = 0; i < box.length; i++) {
            if (box[i].equals(deviceName)) {
                currentType = TYPE_TV;
                return;
            }
        }
        String[] tv = context.getResources().getStringArray(R.array.devices_tv);
        for (i = 0; i < tv.length; i++) {
            if (tv[i].equals(deviceName)) {
                currentType = TYPE_TV;
                return;
            }
        }
    }

    private DeviceEntity getItem(int position) {
        return devices.get(position);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * The device id must be a decimal integer string; otherwise parseInt throws before the request
     * is made.
     */
    private void deleteDevice(final int position) {
        DeviceServices deviceServices = ServiceGenerator.createService(DeviceServices.class);
        deviceServices.removeDevice(Integer.parseInt(devices.get(position).getId()), new Callback<DeleteStatus>() {
            @Override
            public void success(DeleteStatus deleteStatus, Response response) {
                // Both callbacks hide progress and clear the lock first, so later unbind presses
                // work again whatever the result.
                unbindListener.enableProgressBar(false);
                isClicksLocked = false;
                devices.remove(position);
                // A full refresh rather than a single-item removal rebinds every row, so captured
                // positions, the last-row separator and the row-0 button rule match the shortened
                // list.
                notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                unbindListener.enableProgressBar(false);
                isClicksLocked = false;
                // Failure leaves the list untouched and reports through the log and a short toast.
                Log.e(TAG, "Cant delete device", error);
                String errorMessage = context.getResources().getString(R.string.device_error_message);
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds the four row views, filled by ButterKnife.inject from the inflated item_devices_phone
     * layout.
     */
    class DevicesPhoneViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.ivDeviceIcon)
        ImageView ivDeviceIcon;

        @InjectView(R.id.tvDeviceName)
        TextView tvDeviceName;

        @InjectView(R.id.btnUnbind)
        Button btnUnbind;

        @InjectView(R.id.llSeparator)
        LinearLayout llSeparator;

        DevicesPhoneViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }

    /**
     * Implemented by the host to show or hide a progress bar; it is called with true on confirm
     * and with false when the request answers.
     */
    public interface IUnbindListener {
        void enableProgressBar(boolean flag);
    }
}
