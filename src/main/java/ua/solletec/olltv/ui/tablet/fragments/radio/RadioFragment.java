/*
 * Shows a list of radio stations with a preview panel for the selected one, and starts or stops
 * playback through a background service that it reaches by broadcasts. Selecting a row loads the
 * channel details and asks RadioService for the stream URL; the response stores the URL on the
 * list item and, when asked to, sends a play broadcast. The playing station id is held by the
 * hosting RadioActivity, while the RadioAdapter keeps a playing id and a playing flag for row
 * highlighting. Broadcast receivers, Otto subscriber methods and the play button keep these in
 * step. The selected position is saved to shared preferences in onStop and read back in onStart
 * and when the list is configured.
 */
package ua.solletec.olltv.ui.tablet.fragments.radio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.NetworkManager;
import ua.solletec.olltv.datalayer.RadioService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ChannelWithProgramEntity;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.event.FavouriteStatusChangeEvent;
import ua.solletec.olltv.event.RadioEvent;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.PlayerLauncher;
import ua.solletec.olltv.radioplayer.RadioBackgroundService;
import ua.solletec.olltv.ui.common.adapters.tv_channels.TVScheduleAdapter;
import ua.solletec.olltv.ui.common.interfaces.IAdapterForFloatingButtons;
import ua.solletec.olltv.ui.tablet.activity.ActivityWithMenu;
import ua.solletec.olltv.ui.tablet.activity.RadioActivity;
import ua.solletec.olltv.ui.tablet.adapters.radio.RadioAdapter;
import ua.solletec.olltv.ui.tablet.fragments.tvchannels.TvChannelsFragment;
import ua.solletec.olltv.utils.FloatingButtonsManager;
import ua.solletec.olltv.utils.SocialButtonsController;
import ua.solletec.olltv.utils.StringUtils;
import ua.solletec.olltv.utils.transformation.CropFromStartTransformation;

/**
 * Reuses the TV channel fragment's list, channel loading, tabs and floating buttons, replacing
 * list setup, banner loading and tab filling with radio versions; the casts throughout assume the
 * host is a RadioActivity and the list adapter a RadioAdapter.
 */
public class RadioFragment extends TvChannelsFragment {
    private static final String TAG = RadioFragment.class.getSimpleName();
    /**
     * Not final because the constructor appends a per-instance suffix to it.
     */
    protected String CURRENT_RADIO_POSITION = "RadioFragment.CURRENT_RADIO_POSITION";
    @InjectView(R.id.radio_song_name)
    TextView songName;
    @InjectView(R.id.radio_band_name)
    TextView bandName;
    @InjectView(R.id.radio_preview_play_button)
    ImageView playButton;

    @InjectView(R.id.linear_root)
    protected LinearLayout mRoot;
    @InjectView(R.id.radio_button)
    protected ImageView mRadioMark;

    /**
     * Used only by sendPlayBroadcast, to post a play broadcast 500 ms later while the service
     * starts.
     */
    private Handler mHandler = new Handler();
    private RadioService mRadioService;
    /**
     * Set when a double tap asks to play a station whose stream URL has not arrived yet; the
     * stream callback consumes and clears it.
     */
    private boolean mPlayRadioAfterLoad;
    /**
     * True only after the stream request for the current selection has succeeded; every new
     * request clears it first.
     */
    private boolean mCurrentRadioIsLoaded;
    private long mTimeOfLastClick; // Cached so we can check if a double tap has occured
    /**
     * Row of the last long click, read later by the long-click broadcast receiver.
     */
    private int mLongClickedPosition;
    /**
     * Last stream response; sendPlayBroadcast reads its URL, title and stat, so it must be set
     * before any play broadcast.
     */
    private MediaEntity mRadio;

