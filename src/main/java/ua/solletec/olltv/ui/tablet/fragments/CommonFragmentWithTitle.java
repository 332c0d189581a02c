package ua.solletec.olltv.ui.tablet.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.common.fragments.CommonFragment;

/**
 * Base of the content fragments that show a header title and load their data in pages:
 * setTitle fills the header (usually from the "TITLE" argument), swapData(start) loads the page
 * that begins at start (null for the first one). The fragment is on the event bus while its
 * views exist, so the subclasses' @Subscribe handlers reach it.
 */
public abstract class CommonFragmentWithTitle extends CommonFragment {

    protected NetworkManager mNetworkManager;
    private boolean mRegisteredOnBus;

    protected abstract void setTitle();

    protected abstract void swapData(String start);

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
