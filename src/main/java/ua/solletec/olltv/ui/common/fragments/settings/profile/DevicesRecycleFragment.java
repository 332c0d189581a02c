/*
 * Lists DeviceEntity records from DeviceServices.getDevices in a RecyclerView. onAttach creates
 * the service, onCreateView inflates and binds the views, and onViewCreated shows the progress bar
 * and starts the first request, so the service exists before any fetch. Each reply builds a fresh
 * DevicesListAdapter and hands it this fragment as its RootFragment. A DeviceDeleteEvent from the
 * bus triggers a reload.
 */
package ua.solletec.olltv.ui.common.fragments.settings.profile;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.DeviceServices;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.DeviceEntity;
import ua.solletec.olltv.event.DeviceDeleteEvent;
import ua.solletec.olltv.event.ShowLoadingProgressCircle;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.phone.fragments.PhoneFragment;
import ua.solletec.olltv.ui.tablet.adapters.settings.DevicesListAdapter;

public class DevicesRecycleFragment extends PhoneFragment implements DevicesListAdapter.RootFragment {

    private static final String TAG = DevicesRecycleFragment.class.getCanonicalName();

    @InjectView(R.id.cardProgress)
    @Optional
    ProgressBar mCardProgress;

    @InjectView(R.id.right_fragment_text)
    @Optional
    TextView mTextViewTitle;

    @InjectView(R.id.rv)
    RecyclerView rv;

    private DeviceServices mDeviceServices;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mDeviceServices = ServiceGenerator.createService(DeviceServices.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.device_rv, container, false);
        ButterKnife.inject(this, v);

        // With no title view bound, isPhone is true and the title goes to the native action bar
        // instead.
        if (!isPhone()) {
            mTextViewTitle.setText(R.string.devices);
        } else {
            setNativeActionBarTitle(R.string.devices, true);
        }

        // setHasFixedSize tells RecyclerView that its own size does not depend on the adapter's
        // contents, so content changes skip a relayout of the parent.
        LinearLayoutManager linearManager = new LinearLayoutManager(getActivity().getApplicationContext());
        rv.setLayoutManager(linearManager);
        rv.setHasFixedSize(true);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(mCardProgress != null)
            mCardProgress.setVisibility(View.VISIBLE);

        getDevices();
    }

    /**
     * The layout is inferred from the optional title binding: null means the phone layout.
     */
    private boolean isPhone() {
        return mTextViewTitle == null;
    }

    private void getDevices(){
        mDeviceServices.getDevices(new Callback<List<DeviceEntity>>() {
            @Override
            public void success(List<DeviceEntity> devicesEntities, Response response) {

                // Turns off the right-pane loading circle that
                // ProfileSettingsFragment.proceedSettingsClick switches on. It is posted before
                // the view check, so the circle clears even when this fragment's views are gone.
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));

                // The reply can arrive after the view is torn down, so rv is touched only while
                // viewsAreDestroyed reports false. Each load replaces the old list with a whole
                // new adapter.
                if (!viewsAreDestroyed()) {

                    final DevicesListAdapter devicesListAdapter = new DevicesListAdapter(devicesEntities);
                    devicesListAdapter.setRootFragment(DevicesRecycleFragment.this);
                    rv.setAdapter(devicesListAdapter);

                    if (mCardProgress != null)
                        mCardProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure a log line is written and the loading indicators are hidden.
                Log.e(TAG, "List isn't Loaded - " + error.getMessage());

                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));

                if (!viewsAreDestroyed() && mCardProgress != null)
                    mCardProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * RootFragment callbacks for the adapter; both do nothing when the layout has no progress bar.
     */
    @Override
    public void showProgressBar() {
        if(mCardProgress != null)
            mCardProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        if(mCardProgress != null)
            mCardProgress.setVisibility(View.GONE);
    }

    /**
     * Reloads after a device is removed; getDevices then installs a new adapter built from the
     * server's current list.
     */
    @Subscribe
    public void onDeviceDeleted(DeviceDeleteEvent event) {
        if (viewsAreAvailable()) {
            mCardProgress.setVisibility(View.GONE);

            getDevices();
        }
    }
}
