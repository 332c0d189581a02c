/*
 * Lists the TV channels that are locked by parental control. onCreateView binds the views, shows
 * the progress bar and asks NetworkManager for the locked channels. The callback then fills a
 * vertical RecyclerView, or shows the empty layout when nothing comes back. An Otto ParentalEvent
 * later swaps the list for the empty layout. The adapter takes the password held statically by
 * ParentalControlSettingsPhoneFragment.
 */
package ua.solletec.olltv.ui.phone.fragments.settings;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.otto.Subscribe;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiUtils;
import ua.solletec.olltv.datalayer.GeneralRequestBuilder;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.event.ParentalEvent;
import ua.solletec.olltv.event.ParentalStatusChangeEvent;
import ua.solletec.olltv.event.ShowLoadingProgressCircle;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.ui.phone.adapters.settings.ParentalTvChannelsPhoneAdapter;
import ua.solletec.olltv.ui.phone.fragments.PhoneFragment;

public class TvChannelsParentalControlPhoneFragment extends PhoneFragment {

    private final String TAG = TvChannelsParentalControlPhoneFragment.class.getSimpleName();
    @InjectView(R.id.rvTvChannels)
    RecyclerView rvChannels;
    /**
     * Marked optional because some layouts may lack this id; every use is guarded by a null check.
     */
    @InjectView(R.id.cardProgress)
    @Optional
    ProgressBar cardProgress;
    @InjectView(R.id.empty_layout)
    RelativeLayout emptyLayout;

    private ParentalTvChannelsPhoneAdapter channelAdapter;

    public TvChannelsParentalControlPhoneFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tv_channels_parental_control_phone, container, false);
        ButterKnife.inject(this, view);

        // Made visible before the request starts; both callbacks hide it again, but only while the
        // views still exist.
        if (cardProgress != null) {
            cardProgress.setVisibility(View.VISIBLE);
        }
        NetworkManager nm = NetworkManager.getFromContext(getActivity());

        GeneralRequestBuilder builder = ApiUtils.getBuilder();
        builder.addOnlyNextThree("0");

        // With no NetworkManager from the activity, no request is sent and the progress bar stays
        // visible.
        if (nm != null) {
            nm.getLockedChannels(builder, new NetworkManager.ApiServiceCallback<List<ChannelVideoItemEntity>>() {

                @Override
                public void onSuccess(List<ChannelVideoItemEntity> result) {
                    // Posted before the view check, so the shared loading circle is hidden even
                    // when this fragment's views are already gone.
                    BusProvider.getInstance().post(new ShowLoadingProgressCircle(
                            false, ShowLoadingProgressCircle.CircleType.RIGHT));
                    // The response can arrive after the views are destroyed and reset has nulled
                    // the bound fields; touching them then would fail.
                    if (!viewsAreDestroyed()) {
                        // A null or empty result shows the empty layout instead, and the
                        // RecyclerView keeps whatever visibility the layout gives it.
                        if (result != null && result.size() > 0) {
                            configureChannelsList(result);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }

                        if (cardProgress != null) {
                            cardProgress.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    // Failure only logs and hides the progress bar; neither the list nor the empty
                    // layout is shown.
                    if (viewsAreAvailable()) {
                        Log.e(TAG, "Can't get channels list.", e);

                        if (cardProgress != null) {
                            cardProgress.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        return view;
    }

    /**
     * setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, which
     * lets it skip relayout of the list container.
     */
    private void configureChannelsList(List<ChannelVideoItemEntity> result) {
        rvChannels.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvChannels.setLayoutManager(llm);
        channelAdapter = getChannelsAdapter(result);
        rvChannels.setAdapter(channelAdapter);
        rvChannels.setVisibility(View.VISIBLE);
    }

    /**
     * Any ParentalEvent hides the list and shows the empty state, whatever the event carries.
     */
    @Subscribe
    public void onTvParentalEvent(ParentalEvent event) {
        rvChannels.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onParentalStatusChanged(ParentalStatusChangeEvent event) {
    }

    /**
     * Reads the static password at the moment the adapter is built, so a later change to it does
     * not reach this adapter. The method also stores the adapter in channelAdapter.
     */
    private ParentalTvChannelsPhoneAdapter getChannelsAdapter(List<ChannelVideoItemEntity> list) {
        channelAdapter = new ParentalTvChannelsPhoneAdapter(getActivity(), list, ParentalControlSettingsPhoneFragment.password);
        return channelAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume so the title is applied again each time the user returns to this screen.
        setNativeActionBarTitle(R.string.settings_parent_tv, true);
    }

}