    /**
     * A random UUID is appended to the preference key, so each fragment instance saves and reads
     * its position under its own key. A new instance therefore starts from its initial position.
     */
    public RadioFragment () {
        String uniqueID = UUID.randomUUID().toString();
        CURRENT_RADIO_POSITION = CURRENT_RADIO_POSITION + uniqueID;
    }

// Radio state receiver
    private BroadcastReceiver radioStateBroadCastReceiver = new BroadcastReceiver() {
        // Registered in onCreate and unregistered in onDestroy; a missing state extra counts as
        // not playing.
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "radioStateBroadCastReceiver");

            // Relies on the host being a RadioActivity for its mini player controls.
            final RadioActivity activity = (RadioActivity) getActivity();
            final boolean isPlaying = intent.getBooleanExtra("param.radio.state", false);
            activity.getMiniPlayerButton().setActivated(isPlaying);

            ((RadioAdapter) mMainListAdapter).setIsRadioPlaying(isPlaying);
            // The adapter flag is set on the line above first because isCurrentlyPlayingPosition
            // reads it back. Example: selected row id 12, playing id 12 and state true activate
            // the play button and show the mark; state false hides the mark.
            updateIsPlayingLayout(isCurrentlyPlayingPosition(mCurrentItemPosition) && isPlaying);
            /**While playing, the mini player shows the station title;
             * otherwise the playing radio id is reset to -1*/
            if (isPlaying) {
                if (mMainListAdapter != null) {
                    Log.d(TAG, "updateMiniPlayerTitle " + intent.getStringExtra("param.radio.name"));
                    activity.updateMiniPlayerTitle(intent.getStringExtra("param.radio.name"));
                }
            } else {
                // -1 means no station is playing in the activity.
                setCurrentPlayingId(-1);
            }

            // Redraws the rows so their playing markers follow the new state.
            if (mMainListAdapter != null) {
                ((RadioAdapter) mMainListAdapter).setIsRadioPlaying(isPlaying);
                mMainListAdapter.notifyDataSetChanged();
            }
        }
    };
