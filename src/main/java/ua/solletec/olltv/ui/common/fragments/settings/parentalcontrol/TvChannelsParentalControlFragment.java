/*
 * Loads the locked TV channels from the network when the view is created and shows them in a
 * vertical RecyclerView, or shows the empty layout if the result is null or empty. Each adapter is
 * built from an array copy of the list plus the static password kept by
 * ParentalControlSettingsFragment. Otto bus events then update the screen: a ParentalEvent swaps
 * the list for the empty layout, and a ParentalStatusChangeEvent rebuilds the adapter without the
 * channel whose id it names.
 */
package ua.solletec.olltv.ui.common.fragments.settings.parentalcontrol;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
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
import ua.solletec.olltv.ui.phone.fragments.PhoneFragment;
import ua.solletec.olltv.ui.tablet.adapters.settings.parentalcontrol.ParentalTvChannelsAdapter;

public class TvChannelsParentalControlFragment extends PhoneFragment {
    private static final String TAG = TvChannelsParentalControlFragment.class.getSimpleName();

    @Optional
    @InjectView(R.id.right_fragment_text)
    TextView mRightFragmentText;

    @InjectView(R.id.pc_tv_channels_list_view)
    RecyclerView mChannelsListView;

    @Optional
    @InjectView(R.id.cardProgress)
    ProgressBar mCardProgress;

    @InjectView(R.id.empty_layout)
    RelativeLayout mEmptyLayout;


    private ParentalTvChannelsAdapter mChannelAdapter;

    public static final String sConst = "const1";
    private List<ChannelVideoItemEntity> channelsList;
    private NetworkManager mNetworkManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        Log.i(TAG, "0");
        View view = inflater.inflate(R.layout.fragment_settings_parental_tv_channels, container, false);
        ButterKnife.inject(this, view);

        if(mCardProgress != null){
            mCardProgress.setVisibility(View.VISIBLE);
        }
        // Without the header text view, the title is set on the action bar instead.
        if(mRightFragmentText == null){
            setNativeActionBarTitle(R.string.parental_control_tv_channel_header, true);
        }
        mNetworkManager = NetworkManager.getFromContext(getActivity());
        GeneralRequestBuilder builder = ApiUtils.getBuilder();
        builder.addOnlyNextThree("0");
        // The callback may run after the views are gone. So each branch first hides the right-hand
        // loading circle posted by the settings menu click, and only touches views after checking
        // they still exist.
        mNetworkManager.getLockedChannels(builder, new NetworkManager.ApiServiceCallback<List<ChannelVideoItemEntity>>() {
            @Override
            public void onSuccess(List<ChannelVideoItemEntity> result) {
                    BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                    if(!viewsAreDestroyed()){
                        // A null result and an empty one both show the empty layout, and the
                        // RecyclerView is never made visible in that case.
                        if(result != null && result.size() > 0){
                            configureChannelsList(result);
                        }else {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                        if(mCardProgress != null){
                            mCardProgress.setVisibility(View.GONE);
                        }
                    }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On failure only the loading circle and the progress bar are hidden. Neither the
                // list nor the empty layout is made visible.
                BusProvider.getInstance().post(new ShowLoadingProgressCircle(false, ShowLoadingProgressCircle.CircleType.RIGHT));
                if(viewsAreAvailable()){
                    Log.e(TAG, "Can't get channels list.", throwable);
                    if(mCardProgress != null){
                        mCardProgress.setVisibility(View.GONE);
                    }
                }
            }
        });

        return view;
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onTvParentalEvent(ParentalEvent event){
        // Any ParentalEvent hides the list and shows the empty layout, whatever the event holds.
        // The adapter is kept, so a later status change still rebuilds from it, but the list stays
        // hidden.
        mChannelsListView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The list is made visible only after its layout manager and adapter are set.
     */
    private void configureChannelsList(List<ChannelVideoItemEntity> result) {
        mChannelsListView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mChannelsListView.setLayoutManager(llm);
        mChannelAdapter = getChannelsAdapter(result);
        mChannelsListView.setAdapter(mChannelAdapter);
        mChannelsListView.setVisibility(View.VISIBLE);

    }

    /**
     * Stores the list in channelsList and copies it into an array for the adapter. The password is
     * read from the static field at call time, so a rebuild picks up its current value.
     */
    private ParentalTvChannelsAdapter getChannelsAdapter(List<ChannelVideoItemEntity> list){
        channelsList = list;
        ChannelVideoItemEntity[] channelsArray = new ChannelVideoItemEntity[list.size()];
        list.toArray(channelsArray);
        return new ParentalTvChannelsAdapter(ParentalControlSettingsFragment.sPassWord, channelsArray);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onParentalStatusChanged(ParentalStatusChangeEvent event){
        List<ChannelVideoItemEntity> newList = new ArrayList<>();
        if(mChannelAdapter != null){
            for(int i = 0; i < mChannelAdapter.getItemCount(); i++){
               ChannelVideoItemEntity item = mChannelAdapter.getItem(i);
               if(!item.getId().equals(event.getId())){
                   newList.add(item);
               }
            }
            mChannelAdapter = getChannelsAdapter(newList);

            mChannelsListView.setAdapter(mChannelAdapter);
        }
    }
}
