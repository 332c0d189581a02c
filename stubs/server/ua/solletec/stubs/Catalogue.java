/*
 * Part of the stand-in servers (see StandIns): the catalogue read from the data file (stubs/data/catalogue.json or
 * one named at start) and what follows from it in time: the daily schedules laid on days relative to the start day,
 * the football matches' course relative to the start time, the lengths and languages of what the media host serves.
 * Times are the broadcaster's (Europe/Kiev), written "yyyy-MM-dd HH:mm:ss" as the app parses them.
 */
package ua.solletec.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Catalogue {
    static final ZoneId ZONE = ZoneId.of("Europe/Kiev");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Programme ids: station id * PROGRAMME_BASE + (day + DAY_SHIFT) * 100 + slot. */
    static final long PROGRAMME_BASE = 1_000_000L;
    private static final int DAY_SHIFT = 50;
    /** Football: halves of 45 minutes with a 15 minute break; the match ends 105 minutes after kick-off. */
    static final int HALF = 45, BREAK = 15, MATCH_MINUTES = HALF + BREAK + HALF;

    /** A catalogue entry: what it is, its data and the entry it belongs to (a series for an episode, ...). */
    static final class Entry {
        final String kind;
        final JsonObject json;
        final JsonObject parent;

        Entry(String kind, JsonObject json, JsonObject parent) {
            this.kind = kind;
            this.json = json;
            this.parent = parent;
        }
    }

    /** One programme of a station's daily schedule laid on a day. */
    static final class Programme {
        final long id;
        final JsonObject station;
        final JsonObject slot;
        final ZonedDateTime start;
        final ZonedDateTime stop;

        Programme(long id, JsonObject station, JsonObject slot, ZonedDateTime start, ZonedDateTime stop) {
            this.id = id;
            this.station = station;
            this.slot = slot;
            this.start = start;
            this.stop = stop;
        }

        String title() {
            return str(slot, "title");
        }

        boolean isNow(ZonedDateTime now) {
            return !start.isAfter(now) && stop.isAfter(now);
        }
    }

    /** A football match at a moment: its status id, translation status and score. */
    static final class MatchState {
        int statusId;
        String liveStatus;
        int home;
        int away;
        String startedAt;
    }

    final JsonObject data;
    final Instant started;
    final LocalDate today;
    private final Map<String, Entry> mEntries = new HashMap<>();

    private Catalogue(JsonObject data) {
        this.data = data;
        // All times hang on this instant. Day 0 of every schedule is its date in Kiev time, and
        // every match's kick-off counts from it, so schedules and scores here move with the clock
        // from start rather than from any broadcast feed.
        this.started = Instant.now();
        this.today = LocalDate.ofInstant(started, ZONE);
        for (JsonObject channel : list("channels")) {
            index("channel", channel, null);
        }
        for (JsonObject station : list("radio")) {
            index("radio", station, null);
        }
        for (JsonObject video : list("videos")) {
            index(video.has("seasons") ? "series" : "video", video, null);
            for (JsonObject trailer : objects(video, "trailers")) {
                index("trailer", trailer, video);
            }
            for (JsonObject season : objects(video, "seasons")) {
                for (JsonObject episode : objects(season, "episodes")) {
                    index("episode", episode, video);
                }
            }
        }
        for (JsonObject collection : list("collections")) {
            index("collection", collection, null);
        }
        for (JsonObject match : football("matches")) {
            index("match", match, null);
            for (JsonObject highlight : objects(match, "highlights")) {
                index("highlight", highlight, match);
            }
        }
    }

    static Catalogue load(Path file) throws IOException {
        return new Catalogue(JsonParser.parseString(
                new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    private void index(String kind, JsonObject json, JsonObject parent) {
        String id = str(json, "id");
        if (mEntries.put(id, new Entry(kind, json, parent)) != null) {
            throw new IllegalArgumentException("id " + id + " is used twice in the data file");
        }
    }

    /** The entry with that id, a programme's included (kind "programme", the station as parent); or null. */
    Entry entry(String id) {
        Entry entry = id == null ? null : mEntries.get(id);
        if (entry == null && id != null && id.matches("\\d{7,}")) {
            Programme programme = programme(Long.parseLong(id));
            if (programme != null) {
                JsonObject json = new JsonObject();
                json.addProperty("id", id);
                json.addProperty("title", programme.title());
                entry = new Entry("programme", json, programme.station);
            }
        }
        return entry;
    }

    List<JsonObject> list(String name) {
        return objects(data, name);
    }

    List<JsonObject> football(String name) {
        return data.has("football") ? objects(data.getAsJsonObject("football"), name) : Collections.emptyList();
    }

    JsonObject subscription(int id) {
        for (JsonObject subscription : list("subscriptions")) {
            if (subscription.get("id").getAsInt() == id) {
                return subscription;
            }
        }
        return null;
    }

    /** The subscription an entry needs (its own, its series', football's), or 0 when it is free. */
    int subscriptionOf(Entry entry) {
        if (entry == null) {
            return 0;
        }
        JsonObject json = "programme".equals(entry.kind) || "episode".equals(entry.kind) || "trailer".equals(entry.kind)
                || "highlight".equals(entry.kind) ? entry.parent : entry.json;
        if ("trailer".equals(entry.kind) || bool(json, "free")) {
            return 0;
        }
        if (json.has("subscription")) {
            return json.get("subscription").getAsInt();
        }
        if ("match".equals(entry.kind) || "highlight".equals(entry.kind)) {
            return data.getAsJsonObject("football").get("subscription").getAsInt();
        }
        return 0;
    }

    ZonedDateTime now() {
        return ZonedDateTime.now(ZONE);
    }

    static String format(ZonedDateTime time) {
        return time.withZoneSameInstant(ZONE).format(TIME);
    }

    /** The programmes of a station from day fromDay to day toDay (relative to the start day), in order. */
    List<Programme> programmes(JsonObject station, int fromDay, int toDay) {
        List<Programme> programmes = new ArrayList<>();
        List<JsonObject> slots = objects(station, "schedule");
        for (int day = fromDay; day <= toDay; day++) {
            for (int i = 0; i < slots.size(); i++) {
                programmes.add(programme(station, slots, day, i));
            }
        }
        return programmes;
    }

    private Programme programme(JsonObject station, List<JsonObject> slots, int day, int slot) {
        LocalDate date = today.plusDays(day);
        ZonedDateTime start = date.atTime(LocalTime.parse(str(slots.get(slot), "at"))).atZone(ZONE);
        ZonedDateTime stop = slot + 1 < slots.size()
                ? date.atTime(LocalTime.parse(str(slots.get(slot + 1), "at"))).atZone(ZONE)
                : date.plusDays(1).atTime(LocalTime.parse(str(slots.get(0), "at"))).atZone(ZONE);
        // Example: station id 12, day 0, slot 3 gives 12 * 1_000_000 + (0 + 50) * 100 + 3 =
        // 12005003. programme(long) splits this back into station 12, day 5003 / 100 - 50 = 0 and
        // slot 5003 % 100 = 3.
        long id = Long.parseLong(str(station, "id")) * PROGRAMME_BASE + (day + DAY_SHIFT) * 100L + slot;
        return new Programme(id, station, slots.get(slot), start, stop);
    }

    Programme programme(long id) {
        Entry station = mEntries.get(String.valueOf(id / PROGRAMME_BASE));
        if (station == null || !("channel".equals(station.kind) || "radio".equals(station.kind))) {
            return null;
        }
        List<JsonObject> slots = objects(station.json, "schedule");
        int day = (int) (id % PROGRAMME_BASE / 100) - DAY_SHIFT;
        int slot = (int) (id % 100);
        return slot < slots.size() ? programme(station.json, slots, day, slot) : null;
    }

    /** The programme a station airs at that time. */
    Programme current(JsonObject station, ZonedDateTime at) {
        int day = (int) (at.toLocalDate().toEpochDay() - today.toEpochDay());
        for (Programme programme : programmes(station, day - 1, day)) {
            if (programme.isNow(at)) {
                return programme;
            }
        }
        return null;
    }

    /** A match's kick-off: startMinutes after the start time, on the minute. */
    ZonedDateTime kickOff(JsonObject match) {
        return ZonedDateTime.ofInstant(started, ZONE).withSecond(0).withNano(0)
                .plusMinutes(match.get("startMinutes").getAsLong());
    }

    /** Minutes of real time from kick-off at which a minute of play falls (the break comes after the first half). */
    static int realMinute(int playMinute) {
        return playMinute <= HALF ? playMinute : playMinute + BREAK;
    }

    MatchState state(JsonObject match, ZonedDateTime at) {
        MatchState state = new MatchState();
        ZonedDateTime kickOff = kickOff(match);
        double minutes = (at.toEpochSecond() - kickOff.toEpochSecond()) / 60.0;
        if (minutes < 0) {
            state.statusId = 120;
            state.liveStatus = "stopped";
        } else {
            state.startedAt = format(kickOff);
            // The status id follows the clock from kick-off: 120 before it, 121 in the first 45
            // minutes, 122 in the break, 123 in the second half, and 130 from minute 105 on. At 50
            // minutes, for example, it is 122.
            state.statusId = minutes < HALF ? 121 : minutes < HALF + BREAK ? 122 : minutes < MATCH_MINUTES ? 123 : 130;
            state.liveStatus = minutes < MATCH_MINUTES ? "enabled" : "finished";
            for (JsonObject goal : objects(match, "goals")) {
                if (realMinute(goal.get("minute").getAsInt()) <= minutes) {
                    if ("home".equals(str(goal, "team"))) {
                        state.home++;
                    } else {
                        state.away++;
                    }
                }
            }
        }
        return state;
    }

    /** What the media host plays for an id: its length in seconds (0: a live stream), audio languages, HD. */
    int duration(Entry entry, ZonedDateTime at) {
        switch (entry.kind) {
            case "channel":
            case "radio":
                return 0;
            case "programme": {
                Programme programme = programme(Long.parseLong(str(entry.json, "id")));
                return (int) (programme.stop.toEpochSecond() - programme.start.toEpochSecond());
            }
            case "match":
                return state(entry.json, at).statusId == 130 ? MATCH_MINUTES * 60 : 0;
            case "highlight":
                // Every highlight is given a fixed length of 60 seconds here, whatever its data
                // holds.
                return 60;
            default:
                return entry.json.has("duration") ? entry.json.get("duration").getAsInt() : 0;
        }
    }

    List<String> audio(Entry entry) {
        JsonObject json = "channel".equals(entry.kind) || "radio".equals(entry.kind) || "video".equals(entry.kind)
                || "series".equals(entry.kind) ? entry.json : entry.parent;
        List<String> languages = json == null ? new ArrayList<>() : strings(json, "audio");
        // When neither the entry nor the parent it takes languages from lists any, the single
        // language ukr is given.
        return languages.isEmpty() ? Collections.singletonList("ukr") : languages;
    }

    List<String> subtitles(Entry entry) {
        JsonObject json = "video".equals(entry.kind) || "series".equals(entry.kind) ? entry.json
                : "episode".equals(entry.kind) ? entry.parent : null;
        return json == null ? Collections.emptyList() : strings(json, "subtitles");
    }

    boolean hd(Entry entry) {
        JsonObject json = "episode".equals(entry.kind) || "trailer".equals(entry.kind) ? entry.parent : entry.json;
        return json != null && json.has("hd") && json.get("hd").getAsInt() == 1;
    }

    static String image(String kind, String id) {
        return "http://" + StandIns.MEDIA_HOST + "/img/" + kind + "/" + id + ".png";
    }

    static String str(JsonObject json, String name) {
        JsonElement value = json == null ? null : json.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static boolean bool(JsonObject json, String name) {
        return json != null && json.has(name) && json.get(name).getAsBoolean();
    }

    static List<JsonObject> objects(JsonObject json, String name) {
        List<JsonObject> objects = new ArrayList<>();
        if (json != null && json.has(name)) {
            for (JsonElement element : json.getAsJsonArray(name)) {
                objects.add(element.getAsJsonObject());
            }
        }
        return objects;
    }

    static List<String> strings(JsonObject json, String name) {
        List<String> strings = new ArrayList<>();
        if (json != null && json.has(name)) {
            JsonArray array = json.getAsJsonArray(name);
            for (JsonElement element : array) {
                strings.add(element.getAsString());
            }
        }
        return strings;
    }
}
