/*
 * Player model for a football match. Over a REST service it loads the match's highlights, which
 * become the playable item list, and for live content it also loads the other matches airing in
 * parallel. A socket service pushes highlights and status, live-status and goal events. Each one
 * is handled on the main thread through a Handler, applied to the matching match object and passed
 * to the registered status listeners. subscribeToRealTimeUpdates and
 * unSubscribeFromRealTimeUpdates open and close that socket, and changes of the current item are
 * posted on the bus with the current position.
 */
package ua.solletec.olltv.player.model;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.football.FootballService;
import ua.solletec.olltv.datalayer.listener.DataListener;
import ua.solletec.olltv.datalayer.websocket.WebSocketConnection;
import ua.solletec.olltv.datalayer.websocket.service.FootballRealTimeService;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.entities.MediaEntityDetails;
import ua.solletec.olltv.entities.converter.EntitiesConverter;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.entities.football.FootballMatchHighlight;
import ua.solletec.olltv.entities.football.FootballMatchHighlights;
import ua.solletec.olltv.entities.football.FootballMatchesList;
import ua.solletec.olltv.entities.football.event.FootballEvent;
import ua.solletec.olltv.entities.football.event.FootballMatchLiveStatus;
import ua.solletec.olltv.entities.football.event.FootballMatchStatus;
import ua.solletec.olltv.entities.football.event.GoalInfo;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.bus.BusProvider;
import ua.solletec.olltv.player.bus.events.CurrentHighlightPositionChangedEvent;

public class FootballPlayerModel extends PlayerModel<FootballMatch> implements FootballRealTimeService.FootballMatchEventsListener {

    private static final String TAG = FootballPlayerModel.class.getCanonicalName();
    private FootballService mFootballService;
    /**
     * Every match from the last successful fetch, live or not. Event lookup searches this full
     * list, while getters hand out only its live entries.
     */
    private List<FootballMatch> mParallelMatches;

    private DataListener<List<FootballMatch>> mParallelMatchesListener;

    private DataListener<List<FootballMatchHighlight>> mHighlightsListener;

    private List<FootballMatchHighlight> mHighlights;

    private FootballRealTimeService mFootballRealTimeService;
    /**
     * Starts as NOT_LOADED and becomes LOAD_OK or LOAD_ERROR when the matching request answers.
     */
    private DataLoadStatus mParallelMatchesLoadStatus = DataLoadStatus.NOT_LOADED;
    private DataLoadStatus mBestMomentsLoadStatus = DataLoadStatus.NOT_LOADED;
    private List<MatchStatusListener> mMatchStatusListeners;
    /**
     * Handler on the main looper. Socket callbacks post their work here, so lists, matches and
     * listeners are touched on the UI thread.
     */
    private final Handler mUiHandler;
    /**
     * Starts true only for FootballLive content and can be changed later. It chooses the init
     * path, the position lookup, the current-highlight lookup and time-jump availability.
     */
    private boolean mIsLive;

    /**
     * The match the model was created with. Nothing here reassigns it, unlike the current video.
     */
    private FootballMatch mRootVideo;

    /**
     * Receives pushed changes for the current match or a parallel one. The boolean tells the
     * listener which of the two it is.
     */
    public interface MatchStatusListener {
        void onStatusChange(FootballMatch match, boolean currentMatch);

        void onLiveStatusChange(FootballMatch viewModel, boolean isCurrentMatch);

        void onGoal(FootballMatch viewModel, GoalInfo goalInfo, boolean isCurrentMatch);
    }

    public void setIsLive(boolean isLive) {
        this.mIsLive = isLive;
    }

    /**
     * Called when a pushed highlight is prepended. It must be set before highlight events arrive,
     * because that path calls it without a null check.
     */
    private DataListener<List<FootballMatchHighlight>> mBestMomentsUpdateListener;

    public FootballPlayerModel(FootballMatch currentVideo, Context context, ContentType contentType) {
        super(currentVideo, contentType);
        mFootballService = ServiceGenerator.createService(FootballService.class);
        Socket socket = WebSocketConnection.getInstance().getSocket();
        mFootballRealTimeService = new FootballRealTimeService(socket, this);
        mMatchStatusListeners = new ArrayList<>();
        mParallelMatches = new ArrayList<>();
        mHighlights = new ArrayList<>();
        mUiHandler = new Handler(context.getMainLooper());
        mIsLive = contentType == ContentType.FootballLive;
        mRootVideo = currentVideo;
    }

    /**
     * Live mode starts both loads and reports initialization at once, then reports it again when
     * highlights succeed. Other modes report initialization only after highlights succeed, so a
     * highlight failure leaves the model never reported as initialized.
     */
    @Override
    public void init() {
        if (isLive()) {
            loadParallelMatches();
            loadHighlights();
            notifyModelInitialized();
        } else {
            loadHighlights();
        }
    }

