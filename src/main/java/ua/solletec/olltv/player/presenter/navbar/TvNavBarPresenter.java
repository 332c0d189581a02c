/*
 * Drives the TV player's navigation bar popups: a channel list with all, favourites and history
 * tabs, and the current channel's program schedule. When the popup controller reports a popup as
 * shown, the matching bind method clears the adapters, loads data through the TvModel and centres
 * the list on the current channel or program. Clicks on a channel or program pass through
 * subscription and parental checks and a details request, then end in playStream, which switches
 * playback and hides the popup. A minute-tick broadcast and bus events refresh whichever list is
 * open through one Handler, and hiding the popup cancels pending refreshes. onCreate must run
 * before any popup is shown, onResume and onPause pair the bus registration, and onDestroy
 * releases the receiver and context.
 */
package ua.solletec.olltv.player.presenter.navbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import ua.solletec.olltv.R;
import ua.solletec.olltv.cast.CastState;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.DetailsService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.listener.DataListener;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.ItemsListEntity;
import ua.solletec.olltv.entities.MediaEntityDetails;
import ua.solletec.olltv.entities.ProgramEntity;
import ua.solletec.olltv.entities.TvProgram;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.event.HideChannelLogoEvent;
import ua.solletec.olltv.event.PLayerStartedFromInitButtonEvent;
import ua.solletec.olltv.event.ScheduleClickEvent;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.manager.subscription.SubscriptionManager;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.controller.ControllersManager;
import ua.solletec.olltv.player.controller.IPlaybackController;
import ua.solletec.olltv.player.controller.PopUpController;
import ua.solletec.olltv.player.listener.PopUpListener;
import ua.solletec.olltv.player.listener.model.HistoryChangeCallback;
import ua.solletec.olltv.player.model.TvModel;
import ua.solletec.olltv.player.presenter.Presenter;
import ua.solletec.olltv.player.screen.views.navbar.TvNavBarView;
import ua.solletec.olltv.player.screen.views.popup.PopUpType;
import ua.solletec.olltv.ui.common.adapters.ChannelAdapter;
import ua.solletec.olltv.ui.common.adapters.tv_channels.TVScheduleAdapter;

/**
 * Receives popup show and hide callbacks as a PopUpListener, and bus events while registered
 * between onResume and onPause.
 */
