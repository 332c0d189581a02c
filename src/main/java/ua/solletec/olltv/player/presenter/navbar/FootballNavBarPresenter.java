/*
 * Drives the football nav bar in the player. It shows or hides the highlights and parallel-matches
 * icons from model data, and opens the matching popup when a bar button is tapped. It fills the
 * popup list and switches playback when an item is picked. onCreate wires listeners into the
 * model, popup controller and playback controller; onResume and onPause attach view clicks,
 * real-time updates and the event bus; onDestroy removes most listeners again. A parallel match
 * plays only after its details load and parental access is granted. A highlight plays after its
 * details load, with a completion listener that switches playback away when it ends.
 */
package ua.solletec.olltv.player.presenter.navbar;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.DetailsService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.listener.DataListener;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.MediaEntityDetails;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.entities.football.FootballMatchHighlight;
import ua.solletec.olltv.entities.football.event.GoalInfo;
import ua.solletec.olltv.manager.parental.ParentalProtectManager;
import ua.solletec.olltv.manager.parental.listener.ParentalAccessCallback;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.adapter.MatchEventsAdapter;
import ua.solletec.olltv.player.adapter.ParallelMatchesAdapter;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.bus.events.HideFootballLogoEvent;
import ua.solletec.olltv.player.bus.events.HighlightClickEvent;
import ua.solletec.olltv.player.bus.events.ShowHideBackToTranslationEvent;
import ua.solletec.olltv.player.bus.events.SwitchParallelMatch;
import ua.solletec.olltv.player.controller.ControllersManager;
import ua.solletec.olltv.player.controller.IPlaybackController;
import ua.solletec.olltv.player.controller.PopUpController;
import ua.solletec.olltv.player.listener.LoadVideoDetailsListener;
import ua.solletec.olltv.player.listener.PopUpListener;
import ua.solletec.olltv.player.listener.playback.PlaybackChangeListener;
import ua.solletec.olltv.player.listener.playback.PlaybackCompleteListener;
import ua.solletec.olltv.player.model.FootballPlayerModel;
import ua.solletec.olltv.player.presenter.Presenter;
import ua.solletec.olltv.player.screen.views.navbar.FootballNavBarView;
import ua.solletec.olltv.player.screen.views.popup.PopUpType;

public class FootballNavBarPresenter implements Presenter, PopUpListener {
    private static final String TAG = FootballNavBarPresenter.class.getCanonicalName();
    private final IPlaybackController mPlaybackController;
    private final FootballPlayerModel mPlayerModel;
    private FootballNavBarView mFootballNavBarView;
    /**
     * Assigned in onCreate, so every callback here relies on onCreate having run first.
     */
    private PopUpController mPopUpController;
    private DetailsService mDetailsService;
    /**
     * Set in onCreate and cleared in onDestroy; bindHighlights returns early while it is null.
     */
    private Context mContext;
    private ParentalProtectManager mParentalProtectManager;
    /**
     * Keeps bus register and unregister paired across resume/pause cycles, so the presenter is
     * registered once at most and never unregistered when it is not registered.
     */
    private boolean mBusRegistered;

    public FootballNavBarPresenter(FootballNavBarView footballNavBarView,
                                   IPlaybackController playbackController,
                                   FootballPlayerModel playerModel) {
        this.mFootballNavBarView = footballNavBarView;
        this.mPlaybackController = playbackController;
        mPlayerModel = playerModel;
        // Used only to fetch details of a parallel match before switching to it.
        mDetailsService = ServiceGenerator.createService(DetailsService.class);
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState, ControllersManager controllersManager) {
        this.mContext = context;
        mParentalProtectManager = new ParentalProtectManager();
        mPopUpController = controllersManager.getPopUpController();
        // Lets onPopUpDisplayed fill the popup list; the listener is removed again in onDestroy.
        mPopUpController.addPopUpListener(this);
        mPlayerModel.setParallelMatchesListener(mParallelMatchesListener);
        mPlayerModel.setHighlightsListener(mHighlightsListener);
        // Keeps the highlights icon in step with new data, and rebinds the list only when the
        // highlights popup is the one showing, so an open list shows fresh items.
        mPlayerModel.setHighlightsUpdateListener(new DataListener<List<FootballMatchHighlight>>() {
            @Override
            public void onDataLoaded(List<FootballMatchHighlight> data) {
                mFootballNavBarView.displayHighlightsIcon(data.size() > 0);
                if (mPopUpController.getCurrentPopupType() == PopUpType.FootballHighlights) {
                    bindHighlights();
                }
            }

            @Override
            public void onError() {

            }
        });
        // Both of these listeners are removed in onDestroy, in the same pairing.
        mPlayerModel.addMatchStatusListener(mMatchStatusListener);
        mPlaybackController.addPlaybackChangeListener(mPlaybackChangeListener);
    }

