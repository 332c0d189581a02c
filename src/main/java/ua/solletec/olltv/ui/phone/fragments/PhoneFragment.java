package ua.solletec.olltv.ui.phone.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;
import ua.solletec.olltv.ui.common.interfaces.SwapAdapter;

/**
 * Base of the phone content fragments. It holds the list adapter and the network manager the
 * subclasses fill, and keeps the fragment on the event bus while its views exist, so the
 * subclasses' @Subscribe handlers (favourite, parental and subscription changes...) reach it.
 */
public abstract class PhoneFragment extends CommonFragment {

    /**
     * The adapter of the fragment's list or grid; null until the subclass creates it.
     */
    protected SwapAdapter adapter;
    protected NetworkManager mNetworkManager;
    private boolean mRegisteredOnBus;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BusProvider.getInstance().register(this);
        mRegisteredOnBus = true;
    }

    @Override
    public void onDestroyView() {
        // onViewCreated is not called for a fragment without a view.
        if (mRegisteredOnBus) {
            BusProvider.getInstance().unregister(this);
            mRegisteredOnBus = false;
        }
        super.onDestroyView();
    }
}
