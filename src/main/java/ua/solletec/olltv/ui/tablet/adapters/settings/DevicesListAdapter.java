/*
 * Shows the account's devices as cards in a RecyclerView and lets the user delete one on the
 * server. onBindViewHolder titles each card, fills in the model, serial and MAC, and wires the
 * delete button to a confirmation dialog. Confirming locks further delete clicks, shows the
 * RootFragment's progress bar and calls deleteDevice. deleteDevice's Retrofit callback unlocks
 * clicks, hides the bar, and then either removes the row or shows an error toast. setRootFragment
 * must be called before any deletion is confirmed.
 */
package ua.solletec.olltv.ui.tablet.adapters.settings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.DeviceServices;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.DeleteStatus;
import ua.solletec.olltv.entities.DeviceEntity;
import ua.solletec.olltv.ui.common.view.dialog.DeviceDeleteDialog;

public class DevicesListAdapter extends RecyclerView.Adapter {
    private static final String TAG = DevicesListAdapter.class.getCanonicalName();
    private List<DeviceEntity> mDevices;
    /**
     * Taken from the most recently created row view. The failure callback uses it to read the
     * error string and show the toast.
     */
    private Context context;
    private RootFragment mRootFragment;
    /**
     * Set to true when a deletion is confirmed and back to false in either callback. While it is
     * true, delete taps open no dialog, so only one removal request runs at a time.
     */
    private boolean mClicksLocked;


    public DevicesListAdapter(List<DeviceEntity> devicesEntities) {
        mDevices = devicesEntities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_card_item, parent, false);
        context = view.getContext();
        return new DeviceViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final DeviceEntity device = mDevices.get(position);
        final DeviceViewHolder h = (DeviceViewHolder) holder;
        TextView title = (TextView) h.mDeviceLayout.findViewById(R.id.device_title);
        // Position 0 gets the device1 string. Every other card gets the device2 string plus its
        // one-based number; for example, position 2 reads device2 followed by " 3".
        title.setText(position == 0 ? h.context.getResources().getString(R.string.device1)
                : h.context.getResources().getString(R.string.device2) + " " + (position + 1));
        // Set View visibility for device
        if (h.mTopView != null) {
            // Only the second card hides the top view, and only in layouts that include it.
            h.mTopView.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
        }
        // Set name, serial and mac
        h.mDeviceName.setText(device.getModel());
        h.mDeviceSerial.setText(device.getSerial());
        h.mDeviceMac.setText(device.getMac());
        // The first device and any device named "smartcard" cannot be deleted. getName must not
        // return null, because equals is called on it.
        h.mDeleteButton.setVisibility(position == 0 || device.getName().equals("smartcard") ? View.GONE : View.VISIBLE);
        // The listener is replaced on every bind and captures the position of that bind.
        h.mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock is checked before the dialog is built, so taps made during a pending
                // request are ignored.
                if (!mClicksLocked) {
                    DeviceDeleteDialog.createPopup(h.context, R.string.device_alert_dialog_title, R.string.device_alert_dialog_message, new DeviceDeleteDialog.ICallback() {
                        @Override
                        public void removeDevice() {
                            mClicksLocked = true;
                            mRootFragment.showProgressBar();
                            deleteDevice(position);
                        }
                    }).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDevices.size();
    }


    /**
     * Its onClick does nothing, so tapping the card body has no effect; only the delete button
     * acts.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectView(R.id.device_card)
        LinearLayout mDeviceLayout;
        @Optional
        @InjectView(R.id.top_view)
        View mTopView;
        @InjectView(R.id.device_name)
        TextView mDeviceName;
        @InjectView(R.id.device_serial)
        TextView mDeviceSerial;
        @InjectView(R.id.device_mac)
        TextView mDeviceMac;
        @InjectView(R.id.delete_device_one)
        Button mDeleteButton;
        Context context;

        public DeviceViewHolder(View itemView, Context context) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            this.context = context;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    public void deleteDevice(final int position) {
        DeviceServices mDeviceServices = ServiceGenerator.createService(DeviceServices.class);
        // The device id is kept as a string and parsed here. A non-numeric id throws
        // NumberFormatException before any request is sent.
        mDeviceServices.removeDevice(Integer.parseInt(mDevices.get(position).getId()), new Callback<DeleteStatus>() {
            @Override
            public void success(DeleteStatus deleteStatus, Response response) {
                // The result is applied only if the fragment still reports its views as available;
                // otherwise it is dropped.
                if (mRootFragment != null && mRootFragment.viewsAreAvailable()) {
                    mRootFragment.hideProgressBar();
                    mClicksLocked = false;
                    mDevices.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds the rows after the removed one so their numbered titles, button
                    // visibility and captured positions follow the shift. For example, removing
                    // position 1 turns the card at old position 2 into position 1, and its title
                    // number drops from 3 to 2.
                    notifyItemRangeChanged(position, mDevices.size());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mRootFragment != null && mRootFragment.viewsAreAvailable()) {
                    mRootFragment.hideProgressBar();
                    mClicksLocked = false;
                    Log.e(TAG, "Cant delete device", error);
                    // Uses the context captured in onCreateViewHolder, not one from the fragment.
                    String errorMessage = context.getResources().getString(R.string.device_error_message);
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setRootFragment(RootFragment rootFragment) {
        mRootFragment = rootFragment;
    }

    /**
     * The host fragment implements this so the adapter can check that its views still exist and
     * can toggle its progress bar.
     */
    public interface RootFragment {
        boolean viewsAreAvailable();

        void showProgressBar();

        void hideProgressBar();
    }
}