    @Override
    public void onResume() {
        // Real-time match updates flow only while the screen is resumed.
        mPlayerModel.subscribeToRealTimeUpdates();

        mFootballNavBarView.setTimeButtonClickListener(mOnTimeClickListener);
        mFootballNavBarView.setFootballPlayerButtonClickListener(mOnFootballPlayerClickListener);
        // onResume may run more than once before onPause, so registration is skipped when already
        // done.
        if (!mBusRegistered) {
            Log.w(TAG, "mScheduleEventRunnable register");
            BusProvider.getInstance().register(FootballNavBarPresenter.this);
            mBusRegistered = true;
        }
    }

    @Override
    public void onPause() {
        mPlayerModel.unSubscribeFromRealTimeUpdates();

        mFootballNavBarView.removeListeners();
        if (mBusRegistered) {
            Log.w(TAG, "mScheduleEventRunnable unregister");
            BusProvider.getInstance().unregister(FootballNavBarPresenter.this);
            mBusRegistered = false;
        }
    }

    @Override
    public void onDestroy() {
        mPopUpController.removePopUpListener(this);
        mPlayerModel.removeMatchStatusListener(mMatchStatusListener);
        mPlaybackController.removePlaybackChangeListener(mPlaybackChangeListener);
        mContext = null;
    }

    /**
     * Each time a popup opens, its list is rebuilt from current model data; popup types other than
     * these two are ignored.
     */
    @Override
    public void onPopUpDisplayed(PopUpType type) {
        switch (type) {
            case FootballParallel:
                bindParallelMatches();
                break;
            case FootballHighlights:
                bindHighlights();
                break;
        }
    }

    @Override
    public void onPopUpHidden() {

    }

    /**
     * The bar is visible only in landscape. There the icons are turned on only for non-empty lists
     * and left as they are otherwise; portrait hides both.
     */
    @Override
    public void onOrientationChange(boolean isLandscape, boolean isMiniPlayer) {
        mFootballNavBarView.setRootVisible(isLandscape);
        if (isLandscape) {
            if (mPlayerModel != null) {
                if (mPlayerModel.getHighlights() != null && mPlayerModel.getHighlights().size() > 0) {
                    mFootballNavBarView.displayHighlightsIcon(true);
                }
                if (mPlayerModel.getParallelMatches() != null && mPlayerModel.getParallelMatches().size() > 0) {
                    mFootballNavBarView.displayParallelMatchesIcon(true);
                }
            }
        } else {
            mFootballNavBarView.displayHighlightsIcon(false);
            mFootballNavBarView.displayParallelMatchesIcon(false);
        }
    }

    /**
     * Bus event carrying a list position. A position past the last index is ignored, e.g. with 3
     * highlights, position 3 fails 3 <= 2 and nothing plays.
     */
    @Subscribe
    public void onHighlightClick(HighlightClickEvent event) {
        List<FootballMatchHighlight> highlights = mPlayerModel.getHighlights();

        if (event.getPosition() <= (highlights.size() - 1)) {
            FootballMatchHighlight footballMatchHighlight = highlights.get(event.getPosition());

            BusProvider.getInstance().post(new HideFootballLogoEvent());

            playHighlight(footballMatchHighlight);

        }
    }

