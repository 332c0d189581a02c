/*
 * Stand-in for the push server at http://push.video-provider.example (SolutionManager's socket endpoint): a
 * socket.io server (netty-socketio, the Engine.IO 3 / socket.io 1.x-2.x protocol of the app's socket.io-client 0.8.3).
 * It takes "auth" ({id, mac, serial}) and "subscribeTo"/"unsubscribeFrom" (a channel: "update", "football"); it
 * sends "update" {type: purchase_update} to the sockets of an account whose purchase the content API recorded,
 * "update" {type: unbind_device} to the sockets of a device deleted from its account, and on "football" the events
 * of the data's matches as their course reaches them (status, live_status, goal, highlight).
 */
package ua.solletec.stubs;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonObject;

import java.net.InetAddress;
import java.time.ZonedDateTime;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class PushServer {
    private static final String UPDATE = "update";
    private static final String FOOTBALL = "football";
    private static final String ACCOUNT = "account";
    private static final String SERIAL = "serial";

    private final SocketIOServer mServer;
    private final Catalogue mCatalogue;
    private final ScheduledExecutorService mTicker = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "stand-in push football");
        thread.setDaemon(true);
        return thread;
    });
    private ZonedDateTime mLastTick;

    PushServer(InetAddress address, int port, Catalogue catalogue) {
        mCatalogue = catalogue;
        Configuration config = new Configuration();
        config.setHostname(address.getHostAddress());
        config.setPort(port);
        // a restart right after a run finds the old connections in TIME_WAIT
        config.getSocketConfig().setReuseAddress(true);
        mServer = new SocketIOServer(config);
        mServer.addEventListener("auth", Map.class, (client, data, ack) -> {
            client.set(ACCOUNT, String.valueOf(data.get("id")).replaceAll("\\.0$", ""));
            client.set(SERIAL, String.valueOf(data.get("serial")));
        });
        mServer.addEventListener("subscribeTo", String.class, (client, channel, ack) -> client.joinRoom(channel));
        mServer.addEventListener("unsubscribeFrom", String.class, (client, channel, ack) -> client.leaveRoom(channel));
    }

    void start() {
        mServer.start();
        mLastTick = mCatalogue.now();
        mTicker.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    void stop() {
        mTicker.shutdownNow();
        mServer.stop();
    }

    /** The content API recorded a purchase for this account. */
    void purchaseUpdate(long accountId) {
        for (SocketIOClient client : mServer.getRoomOperations(UPDATE).getClients()) {
            if (String.valueOf(accountId).equals(client.get(ACCOUNT))) {
                client.sendEvent(UPDATE, type("purchase_update"));
            }
        }
    }

    /** This device (serial number as the API knows it) was deleted from its account. */
    void unbindDevice(String serialNumber) {
        String serial = serialNumber.replace("-", "");
        for (SocketIOClient client : mServer.getAllClients()) {
            if (serial.equals(client.get(SERIAL))) {
                client.sendEvent(UPDATE, type("unbind_device"));
            }
        }
    }

    private static Map<String, Object> type(String type) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("type", type);
        return message;
    }

    /** Sends the football events whose moment fell between the last tick and this one. */
    private synchronized void tick() {
        try {
            ZonedDateTime now = mCatalogue.now();
            for (JsonObject match : mCatalogue.football("matches")) {
                matchEvents(match, mLastTick, now);
            }
            mLastTick = now;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void matchEvents(JsonObject match, ZonedDateTime from, ZonedDateTime to) {
        String id = Catalogue.str(match, "id");
        ZonedDateTime kickOff = mCatalogue.kickOff(match);
        Catalogue.MatchState before = mCatalogue.state(match, from);
        Catalogue.MatchState after = mCatalogue.state(match, to);
        if (before.statusId != after.statusId) {
            Map<String, Object> status = event("status", id);
            status.put("status_id", String.valueOf(after.statusId));
            status.put("started_at", after.startedAt);
            send(status);
        }
        if (!before.liveStatus.equals(after.liveStatus)) {
            Map<String, Object> live = event("live_status", id);
            live.put("live_status", after.liveStatus);
            send(live);
        }
        int home = before.home;
        int away = before.away;
        for (JsonObject goal : Catalogue.objects(match, "goals")) {
            if (reached(kickOff, goal, from, to)) {
                boolean homeScored = "home".equals(Catalogue.str(goal, "team"));
                home += homeScored ? 1 : 0;
                away += homeScored ? 0 : 1;
                Map<String, Object> message = event("goal", id);
                message.put("home_team_scored", String.valueOf(home));
                message.put("away_team_scored", String.valueOf(away));
                message.put("home_team_id", Catalogue.str(match, "home"));
                message.put("away_team_id", Catalogue.str(match, "away"));
                message.put("scored_team_id", Catalogue.str(match, homeScored ? "home" : "away"));
                Map<String, Object> lastGoal = new LinkedHashMap<>();
                lastGoal.put("ru_player_name", Catalogue.str(goal, "player_ru"));
                lastGoal.put("ua_player_name", Catalogue.str(goal, "player_ua"));
                message.put("lastGoal", lastGoal);
                send(message);
            }
        }
        for (JsonObject highlight : Catalogue.objects(match, "highlights")) {
            if (reached(kickOff, highlight, from, to)) {
                Map<String, Object> message = event("highlight", id);
                message.put("id", Catalogue.str(highlight, "id"));
                message.put("title_ru", Catalogue.str(highlight, "title"));
                message.put("cover", Catalogue.image("highlight", Catalogue.str(highlight, "id")));
                send(message);
            }
        }
    }

    private static boolean reached(ZonedDateTime kickOff, JsonObject event, ZonedDateTime from, ZonedDateTime to) {
        ZonedDateTime at = kickOff.plusMinutes(Catalogue.realMinute(event.get("minute").getAsInt()));
        return at.isAfter(from) && !at.isAfter(to);
    }

    private static Map<String, Object> event(String type, String matchId) {
        Map<String, Object> message = type(type);
        message.put("match_id", matchId);
        return message;
    }

    private void send(Map<String, Object> message) {
        mServer.getRoomOperations(FOOTBALL).sendEvent(FOOTBALL, message);
    }
}