// Radio long click broadcast receiver
    private BroadcastReceiver radioLongClickBroadCastReceiver = new BroadcastReceiver() {
        // Registered only between onResume and onPause; plays the station at the row that
        // RadioLongClickListener last recorded.
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "radioLongClickBroadCastReceiver");
            RadioActivity activity = (RadioActivity) getActivity();

            // Ids are strings parsed as ints, so a non-numeric id throws NumberFormatException
            // here.
            setCurrentPlayingId(Integer.parseInt(mDataList.get(mLongClickedPosition).getId()));
            activity.getMiniPlayerButton().setActivated(true);

            Log.d(TAG, "Long clicked playing ID: " + getCurrentPlayingId());

            if (mMainListAdapter != null) {
                ((RadioAdapter) mMainListAdapter).setPlayingId(getCurrentPlayingId());
            }

            // sendPlayBroadcast reads id, description, icon and cover from mCurrentItem, so it
            // must point at the long-clicked station.
            mCurrentItem = mDataList.get(mLongClickedPosition);

            // playRadio true lets the stream callback broadcast play even when this row is not the
            // selected one.
            loadRadioStream(mLongClickedPosition, mDataList.get(mLongClickedPosition).getId(), true);
        }
    };

    private void configureRadioPlayerAndMarks() {
        SharedPreferences settings = getActivity().getSharedPreferences("UTW.TV.PREFS.FILE", 0);
        // Falls back to 0 when nothing is stored under this instance's key.
        mCurrentItemPosition = settings.getInt(CURRENT_RADIO_POSITION, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        // Starting the service when the view is built gives it time to come up, so
        // sendPlayBroadcast can later take its direct broadcast path once the service reports
        // itself running.
        getActivity().startService(new Intent(getActivity(), RadioBackgroundService.class));
        // The view from super is discarded; the radio layout built by initViews replaces it.
        return initViews(inflater, container);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_radio, container, false);
        // Must precede setPlayListener and configureDataList, which use the injected views.
        ButterKnife.inject(this, view);
        // The list adapter comes from the activity rather than being created here.
        mMainListAdapter = ((RadioActivity) getActivity()).getAdapter();
        // Must run before configureDataList, whose final loadRadio call uses mRadioService.
        initServices();
        setTitle();
        setPlayListener();
        setSocialButtonController();
        mNetworkManager = NetworkManager.getFromContext(getActivity());

        configureDataList(container);

        // Creates mFloatingButtonsManager, which the next call then configures, so the order
        // matters.
        configureFloatingButtons();
        configureFloatingButtonsManager();

        // The stream request started in configureDataList completes later through its callback, so
        // resetting here does not undo its result.
        mCurrentRadioIsLoaded = false;
        mPlayRadioAfterLoad = false;

        // Favorites-only lists restart at the first row.
        if (mMainListAdapter != null && mMainListAdapter.isFavoritesOnly()) {
            mCurrentItemPosition = 0;
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        getActivity().registerReceiver(radioStateBroadCastReceiver, new IntentFilter("radio.state.changed.broadcastutw"));
    }

    private void configureFloatingButtonsManager() {
        mFloatingButtonsManager.setRadioFragment(this);
    }

    @Override
    protected void setSocialButtonController() {
        mSocialButtonController = new SocialButtonsController(mFavoriteImg, mLockImg, mShareimg, getMainListAdapter(),
                ContentType.Radio);
    }

    @Override
    protected void loadBanner(ChannelWithProgramEntity channel) {
        // Ignores the channel argument and loads the selected item's source image, cropped to the
        // logo view's current size.
        Picasso.with(getActivity())
                .load(mCurrentItem.getSrc())
                .placeholder(R.drawable.tv_banner_placeholder)
                .transform(new CropFromStartTransformation(mChannelLogo.getWidth(), mChannelLogo.getHeight()))
                .into(mChannelLogo);
    }

    private void setPlayListener() {
        // The button's activated state stands for playing, so a click toggles between pause and
        // play.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "Play button is clicked");
                Log.i(TAG, "Play button mIsPlaying = " + playButton.isActivated());
                if (getActivity() != null) {
                    Log.i(TAG, "mPlayingId " + ((RadioAdapter) mMainListAdapter).getPlayingId() + " mCurrentPlayingId " +
                            getCurrentPlayingId());
                    if (playButton.isActivated()) //It means music is already playing
                    {
                        ((RadioAdapter) mMainListAdapter).setIsRadioPlaying(false);
                        // Pause goes to the service by broadcast, and -1 clears the activity's
                        // playing id.
                        getActivity().sendBroadcast(new Intent("Oll.Radio.Remote.Views.Broadcast.Pauseutw"));
                        setCurrentPlayingId(-1);
                        OllTvApplication.mRadioModel.setPlaying(false);
                    } else {
                        // Records the station in the shared radio model before playRadioStation,
                        // which may still return early without broadcasting.
                        OllTvApplication.mRadioModel.setPlayingStation(mDataList.get(mCurrentItemPosition).getId(), true);
                        setCurrentPlayingId(Integer.parseInt(mDataList.get(mCurrentItemPosition).getId()));
                        playRadioStation();
                    }
                }
            }
        });
    }

    private void playRadioStation() {
        // No play broadcast is sent until the views exist, the list is non-empty and the selected
        // row has a stream URL, which only a successful loadRadioStream stores.
        if (viewsAreDestroyed() || mDataList == null || mDataList.size() == 0
                || getCurrentDataSource() == null) {
            return;
        }

        ((RadioAdapter) mMainListAdapter).setPlayingId(getCurrentPlayingId());
        ((RadioAdapter) mMainListAdapter).setIsRadioPlaying(true);
        sendPlayBroadcast();
    }

    private void initServices() {
        // Creates a new service each call; loadRadioStream calls it again on every successful
        // response.
        mRadioService = ServiceGenerator.createService(RadioService.class);
    }

    private void updateIsPlayingLayout(boolean isPlaying) {
        Log.d(TAG, "updateIsPlayingLayout " + isPlaying);

        // Made visible here because selecting a new row hides it until the stream response
        // arrives.
        playButton.setVisibility(View.VISIBLE);
        playButton.setActivated(isPlaying);
        if (isPlaying) {
            mRadioMark.setVisibility(View.VISIBLE);
        } else {
            mRadioMark.setVisibility(View.INVISIBLE);
        }
        ((RadioAdapter) mMainListAdapter).updateRadioButton(Integer.parseInt(mDataList.get(mCurrentItemPosition).getId()));
    }

    @Override
    protected String getFirstTabHeader() {
        return getResources().getString(R.string.tab_radio_schedule);
    }

    @Override
    protected void configureDataList(ViewGroup container) {
        configureRadioPlayerAndMarks();

        // sendPlayBroadcast later casts this list to ArrayList, so the argument must be one.
        mDataList = (List <ChannelVideoItemEntity>) getSerializableParam("TvChannelsFragment.ITEMS");
        mDataListView.setAdapter(mMainListAdapter);
        mMainListAdapter.swapData(mDataList);
        mDataListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
                Log.i(TAG, "Current position = " + getCurrentPlayingId() + " position " + position);
                // A tap on a new row resets the preview and loads that station; a tap on the
                // selected row is checked for a double tap.
                if (mCurrentItemPosition != position) {
                    resetButtons();
                    if (view == null) {
                        return;
                    }
                    mMainListAdapter.resetStyle();
                    mCurrentItemPosition = position;
                    // Drops any deferred play so a double tap on the previous row does not start
                    // this one.
                    mPlayRadioAfterLoad = false;
                    mMainListAdapter.setCurrentElement(position);
                    mMainListAdapter.setChosenStyle(view);
                    songName.setText("");
                    // Hidden until the stream callback calls updateIsPlayingLayout.
                    playButton.setVisibility(View.INVISIBLE);
                    mRadioMark.setVisibility(View.INVISIBLE);
                    tabHost.setVisibility(View.INVISIBLE);
                    if (getActivity() != null) {
                        Picasso.with(getActivity())
                                .load(R.drawable.tv_banner_placeholder)
                                .into(mChannelLogo);
                    }
                    loadRadio();
                } else {
                    // Was double-tap on current item clicked?
                    if (System.currentTimeMillis() - mTimeOfLastClick < 1000) {
                        // check if currently playing same item -> do nothing
                        if (isCurrentlyPlayingPosition(mCurrentItemPosition)) {
                            return;
                        }
                        setCurrentPlayingId(Integer.parseInt(mDataList.get(mCurrentItemPosition).getId()));
                        ((RadioAdapter) mMainListAdapter).setPlayingId(getCurrentPlayingId());
                        Log.d(TAG, "double click on position: " + mCurrentItemPosition);

                        // Plays now if the stream URL is in, otherwise defers to the stream
                        // callback.
                        if (mCurrentRadioIsLoaded) {
                            playRadioStation();
                        } else {
                 /**Radio is not loaded so we set this flag and when it will be loaded
                  * service will automatically start to play*/
                            mPlayRadioAfterLoad = true;
                        }
                    }
                }
                // Updated on every click, including ones that select a new row.
                mTimeOfLastClick = System.currentTimeMillis();
            }
        });

        playButton.setVisibility(View.INVISIBLE);
        songName.setText("");

        // The parent's initial position may override the saved one before the first load.
        mCurrentItemPosition = getInitialChannelPosition(mCurrentItemPosition);
        mMainListAdapter.setCurrentElement(mCurrentItemPosition);
        mMainListAdapter.setChosenStyle(mCurrentItemPosition, container);

        loadRadio();
    }

    private boolean isCurrentlyPlayingPosition(int position) {
        Log.d(TAG, "isCurrentlyPlayingPosition: Integer.parseInt(mDataList.get(position).getId()) " +
                Integer.parseInt(mDataList.get(position).getId()));
        Log.d(TAG, "isCurrentlyPlayingPosition: getCurrentPlayingId() " + getCurrentPlayingId());
        Log.d(TAG, "isCurrentlyPlayingPosition: ((RadioAdapter) mMainListAdapter).isRadioPlaying() " +
                ((RadioAdapter) mMainListAdapter).isRadioPlaying());
        // Both must hold: the row's id matches the activity's playing id and the adapter's playing
        // flag is true.
        boolean isPlayingPosition = Integer.parseInt(mDataList.get(position).getId()) == getCurrentPlayingId()
                && ((RadioAdapter) mMainListAdapter).isRadioPlaying();
        Log.d(TAG, "isCurrentlyPlayingPosition = " + isPlayingPosition);
        return isPlayingPosition;
    }

    private void loadRadio() {
        // Channel details for the schedule come from the parent's loader; the stream request
        // follows without auto-play.
        loadChannel(mCurrentItemPosition);
        loadRadioStream(mCurrentItemPosition, mDataList.get(mCurrentItemPosition).getId(), false);
    }

    private void loadRadioStream(final int currentItemPosition, String id, final boolean playRadio) {
        // Cleared so that a double tap during the request defers instead of playing a stale URL.
        mCurrentRadioIsLoaded = false;
        mRadioService.getRadio(id, new Callback<MediaEntity>() {
            @Override
            public void success(MediaEntity radio, Response response) {
                Log.d(TAG, "Radio showHideUi");

                // Empty or missing URLs are ignored and leave mCurrentRadioIsLoaded false.
                if (viewsAreDestroyed() || radio == null
                        || StringUtils.nullOrEmpty(radio.getMediaUrlString())) {
                    return;
                }
                // The URL is stored on the requested row before the staleness check, so it is kept
                // even if the selection moved.
                mDataList.get(currentItemPosition).setMediaUrlString(radio.getMediaUrlString());
                // Example: a request for row 3 returns after the user selected row 5; with
                // playRadio false it stops here, while long-click requests carry on.
                if (!playRadio && currentItemPosition != mCurrentItemPosition) {
                    return;
                }
                // Compares the selected row with the playing id, not the requested row.
                final boolean isCurrent = getActivity() != null
                        && (Integer.parseInt(mDataList.get(mCurrentItemPosition).getId()) == getCurrentPlayingId());
                updateIsPlayingLayout(isCurrent);
                initServices();
                // Set before the play broadcast below, which reads it.
                mRadio = radio;
                if (playRadio) {
                    ((RadioAdapter) mMainListAdapter).setIsRadioPlaying(true);
                    sendPlayBroadcast();
                }

                mCurrentRadioIsLoaded = true;
                // A deferred play is consumed once and cleared before playing.
                if (mPlayRadioAfterLoad) {
                    mPlayRadioAfterLoad = false;
                    playRadioStation();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Only logs. mCurrentRadioIsLoaded stays false; a deferred play is dropped once
                // another station is selected.
                Log.e(TAG, "Radio is NOT showHideUi.", error);
            }
        });
    }

    private void sendPlayBroadcast() {
        // Packs the whole list, the URL, title and stat from mRadio, and the id, description, icon
        // and cover from mCurrentItem; both must be non-null.
        final Intent intent = new Intent("Oll.Radio.Remote.Views.Broadcast.Playutw");
        intent.putExtra("param.radio.list", (ArrayList <ChannelVideoItemEntity>) mDataList);
        intent.putExtra("param.radio.id", mCurrentItem.getId());
        intent.putExtra("param.radio.uri", Uri.parse(mRadio.getMediaUrlString()));
        intent.putExtra("param.radio.name", mRadio.getTitle());
        intent.putExtra("param.radio.artist", mCurrentItem.getDescr());
        intent.putExtra("param.radio.icon", mCurrentItem.getIconPath());
        intent.putExtra("param.radio.cover", mCurrentItem.getSrc());
        intent.putExtra("param.statistic", mRadio.getStat());
        // If the service is not running it is started and the same intent is broadcast once 500 ms
        // later.
        if (RadioBackgroundService.sRunning) {
            getActivity().sendBroadcast(intent);
        } else {
            getActivity().startService(new Intent(getContext(), RadioBackgroundService.class));
        // Queue intent in handler to be broadcast in case radio background service starting takes too long
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getActivity() is read when the runnable runs, so a detached fragment sends
                    // nothing.
                    WeakReference <Context> activityweakreference = new WeakReference <Context>(getActivity());
                    Context context = activityweakreference.get();
                    if (context != null) {
                        context.sendBroadcast(intent);
                    }
                }
            }, 500);
        }
    }

    @Override
    protected void updateScheduleSection(ChannelWithProgramEntity channel) {
        super.updateScheduleSection(channel);
        // The song field shows the station title from the list, not from the schedule data.
        songName.setText(mDataList.get(mCurrentItemPosition).getTitle());
    }

    @Override
    protected void clearTabs() {
        super.clearTabs();
        // The tab host is visible only when there is a non-empty program list.
        if (currentProgramList != null && !currentProgramList.isEmpty()) {
            tabHost.setVisibility(View.VISIBLE);
        } else {
            tabHost.setVisibility(View.GONE);
        }
    }

    @Override
    protected void fillTabs(ChannelVideoItemEntity fullChannel) {
        ActivityWithMenu activity = (ActivityWithMenu) getActivity();
        // Tabs are built only while the activity reports itself alive.
        if (activity != null && activity.isActivityAlive()) {
            clearTabs();
            TabHost.TabContentFactory tabFactory = new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    Log.i(TAG, "tabFactory tag = " + tag);
                    View view = null;
                    // Only "tag1" gets content: a sticky-header list of currentProgramList
                    // scrolled to getShowedPosition; any other tag gets null.
                    if ("tag1".equals(tag)) {
                        view = new StickyListHeadersListView(getActivity());
                        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                        ((StickyListHeadersListView) view).setLayoutParams(lp);
                        ((StickyListHeadersListView) view).setDivider(getResources().getDrawable(R.drawable.list_divider_no_padding));
                        // Updating in-tab adapter
                        mTVScheduleAdapter = new TVScheduleAdapter<>(true);
                        ((StickyListHeadersListView) view).setAdapter(mTVScheduleAdapter);
                        mTVScheduleAdapter.swapData(currentProgramList);
                        int selectionPosition = getShowedPosition();
                        ((StickyListHeadersListView) view).setSelection(selectionPosition);
                    }
                    return view;
                }
            };
            // TabHost needs setup() before tabs are added when it is not hosted by a TabActivity.
            tabHost.setup();
            tabSpec1 = tabHost.newTabSpec("tag1");
            View tabHeader = getActivity().getLayoutInflater().inflate(R.layout.tab_header_tv_channels, null);
            TextView headerText1 = (TextView) tabHeader.findViewById(R.id.tab_header_text);
            headerText1.setText(getFirstTabHeader());
            tabSpec1.setIndicator(tabHeader);
            tabSpec1.setContent(tabFactory);
            tabHost.addTab(tabSpec1);
        }
    }

    @Override
    protected void configureFloatingButtons() {
        // The floating buttons sit in mRoot; long clicks can play but not control, and can
        // favourite only per the current authorization status.
        mFloatingButtonsManager = new FloatingButtonsManager(getActivity(), mRoot, new PlayerLauncher(), 1);
        mDataListView.setOnItemLongClickListener(new RadioLongClickListener(
                mDataListView.getAdapter(),
                true,
                false,
                ApiParamsHolder.getHolder().getAuthorizationStatus(),
                ContentType.Radio,
                mFloatingButtonsManager));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads back what onStop saved under this instance's key. The default is the current position.
        SharedPreferences settings = getActivity().getSharedPreferences("UTW.TV.PREFS.FILE", 0);
        mCurrentItemPosition = settings.getInt(CURRENT_RADIO_POSITION, mCurrentItemPosition);
        Log.i(TAG, "onStart");
    }

    @Override
    public void onStop() {
        // Saved before super.onStop; apply writes in the background.
        SharedPreferences settings = getActivity().getSharedPreferences("UTW.TV.PREFS.FILE", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(CURRENT_RADIO_POSITION, mCurrentItemPosition);
        editor.apply();
        super.onStop();
        Log.i(TAG, "onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        // Paired with the register in onResume.
        getActivity().unregisterReceiver(radioLongClickBroadCastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        getActivity().registerReceiver(radioLongClickBroadCastReceiver, new IntentFilter("Oll.Radio.Remote.Views.Broadcast.LongClickStartutw"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate.
        getActivity().unregisterReceiver(radioStateBroadCastReceiver);
        Log.i(TAG, "onDestroy");
    }

    @Override
    public void onDetach() {
        Log.i(TAG, "onDetach");
        super.onDetach();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i(TAG, "onAttach");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated");
    }

    public String getCurrentDataSource() {
        // Null until a stream response stored the URL on the selected row.
        return mDataList.get(mCurrentItemPosition).getMediaUrlString();
    }

    public int getCurrentPlayingId() {
        // Returns 0 once the views are gone, which differs from the -1 used for no station.
        return viewsAreDestroyed() ? 0 : ((RadioActivity) getActivity()).getCurrentPlayingId();
    }

    public void setCurrentPlayingId(int currentPlayingId) {
        // Ignored while the fragment is detached.
        if (getActivity() != null) {
            ((RadioActivity) getActivity()).setCurrentPlayingId(currentPlayingId);
        }
    }

/**Methods intended to handle fav status update by star*/
    @Override
    @Subscribe
    public void onFavouriteStatusChanged(FavouriteStatusChangeEvent event) {
        // Updates the selected item and every adapter row whose id matches the event, then redraws
        // the list.
        if (mCurrentItem != null
                && mCurrentItem.getId().equals(event.getId())) {
            mCurrentItem.setIsFavourite(event.isFavourite());
        }
        if (mMainListAdapter != null) {
            for (int i = 0; i < mMainListAdapter.getCount(); i++) {
                ChannelVideoItemEntity item = (ChannelVideoItemEntity) mMainListAdapter.getItem(i);
                if (item.getId().equals(event.getId())) {
                    item.setIsFavourite(event.isFavourite());
                }
            }
            mMainListAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onRadioEvent(RadioEvent event) {
        // Syncs the activity's playing id and the adapter's playing id and flag from an event,
        // then redraws the rows.
        if (getActivity() != null) {
            setCurrentPlayingId(event.getCurrentPlayingId());
            ((RadioAdapter) mMainListAdapter).setPlayingId(event.getCurrentPlayingId());
            ((RadioAdapter) mMainListAdapter).setIsRadioPlaying(event.isPlaying());
            mMainListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Records the long-clicked row so the long-click broadcast receiver knows which station to
     * play.
     */
    protected class RadioLongClickListener extends LongClickListenerWithAdditionalButtons {
        public RadioLongClickListener(
                ListAdapter adapter,
                boolean isPlayable,
                boolean isControllable,
                boolean isFavorable,
                ContentType contentType,
                FloatingButtonsManager buttonsManager) {
            super((IAdapterForFloatingButtons) adapter, isPlayable, isControllable, isFavorable, contentType, buttonsManager);
    }

        @Override
        public boolean onItemLongClick(AdapterView <?> parent, View view, int position, long id) {
            // Only the selected row gets the star image, since mFavoriteImg shows the selected
            // station's state.
            if (position == mCurrentItemPosition) {
                mFloatingButtonsManager.setStarImage(mFavoriteImg);
            } else {
                mFloatingButtonsManager.setStarImage(null);
            }

            mLongClickedPosition = position;

            Log.d(TAG, "Long click: ");
            Log.d(TAG, "LC position: " + position);
            Log.d(TAG, "LC radio uri: " + mDataList.get(position).getMediaUrlString());
            Log.d(TAG, "LC radio name: " + mDataList.get(position).getTitle());
            Log.d(TAG, "LC radio playing ID: " + mDataList.get(position).getId());

            // The parent handles showing the floating buttons and returns the result.
            return super.onItemLongClick(parent, view, position, id);
    }
}
}