    /**
     * The time button opens the parallel-matches popup through the popup controller.
     */
    private final View.OnClickListener mOnTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPopUpController.onPopupButtonClick(v, PopUpType.FootballParallel);
        }
    };

    /**
     * The player button opens the highlights popup the same way.
     */
    private final View.OnClickListener mOnFootballPlayerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPopUpController.onPopupButtonClick(v, PopUpType.FootballHighlights);
        }
    };

    /**
     * Fetches the picked match's details by its live id and merges them into the match before
     * playStream. The popup is hidden at once, without waiting for the request; on failure only a
     * log entry is written, so playback stays unchanged.
     */
    private AdapterView.OnItemClickListener mParallelMatchesItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final FootballMatch tuneTo = (FootballMatch) parent.getAdapter().getItem(position);
            mDetailsService.getEntityDetails(tuneTo.getLiveId(), new Callback<MediaEntityDetails>() {
                @Override
                public void success(MediaEntityDetails mediaEntityDetails, Response response) {
                    tuneTo.mergeDetails(mediaEntityDetails);
                    // playStream switches, and updates the model, only after parental access is
                    // given.
                    playStream(tuneTo);
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, "can't load parallel football match details for switch to it");
                }
            });

            mPopUpController.hidePopup();
        }
    };

    /**
     * Runs when a highlight finishes. If the content type is FootballLive, the model goes back to
     * live and the root video; otherwise the current video is replayed. The listener removes
     * itself before switching, so it fires once per highlight.
     */
    private PlaybackCompleteListener mHighlightCompleteListener = new PlaybackCompleteListener() {
        @Override
        public boolean handlePlaybackCompleted() {
            if (mPlayerModel.getCurrentItemContentType() == ContentType.FootballLive) {
                mPlayerModel.setLive(true);
                mPlayerModel.setCurrentVideo(mPlayerModel.getRootVideo());
            }
            mPlaybackController.removePlaybackCompleteListener();
            mPlaybackController.switchTo(mPlayerModel.getCurrentVideo(), false);
            return false;
        }
    };

    /**
     * Goals and status changes in other matches refresh the parallel list, but only while that
     * popup is open.
     */
    private FootballPlayerModel.MatchStatusListener mMatchStatusListener = new FootballPlayerModel.MatchStatusListener() {
        @Override
        public void onGoal(FootballMatch match, GoalInfo goalInfo, boolean isCurrentMatch) {
            if (!isCurrentMatch && mPopUpController.currentPopupTypeIs(PopUpType.FootballParallel)) {
                bindParallelMatches();
            }
        }

        @Override
        public void onStatusChange(FootballMatch match, boolean isCurrentMatch) {
            if (!isCurrentMatch && mPopUpController.currentPopupTypeIs(PopUpType.FootballParallel)) {
                bindParallelMatches();
            }
        }

        // Changes in the current match's live status do not affect the parallel list, so they are
        // skipped.
        @Override
        public void onLiveStatusChange(FootballMatch match, boolean isCurrentMatch) {
            if (isCurrentMatch) {
                return;
            }

            // The Runnable is passed along with the icon update. If a popup is open, the
            // highlights popup is reopened; any other popup is rebound when parallel matches
            // remain, or hidden when none do.
            boolean hasParallelMatches = mPlayerModel.getParallelMatches().size() > 0 ? true : false;
            // Final copy so the anonymous Runnable can capture the value.
            final boolean finalHasParallelMatches = hasParallelMatches;
            mFootballNavBarView.displayParallelMatchesIcon(hasParallelMatches, new Runnable() {
                @Override
                public void run() {
                    if (mPopUpController.isPopupDisplayed()) {
                        if (mPopUpController.getCurrentPopupType() == PopUpType.FootballHighlights) {
                            mPopUpController.reopen();
                        } else if (finalHasParallelMatches) {
                            bindParallelMatches();
                        } else {
                            mPopUpController.hidePopup();
                        }
                    }
                }
            });
        }
    };

    /**
     * Set on the model in onCreate; only toggles the highlights icon by whether the loaded list is
     * empty.
     */
    private DataListener<List<FootballMatchHighlight>> mHighlightsListener = new DataListener<List<FootballMatchHighlight>>() {
        @Override
        public void onDataLoaded(List<FootballMatchHighlight> data) {
            mFootballNavBarView.displayHighlightsIcon(data.size() > 0);
        }

        @Override
        public void onError() {
            Log.w(TAG, "highlights loading error");
        }
    };

    /**
     * Same for parallel matches: the icon shows when at least one match is loaded.
     */
    private DataListener<List<FootballMatch>> mParallelMatchesListener = new DataListener<List<FootballMatch>>() {
        @Override
        public void onDataLoaded(List<FootballMatch> data) {
            mFootballNavBarView.displayParallelMatchesIcon(data.size() > 0);
        }

        @Override
        public void onError() {
            Log.w(TAG, "parallel matches loading error");
        }
    };

    /**
     * Rebinding on each playback change keeps the open highlights list selected on the model's
     * current highlight.
     */
    private PlaybackChangeListener mPlaybackChangeListener = new PlaybackChangeListener() {
        @Override
        public void onPlaybackChanged() {
            if (mPopUpController.getCurrentPopupType() == PopUpType.FootballHighlights) {
                bindHighlights();
            }
        }
    };

    /**
     * The model is changed only inside the access callback. The highlights icon is hidden until
     * loadHighlights reports the new match's list. The content type is set to FootballLive, and
     * the bus events announce the switch and hide the back-to-translation control.
     */
    private void playStream(final FootballMatch tuneTo) {
        mParentalProtectManager.getAccessTo(tuneTo, mContext, new ParentalAccessCallback() {
            @Override
            public void accessIsProvided() {
                mPlayerModel.setLive(true);
                mPlayerModel.setCurrentVideo(tuneTo);
                mFootballNavBarView.displayHighlightsIcon(false);
                mPlayerModel.loadHighlights();
                mPlaybackController.switchTo(mPlayerModel.getCurrentVideo(), false);
                mPlayerModel.setCurrentItemContentType(ContentType.FootballLive);
                BusProvider.getInstance().post(new SwitchParallelMatch(tuneTo));
                BusProvider.getInstance().post(new ShowHideBackToTranslationEvent(false));
            }
        });
    }

    /**
     * A fresh adapter is made on every bind, so the list always reflects the model's current
     * parallel matches.
     */
    private void bindParallelMatches() {
        ListView matchesList = (ListView) mPopUpController.findPopupViewById(R.id.football_popup_list);
        ParallelMatchesAdapter parallelMatchesAdapter = new ParallelMatchesAdapter(mContext);
        matchesList.setAdapter(parallelMatchesAdapter);
        parallelMatchesAdapter.addAll(mPlayerModel.getParallelMatches());
        matchesList.setOnItemClickListener(mParallelMatchesItemClickListener);
    }

    /**
     * The popup list or the context may be missing, for example after onDestroy, so binding is
     * skipped then.
     */
    private void bindHighlights() {
        ListView eventsList = (ListView) mPopUpController.findPopupViewById(R.id.football_popup_list);
        if ((eventsList == null) || (mContext == null)) {
            return;
        }
        // The adapter gets the current highlight too. Picking a row marks the content as
        // FootballRecorded before playing it.
        MatchEventsAdapter matchEventsAdapter = new MatchEventsAdapter(mContext, mPlayerModel.getCurrentHighlight());
        eventsList.setAdapter(matchEventsAdapter);
        matchEventsAdapter.addAll(mPlayerModel.getHighlights());
        eventsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FootballMatchHighlight highlight = (FootballMatchHighlight) parent.getItemAtPosition(position);
                mPlayerModel.setCurrentItemContentType(ContentType.FootballRecorded);
                playHighlight(highlight);
            }
        });

        FootballMatchHighlight currentHighlight = mPlayerModel.getCurrentHighlight();
        List<FootballMatchHighlight> highlights = mPlayerModel.getHighlights();
        // Selection needs both a current highlight and a list to search.
        if ((currentHighlight == null) || (highlights == null)) { //can't be potential match
            return;
        }

        // Finds the current highlight by id, defaulting to the top row. For example, with ids [a,
        // b, c] and current b, row 1 is selected; with current d, row 0.
        int shouldSelectPosition = 0;
        for (int i = 0; i < highlights.size(); i++) {
            if (highlights.get(i).getId().equals(currentHighlight.getId())) {
                shouldSelectPosition = i;
                break;
            }
        }
        eventsList.setSelection(shouldSelectPosition);

    }

    /**
     * Converts the highlight into a match built on the current video, then loads its details. On
     * success the model is no longer live and holds the converted match. The completion listener
     * is set before switchTo, so the end of the highlight is caught. Then the popup closes and the
     * back-to-translation control is shown.
     */
    private void playHighlight(FootballMatchHighlight highlightToPlay) {
        final FootballMatch highlight = EntitiesConverter.highlightAsMatch(mPlayerModel.getCurrentVideo(), highlightToPlay);
        mPlayerModel.loadVideoDetails(highlight, new LoadVideoDetailsListener() {
            @Override
            public void onSuccess(MediaEntity videoWithDetails) {
                mPlayerModel.setLive(false);
                mPlayerModel.setCurrentVideo(highlight);
                mPlaybackController.setPlaybackCompleteListener(mHighlightCompleteListener);
                mPlaybackController.switchTo(videoWithDetails, false);
                mPopUpController.hidePopup();

                BusProvider.getInstance().post(new ShowHideBackToTranslationEvent(true));
            }

            @Override
            public void onError() {
                // On failure nothing else changes: the model, playback and popup stay as they
                // were.
                Log.e(TAG, "failed to load highlight details!");
            }
        });
    }
}