public class TvNavBarPresenter implements Presenter, PopUpListener {
    private static final String TAG = TvNavBarPresenter.class.getCanonicalName();
    /**
     * Milliseconds passed to postDelayed when a time tick asks for a channel list refresh.
     */
    private static final int CHANNELS_UPDATE_DELAY = 500;
    /**
     * Milliseconds passed to postDelayed when a time tick asks for a program list refresh.
     */
    private static final int PROGRAMS_UPDATE_DELAY = 500;
    private final TvNavBarView mTvNavBarView;
    private TabHost tabs;
    private ParentalProtectManager mParentalProtectManager;
    private IPlaybackController mPlaybackController;
    private SubscriptionManager mSubscriptionManager;
    private Context mContext;
    private List<ProgramEntity> mPrograms;
    private ProgramEntity programEntity;
    private final DetailsService mDetailsService;
    private PopUpController mPopUpController;
    private final TvModel mPlayerModel;
    private View programsLoader;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * presenter; every refresh and schedule-click runnable runs there.
     */
    private Handler mHandler = new Handler();
    /**
     * Registered in onCreate for ACTION_TIME_TICK, which the system sends once a minute, and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver mTimeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the popup that is open gets refreshed; other popup types fall through the
            // switch and nothing is scheduled.
            switch (mPopUpController.getCurrentPopupType()) {
                case TvChannels:
                    scheduleTvChannelsUpdate();
                    break;
                case TvPrograms:
                    scheduleTvProgramsUpdate();
                    break;
            }
        }
    };
    /**
     * Kept as a field so cancelTvChannelsUpdate can remove exactly this instance from the handler.
     */
    private Runnable channelsUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            updateChannelsList();
        }
    };
    /**
     * Kept as a field so cancelTvProgramsUpdate can remove exactly this instance from the handler.
     */
    private Runnable programsUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgramsList();
        }
    };

    /**
     * All four adapters are created once in the constructor and are cleared and attached again
     * each time their popup is bound.
     */
    private final ChannelAdapter mChannelAdapter;
    private final ChannelAdapter mFavouritesAdapter;
    private final ChannelAdapter mHistoryAdapter;
    private final TVScheduleAdapter<ProgramEntity> mTvScheduleAdapter;
    /**
     * True while an updateProgramsList load is in flight; ScheduleEventRunnable waits for it to
     * fall back to false before acting on a click.
     */
    private boolean mProgramsListUpdating;
    /**
     * Keeps bus register and unregister paired, so repeated onResume or onPause calls do not
     * register or unregister twice.
     */
    private boolean mBusRegistered;
    /**
     * Shared by the channels, favourites and history lists; getItemAtPosition reads from the
     * clicked list's own adapter, so the entity comes from whichever tab was tapped.
     */
    private final AdapterView.OnItemClickListener mChannelItemClickListener =
        new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ChannelVideoItemEntity entity =  (ChannelVideoItemEntity)parent.getItemAtPosition(position);
                playChannelStream(EntitiesConverter.channelToTvProgram(entity));
            }
        };
    /**
     * Copied from the last ScheduleClickEvent and reset in onDestroy; processProgramsClick uses it
     * to avoid restarting a live program on the channel already playing.
     */
    private boolean mStreamHasStarted;
    /**
     * Set by onScheduleClick so that the first run of ScheduleEventRunnable reloads the programs
     * before it handles the click.
     */
    private boolean mReloadPrograms;

    /**
     * Only stores collaborators and builds adapters; anything that needs a Context or the popup
     * controller waits for onCreate.
     */
    public TvNavBarPresenter(TvNavBarView tvNavBarView, IPlaybackController playbackController,


        TvModel playerModel) {
        mTvNavBarView = tvNavBarView;
        mPlaybackController = playbackController;
        mPlayerModel = playerModel;
        mDetailsService = ServiceGenerator.createService(DetailsService.class);
        mChannelAdapter = new ChannelAdapter(R.color.light_grey, R.color.transparent, true);
        mFavouritesAdapter = new ChannelAdapter(R.color.light_grey, R.color.transparent, true);
        mHistoryAdapter = new ChannelAdapter(R.color.light_grey, R.color.transparent, true);
        // The header layout is used for the sticky section headers of the schedule list.
        mTvScheduleAdapter = new TVScheduleAdapter<>(R.layout.player_tv_channels_header);
    }

    private final AdapterView.OnItemClickListener mProgramItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            processProgramsClick(position);
        }
    };

    /**
     * Handles a click on a schedule row, whether from the list or from a ScheduleClickEvent
     * position. A null program list, or a position at or past its size, is ignored. Playback
     * starts only if three conditions hold: the program is online, DVR or the content type is
     * OwnTv; the stream has not started, or the current video is not this channel, or the program
     * is not online; and the current video differs from this program converted against the
     * channel, unless the content is OwnTv.
     */
    private void processProgramsClick(int position) {
        if (mPrograms != null && position < mPrograms.size()) {
            // Stored in the field as well, and bindTvProgramsPopUp later reads it to decide
            // whether the loader is shown.
            programEntity = mPrograms.get(position);
            ChannelVideoItemEntity channel = mPlayerModel.getCurrentChannelFromMap();
            if (((programEntity.isOnline() || programEntity
                .isDvr()) || mPlayerModel.getCurrentItemContentType().equals(ContentType.OwnTv))
                && ((!mStreamHasStarted || !channel.getId().equals(mPlayerModel.getCurrentVideo().getId())) || !programEntity
                .isOnline())
                && (!mPlayerModel.getCurrentVideo().equals(EntitiesConverter
                .programToTvProgram(programEntity, channel)) || mPlayerModel
                .getCurrentItemContentType().equals(ContentType.OwnTv))) {
                // The logo is hidden and the model's current program is updated before the stream
                // request, which then completes asynchronously.
                BusProvider.getInstance().post(new HideChannelLogoEvent());
                mPlayerModel.setCurrentProgramForTV(programEntity);
                playProgramStream(EntitiesConverter.programToTvProgram(programEntity, channel));
            }
        }
    }

    /**
     * Must be called before any popup is shown, because it sets the context, both managers and the
     * popup controller that every bind and play path uses.
     */
    @Override
    public void onCreate(Context context, Bundle savedInstanceState,
                         ControllersManager controllersManager) {
        mParentalProtectManager = new ParentalProtectManager();
        mSubscriptionManager = new SubscriptionManager();
        mPopUpController = controllersManager.getPopUpController();
        // Registering as a listener is what makes onPopUpDisplayed and onPopUpHidden run;
        // onDestroy removes it again.
        mPopUpController.addPopUpListener(this);
        mTvNavBarView.setOnChannelsButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                mPopUpController.onPopupButtonClick(button, PopUpType.TvChannels);
            }
        });

        mTvNavBarView.setOnProgramsButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                mPopUpController.onPopupButtonClick(button, PopUpType.TvPrograms);
            }
        });
        mContext = context;
        // Paired with unregisterReceiver in onDestroy; the receiver reads mPopUpController, which
        // has just been set above.
        mContext.registerReceiver(mTimeChangeReceiver,
            new IntentFilter(Intent.ACTION_TIME_TICK));
        // Records the channel id of the video already loaded, so CastState matches the player from
        // the start.
        saveCastingVideoId(mPlayerModel.getCurrentVideo());
    }

    /**
     * Builds the three tabs on the popup's TabHost. setup() is required before addTab when the
     * host is not inside a TabActivity. The tags tag1 to tag3 identify the tabs, and
     * bindChannelsLists relies on tag2 meaning favourites.
     */
    private void createChannelsTabs() {
        boolean isUserAuthorized = ApiParamsHolder.getHolder().getAuthorizationStatus();

        tabs = (TabHost) mPopUpController.findPopupViewById(android.R.id.tabhost);
        tabs.setup();

        View channelsTabHeader = LayoutInflater.from(mContext).inflate(
                R.layout.tab_header_player, null);
        TextView channelsText = (TextView) channelsTabHeader.findViewById(R.id.tab_header_text);
        channelsText.setText(mContext.getResources().getString(R.string.tv_channels));

        View favouritesTabHeader = LayoutInflater.from(mContext).inflate(
                R.layout.tab_header_player, null);
        TextView favouritesText = (TextView) favouritesTabHeader.findViewById(R.id.tab_header_text);
        favouritesText.setText(mContext.getResources().getString(R.string.favorites));

        View historyTabHeader = LayoutInflater.from(mContext).inflate(
                R.layout.tab_header_player, null);
        TextView historyText = (TextView) historyTabHeader.findViewById(R.id.tab_header_text);
        historyText.setText(mContext.getResources().getString(R.string.history));

        TabHost.TabSpec spec = tabs.newTabSpec("tag1").setContent(R.id.channels_tab_list)
                .setIndicator(channelsTabHeader);
        tabs.addTab(spec);

        spec = tabs.newTabSpec("tag2")
                .setContent(R.id.favourites_list).setIndicator(favouritesTabHeader);
        tabs.addTab(spec);

        spec = tabs.newTabSpec("tag3")
                .setContent(R.id.history_list).setIndicator(historyTabHeader);
        tabs.addTab(spec);

        // For a user who is not authorized, the favourites indicator at index 1 is hidden; its tab
        // still exists.
        if (!isUserAuthorized) {
            tabs.getTabWidget().getChildAt(1).setVisibility(View.GONE);
        }

        // Each bind opens the popup on the full channels tab.
        tabs.setCurrentTab(0);
    }

    /**
     * Runs each time the channels popup is shown. createChannelsTabs must come first, because
     * bindChannelsLists sets a listener on the tabs field. The adapters are cleared so that no
     * stale rows show while the load is running.
     */
    private void bindTvChannelsPopUp() {
        createChannelsTabs();
        mChannelAdapter.clear();
        mFavouritesAdapter.clear();
        mHistoryAdapter.clear();

        final View channelsLoader = mPopUpController.findPopupViewById(R.id.channels_loader);
        final ListView channelsListView = (ListView) mPopUpController.findPopupViewById(R.id.channels_list);
        channelsListView.setAdapter(mChannelAdapter);

        ListView favouritesListView = (ListView) mPopUpController.findPopupViewById(R.id.favourites_list);
        favouritesListView.setAdapter(mFavouritesAdapter);

        ListView historyListView = (ListView) mPopUpController.findPopupViewById(R.id.history_list);
        historyListView.setAdapter(mHistoryAdapter);

        channelsListView.setOnItemClickListener(mChannelItemClickListener);
        favouritesListView.setOnItemClickListener(mChannelItemClickListener);
        historyListView.setOnItemClickListener(mChannelItemClickListener);

        channelsLoader.setVisibility(View.VISIBLE);
        mPlayerModel.loadAllChannels(new DataListener<ItemsListEntity>() {
            @Override
            public void onDataLoaded(ItemsListEntity data) {
                // Looked up again inside the callback rather than captured, and null-checked,
                // because the popup may have been hidden before the load finished.
                View channelsLoader = mPopUpController.findPopupViewById(R.id.channels_loader);
                if (channelsLoader != null) {
                    channelsLoader.setVisibility(View.GONE);
                }
                bindChannelsLists(data, false);
            }

            @Override
            public void onError() {
                View channelsLoader = mPopUpController.findPopupViewById(R.id.channels_loader);
                if (channelsLoader != null) {
                    channelsLoader.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fills all three tabs from one channels response. With keepCurrentPosition false, used on
     * first display, the current channel is centred: if rows 0 to 9 are visible, topShift is (9 -
     * 0) / 2 = 4, so channel 20 is selected at 16. With true, used by the minute refresh, the
     * previous selection is restored instead. The whole body is skipped when the popup's list view
     * is gone.
     */
    private void bindChannelsLists(final ItemsListEntity data, final boolean keepCurrentPosition) {
        final ListView channelsListView = (ListView) mPopUpController.findPopupViewById(R.id.channels_list);
        if (channelsListView != null) {
            final List<ChannelVideoItemEntity> channelsList = data.getItems();
            Log.d(TAG, "load channels list success. channels count: " + channelsList.size());
            final String channelId = mPlayerModel.getCurrentVideo().getChannelId();
            final int shouldSelectPosition1 = getCurrentChannelPosition(channelsList, channelId);

            mChannelAdapter.setCurrentElement(shouldSelectPosition1);
            if (keepCurrentPosition) {
                int selectedItemPosition = channelsListView.getSelectedItemPosition();
                int top = channelsListView.getTop();
                mChannelAdapter.swapData(channelsList);
                channelsListView.setSelectionFromTop(selectedItemPosition, top);
            } else {
                mChannelAdapter.swapData(channelsList);
                // The list stays invisible until the posted runnable has run after layout, when
                // the visible positions are known, so the jump to the current channel is not seen.
                channelsListView.setVisibility(View.INVISIBLE);
                channelsListView.post(new Runnable() {
                    @Override
                    public void run() {
                        int topShift = (channelsListView.getLastVisiblePosition() - channelsListView
                                .getFirstVisiblePosition()) / 2;

                        channelsListView.setSelection(shouldSelectPosition1 - topShift);
                        channelsListView.setVisibility(View.VISIBLE);
                    }
                });

            }

            final List<ChannelVideoItemEntity> favouritesList = data.getFavouriteItems();
            final RelativeLayout emptyLayout = (RelativeLayout) mPopUpController.findPopupViewById(R.id.empty_layout);

            // The listener is replaced on every bind and captures this response's favourites. The
            // favourites adapter is filled only when that tab is selected and the list is
            // non-empty; otherwise the empty layout shows on that tab and is hidden on the others.
            tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    if (tabId.equals("tag2")) {
                        if (favouritesList.size() <= 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            mFavouritesAdapter.swapData(favouritesList);
                        }
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
            });
            // History is derived from the fresh channels list; the callback lets the model push
            // changes while the popup is open, and onPopUpHidden removes it.
            mHistoryAdapter.swapData(mPlayerModel.getChannelsHistory(channelsList));
            HistoryChangeCallback historyChangeCallback = new HistoryChangeCallback() {
                @Override
                public void onHistoryChanged() {
                    mHistoryAdapter.swapData(mPlayerModel.getChannelsHistory(channelsList));
                }
            };
            mPlayerModel.setHistoryChangeCallback(historyChangeCallback);
        }
    }

    /**
     * A linear scan that returns the index of the first channel whose id equals channelId, or 0
     * when there is no match or the list is empty.
     */
    private int getCurrentChannelPosition(List<ChannelVideoItemEntity> channelsList, String channelId) {
        int shouldSelectPosition = 0;
        for (int i = 0; i < channelsList.size(); i++) {
            if (channelsList.get(i).getId().equals(channelId)) {
                shouldSelectPosition = i;
                break;
            }
        }
        return shouldSelectPosition;
    }


    /**
     * Runs each time the schedule popup is shown. The loader is visible only when no program has
     * been clicked yet or the last clicked one is free. The loaded list replaces mPrograms before
     * bindProgramsList runs, because that method reads the field.
     */
    private void bindTvProgramsPopUp() {
        mTvScheduleAdapter.clear();
        programsLoader = mPopUpController.findPopupViewById(R.id.programs_loader);
        final StickyListHeadersListView programsListView =
                (StickyListHeadersListView) mPopUpController.findPopupViewById(R.id.programs_list);
        programsListView.setAdapter(mTvScheduleAdapter);
        programsListView.setOnItemClickListener(mProgramItemClickListener);
        if (programEntity == null || programEntity.isFree()) {
            programsLoader.setVisibility(View.VISIBLE);
        } else {
            programsLoader.setVisibility(View.GONE);
        }
        mPlayerModel.loadChannelPrograms(new DataListener<List<ProgramEntity>>() {
            @Override
            public void onDataLoaded(List<ProgramEntity> data) {
                programsLoader.setVisibility(View.GONE);
                mPrograms = data;
                bindProgramsList(false);
            }

            @Override
            public void onError() {
                programsLoader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Expects mPrograms to be non-null. An empty list shows the no-schedule notice instead of
     * rows. With keepCurrentPosition true the data is swapped without re-centring; otherwise the
     * current program is found, checked and centred the same way as the channel list.
     */
    private void bindProgramsList(boolean keepCurrentPosition) {
        final StickyListHeadersListView programsListView =
            (StickyListHeadersListView) mPopUpController.findPopupViewById(R.id.programs_list);
        if (programsListView != null) {
            // Single choice mode is what lets setItemChecked below highlight exactly one row.
            programsListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            if (mPrograms.isEmpty()) {
                ((TextView) mPopUpController.findPopupViewById(R.id.no_tv_schedule_notification))
                    .setVisibility(View.VISIBLE);
            } else {
                ((TextView) mPopUpController.findPopupViewById(R.id.no_tv_schedule_notification))
                    .setVisibility(View.GONE);
                if (keepCurrentPosition) {
                    int top = programsListView.getTop();
                    programsListView.setTop(top);
                    mTvScheduleAdapter.swapData(mPrograms);
                } else {
                    int shouldSelectPosition = 0;
                    // For the own channel the model supplies the row index directly; otherwise the
                    // row is found by time.
                    if (mPlayerModel.currentChannelIsOwn()) {
                        shouldSelectPosition = mPlayerModel.getCurrentPosition();
                    } else {
                        if (mPlayerModel.getCurrentVideo().getStartDate() == null) {
                            // One second is added so the search lands inside the program and not
                            // on its boundary. If program A ends at 10:00 and B starts at 10:00,
                            // searching for 10:00 can match A, because A's stop is not before
                            // 10:00; searching for 10:00:01 puts A's stop before the time and
                            // matches B. With no start date, the start of the model's last item is
                            // used.
                            shouldSelectPosition = quickFindCurrentProgramPosition(mPrograms, ((TvProgram) mPlayerModel.getItems().get(mPlayerModel.getItems().size() - 1)).getStartDate().getTime() + 1000);
                        } else if (mPlayerModel.getCurrentVideo().getStartDate() != null) {
                            shouldSelectPosition = quickFindCurrentProgramPosition(mPrograms, mPlayerModel.getCurrentVideo().getStartDate().getTime() + 1000);
                        }
                    }
                    mTvScheduleAdapter.swapData(mPrograms);
                    final int finalShouldSelectPosition = shouldSelectPosition;
                    programsListView.setVisibility(View.INVISIBLE);
                    programsListView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Same centring as the channel list, plus checking the row so it is
                            // highlighted in single choice mode.
                            int topShift = (programsListView.getLastVisiblePosition() - programsListView
                                    .getFirstVisiblePosition()) / 2;
                            programsListView.setItemChecked(finalShouldSelectPosition, true);
                            programsListView.setSelection(finalShouldSelectPosition - topShift);
                            programsListView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns the index of the first program flagged online. Failing that, it scans the whole list
     * and keeps the last index whose start is before now. If a start date fails to parse, the
     * index found up to that point is kept, which is 0 when none was found.
     */
    private int findCurrentProgramPosition(List<ProgramEntity> data) {
        boolean foundPosition = false;
        int shouldSelectPosition = 0;
        for (int i = 0; i < data.size(); i++) {
            ProgramEntity programEntity = data.get(i);
            if (programEntity.isOnline()) {
                shouldSelectPosition = i;
                foundPosition = true;
                break;
            }
        }
        if (!foundPosition) {
            try {
                Date nowDate = new Date();
                for (int i = 0; i < data.size(); i++) {
                    ProgramEntity programEntity = data.get(i);
                    if (programEntity.getStartDate().before(nowDate)) {
                        shouldSelectPosition = i;
                    }
                }
            } catch (ParseException e) {
                Log.e(TAG, "unable to parse program time", e);
            }
        }
        return shouldSelectPosition;
    }
    /**
     * A time of -1 means now. An empty list returns 0, and a time after the last program's stop
     * returns the last index. Otherwise a binary search runs, which expects programs sorted by
     * time and not overlapping. For example, with rows [0,10), [10,20) and [20,30) and a time of
     * 15, middle 1 has a stop that is not before 15 and a start that is not after 15, so 1 is
     * returned. A time in a gap, or a parse failure, gives 0.
     */
    private int quickFindCurrentProgramPosition(List<ProgramEntity> data, long time) {
        int shouldSelectPosition = 0;
        if (time == -1) {
            time = System.currentTimeMillis();
        }
        if (data.isEmpty()) {
            return 0;
        }
        try {
            int end = data.size() - 1;
            ProgramEntity lastProgram = data.get(end);

            Timestamp timestamp = new Timestamp(time);
            Date nowDate = new Date(timestamp.getTime());
            if (lastProgram.getStopDate().before(nowDate)) {
                return end;
            }
            boolean found = false;
            int start = 0;
            // binary search for the program running at the given time
            while (!found && start <= end) {
                int middle = start + ((end - start) / 2);
                ProgramEntity curProgram = data.get(middle);
                if (curProgram.getStopDate().before(nowDate)) {
                    start = middle + 1;
                } else if (curProgram.getStartDate().after(nowDate)) {
                    end = middle - 1;
                } else {
                    found = true;
                    shouldSelectPosition = middle;
                }
            }
        } catch (ParseException e) {
            Log.e(TAG, "unable to parse program time", e);
        }

        Log.i(TAG, "search time: " + (System.currentTimeMillis() - time));

        return shouldSelectPosition;
    }


    /**
     * The subscription check comes first; if it fails, nothing further happens here. The parental
     * prompt is skipped when the model reports the same channel. Details are fetched by channel id
     * and merged into the program before playback, and a failed request is only logged, so the
     * popup stays open.
     */
    private void playChannelStream(final TvProgram currentProgram) {
        if (mSubscriptionManager.passSubscriptionCheck(mContext, currentProgram)) {
            ParentalAccessCallback parentalCallback = new ParentalAccessCallback() {
                @Override
                public void accessIsProvided() {
                    mDetailsService.getEntityDetails(
                        currentProgram.getChannelId(), new Callback<MediaEntityDetails>() {
                            @Override
                            public void success(MediaEntityDetails details, Response response) {
                                currentProgram.mergeDetails(details);
                                playStream(currentProgram);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                Log.e(TAG, "failed to load details: " + error.getMessage());
                            }
                        }
                    );
                }
            };
            if (mPlayerModel.isOnTheSameChannel(currentProgram)) {
                parentalCallback.accessIsProvided();
            } else {
                mParentalProtectManager.getAccessTo(currentProgram, mContext, parentalCallback);
            }
        }
    }

    /**
     * Used for non-live, non-DVR programs of the own channel. Details are fetched by the program's
     * own id, then only the parental check runs, through playStreamAfterCheck.
     */
    private void playOwnChannelProgram(final TvProgram currentProgram) {
        mDetailsService.getEntityDetails(
            currentProgram.getId(), new Callback<MediaEntityDetails>() {
                @Override
                public void success(MediaEntityDetails details, Response response) {
                    currentProgram.mergeDetails(details);
                    playStreamAfterCheck(currentProgram);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, "failed to load details: " + error.getMessage());
                }
            }
        );
    }

    /**
     * Routes a clicked program. A DVR program fetches DVR details and plays directly. A live
     * program goes through the channel path with its checks. Any other program plays only on the
     * own channel and is otherwise ignored.
     */
    private void playProgramStream(final TvProgram currentProgram) {
        if (currentProgram.isDvr()) {
            mDetailsService.getDvrDetails(currentProgram.getId(),
                new Callback<MediaEntityDetails>() {
                    @Override
                    public void success(MediaEntityDetails details, Response response) {
                        Log.d(TAG, "load program details success");
                        // The channel name is copied from the current video, cast to TvProgram,
                        // before the merge.
                        currentProgram
                            .setChannelName(((TvProgram)mPlayerModel.getCurrentVideo()).getChannelName());
                        currentProgram.mergeDetails(details);
                        playStream(currentProgram);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, "load program details error. error message: " +
                            error.getMessage() + " url: " + error.getUrl());
                    }
                });
        } else {
            if (currentProgram.isLive()) {
                playChannelStream(currentProgram);
            } else {
                if (mPlayerModel.currentChannelIsOwn()) {
                    playOwnChannelProgram(currentProgram);
                }
            }
        }
    }

    /**
     * Skips the parental prompt when the model reports the same channel; otherwise playback waits
     * for access to be granted.
     */
    private void playStreamAfterCheck(final TvProgram currentProgram) {
        if (mPlayerModel.isOnTheSameChannel(currentProgram)) {
            playStream(currentProgram);
        } else {
            mParentalProtectManager
                .getAccessTo(currentProgram, mContext, new ParentalAccessCallback() {
                    @Override
                    public void accessIsProvided() {
                        playStream(currentProgram);
                    }
                });
        }
    }

    /**
     * The common end of every play path. It records the cast id, updates the model's current
     * video, switches playback and closes the popup, in that order.
     */
    private void playStream(TvProgram currentProgram) {
        saveCastingVideoId(currentProgram);
        mPlayerModel.setCurrentVideo(currentProgram);
        mPlaybackController.switchTo(currentProgram, false);
        mPopUpController.hidePopup();
    }

    private void saveCastingVideoId(final TvProgram currentProgram) {
        Log.d(TAG, "saveCastingVideoId() called with: " + "mContext = [" + mContext + "] " +
            "OllTvApplication.CAST_CONTENT " + CastState.getInstance().getCastContent() +
            " currentProgram.getChannelId() "
            + currentProgram.getChannelId());
        // Stores the program's channel id, not its own id, in the CastState singleton.
        CastState.getInstance().setCastingId(currentProgram.getChannelId());
    }


    @Override
    public void onResume() {
        // While registered, onPlayerStart and onScheduleClick receive events from the shared bus.
        if (!mBusRegistered) {
            Log.w(TAG, "mScheduleEventRunnable register");
            BusProvider.getInstance().register(this);
            mBusRegistered = true;
        }
    }

    @Override
    public void onPause() {
        if (mBusRegistered) {
            Log.w(TAG, "mScheduleEventRunnable unregister");
            BusProvider.getInstance().unregister(this);
            mBusRegistered = false;
        }
    }

    /**
     * The presenter must not be used after this, because mContext is null and the receiver is
     * gone. Pending schedule-click retries are removed from the handler.
     */
    @Override
    public void onDestroy() {
        mStreamHasStarted = false;
        mContext.unregisterReceiver(mTimeChangeReceiver);
        mContext = null;
        mPopUpController.removePopUpListener(this);
        mHandler.removeCallbacks(mScheduleEventRunnable);
    }

    @Override
    public void onPopUpDisplayed(PopUpType type) {
        // Only the channels and programs popups are bound here; other types are ignored.
        switch (type) {
            case TvChannels:
                bindTvChannelsPopUp();
                break;
            case TvPrograms:
                bindTvProgramsPopUp();
                break;
        }
    }

    /**
     * Drops the model's history callback and cancels any pending minute refresh, so that no reload
     * runs against a popup that is closed.
     */
    @Override
    public void onPopUpHidden() {
        mTvNavBarView.deactivateIcons();
        mPlayerModel.removeHistoryChangeCallback();
        cancelTvChannelsUpdate();
        cancelTvProgramsUpdate();
    }

    private void scheduleTvChannelsUpdate() {
        mHandler.postDelayed(channelsUpdateRunnable, CHANNELS_UPDATE_DELAY);
    }

    private void cancelTvChannelsUpdate() {
        mHandler.removeCallbacks(channelsUpdateRunnable);
    }

    private void scheduleTvProgramsUpdate() {
        mHandler.postDelayed(programsUpdateRunnable, PROGRAMS_UPDATE_DELAY);
    }

    private void cancelTvProgramsUpdate() {
        mHandler.removeCallbacks(programsUpdateRunnable);
    }

    /**
     * The minute-tick refresh for the channels popup keeps the user's scroll position. Load errors
     * are ignored, and a closed popup makes the callback do nothing.
     */
    private void updateChannelsList() {
        mPlayerModel.loadAllChannels(new DataListener<ItemsListEntity>() {
            @Override
            public void onDataLoaded(ItemsListEntity data) {
                final ListView channelsListView = (ListView) mPopUpController
                        .findPopupViewById(R.id.channels_list);
                if (channelsListView != null ) {
                    bindChannelsLists(data, true);
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * The flag is cleared on both success and error so that ScheduleEventRunnable cannot wait
     * forever. mPrograms is replaced even when the popup is closed, so later schedule clicks index
     * into fresh data.
     */
    private void updateProgramsList() {
        mProgramsListUpdating = true;
        mPlayerModel.loadChannelPrograms(new DataListener<List<ProgramEntity>>() {
            @Override
            public void onDataLoaded(List<ProgramEntity> data) {
                final StickyListHeadersListView programsListView = (StickyListHeadersListView) mPopUpController
                        .findPopupViewById(R.id.programs_list);
                mPrograms = data;
                if (programsListView != null) {
                    bindProgramsList(true);
                }
                mProgramsListUpdating = false;
            }

            @Override
            public void onError() {
                Log.e(TAG, "onError: updateProgramsList ");
                mProgramsListUpdating = false;
            }
        });
    }

    @Override
    public void onOrientationChange(boolean isLandscape, boolean isMiniPlayer) {
        // The nav bar is shown only in landscape; isMiniPlayer has no effect here.
        mTvNavBarView.setRootVisible(isLandscape);
    }

    @Subscribe
    public void onPlayerStart(PLayerStartedFromInitButtonEvent event) {
        // A player start from the init button reloads the schedule in the background without
        // re-centring the list.
        updateProgramsList();
    }


    /**
     * A single instance is reused; each new click replaces its event, so only the latest position
     * is acted on.
     */
    ScheduleEventRunnable mScheduleEventRunnable = new ScheduleEventRunnable();
    /**
     * Starts a retry loop on the handler. With a click at position 5, the first run reloads the
     * programs and re-posts itself after 500 ms. Later runs re-post every 500 ms until the model
     * is initialized and the reload has finished, then processProgramsClick(5) runs against the
     * new list.
     */
    @Subscribe
    public void onScheduleClick(ScheduleClickEvent event) {
        mReloadPrograms = true;
        mStreamHasStarted = event.getStreamHasStarted();
        mScheduleEventRunnable.setEvent(event);
        Log.w(TAG, "onScheduleClick: mScheduleEventRunnable init");
        mHandler.post(mScheduleEventRunnable);
    }

    /**
     * Each run takes exactly one branch: it bails out on no event, reloads then retries, plays the
     * clicked row, or retries. It stops re-posting only after the click is processed or when there
     * is no event.
     */
    private class ScheduleEventRunnable implements Runnable {
        private ScheduleClickEvent mEvent;

        public void setEvent(ScheduleClickEvent event) {
            mEvent = event;
        }

        @Override
        public void run() {
            if(mEvent == null) {
                Log.w(TAG, "mScheduleEventRunnable event is NULL: ");
                return;
            } else if(mReloadPrograms) {
                Log.w(TAG, "mScheduleEventRunnable mReloadPrograms: ");
                updateProgramsList();
                mReloadPrograms = false;
                // Re-posting this instance lets onDestroy remove it with a single removeCallbacks
                // call.
                mHandler.postDelayed(this, 500);
            } else if(mPlayerModel.isModelInitialized() && !mProgramsListUpdating) {
                Log.w(TAG, "mScheduleEventRunnable: processProgramsClick ");
                processProgramsClick(mEvent.getPosition());
            } else {
                Log.w(TAG, "mScheduleEventRunnable mPlayerModel.isModelInitialized(): " + mPlayerModel.isModelInitialized() + " mProgramsListUpdating " + mProgramsListUpdating);
                // Still waiting on model initialization or an in-flight reload, so the run is
                // tried again after 500 ms.
                mHandler.postDelayed(this, 500);
            }
        }
    };
}
