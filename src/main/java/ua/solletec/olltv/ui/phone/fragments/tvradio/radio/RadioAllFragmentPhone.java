/*
 * Phone list of radio stations: it loads stations and genres from the server, shows them through
 * RadioAdapter and starts playback. A single tap waits out the double-tap delay and then opens a
 * detail fragment. A double tap, or a long-click broadcast, requests the stream from RadioService
 * and broadcasts a play intent with the station data. The playing station id is read from shared
 * preferences and saved back, and the adapter's playing state follows broadcasts and RadioEvent
 * posts. Data is refetched only when none is loaded or the authorization status has changed since
 * the last load.
 */
package ua.solletec.olltv.ui.phone.fragments.tvradio.radio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.ApiUtils;
import ua.solletec.olltv.datalayer.GeneralRequestBuilder;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.datalayer.RadioService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.RadioEvent;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.radioplayer.RadioBackgroundService;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.common.listeners.FloatingButtonsLongClickListener;
import ua.solletec.olltv.ui.phone.activity.RadioActivityPhone;
import ua.solletec.olltv.ui.phone.fragments.tvradio.TvRadioAllFragment;
import ua.solletec.olltv.ui.phone.fragments.tvradio.tvchannels.GenresNavigationHolder;
import ua.solletec.olltv.ui.tablet.activity.RadioActivity;
import ua.solletec.olltv.ui.tablet.adapters.radio.RadioAdapter;
import ua.solletec.olltv.utils.FloatingButtonsManager;
import ua.solletec.olltv.utils.StringUtils;

public class RadioAllFragmentPhone extends TvRadioAllFragment implements GenresNavigationHolder {
    public static final String TAG = RadioAllFragmentPhone.class.getSimpleName();

    @InjectView(R.id.channels_list)
    ListView channelList;
    @InjectView(R.id.content_root)
    RelativeLayout mRoot;
    @InjectView(R.id.video_library_genres_top)
    View mGenresTop;

    @InjectView(R.id.genre_name)
    TextView mGenreName;

    /**
     * Posts the delayed single-tap action so that a second tap can cancel it before it runs.
     */
    private Handler mHandler = new Handler();
    /**
     * Time of the previous tap in ms; it is set to 0 after a double tap, so a third tap starts a
     * new pair.
     */
    private long mTimeOfLastClick;
    /**
     * Last tapped or long-clicked position. The delayed runnable and the long-click receiver read
     * it, since they carry no position of their own.
     */
    private int mCurrentItemPosition;
    private RadioService mRadioService;

    private AppCompatActivity mActivity;
    /**
     * Id of the station last started; loaded from preferences in onCreate (0 if none was saved)
     * and saved again in onDestroy.
     */
    private int mCurrentItemId;
    //Store previous authorization status. Need to make difference between requests for logged and unlogged user
    private boolean savedAuthorizationStatus = false;

    /**
     * Runs the single-tap action after the double-tap delay, unless a second tap removed it first.
     */
    private Runnable mOpenFragmentRunnable = new Runnable() {
        @Override
        public void run() {
            processListItemClick(mCurrentItemPosition);
        }
    };

    /**
     * Must run after channelList has its adapter, because the long-click listener takes that
     * adapter. The isFav argument is the authorization status at configure time.
     */
    protected void configureFloatingButtons() {
        mFloatingButtonsManager =
                new FloatingButtonsManager(
                        getActivity(),
                        mRoot,
                        new PlayerLauncher(),
                        1
                );
        channelList.setOnItemLongClickListener(
                new RadioLongClickListener(
                        (IAdapterForFloatingButtons) channelList.getAdapter(),
                        true,
                        false,
                        ApiParamsHolder.getHolder().getAuthorizationStatus(),
                        ContentType.Radio,
                        mFloatingButtonsManager)
        );
        mFloatingButtonsManager.setContentType(ContentType.Radio);
    }

