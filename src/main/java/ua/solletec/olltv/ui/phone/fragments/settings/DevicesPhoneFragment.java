/*
 * Shows a list of devices, fetched through a Retrofit service, in a RecyclerView, and fetches it
 * again on every resume and after each DeviceDeleteEvent on the Otto bus. The service is built in
 * onCreate, the views are bound in onCreateView, and the list is fetched in onResume, so the
 * service always exists before the first request. The reply arrives asynchronously and may come
 * after the views are gone, so the success path checks viewsAreDestroyed before touching them.
 * Each successful load builds a fresh adapter that gets this fragment as its unbind listener.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;
import com.ukrainetv.app.R;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.datalayer.DeviceServices;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.DeviceEntity;
import ua.solletec.olltv.event.DeviceDeleteEvent;
import ua.solletec.olltv.event.ShowLoadingProgressCircle;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.phone.adapters.settings.DevicesPhoneAdapter;

public class DevicesPhoneFragment extends CommonFragment implements DevicesPhoneAdapter.IUnbindListener {

    private final String TAG = DevicesPhoneFragment.class.getSimpleName();

    @InjectView(ua.solletec.olltv.R.id.rvDevices)
    RecyclerView rvDevices;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;

    private DeviceServices deviceServices;
    /**
     * Keeps a reference to the fragment because inside the anonymous Callback, this refers to the
     * Callback and not to the fragment.
     */
    DevicesPhoneFragment fragment = this;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceServices = ServiceGenerator.createService(DeviceServices.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ua.solletec.olltv.R.layout.fragment_devices_phone, container, false);
        ButterKnife.inject(this, v);
        setNativeActionBarTitle(ua.solletec.olltv.R.string.devices, true);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDevices();
    }

    private void getDevices() {
        // Checked for null because progressBar is only set between inject and reset.
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        deviceServices.getDevices(new Callback<List<DeviceEntity>>() {
            @Override
            public void success(final List<DeviceEntity> devicesEntities, Response response) {
                // Posted before the view check, so the RIGHT progress circle is hidden even when
                // the views are already destroyed.
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                if (!viewsAreDestroyed()){
                    rvDevices.setLayoutManager(new LinearLayoutManager(getActivity()));
                    // A new adapter replaces the old one on every load, so rows from a deleted
                    // device disappear with the refetch rather than by editing the list.
                    DevicesPhoneAdapter devicesAdapter = new DevicesPhoneAdapter(devicesEntities, getActivity(), fragment);
                    rvDevices.setAdapter(devicesAdapter);
                    if (progressBar != null)progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure any previously set adapter stays in place; only the spinner is
                // hidden.
                Log.e(TAG, "List isn't Loaded - " + error.getMessage());
                if (progressBar != null)progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Subscribe
    public void onDeviceDeleted(final DeviceDeleteEvent event){
        // Refetches the whole list after a deletion, but only while the views are available.
        if (viewsAreAvailable()){
            getDevices();
        }
    }

    @Override
    public void enableProgressBar(boolean enable) {
        // Unlike getDevices, this does not check progressBar for null, so it must only be called
        // while the views are bound.
        if (enable) progressBar.setVisibility(View.VISIBLE);
        else progressBar.setVisibility(View.GONE);
    }
}