    @Override
    protected void findCurrentPosition() {
        // Matches items by highlight id and takes the first hit. If no item matches,
        // mCurrentPosition keeps its previous value.
        if (!isLive()) {
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).getHighlightId().equals(mCurrentVideo.getHighlightId())) {
                    mCurrentPosition = i;
                    break;
                }
            }
        } else {
            super.findCurrentPosition();
        }
    }

    public void setParallelMatchesListener(DataListener<List<FootballMatch>> parallelMatchesListener) {
        this.mParallelMatchesListener = parallelMatchesListener;
    }

    public void setHighlightsListener(DataListener<List<FootballMatchHighlight>> highlightsListener) {
        this.mHighlightsListener = highlightsListener;
    }

    public void loadParallelMatches() {
        mFootballService.getMatches(new Callback<FootballMatchesList>() {
            @Override
            public void success(FootballMatchesList footballMatchesList, Response response) {
                // The full list is stored, but the listener gets only the other live matches.
                mParallelMatches = footballMatchesList.getMatchesList();
                mParallelMatchesLoadStatus = DataLoadStatus.LOAD_OK;
                if (mParallelMatchesListener != null) {
                    mParallelMatchesListener.onDataLoaded(onlyLive(mParallelMatches));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "football error. " + error.getMessage());
                mParallelMatchesLoadStatus = DataLoadStatus.LOAD_ERROR;
                if (mParallelMatchesListener != null) {
                    mParallelMatchesListener.onError();
                }
            }
        });
    }

    /**
     * A live current item disables next and previous navigation, whatever the item list holds.
     */
    public boolean hasNext() {
        return getCurrentItemContentType() != ContentType.FootballLive && super.hasNext();
    }

    public boolean hasPrevious() {
        return getCurrentItemContentType() != ContentType.FootballLive && super.hasPrevious();
    }

    public void loadHighlights() {
        final MediaEntity currentVideo = getCurrentVideo();
        // Highlights are fetched by the current video's id. On success they replace the stored
        // list, go to the highlights listener, and are turned together with the current video into
        // the item list. Only after that is initialization reported, so the items exist when
        // listeners hear of it.
        mFootballService.getMatchHighlights(currentVideo.getId(), new Callback<FootballMatchHighlights>() {
            @Override
            public void success(FootballMatchHighlights footballMatchEvents, Response response) {
                mHighlights = footballMatchEvents.getEvents();
                mBestMomentsLoadStatus = DataLoadStatus.LOAD_OK;
                if (mHighlightsListener != null) {
                    mHighlightsListener.onDataLoaded(mHighlights);
                }
                setItems(EntitiesConverter.createFootballList(mCurrentVideo, mHighlights));
                notifyModelInitialized();
            }

            @Override
            public void failure(RetrofitError error) {
                mBestMomentsLoadStatus = DataLoadStatus.LOAD_ERROR;
                if (mHighlightsListener != null) {
                    mHighlightsListener.onError();
                }
            }
        });
    }

    public List<FootballMatch> getParallelMatches() {
        return onlyLive(mParallelMatches);
    }

    public List<FootballMatchHighlight> getHighlights() {
        return mHighlights;
    }

    /**
     * Returns null in live mode, or when no stored highlight has the current video's highlight id.
     */
    public FootballMatchHighlight getCurrentHighlight() {
        if (!mIsLive) {
            final String highlightId = getCurrentVideo().getHighlightId();
            for (FootballMatchHighlight highlight : mHighlights) {
                if (highlight.getId().equals(highlightId)) {
                    return highlight;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public void setHighlightsUpdateListener(DataListener<List<FootballMatchHighlight>> listener) {
        this.mBestMomentsUpdateListener = listener;
    }

    /**
     * Replays a finished load to a listener: LOAD_OK passes the data, LOAD_ERROR reports an error,
     * and NOT_LOADED calls nothing.
     */
    private <T> void notifyListenerByCondition(DataListener<T> listener, T data, DataLoadStatus loadStatus) {
        if (loadStatus == DataLoadStatus.LOAD_OK) {
            listener.onDataLoaded(data);
        } else if (loadStatus == DataLoadStatus.LOAD_ERROR) {
            listener.onError();
        }
    }

    /**
     * Builds a new list of matches whose broadcast is live, leaving out the current video by id.
     * For example, [A live, B finished, current live] gives [A].
     */
    private List<FootballMatch> onlyLive(List<FootballMatch> parallelMatches) {
        final String currentMatchId = getCurrentVideo().getId();
        final List<FootballMatch> result = new ArrayList<>();
        for (FootballMatch match : parallelMatches) {
            if (match.isTranslationLive() && !currentMatchId.equals(match.getId())) {
                result.add(match);
            }
        }
        return result;
    }

    public void addMatchStatusListener(MatchStatusListener matchStatusListener) {
        mMatchStatusListeners.add(matchStatusListener);
    }

    public void removeMatchStatusListener(MatchStatusListener matchStatusListener) {
        mMatchStatusListeners.remove(matchStatusListener);
    }

    @Override
    public void onMessageReceived(String eventType) {
        Log.d(TAG, "onMessageReceived() called with: eventType = [" + eventType + "]");
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onHighlightReceived(final FootballMatchHighlight event) {
        Log.d(TAG, "onHighlightReceived() called with: event = [" + event + "]");
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                final FootballMatch currentVideo = getCurrentVideo();
                // Skips highlights already present (by equals) and those of other matches. New
                // ones go to the front of the list.
                if (!mHighlights.contains(event) && event.getMatchId().equals(currentVideo.getId())) {
                    mHighlights.add(0, event);
                    mBestMomentsUpdateListener.onDataLoaded(mHighlights);
                }
            }
        });
    }

    /**
     * Checks the current video first, then the full parallel list, including matches that are not
     * live. Returns null and logs an error when no match owns the event.
     */
    private FootballMatch findMatchOfEvent(FootballEvent event) {
        final FootballMatch currentVideo = getCurrentVideo();
        if (event.belongsTo(currentVideo)) {
            return currentVideo;
        } else {
            for (FootballMatch match : mParallelMatches) {
                if (event.belongsTo(match)) {
                    return match;
                }
            }
            Log.e(TAG, "received event for unknown match");
            return null;
        }
    }

    @Override
    public void onMatchStatusChanged(final FootballMatchStatus status) {
        Log.d(TAG, "onMatchStatusChanged() called with: status = [" + status + "]");
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                final FootballMatch match = findMatchOfEvent(status);
                if (match != null) {
                    // Updates the match object in place, so any list holding the same object sees
                    // the new status.
                    match.updateStatus(status);
                    // Lets listeners tell the playing match apart from a parallel one.
                    final boolean isCurrentMatch = getCurrentVideo().is(match);
                    for (MatchStatusListener listener : mMatchStatusListeners) {
                        listener.onStatusChange(match, isCurrentMatch);
                    }
                }
            }
        });
    }

    @Override
    public void onMatchLiveStatusChanged(final FootballMatchLiveStatus liveStatus) {
        Log.d(TAG, "onMatchLiveStatusChanged() called with: liveStatus = [" + liveStatus + "]");
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                final FootballMatch match = findMatchOfEvent(liveStatus);
                if (match != null) {
                    match.updateLiveStatus(liveStatus);
                    final boolean isCurrentMatch = getCurrentVideo().is(match);
                    for (MatchStatusListener listener : mMatchStatusListeners) {
                        listener.onLiveStatusChange(match, isCurrentMatch);
                    }
                }
            }
        });
    }

    @Override
    public void onGoal(final GoalInfo goalInfo) {
        Log.d(TAG, "onGoal() called with: goalInfo = [" + goalInfo + "]");
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                final FootballMatch match = findMatchOfEvent(goalInfo);
                if (match != null) {
                    match.updateScore(goalInfo);
                    final boolean isCurrentMatch = getCurrentVideo().is(match);
                    for (MatchStatusListener listener : mMatchStatusListeners) {
                        listener.onGoal(match, goalInfo, isCurrentMatch);
                    }
                }
            }
        });
    }

    public void subscribeToRealTimeUpdates() {
        mFootballRealTimeService.connect();
    }

    public void unSubscribeFromRealTimeUpdates() {
        mFootballRealTimeService.disconnect();
    }

    /**
     * Base class whose status and live-status handlers have no effect, so subclasses only need to
     * implement onGoal.
     */
    public static abstract class GoalStatusListener implements MatchStatusListener {
        @Override
        public void onStatusChange(FootballMatch match, boolean currentMatch) {

        }

        @Override
        public void onLiveStatusChange(FootballMatch match, boolean isCurrentMatch) {
            if (match.isTranslationFinished()) {
            }
        }

    }

    public void setLive(boolean live) {
        this.mIsLive = live;
    }

    public boolean isLive() {
        return mIsLive;
    }

    /**
     * Time jumps are offered only in live mode.
     */
    @Override
    public boolean timeJumpsAvailable() {
        return isLive();
    }

    public FootballMatch getRootVideo() {
        return mRootVideo;
    }

    @Override
    protected void doLoadDetails(FootballMatch entity, Callback<MediaEntityDetails> callback, String loadId) {
        // Details are requested by live id while the match broadcast is live, and by highlight id
        // otherwise.
        String entityId = entity.isTranslationLive() ? entity.getLiveId() : entity.getHighlightId();
        mDetailsService.getEntityDetails(entityId, callback);
    }

    @Override
    public void setCurrentVideo(FootballMatch footballMatch) {
        super.setCurrentVideo(footballMatch);
        Log.d(TAG, "mCurrentPosition" + mCurrentPosition);
        // Posted after the base class has updated the position, so bus subscribers receive the new
        // value.
        BusProvider.getInstance().post(new CurrentHighlightPositionChangedEvent(mCurrentPosition));
    }

    @Override
    protected void selectCurrentVideo() {
        super.selectCurrentVideo();
        BusProvider.getInstance().post(new CurrentHighlightPositionChangedEvent(mCurrentPosition));
    }
}