    /**
     * Records the long-pressed position before delegating to the base listener, so a later
     * long-click broadcast plays that station.
     */
    private class RadioLongClickListener extends FloatingButtonsLongClickListener {
        public RadioLongClickListener(IAdapterForFloatingButtons adapter, boolean isPlayable,
                                      boolean isControllable, boolean isFav, ContentType
                                              contentType, FloatingButtonsManager
                                              floatingButtonsManager) {
            super(adapter, isPlayable, isControllable, isFav, contentType, floatingButtonsManager);
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            mCurrentItemPosition = position;
            return super.onItemLongClick(parent, view, position, id);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Snapshot that downloadAllDataWithCategory compares with the current status to decide
        // whether the loaded data still fits the login state.
        savedAuthorizationStatus = ApiParamsHolder.getHolder().getAuthorizationStatus();
        mRadioService = ServiceGenerator.createService(RadioService.class);
        mNetworkManager = NetworkManager.getFromContext(getActivity());
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "UTW.TV.PREFS.FILE",
                Context.MODE_PRIVATE);
        // Restores the last played station so the adapter can mark it before any state event
        // arrives; 0 when nothing was saved.
        mCurrentItemId = prefs.getInt(RadioActivity.CURRENT_RADIO_ID, 0);

        // Registered for the fragment's whole life and unregistered in onDestroy, unlike the
        // long-click receiver, which is tied to onResume and onPause.
        getActivity().registerReceiver
                (radioStateBroadCastReceiver,
                        new IntentFilter("radio.state.changed.broadcastutw"));

        // The adapter is created here rather than with the view, so it and the loaded list outlive
        // view re-creation.
        adapter = new RadioAdapter(R.color.light_grey, R.color.transparent);
        ((RadioAdapter) adapter).setPlayingId(mCurrentItemId);

    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(mRadioLongClickBroadcastReceiver, new
                IntentFilter("Oll.Radio.Remote.Views.Broadcast.LongClickStartutw"));
        // Runs on each resume; it refetches only if nothing is loaded yet or the login state has
        // changed.
        downloadAllDataWithCategory();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mRadioLongClickBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(radioStateBroadCastReceiver);
        // Uses mActivity, stored in onAttach, to persist the current station.
        saveCurrentStationId(mCurrentItemId);
    }

