/*
 * Turns messages on the "football" socket.io event into typed match events for one listener.
 * connect registers a connect handler, which emits subscribeTo football now if the shared socket
 * is already connected and again on every later connect, and registers the message handler. Each
 * message clears the whole response cache, then its type selects which event object is built and
 * which listener method receives it. disconnect removes both handlers and emits unsubscribeFrom,
 * so the pair can be called repeatedly around a screen's lifetime.
 */
package ua.solletec.olltv.datalayer.websocket.service;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

import ua.solletec.olltv.datalayer.cache.CacheController;
import ua.solletec.olltv.entities.football.FootballMatchHighlight;
import ua.solletec.olltv.entities.football.event.FootballMatchLiveStatus;
import ua.solletec.olltv.entities.football.event.FootballMatchStatus;
import ua.solletec.olltv.entities.football.event.GoalInfo;

public class FootballRealTimeService extends AbstractWebSocketService {
    //socket events
    private static final String FOOTBALL_CHANNEL = "football";
    //emit event types
    private static final String HIGHTLIGHT = "highlight";
    private static final String TYPE = "type";
    private static final String ID = "id";
    private static final String TITLE_RU = "title_ru";
    private static final String COVER = "cover";

    /**
     * Keys read inside the optional lastGoal object of a goal message.
     */
    public static final String RU_PLAYER_NAME = "ru_player_name";
    public static final String UA_PLAYER_NAME = "ua_player_name";

    private static final String TAG = FootballRealTimeService.class.getCanonicalName();

    private static final String GOAL = "goal";
    private static final String STATUS = "status";
    private static final String LIVE_STATUS = "live_status";
    private static final String LAST_GOAL = "lastGoal";

    private final Socket mSocket;

    private FootballMatchEventsListener mFootballMatchEventsListener;

    public FootballRealTimeService(Socket socket,
                                   FootballMatchEventsListener listener) {
        mSocket = socket;
        mFootballMatchEventsListener = listener;
    }

    private final Emitter.Listener mEmitListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Runs before any parsing, so even a malformed message or one arriving with no
            // listener invalidates cached REST results, and the next deliverFromCache call misses
            // and goes to the network.
            CacheController.getInstance().clearCache();
            JSONObject jsonObj = (JSONObject) args[0];

            Gson gson = new GsonBuilder().create();

            try {
                // getString throws JSONException when a key is missing; the catch below then logs
                // it and drops the whole message, so no listener method is called for it.
                String type = jsonObj.getString(TYPE);

                Log.i(TAG, "received football data. type: " + type);
                if (mFootballMatchEventsListener != null) {
                    // match_id is read for every type, including unknown ones, so a message
                    // without it never reaches the listener.
                    String matchId = jsonObj.getString("match_id");

                    if (HIGHTLIGHT.equals(type)) {
                        FootballMatchHighlight fmh = new FootballMatchHighlight();

                        fmh.setMatchId(matchId);
                        fmh.setId(jsonObj.getString(ID));

                        fmh.setTitle(jsonObj.getString(TITLE_RU));
                        fmh.setImgUrl(jsonObj.getString(COVER));

                        mFootballMatchEventsListener.onHighlightReceived(fmh);
                    } else if (LIVE_STATUS.equals(type)) {
                        // Gson maps the whole message object onto FootballMatchLiveStatus instead
                        // of reading fields by hand.
                        FootballMatchLiveStatus liveStatus = gson.fromJson(jsonObj.toString(),
                                FootballMatchLiveStatus.class);

                        mFootballMatchEventsListener.onMatchLiveStatusChanged(liveStatus);
                    } else if (STATUS.equals(type)) {
                        String status = jsonObj.getString("status_id");
                        String startedAt = jsonObj.getString("started_at");

                        FootballMatchStatus matchStatus = new FootballMatchStatus();
                        matchStatus.setMatchId(matchId);
                        // getString also returns numbers as text, so a status_id of 2 comes back
                        // as "2" and parses to 2.
                        matchStatus.setStatus(Integer.parseInt(status));
                        matchStatus.setStartedAt(startedAt);

                        mFootballMatchEventsListener.onMatchStatusChanged(matchStatus);
                    } else if (GOAL.equals(type)) {
                        GoalInfo goalInfo = new GoalInfo();
                        goalInfo.setMatchId(matchId);
                        goalInfo.setHomeTeamScore(jsonObj.getString("home_team_scored"));
                        goalInfo.setAwayTeamScore(jsonObj.getString("away_team_scored"));
                        // lastGoal is optional and only logs a warning when absent; when present,
                        // both player name keys are required.
                        if (jsonObj.has(LAST_GOAL)) {
                            JSONObject lastGoal = jsonObj.getJSONObject(LAST_GOAL);
                            goalInfo.setAuthorRu(lastGoal.getString(RU_PLAYER_NAME));
                            goalInfo.setAuthorUa(lastGoal.getString(UA_PLAYER_NAME));
                        } else {
                            Log.w(TAG, "goal info does not contain author name");
                        }

                        mFootballMatchEventsListener.onGoal(goalInfo);
                    } else {
                        // Any other type value is passed on as plain text.
                        mFootballMatchEventsListener.onMessageReceived(type);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "failed to parse football message", e);
            }
        }
    };

    /**
     * Because connect registers this through addConnectionListener, the subscription is sent at
     * once if already connected and repeated after every reconnect, which the server needs to keep
     * sending football messages.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i(TAG, "connected. status: " + mSocket.connected());
            mSocket.emit("subscribeTo", FOOTBALL_CHANNEL);
        }
    };

    @Override
    public void connect() {
        Log.i(TAG, "FootballRealTimeService connected = " + mFootballMatchEventsListener.getClass().getSimpleName());
        addConnectionListener(mSocket, onConnect);
        mSocket.on(FOOTBALL_CHANNEL, mEmitListener);
    }


    @Override
    public void disconnect() {
        Log.d(TAG, "FootballRealTimeService disconnected = " + mFootballMatchEventsListener.getClass().getSimpleName());
        // Unsubscribes on the server first, then removes only this service's connect listener and
        // its message listener from the channel.
        mSocket.off(Socket.EVENT_CONNECT, onConnect);
        mSocket.emit("unsubscribeFrom", FOOTBALL_CHANNEL);
        mSocket.off(FOOTBALL_CHANNEL, mEmitListener);
    }

    public interface FootballMatchEventsListener {
        void onMessageReceived(String section);
        void onHighlightReceived(FootballMatchHighlight event);
        void onMatchStatusChanged(FootballMatchStatus event);
        void onMatchLiveStatusChanged(FootballMatchLiveStatus event);
        void onGoal(GoalInfo goalInfo);
    }
}