    /**
     * Writes asynchronously with apply, under the same file and key that onCreate reads.
     */
    private void saveCurrentStationId(int id) {
        SharedPreferences prefs;
        prefs = mActivity.getSharedPreferences("UTW.TV.PREFS.FILE",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(RadioActivity.CURRENT_RADIO_ID, id);
        editor.apply();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The notification item id is read and the argument cleared, so a later view re-creation
        // does not open the same item again.
        mIdFromNotification = getStringParam("oll.constants.item_id");
        cleanStringParam("oll.constants.item_id");

        return fillView(inflater, container);
    }

    @Override
    protected void createAllEntity() {

        mAllDataEntity = new ChannelVideoItemEntity();
        mAllDataEntity.setName(getResources().getString(R.string.all_radios));

    }

    protected View fillView(final LayoutInflater inflater, final ViewGroup container) {
        mRootHolder.showProgressBar();
        // The progress bar shown above stays until downloadAllDataWithCategory or its callback
        // hides it.
        final View root = inflater.inflate(R.layout.fragment_radio_phone, container, false);
        ButterKnife.inject(this, root);
        Bundle bundle = getArguments();
        String title = inflater.getContext().getString(R.string.all_radios);
        // A "genre.title" argument overrides the default All radios header.
        if (bundle != null && bundle.getString("genre.title") != null) {
            title = bundle.getString("genre.title");
        }
        setGenresTitle(title);

        final RadioActivityPhone activity = (RadioActivityPhone) getActivity();
        activity.showAllRadioLayoutAndActionBar();
        // Reuses a menu the activity already holds, selected at index 0, so a re-created view gets
        // the genre menu before any new data loads.
        if (activity.getMenuList() != null) activity.setMenu(activity.getMenuList(),
                0, this);

        channelList.setAdapter(adapter);
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Double-tap detection: each tap posts the open action after delay D. A second tap
                // within D removes every pending post of it and plays the station instead. With D
                // = 300 ms, taps at 1000 and 1200 play the station; a lone tap at 1000 opens the
                // detail fragment at about 1300.
                mCurrentItemPosition = position;

                int doubleTapMaxDelay = getResources().getInteger(R.integer.double_tap_max_delay);
                mHandler.postDelayed(mOpenFragmentRunnable, doubleTapMaxDelay);
                if (System.currentTimeMillis() - mTimeOfLastClick < doubleTapMaxDelay) {
                    getActivity().startService(new Intent(getActivity(), RadioBackgroundService.class));
                    mHandler.removeCallbacks(mOpenFragmentRunnable);
                    playRadioForPosition(position);
                    // Reset so that a third quick tap counts as a new first tap.
                    mTimeOfLastClick = 0;
                    return;
                }
                mTimeOfLastClick = System.currentTimeMillis();
            }
        });

        // Also called from onResume; when data is already loaded for the same login state, this
        // call only redraws the list.
        downloadAllDataWithCategory();
        configureFloatingButtons();

        return root;
    }

    @Override
    protected void processListItemClick(int position) {
        // Opens RadioContentFragment with the chosen station and the whole shown list, replacing
        // the placeholder and adding a back-stack entry. commitAllowingStateLoss does not throw if
        // the activity has already saved its state, which the delayed tap runnable can reach.
        RadioActivityPhone activity = (RadioActivityPhone) mActivity;
        Fragment fragment = new RadioContentFragment();
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        activity.setParcelableToFragment(fragment, "entity", (ChannelVideoItemEntity) mMediaItems.get(position));
        activity.setSerializableToFragment(fragment, "TvChannelsFragment.ITEMS", (ArrayList) mMediaItems);
        ft.replace(R.id.fragment_placeholder, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (AppCompatActivity) activity;
    }

    private BroadcastReceiver mRadioLongClickBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Plays the position recorded by RadioLongClickListener when the long-click start
            // broadcast arrives; ignored while the fragment is not added.
            Log.d(TAG, "clicked on position: " + mCurrentItemPosition);
            if (isAdded()) {
                mActivity.startService(new Intent(mActivity, RadioBackgroundService.class));
                playRadioForPosition(mCurrentItemPosition);
            }
        }
    };

    private void playRadioForPosition(int position) {
        final ChannelVideoItemEntity item = (ChannelVideoItemEntity) adapter.getItem(position);

        final RadioAdapter radioAdapter = (RadioAdapter) adapter;
        // Station ids must be numeric strings, because the adapter tracks the playing station by
        // int id.
        final int playingId = Integer.parseInt(item.getId());
        // The station is marked playing before the stream URL arrives. If no stream URL comes
        // back, the flag is reset.
        radioAdapter.setIsRadioPlaying(true);
        radioAdapter.setPlayingId(playingId);
        adapter.notifyDataSetChanged();

        mRadioService.getRadio(item.getId(), new Callback<MediaEntity>() {
            @Override
            public void success(MediaEntity mediaEntity, Response response) {
                // Only a non-empty stream URL counts as success: the station id is saved and made
                // current, and the play broadcast carries the URL, the station list and the
                // display data.
                if (mediaEntity != null && !StringUtils.nullOrEmpty(mediaEntity.getMediaUrlString())) {
                    saveCurrentStationId(playingId);
                    mCurrentItemId = playingId;

                    Intent radioIntent = new Intent("Oll.Radio.Remote.Views.Broadcast.Playutw");
                    radioIntent.putExtra("param.radio.uri", Uri.parse(mediaEntity.getMediaUrlString()));
                    radioIntent.putExtra("param.radio.list", (ArrayList) mMediaItems);
                    radioIntent.putExtra("param.radio.id", item.getId());
                    radioIntent.putExtra("param.radio.name", mediaEntity.getTitle());
                    radioIntent.putExtra("param.radio.artist", item.getDescr());
                    radioIntent.putExtra("param.radio.icon", item.getIconPath());
                    radioIntent.putExtra("param.radio.uri", mediaEntity.getMediaUrl());
                    radioIntent.putExtra("param.radio.cover", item.getSrc());
                    radioIntent.putExtra("param.statistic", mediaEntity.getStat());

                    mActivity.sendBroadcast(radioIntent);
                } else if (viewsAreAvailable()) {
                    radioAdapter.setIsRadioPlaying(false);
                    radioAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Unable to start radio stream");
                if (viewsAreAvailable()) {
                    radioAdapter.setIsRadioPlaying(false);
                    radioAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void downloadAllDataWithCategory() {

        GeneralRequestBuilder builder = ApiUtils.getBuilder();
        builder.addOnlyNextThree("0");

        // With items already loaded and the login state unchanged since the last fetch, the list
        // is only redrawn. Otherwise the list is hidden, the snapshot is updated and a new fetch
        // starts.
        if (mMediaItems != null && savedAuthorizationStatus == ApiParamsHolder.getHolder().getAuthorizationStatus()) {
            adapter.notifyDataSetChanged();
            updateVisibility();
        } else {

            mRootHolder.showProgressBar();
            channelList.setVisibility(View.GONE);
            savedAuthorizationStatus = ApiParamsHolder.getHolder().getAuthorizationStatus();

            mNetworkManager.getRadioWithCategory(builder, new NetworkManager.ApiServiceCallback<List<ItemsListEntity>>() {
                @Override
                public void onSuccess(List<ItemsListEntity> result) {
                    // A result that arrives after the view is destroyed is dropped; mMediaItems
                    // keeps its old value, so the next call fetches again if it was null.
                    if (!viewsAreDestroyed()) {
                        processLoadedEntities(result);
                        updateVisibility();

                        // The notification item is opened only after the data is in place, since
                        // getPosition searches mMediaItems.
                        if (!StringUtils.nullOrEmpty(mIdFromNotification)) {
                            loadItemFromNotification();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.e(TAG, "Can't get channels list.", t);
                    // On failure only the progress bar is hidden; the list stays GONE.
                    if (!viewsAreDestroyed()) {
                        mRootHolder.hideProgressBar();
                    }
                }
            });
        }
    }

    protected void updateVisibility() {
        mRootHolder.hideProgressBar();
        channelList.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event) {
        processFavUpdate(event);
    }


    /**
     * Otto event that sets the adapter's playing id and flag without redrawing the list.
     */
    @Subscribe
    public void onRadioStateChanged(RadioEvent event) {
        if (adapter != null) {
            ((RadioAdapter) adapter).setPlayingId(event.getCurrentPlayingId());
            ((RadioAdapter) adapter).setIsRadioPlaying(event.isPlaying());
        }
    }

    private BroadcastReceiver radioStateBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "radioStateBroadCastReceiver");
            RadioActivityPhone act = ((RadioActivityPhone) mActivity);
            // The state extra defaults to false, so a broadcast without it shows as stopped. The
            // mini-player button follows the state, and its title is updated only while playing.
            boolean isPlaying = intent.getBooleanExtra("param.radio.state", false);
            act.getMiniPlayerButton().setActivated(isPlaying);
            (((RadioAdapter) adapter)).setIsRadioPlaying(isPlaying);
            if (isPlaying && adapter != null) {
                Log.d(TAG, "updateMiniPlayerTitle " + intent.getStringExtra("param.radio.name"));
                act.updateMiniPlayerTitle(intent.getStringExtra("param.radio.name"));
            }

            if (adapter != null) {
                ((RadioAdapter) adapter).setIsRadioPlaying(isPlaying);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Header text above the list, set from fillView and through the genre navigation interface.
     */
    @Override
    public void setGenresTitle(String title) {
        mGenreName.setText(title);
    }

    @Override
    public void setGenresClickListener(View.OnClickListener listener) {
        mGenresTop.setOnClickListener(listener);
    }

    @Override
    public void setGenresVisible() {
        mGenresTop.setVisibility(View.VISIBLE);
    }
}
