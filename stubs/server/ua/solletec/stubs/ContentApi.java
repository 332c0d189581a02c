/*
 * Stand-in for the content API at the bootstrap URLs http://smart.devices.video-provider.example/smartAPI (phones)
 * and http://tablet.devices.video-provider.example/smartAPI (tablets): the paths the app's Retrofit services call,
 * answered with the JSON names of the app's entities, from the catalogue and the state kept here.
 *
 * A device is known by the serial_number every request carries; login binds it to an account, logout and
 * account/DeleteDevice unbind it. Favourites, parental locks and the PIN, football favourites and purchases are
 * kept per account. Free or purchased follows from the account's subscriptions; a purchase (POST playMarket) is
 * recorded only for a token the data's play store confirms, after a developer payload was asked for.
 */
package ua.solletec.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import static ua.solletec.stubs.Catalogue.bool;
import static ua.solletec.stubs.Catalogue.objects;
import static ua.solletec.stubs.Catalogue.str;
import static ua.solletec.stubs.Catalogue.strings;

class ContentApi {
    private static final String ROOT = "/smartAPI";
    private static final int PAGE = 20;
    private static final int MATCH_PAGE = 10;
    private static final int SCHEDULE_DAYS_AHEAD = 7;
    private static final int PURCHASE_DAYS = 30;
    private static final int STAT_INTERVAL = 60;
    private static final String ALL_GENRES = "Усі жанри";

    /** An account of the data file and what is kept for it. */
    private static final class Account {
        long id;
        String number;
        String email;
        String phone;
        String password;
        String pin;
        String initialPin;
        final Map<Integer, LocalDate> subscriptions = new LinkedHashMap<>();
        final Set<String> favourites = new LinkedHashSet<>();
        final Set<String> lockedItems = new LinkedHashSet<>();
        final Set<String> lockedGenres = new LinkedHashSet<>();
        final Set<String> favouriteTeams = new LinkedHashSet<>();
        final Set<String> favouriteMatches = new LinkedHashSet<>();
        final Map<String, Integer> payloads = new HashMap<>();
    }

    private static final class Device {
        int id;
        String serial;
        String name;
        String model;
        Account account;
    }

    /** One request: its parameters and the device (and account) its serial number names. */
    private final class Request {
        final HttpExchange exchange;
        final Map<String, List<String>> params;
        final Device device;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.params = Http.params(exchange);
            this.device = device(param("serial_number"), param("device_type"), param("device_model"));
        }

        String param(String name) {
            return Http.first(params, name);
        }

        Account account() {
            return device == null ? null : device.account;
        }
    }

    private interface Handler {
        JsonElement answer(Request request) throws IOException;
    }

    /** Thrown to answer with an HTTP error. */
    private static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final HttpServer mServer;
    private final Catalogue mCatalogue;
    private final PushServer mPush;
    private final StatServer mStat;
    private final MailServer mMail;
    private final Map<String, Handler> mHandlers = new HashMap<>();
    private final List<Account> mAccounts = new ArrayList<>();
    private final Map<String, Device> mDevices = new LinkedHashMap<>();
    private final Set<String> mUsedTokens = new HashSet<>();
    /** uniqid of each media answer -> "account/item" it was given for. */
    private final Map<String, String> mViews = new HashMap<>();
    /** "method?query" of each request, in the order they came. */
    private final List<String> mAsked = new ArrayList<>();
    /**
     * Devices first seen in a request get ids from 101 upward. Ids of devices read from the data
     * file are not checked against these.
     */
    private final AtomicInteger mNextDeviceId = new AtomicInteger(100);
    private final SecureRandom mRandom = new SecureRandom();

    ContentApi(InetAddress address, int port, Catalogue catalogue, PushServer push, StatServer stat, MailServer mail)
            throws IOException {
        mCatalogue = catalogue;
        mPush = push;
        mStat = stat;
        mMail = mail;
        for (JsonObject json : catalogue.list("accounts")) {
            Account account = new Account();
            account.id = json.get("id").getAsLong();
            account.number = str(json, "account");
            account.email = str(json, "email");
            account.phone = str(json, "phone");
            account.password = str(json, "password");
            account.pin = account.initialPin = str(json, "pin");
            for (JsonObject subscription : objects(json, "subscriptions")) {
                account.subscriptions.put(subscription.get("id").getAsInt(),
                        catalogue.today.plusDays(subscription.get("days").getAsInt()));
            }
            mAccounts.add(account);
            for (JsonObject bound : objects(json, "devices")) {
                Device device = new Device();
                device.id = bound.get("id").getAsInt();
                device.serial = str(bound, "serial_number");
                device.name = str(bound, "name");
                device.model = str(bound, "model");
                device.account = account;
                mDevices.put(device.serial, device);
            }
        }
        route();
        mServer = Http.server(address, port, ROOT, this::handle);
    }

    void start() {
        mServer.start();
    }

    void stop() {
        mServer.stop(0);
    }

    private void route() {
        mHandlers.put("auth", this::auth);
        mHandlers.put("login", this::login);
        mHandlers.put("register", this::register);
        mHandlers.put("forgetPassword", this::forgetPassword);
        mHandlers.put("logout", this::logout);
        mHandlers.put("changePassword", this::changePassword);
        mHandlers.put("userProfile", this::profile);
        mHandlers.put("userInfo", r -> object("devices", devices(r)));
        mHandlers.put("userDevices", this::devices);
        mHandlers.put("account/DeleteDevice", this::deleteDevice);
        mHandlers.put("getAllTVChannels", r -> stations(r, "channels", "channelGenres"));
        mHandlers.put("getAllRadioChannels", r -> stations(r, "radio", "radioGenres"));
        mHandlers.put("GetTVChannel", this::stationWithProgrammes);
        mHandlers.put("getCategoryPrograms", this::categoryProgrammes);
        mHandlers.put("media", r -> media(r, r.param("id")));
        mHandlers.put("lists", this::lists);
        mHandlers.put("posters", this::posters);
        mHandlers.put("getVideoLibraryMenu", this::videoLibraryMenu);
        mHandlers.put("getVideoLibrary", this::videoLibrary);
        mHandlers.put("item", this::item);
        mHandlers.put("search", this::search);
        mHandlers.put("addFavorite", r -> favourite(r, true));
        mHandlers.put("deleteFavorite", r -> favourite(r, false));
        mHandlers.put("setParentalProtect", this::lock);
        mHandlers.put("deleteParentalProtect", this::unlock);
        mHandlers.put("checkParentalProtectPassword", r -> status(pinOk(r), "wrong password"));
        mHandlers.put("setParentalProtectPassword", this::changePin);
        mHandlers.put("resetParentalProtect", this::resetParental);
        mHandlers.put("getVODUnderParentalProtect", this::lockedVideos);
        mHandlers.put("playMarket", this::playMarket);
        mHandlers.put("getFootballMenu", this::footballMenu);
        mHandlers.put("getMatches", this::matches);
        mHandlers.put("getMatch", r -> match(r, matchJson(r.param("id"))));
        mHandlers.put("getMatchHighlights", r -> object("highlights", highlights(r, matchJson(r.param("id")), true)));
        mHandlers.put("getTournamentTable", this::tournamentTable);
        mHandlers.put("getFavoriteTeams", r -> object("teams", array(loggedIn(r).favouriteTeams)));
        mHandlers.put("addTeamToFavorites", r -> footballFavourite(r, loggedIn(r).favouriteTeams, "team", true));
        mHandlers.put("removeTeamFromFavorites", r -> footballFavourite(r, loggedIn(r).favouriteTeams, "team", false));
        mHandlers.put("addMatchToFavorites", r -> footballFavourite(r, loggedIn(r).favouriteMatches, "match", true));
        mHandlers.put("removeMatchFromFavorites", r -> footballFavourite(r, loggedIn(r).favouriteMatches, "match", false));
        mHandlers.put("isCurrLive", this::isLive);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length()).replaceAll("^/+|/+$", "");
        try {
            String dvr = path.startsWith("media/dvr/") ? path.substring("media/dvr/".length()) : null;
            Handler handler = dvr != null ? r -> media(r, dvr) : mHandlers.get(path);
            if (handler == null) {
                throw new Refusal(404, "no such path: /" + path);
            }
            JsonElement answer;
            // One lock covers every handler. Once the server runs, accounts, devices, views and
            // the request log are plain collections changed only inside it.
            synchronized (this) {
                mAsked.add(path + "?" + exchange.getRequestURI().getQuery());
                answer = handler.answer(new Request(exchange));
            }
            Http.json(exchange, 200, answer);
        } catch (Refusal refusal) {
            // A Refusal thrown by a handler, or by the Request constructor when serial_number is
            // missing, becomes that HTTP status with a failed-status JSON body. Other exceptions
            // are not caught here.
            Http.json(exchange, refusal.status, object("status", "failed", "error", refusal.getMessage()));
        }
    }

    synchronized List<String> asked() {
        return new ArrayList<>(mAsked);
    }

    // ---- devices and accounts

    private Device device(String serial, String type, String model) {
        if (serial == null) {
            throw new Refusal(400, "serial_number is missing");
        }
        Device device = mDevices.get(serial);
        if (device == null) {
            device = new Device();
            device.id = mNextDeviceId.incrementAndGet();
            device.serial = serial;
            mDevices.put(serial, device);
        }
        if (type != null) {
            device.name = type;
        }
        if (model != null) {
            device.model = model;
        }
        return device;
    }

    private static Account loggedIn(Request request) {
        Account account = request.account();
        if (account == null) {
            throw new Refusal(401, "log in first");
        }
        return account;
    }

    private Account findAccount(String login) {
        for (Account account : mAccounts) {
            if (login != null && (login.equalsIgnoreCase(account.email) || login.equals(account.number)
                    || login.equals(account.phone))) {
                return account;
            }
        }
        return null;
    }

    private JsonObject authStatus(Account account, String status) {
        JsonObject provider = mCatalogue.data.getAsJsonObject("provider");
        // promo is always "0" here, and timestamp is the current Unix time in seconds.
        return object("account", account == null ? "" : account.number,
                "userId", account == null ? "0" : String.valueOf(account.id),
                "status", status,
                "provider", str(provider, "name"),
                "provider_phone", str(provider, "phone"),
                "timestamp", System.currentTimeMillis() / 1000,
                "promo", "0");
    }

    private JsonElement auth(Request r) {
        return authStatus(r.account(), r.account() == null ? "guest" : "ok");
    }

    private JsonElement login(Request r) {
        Account account = findAccount(r.param("email"));
        if (account == null || !account.password.equals(r.param("password"))) {
            return object("status", "failed", "errorCode", "ERROR_WRONG_CREDENTIALS",
                    "message", "Невірний email або пароль");
        }
        r.device.account = account;
        return object("status", "ok", "id", String.valueOf(account.id), "userId", String.valueOf(account.id),
                "errorCode", "ERROR_NONE", "message", "");
    }

    private JsonElement register(Request r) {
        String email = r.param("email");
        String phone = r.param("phone");
        String login = email != null ? email : phone;
        if (login == null || (email != null && !email.contains("@"))) {
            return object("status", "failed", "errorCode", "ERROR_BAD_LOGIN", "message", "Вкажіть email");
        }
        if (findAccount(login) != null) {
            return object("status", "failed", "errorCode", "ERROR_ACCOUNT_EXISTS",
                    "message", "Такий користувач уже зареєстрований");
        }
        Account account = new Account();
        account.id = mAccounts.stream().mapToLong(a -> a.id).max().orElse(1000) + 1;
        // Example: when the highest account id is 1000, the new account gets id 1001 and number
        // 700000 + 1001 % 100000 * 100 = 800100.
        account.number = String.valueOf(700000 + account.id % 100000 * 100);
        account.email = email;
        account.phone = phone;
        // The password is six random digits, zero-padded, and is mailed only when an email was
        // given.
        account.password = String.format(Locale.ROOT, "%06d", mRandom.nextInt(1_000_000));
        // A new account's PIN starts at 0000, and resetParental returns it to that value.
        account.pin = account.initialPin = "0000";
        mAccounts.add(account);
        if (email != null) {
            sendMail(email, "Реєстрація", "Ваш пароль: " + account.password);
        }
        return object("status", "ok", "userId", String.valueOf(account.id), "errorCode", "ERROR_NONE",
                "message", "Пароль надіслано на " + login);
    }

    private JsonElement forgetPassword(Request r) {
        Account account = findAccount(r.param("email"));
        if (account == null || account.email == null) {
            return object("status", "failed", "errorCode", "ERROR_UNKNOWN_EMAIL", "message", "Такого email немає");
        }
        sendMail(account.email, "Відновлення пароля", "Ваш пароль: " + account.password);
        return object("status", "ok", "errorCode", "ERROR_NONE", "message", "Пароль надіслано на " + account.email);
    }

    private void sendMail(String to, String subject, String text) {
        mMail.keep("noreply@" + StandIns.MAIL_HOST, to, "From: noreply@" + StandIns.MAIL_HOST + "\r\nTo: " + to
                + "\r\nSubject: " + subject + "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + text + "\r\n");
    }

    /** Answers with the account that was logged out (the app stores the negation as its own status). */
    private JsonElement logout(Request r) {
        Account account = r.account();
        r.device.account = null;
        return authStatus(account, "logout");
    }

    private JsonElement changePassword(Request r) {
        Account account = loggedIn(r);
        String next = r.param("new");
        if (!account.password.equals(r.param("old"))) {
            return object("status", "failed", "error", "wrong password", "message", "Невірний поточний пароль");
        }
        if (next == null || next.length() < 6) {
            return object("status", "failed", "error", "short password", "message", "Пароль має бути від 6 символів");
        }
        account.password = next;
        return object("status", "ok");
    }

    private JsonElement profile(Request r) {
        Account account = loggedIn(r);
        JsonObject subscriptions = new JsonObject();
        for (Map.Entry<Integer, LocalDate> entry : account.subscriptions.entrySet()) {
            if (!entry.getValue().isBefore(mCatalogue.today)) {
                JsonObject subscription = mCatalogue.subscription(entry.getKey());
                subscriptions.add(String.valueOf(entry.getKey()), object("name", str(subscription, "name"),
                        "expiration_date", entry.getValue().toString(), "is_bundle", "0",
                        "extend_expiration_date", entry.getValue().toString()));
            }
        }
        return object("phone", account.phone, "email", account.email, "account", account.number,
                "subscriptions", subscriptions);
    }

    /** The account's devices, the asking one first. */
    private JsonArray devices(Request r) {
        Account account = loggedIn(r);
        List<Device> devices = new ArrayList<>();
        devices.add(r.device);
        for (Device device : mDevices.values()) {
            if (device.account == account && device != r.device) {
                devices.add(device);
            }
        }
        JsonArray array = new JsonArray();
        for (Device device : devices) {
            // mac is always sent empty.
            array.add(object("id", String.valueOf(device.id), "name", device.name, "model", device.model,
                    "serial_number", device.serial, "mac", ""));
        }
        return array;
    }

    private JsonElement deleteDevice(Request r) {
        Account account = loggedIn(r);
        for (Device device : mDevices.values()) {
            if (device.account == account && String.valueOf(device.id).equals(r.param("id"))) {
                device.account = null;
                mPush.unbindDevice(device.serial);
                return object("status", "ok");
            }
        }
        return object("status", "failed", "error", "no such device", "message", "Пристрій не знайдено");
    }

    // ---- free, purchased, favourite, locked

    private boolean hasSubscription(Account account, int subscription) {
        LocalDate until = account == null ? null : account.subscriptions.get(subscription);
        return until != null && !until.isBefore(mCatalogue.today);
    }

    private boolean entitled(Account account, Catalogue.Entry entry) {
        int subscription = mCatalogue.subscriptionOf(entry);
        return subscription == 0 || hasSubscription(account, subscription);
    }

    private List<String> genresOf(Catalogue.Entry entry) {
        JsonObject json = "channel".equals(entry.kind) || "radio".equals(entry.kind) || "video".equals(entry.kind)
                || "series".equals(entry.kind) ? entry.json : entry.parent;
        return strings(json, "genres");
    }

    private boolean locked(Account account, Catalogue.Entry entry) {
        if (account == null) {
            return false;
        }
        if (account.lockedItems.contains(str(entry.json, "id"))
                || (entry.parent != null && account.lockedItems.contains(str(entry.parent, "id")))) {
            return true;
        }
        for (String genre : genresOf(entry)) {
            if (account.lockedGenres.contains(genre)) {
                return true;
            }
        }
        return false;
    }

    /** The names every item of the app's MediaEntity carries. */
    private JsonObject base(Account account, Catalogue.Entry entry, String typeId, String image) {
        String id = str(entry.json, "id");
        int subscription = mCatalogue.subscriptionOf(entry);
        // is_free and is_premium depend only on whether the entry needs a subscription.
        // is_purchased also needs the account to hold that subscription until today or later.
        JsonObject json = object("id", id, "title", title(entry), "src", image, "type_id", typeId,
                "is_favorite", account != null && account.favourites.contains(id) ? "1" : "0",
                "under_parental_protect", locked(account, entry) ? 1 : 0,
                "is_free", subscription == 0 ? 1 : 0,
                "is_premium", subscription == 0 ? 0 : 1,
                "is_purchased", subscription != 0 && hasSubscription(account, subscription) ? 1 : 0);
        if (subscription != 0) {
            JsonObject subs = mCatalogue.subscription(subscription);
            json.add("subs", object("id", subs.get("id").getAsInt(), "name", str(subs, "name"),
                    "price", subs.get("price").getAsInt(), "subsId", str(subs, "subsId")));
            LocalDate until = account == null ? null : account.subscriptions.get(subscription);
            if (until != null) {
                json.addProperty("available_to", until.atStartOfDay(Catalogue.ZONE).toEpochSecond());
            }
        }
        return json;
    }

    /** A text field as the server sends it: empty when the data has no value. */
    private static String text(JsonObject json, String name) {
        String value = str(json, name);
        return value == null ? "" : value;
    }

    private static String title(Catalogue.Entry entry) {
        return entry.json.has("title") ? str(entry.json, "title") : str(entry.json, "name");
    }

    private Catalogue.Entry entry(String id) {
        Catalogue.Entry entry = mCatalogue.entry(id);
        if (entry == null) {
            throw new Refusal(404, "no item " + id);
        }
        return entry;
    }

    // ---- channels and radio

    private JsonElement stations(Request r, String stations, String genres) {
        Account account = r.account();
        ZonedDateTime now = mCatalogue.now();
        JsonArray items = new JsonArray();
        for (JsonObject station : mCatalogue.list(stations)) {
            items.add(stationItem(account, mCatalogue.entry(str(station, "id")), now));
        }
        JsonArray genreItems = new JsonArray();
        for (JsonObject genre : mCatalogue.list(genres)) {
            String id = str(genre, "id");
            genreItems.add(object("id", id, "name", str(genre, "title"), "title", str(genre, "title"),
                    "under_parental_protect", account != null && account.lockedGenres.contains(id) ? 1 : 0));
        }
        JsonArray blocks = new JsonArray();
        blocks.add(block(items, 0, items.size(), false, null));
        blocks.add(block(genreItems, 0, genreItems.size(), false, null));
        return blocks;
    }

    private JsonObject stationItem(Account account, Catalogue.Entry entry, ZonedDateTime now) {
        JsonObject station = entry.json;
        String id = str(station, "id");
        JsonObject item = base(account, entry, "12", Catalogue.image("icon", id));
        item.addProperty("channel_id", id);
        item.addProperty("alias", str(station, "alias"));
        item.addProperty("name", str(station, "name"));
        item.addProperty("channel_name", str(station, "name"));
        item.addProperty("icon", Catalogue.image("icon", id));
        item.addProperty("poster", Catalogue.image("frame", id));
        item.add("genres", ints(strings(station, "genres")));
        item.addProperty("is_live", 1);
        item.addProperty("dvr", dvrDays(station) > 0 ? 1 : 0);
        item.addProperty("is_dvr", dvrDays(station) > 0 ? 1 : 0);
        // A station always gets own_channel 0 and is_live 1, whatever the data holds.
        item.addProperty("own_channel", 0);
        Catalogue.Programme current = mCatalogue.current(station, now);
        if (current != null) {
            item.addProperty("description", current.title());
            item.addProperty("start", Catalogue.format(current.start));
            item.addProperty("stop", Catalogue.format(current.stop));
            item.addProperty("now", 1);
            JsonArray next = new JsonArray();
            int day = (int) (now.toLocalDate().toEpochDay() - mCatalogue.today.toEpochDay());
            for (Catalogue.Programme programme : mCatalogue.programmes(station, day - 1, day + 1)) {
                // nextThree starts with the current programme itself, then the following two,
                // drawn from yesterday's to tomorrow's schedules.
                if (!programme.start.isBefore(current.start) && next.size() < 3) {
                    next.add(object("item_id", programme.id, "name", programme.title(),
                            "start", Catalogue.format(programme.start), "stop", Catalogue.format(programme.stop)));
                }
            }
            item.add("nextThree", next);
        }
        return item;
    }

    private static int dvrDays(JsonObject station) {
        return station.has("dvrDays") ? station.get("dvrDays").getAsInt() : 0;
    }

    /** A programme can be played from the archive once it has started, within the station's archive days. */
    private boolean inArchive(Catalogue.Programme programme, ZonedDateTime now) {
        int days = dvrDays(programme.station);
        return days > 0 && !programme.start.isAfter(now)
                && !programme.start.toLocalDate().isBefore(now.toLocalDate().minusDays(days));
    }

    private JsonObject programmeItem(Account account, Catalogue.Programme programme, ZonedDateTime now) {
        Catalogue.Entry entry = mCatalogue.entry(String.valueOf(programme.id));
        String stationId = str(programme.station, "id");
        JsonObject item = base(account, entry, "12", Catalogue.image("frame", stationId));
        item.addProperty("programm_id", String.valueOf(programme.id));
        item.addProperty("id_item", stationId);
        item.addProperty("channel_id", stationId);
        item.addProperty("channel_name", str(programme.station, "name"));
        item.addProperty("icon", Catalogue.image("icon", stationId));
        item.addProperty("name", programme.title());
        item.addProperty("description", str(programme.slot, "descr") != null ? str(programme.slot, "descr") : programme.title());
        item.addProperty("start", Catalogue.format(programme.start));
        item.addProperty("stop", Catalogue.format(programme.stop));
        item.addProperty("now", programme.isNow(now) ? 1 : 0);
        item.addProperty("is_live", programme.isNow(now) ? 1 : 0);
        item.addProperty("dvr", inArchive(programme, now) ? 1 : 0);
        item.addProperty("is_dvr", inArchive(programme, now) ? 1 : 0);
        item.addProperty("genre", str(programme.slot, "category"));
        return item;
    }

    /** GetTVChannel: the station with its programmes from its first archive day to afterDays ahead. */
    private JsonElement stationWithProgrammes(Request r) {
        Catalogue.Entry entry = entry(r.param("item_id"));
        if (!"channel".equals(entry.kind) && !"radio".equals(entry.kind)) {
            throw new Refusal(404, "not a channel: " + r.param("item_id"));
        }
        Account account = r.account();
        ZonedDateTime now = mCatalogue.now();
        String id = str(entry.json, "id");
        String after = r.param("afterDays");
        int day = (int) (now.toLocalDate().toEpochDay() - mCatalogue.today.toEpochDay());
        JsonArray programmes = new JsonArray();
        for (Catalogue.Programme programme : mCatalogue.programmes(entry.json, day - dvrDays(entry.json),
                day + (after == null ? 0 : Integer.parseInt(after)))) {
            programmes.add(programmeItem(account, programme, now));
        }
        JsonObject base = base(account, entry, "12", null);
        JsonObject channel = object("id", id, "item_id", id, "name", str(entry.json, "name"),
                "cover", Catalogue.image("frame", id), "cover_small", Catalogue.image("frame", id),
                "icon", Catalogue.image("icon", id), "poster", Catalogue.image("frame", id),
                "is_favorite", base.get("is_favorite").getAsString());
        if (base.has("subs")) {
            channel.add("subs", base.get("subs"));
        }
        channel.add("program", programmes);
        return channel;
    }

    /**
     * Programmes of a category (programmy_i_shou, filmy, ...) on all channels in time order, a page at a time:
     * the first page from just before the current ones, direction 1 the ones after borderId, direction -1 the
     * ones before it, nearest first.
     */
    private JsonElement categoryProgrammes(Request r) {
        Account account = r.account();
        ZonedDateTime now = mCatalogue.now();
        String category = r.param("category");
        int day = (int) (now.toLocalDate().toEpochDay() - mCatalogue.today.toEpochDay());
        List<Catalogue.Programme> programmes = new ArrayList<>();
        for (JsonObject channel : mCatalogue.list("channels")) {
            for (Catalogue.Programme programme : mCatalogue.programmes(channel, day - dvrDays(channel), day + SCHEDULE_DAYS_AHEAD)) {
                if (category == null || category.equals(str(programme.slot, "category"))) {
                    programmes.add(programme);
                }
            }
        }
        programmes.sort(Comparator.comparing((Catalogue.Programme p) -> p.start).thenComparingLong(p -> p.id));
        String border = r.param("borderId");
        String direction = r.param("direction");
        int borderIndex = -1;
        for (int i = 0; i < programmes.size(); i++) {
            if (String.valueOf(programmes.get(i).id).equals(border)) {
                borderIndex = i;
            }
        }
        List<Catalogue.Programme> page;
        int offset;
        if ("-1".equals(direction) && borderIndex >= 0) {
            offset = Math.max(0, borderIndex - PAGE);
            page = new ArrayList<>(programmes.subList(offset, borderIndex));
            java.util.Collections.reverse(page);
        } else if ("1".equals(direction) && borderIndex >= 0) {
            offset = borderIndex + 1;
            page = programmes.subList(offset, Math.min(programmes.size(), offset + PAGE));
        } else {
            int current = 0;
            while (current < programmes.size() && !programmes.get(current).stop.isAfter(now)) {
                current++;
            }
            // The first page begins two programmes before the first one that has not ended.
            // Example: if programmes 0 to 9 have ended, current is 10 and the page covers 8 to 27.
            offset = Math.max(0, Math.min(current, programmes.size()) - 2);
            page = programmes.subList(offset, Math.min(programmes.size(), offset + PAGE));
        }
        JsonArray items = new JsonArray();
        for (Catalogue.Programme programme : page) {
            items.add(programmeItem(account, programme, now));
        }
        // Going backwards, more means earlier programmes remain before offset. Otherwise it means
        // some remain after the page.
        boolean more = "-1".equals(direction) && borderIndex >= 0 ? offset > 0 : offset + page.size() < programmes.size();
        return block(items, offset, programmes.size(), more, null);
    }

    // ---- media

    /** media and media/dvr/{id}: the stream of a channel, programme, video, episode, trailer, match or highlight. */
    private JsonElement media(Request r, String id) {
        if (id != null && id.startsWith("live_")) {
            // a match's translation, by the live_id its JSON gives
            id = id.substring("live_".length());
        }
        Catalogue.Entry entry = entry(id);
        Account account = r.account();
        ZonedDateTime now = mCatalogue.now();
        JsonObject media = base(account, entry, typeId(entry), null);
        media.addProperty("is_favorite", account != null && account.favourites.contains(id) ? "true" : "false");
        media.addProperty("is_episode", "episode".equals(entry.kind) ? "true" : "false");
        String refusal = null;
        boolean live = "channel".equals(entry.kind) || "radio".equals(entry.kind);
        switch (entry.kind) {
            case "programme": {
                Catalogue.Programme programme = mCatalogue.programme(Long.parseLong(id));
                media.addProperty("title", str(programme.station, "name"));
                if (!inArchive(programme, now)) {
                    refusal = "not in the archive";
                }
                break;
            }
            case "match": {
                Catalogue.MatchState state = mCatalogue.state(entry.json, now);
                live = "enabled".equals(state.liveStatus);
                if (state.statusId == 120) {
                    refusal = "the match has not started";
                }
                break;
            }
            case "series":
            case "collection":
                refusal = "not playable";
                break;
            default:
                break;
        }
        if (refusal == null && !entitled(account, entry)) {
            refusal = "subscription required";
        }
        media.addProperty("is_live", live ? 1 : 0);
        if (refusal != null) {
            media.addProperty("error", refusal);
            return media;
        }
        media.addProperty("media_url", MediaHost.masterUrl(id));
        media.add("audio_languages", array(mCatalogue.audio(entry)));
        List<String> subtitles = mCatalogue.subtitles(entry);
        if (!subtitles.isEmpty()) {
            JsonObject urls = new JsonObject();
            for (String language : subtitles) {
                urls.addProperty(language, MediaHost.subtitleUrl(id, language));
            }
            media.add("subtitle_url", urls);
        }
        String uniqid = UUID.randomUUID().toString();
        mViews.put(uniqid, viewKey(account, id));
        media.add("stat", object("host", StandIns.STAT_HOST, "port", StandIns.STAT_PORT, "interval", STAT_INTERVAL,
                "uniqid", uniqid));
        // Live items always start at 0. Other items resume from the account's latest statistics
        // report on them, and guests always start at 0.
        media.addProperty("seek_time", String.valueOf(live ? 0 : lastPosition(account, id)));
        return media;
    }

    private static String typeId(Catalogue.Entry entry) {
        switch (entry.kind) {
            case "video":
                return "1";
            case "series":
                return "2";
            case "trailer":
                return "5";
            case "collection":
                return "6";
            case "episode":
                return "7";
            case "match":
            case "highlight":
                return "9";
            default:
                return "12";
        }
    }

    private static String viewKey(Account account, String id) {
        return (account == null ? "guest" : String.valueOf(account.id)) + "/" + id;
    }

    /** The position of the account's latest statistics report on the item, in seconds (0: none or a guest). */
    private long lastPosition(Account account, String id) {
        if (account == null) {
            return 0;
        }
        String key = viewKey(account, id);
        StatServer.Report last = null;
        for (Map.Entry<String, String> view : mViews.entrySet()) {
            if (key.equals(view.getValue())) {
                for (StatServer.Report report : mStat.reports(view.getKey())) {
                    if (last == null || report.time >= last.time) {
                        last = report;
                    }
                }
            }
        }
        return last == null ? 0 : Math.max(0, last.position);
    }

    // ---- video library

    private JsonObject videoItem(Account account, Catalogue.Entry entry) {
        JsonObject json = entry.json;
        String id = str(json, "id");
        if ("collection".equals(entry.kind)) {
            return base(account, entry, "6", Catalogue.image("poster", id));
        }
        JsonObject item = base(account, entry, typeId(entry), Catalogue.image("poster", id));
        item.addProperty("name", str(json, "title"));
        item.add("genres", ints(strings(json, "genres")));
        item.addProperty("genre", genreTitles(json));
        item.addProperty("descr", text(json, "descr"));
        item.addProperty("release_date", str(json, "year"));
        item.addProperty("poster", Catalogue.image("frame", id));
        item.addProperty("is_live", 0);
        return item;
    }

    private String genreTitles(JsonObject video) {
        List<String> titles = new ArrayList<>();
        for (String genre : strings(video, "genres")) {
            for (JsonObject known : mCatalogue.list("videoGenres")) {
                if (genre.equals(str(known, "id"))) {
                    titles.add(str(known, "title"));
                }
            }
        }
        return String.join(", ", titles);
    }

    private List<Catalogue.Entry> entries(Collection<String> ids) {
        List<Catalogue.Entry> entries = new ArrayList<>();
        for (String id : ids) {
            Catalogue.Entry entry = mCatalogue.entry(id);
            if (entry != null) {
                entries.add(entry);
            }
        }
        return entries;
    }

    private List<Catalogue.Entry> videos() {
        List<Catalogue.Entry> videos = new ArrayList<>();
        for (JsonObject video : mCatalogue.list("videos")) {
            videos.add(mCatalogue.entry(str(video, "id")));
        }
        return videos;
    }

    /** A list of the data's "lists" (free, category:ID, new:DAYS), collections, purchases or premium. */
    private List<Catalogue.Entry> listEntries(Account account, String name) {
        List<Catalogue.Entry> entries = new ArrayList<>();
        if ("collections".equals(name)) {
            for (JsonObject collection : mCatalogue.list("collections")) {
                entries.add(mCatalogue.entry(str(collection, "id")));
            }
            return entries;
        }
        String select = "purchases".equals(name) ? "purchases" : "premium".equals(name) ? "premium" : null;
        for (JsonObject list : mCatalogue.list("lists")) {
            if (name.equals(str(list, "id"))) {
                select = str(list, "select");
            }
        }
        if (select == null) {
            throw new Refusal(404, "no list " + name);
        }
        for (Catalogue.Entry video : videos()) {
            int subscription = mCatalogue.subscriptionOf(video);
            boolean in;
            if ("free".equals(select)) {
                in = subscription == 0;
            } else if ("purchases".equals(select)) {
                in = subscription != 0 && hasSubscription(account, subscription);
            } else if ("premium".equals(select)) {
                in = subscription != 0;
            } else if (select.startsWith("category:")) {
                in = select.substring("category:".length()).equals(str(video.json, "category"));
            } else if (select.startsWith("new:")) {
                in = video.json.get("addedDaysAgo").getAsInt() <= Integer.parseInt(select.substring("new:".length()));
            } else {
                throw new Refusal(500, "unknown select " + select);
            }
            if (in) {
                entries.add(video);
            }
        }
        if (select.startsWith("new:")) {
            entries.sort(Comparator.comparingInt(e -> e.json.get("addedDaysAgo").getAsInt()));
        }
        return entries;
    }

    private String listTitle(String name) {
        for (JsonObject list : mCatalogue.list("lists")) {
            if (name.equals(str(list, "id"))) {
                return str(list, "title");
            }
        }
        for (JsonObject item : mCatalogue.list("videoLibraryMenu")) {
            if (name.equals(str(item, "id"))) {
                return str(item, "title");
            }
        }
        return name;
    }

    private JsonElement lists(Request r) {
        List<String> names = r.params.get("list_names[]");
        if (names == null) {
            throw new Refusal(400, "list_names[] is missing");
        }
        JsonArray lists = new JsonArray();
        for (String name : names) {
            JsonArray items = new JsonArray();
            for (Catalogue.Entry entry : listEntries(r.account(), name)) {
                items.add(videoItem(r.account(), entry));
            }
            lists.add(block(items, 0, items.size(), false, listTitle(name)));
        }
        return lists;
    }

    private JsonElement posters(Request r) {
        JsonArray items = new JsonArray();
        for (Catalogue.Entry entry : entries(strings(mCatalogue.data, "posters"))) {
            JsonObject item = videoItem(r.account(), entry);
            item.addProperty("src", Catalogue.image("frame", str(entry.json, "id")));
            items.add(item);
        }
        return object("items", items);
    }

    private JsonArray menu(Account account) {
        JsonArray menu = new JsonArray();
        for (JsonObject entry : mCatalogue.list("videoLibraryMenu")) {
            String id = str(entry, "id");
            Set<String> genreIds = new LinkedHashSet<>();
            if ("category".equals(str(entry, "type"))) {
                for (Catalogue.Entry video : videos()) {
                    if ("all".equals(id) || id.isEmpty() || id.equals(str(video.json, "category"))) {
                        genreIds.addAll(strings(video.json, "genres"));
                    }
                }
            }
            // First the entry's whole list (genre 0, no filter): the app opens an entry on its first genre.
            JsonArray genres = new JsonArray();
            genres.add(object("id", "0", "genre_id", "0", "title", ALL_GENRES, "category", id,
                    "is_under_parental_control", "0"));
            for (JsonObject genre : mCatalogue.list("videoGenres")) {
                String genreId = str(genre, "id");
                if (genreIds.contains(genreId)) {
                    genres.add(object("id", genreId, "genre_id", genreId, "title", str(genre, "title"),
                            "category", id, "is_under_parental_control",
                            account != null && account.lockedGenres.contains(genreId)));
                }
            }
            menu.add(object("id", id, "title", str(entry, "title"), "type", str(entry, "type"),
                    "has_submenu", genres.size() > 1 ? 1 : 0, "genres", genres,
                    "is_under_parental_control", account != null && account.lockedItems.contains(id)));
        }
        return menu;
    }

    private JsonElement videoLibraryMenu(Request r) {
        return menu(r.account());
    }

    /** getVideoLibrary: type category|list|favorites|collection with its id, a genre filter and paging from start. */
    private JsonElement videoLibrary(Request r) {
        Account account = r.account();
        String type = r.param("type");
        String id = r.param("id") == null ? "" : r.param("id");
        List<Catalogue.Entry> entries;
        String title;
        if ("favorites".equals(type)) {
            entries = account == null ? new ArrayList<>() : entries(account.favourites);
            entries.removeIf(e -> !"video".equals(e.kind) && !"series".equals(e.kind) && !"collection".equals(e.kind));
            title = listTitle("favorites");
        } else if ("collection".equals(type)) {
            Catalogue.Entry collection = entry(id);
            entries = entries(strings(collection.json, "items"));
            title = str(collection.json, "title");
        } else if ("list".equals(type)) {
            entries = listEntries(account, id);
            title = listTitle(id);
        } else {
            entries = new ArrayList<>();
            for (Catalogue.Entry video : videos()) {
                if (id.isEmpty() || "all".equals(id) || id.equals(str(video.json, "category"))) {
                    entries.add(video);
                }
            }
            title = listTitle(id);
            for (JsonObject category : mCatalogue.list("videoCategories")) {
                if (id.equals(str(category, "id"))) {
                    title = str(category, "title");
                }
            }
        }
        String genre = r.param("genre_id");
        if (genre != null && !"0".equals(genre)) {
            entries.removeIf(e -> !strings(e.json, "genres").contains(genre));
        }
        int start = r.param("start") == null ? 0 : Integer.parseInt(r.param("start"));
        JsonArray items = new JsonArray();
        for (int i = start; i < Math.min(entries.size(), start + PAGE); i++) {
            items.add(videoItem(account, entries.get(i)));
        }
        JsonObject answer = object("items", block(items, start, entries.size(), start + items.size() < entries.size(), title));
        if ("1".equals(r.param("with_menu"))) {
            answer.add("menu", menu(account));
        }
        return answer;
    }

    /** item: a film or a series card with frames, trailers and seasons of episodes. */
    private JsonElement item(Request r) {
        Catalogue.Entry entry = entry(r.param("id"));
        Account account = r.account();
        JsonObject json = entry.json;
        String id = str(json, "id");
        JsonObject item = videoItem(account, entry);
        if (!"video".equals(entry.kind) && !"series".equals(entry.kind)) {
            return item;
        }
        item.addProperty("age", json.has("age") ? json.get("age").getAsInt() : 0);
        item.addProperty("country", text(json, "country"));
        item.addProperty("directors", text(json, "directors"));
        item.addProperty("actors", text(json, "actors"));
        item.addProperty("original_title", text(json, "original_title"));
        item.addProperty("year", text(json, "year"));
        item.addProperty("subtitleLangs", String.join(",", strings(json, "subtitles")));
        item.addProperty("HD", json.has("hd") ? json.get("hd").getAsInt() : 0);
        JsonArray frames = new JsonArray();
        int count = json.has("frames") ? json.get("frames").getAsInt() : 0;
        for (int i = 1; i <= count; i++) {
            frames.add(Catalogue.image("frame", id + "-" + i));
        }
        item.add("itemFrames", frames);
        JsonArray trailers = new JsonArray();
        for (JsonObject trailer : objects(json, "trailers")) {
            trailers.add(base(account, mCatalogue.entry(str(trailer, "id")), "5", Catalogue.image("poster", id)));
        }
        item.add("trailers", trailers);
        if ("series".equals(entry.kind)) {
            JsonArray seasons = new JsonArray();
            JsonArray all = new JsonArray();
            for (JsonObject season : objects(json, "seasons")) {
                JsonArray episodes = new JsonArray();
                for (JsonObject episode : objects(season, "episodes")) {
                    JsonObject episodeItem = episodeItem(account, mCatalogue.entry(str(episode, "id")));
                    episodes.add(episodeItem);
                    all.add(episodeItem);
                }
                seasons.add(object("title", str(season, "title"), "series", episodes));
            }
            item.add("seriesInfo", object("series", all, "seasons", seasons));
        }
        return item;
    }

    private JsonObject episodeItem(Account account, Catalogue.Entry entry) {
        String id = str(entry.json, "id");
        JsonObject episode = base(account, entry, "7", Catalogue.image("frame", id));
        episode.addProperty("series_id", id);
        episode.addProperty("series_title", str(entry.parent, "title"));
        int duration = entry.json.get("duration").getAsInt();
        // view_percentage is position * 100 / duration, capped at 100. For example, 900 seconds
        // into an 1800-second episode gives 50.
        episode.addProperty("view_percentage", String.valueOf(Math.min(100, lastPosition(account, id) * 100 / duration)));
        return episode;
    }

    // ---- search

    private JsonElement search(Request r) {
        String query = r.param("q") == null ? "" : r.param("q").toLowerCase(Locale.ROOT);
        Account account = r.account();
        ZonedDateTime now = mCatalogue.now();
        List<JsonObject> found = new ArrayList<>();
        if (!query.isEmpty()) {
            for (JsonObject channel : mCatalogue.list("channels")) {
                Catalogue.Entry entry = mCatalogue.entry(str(channel, "id"));
                if (str(channel, "name").toLowerCase(Locale.ROOT).contains(query)) {
                    found.add(searchItem(account, entry, base(account, entry, "12", Catalogue.image("icon", str(channel, "id")))));
                }
            }
            for (Catalogue.Entry video : videos()) {
                String original = str(video.json, "original_title");
                if (str(video.json, "title").toLowerCase(Locale.ROOT).contains(query)
                        || (original != null && original.toLowerCase(Locale.ROOT).contains(query))) {
                    JsonObject item = searchItem(account, video, videoItem(account, video));
                    item.addProperty("country", str(video.json, "country"));
                    item.addProperty("duration", String.valueOf(mCatalogue.duration(video, now)));
                    found.add(item);
                }
            }
            // Matches that have kicked off and the highlights their course has reached, as videos.
            for (JsonObject match : mCatalogue.football("matches")) {
                String id = str(match, "id");
                String title = str(team(str(match, "home")), "title") + " — " + str(team(str(match, "away")), "title");
                if (!mCatalogue.kickOff(match).isAfter(now) && title.toLowerCase(Locale.ROOT).contains(query)) {
                    JsonObject item = base(account, mCatalogue.entry(id), "9", Catalogue.image("frame", id));
                    item.addProperty("title", title);
                    found.add(searchItem(account, mCatalogue.entry(id), item));
                }
                for (JsonObject highlight : objects(match, "highlights")) {
                    String highlightId = str(highlight, "id");
                    if (!mCatalogue.kickOff(match).plusMinutes(Catalogue.realMinute(highlight.get("minute").getAsInt())).isAfter(now)
                            && str(highlight, "title").toLowerCase(Locale.ROOT).contains(query)) {
                        found.add(searchItem(account, mCatalogue.entry(highlightId),
                                base(account, mCatalogue.entry(highlightId), "9", Catalogue.image("highlight", highlightId))));
                    }
                }
            }
            int day = (int) (now.toLocalDate().toEpochDay() - mCatalogue.today.toEpochDay());
            for (JsonObject channel : mCatalogue.list("channels")) {
                for (Catalogue.Programme programme : mCatalogue.programmes(channel, day - dvrDays(channel), day + SCHEDULE_DAYS_AHEAD)) {
                    if (programme.title().toLowerCase(Locale.ROOT).contains(query)) {
                        JsonObject item = programmeItem(account, programme, now);
                        item.addProperty("title", programme.title());
                        item.addProperty("channel_item_id", str(channel, "id"));
                        item.addProperty("release_date", Catalogue.format(programme.start));
                        found.add(searchItem(account, mCatalogue.entry(String.valueOf(programme.id)), item));
                    }
                }
            }
        }
        int page = r.param("page") == null ? 0 : Integer.parseInt(r.param("page"));
        JsonArray items = new JsonArray();
        for (int i = page * PAGE; i < Math.min(found.size(), (page + 1) * PAGE); i++) {
            items.add(found.get(i));
        }
        return object("items", items, "hasMore", (page + 1) * PAGE < found.size() ? 1 : 0, "page", String.valueOf(page + 1));
    }

    private JsonObject searchItem(Account account, Catalogue.Entry entry, JsonObject item) {
        item.addProperty("is_subscription_paid", mCatalogue.subscriptionOf(entry) != 0 && entitled(account, entry) ? 1 : 0);
        item.addProperty("is_football", "match".equals(entry.kind) || "highlight".equals(entry.kind) ? 1 : 0);
        if (!item.has("is_live")) {
            item.addProperty("is_live", "channel".equals(entry.kind) ? 1 : 0);
        }
        if (!item.has("is_dvr")) {
            item.addProperty("is_dvr", 0);
        }
        item.addProperty("own_channel", 0);
        return item;
    }

    // ---- favourites and parental control

    private JsonElement favourite(Request r, boolean add) {
        Account account = loggedIn(r);
        String id = str(entry(r.param("id")).json, "id");
        if (add) {
            account.favourites.add(id);
        } else {
            account.favourites.remove(id);
        }
        return object("status", "ok");
    }

    private boolean pinOk(Request r) {
        return loggedIn(r).pin.equals(r.param("password"));
    }

    private Set<String> locks(Request r) {
        String type = r.param("type");
        if ("genre".equals(type)) {
            return loggedIn(r).lockedGenres;
        }
        if ("item".equals(type)) {
            return loggedIn(r).lockedItems;
        }
        throw new Refusal(400, "type must be item or genre");
    }

    private JsonElement lock(Request r) {
        String id = r.param("id");
        if (id == null) {
            throw new Refusal(400, "id is missing");
        }
        locks(r).add(id);
        return object("status", "ok");
    }

    private JsonElement unlock(Request r) {
        if (!pinOk(r)) {
            return status(false, "wrong password");
        }
        locks(r).remove(r.param("id"));
        return object("status", "ok");
    }

    private JsonElement changePin(Request r) {
        Account account = loggedIn(r);
        String next = r.param("new_password");
        if (!account.pin.equals(r.param("old_password"))) {
            return status(false, "wrong password");
        }
        if (next == null || !next.matches("\\d{4}")) {
            return status(false, "the PIN must be four digits");
        }
        account.pin = next;
        return object("status", "ok");
    }

    /** Takes every lock off and gives the PIN its first value back. */
    private JsonElement resetParental(Request r) {
        if (!pinOk(r)) {
            return status(false, "wrong password");
        }
        Account account = loggedIn(r);
        account.lockedItems.clear();
        account.lockedGenres.clear();
        account.pin = account.initialPin;
        return object("status", "ok");
    }

    /** The locked videos (by item or genre), and with collections other than 0 the locked collections too. */
    private JsonElement lockedVideos(Request r) {
        Account account = loggedIn(r);
        JsonArray items = new JsonArray();
        for (Catalogue.Entry video : videos()) {
            if (locked(account, video)) {
                items.add(videoItem(account, video));
            }
        }
        if (!"0".equals(r.param("collections"))) {
            for (JsonObject collection : mCatalogue.list("collections")) {
                Catalogue.Entry entry = mCatalogue.entry(str(collection, "id"));
                if (locked(account, entry)) {
                    items.add(videoItem(account, entry));
                }
            }
        }
        return block(items, 0, items.size(), false, null);
    }

    // ---- purchases

    private JsonObject subscriptionNamed(String name) {
        for (JsonObject subscription : mCatalogue.list("subscriptions")) {
            if (name != null && (name.equals(str(subscription, "subsId")) || name.equals(str(subscription, "id")))) {
                return subscription;
            }
        }
        throw new Refusal(404, "no subscription " + name);
    }

    private JsonElement playMarket(Request r) {
        Account account = loggedIn(r);
        JsonObject subscription = subscriptionNamed(r.param("subscriptionId"));
        int id = subscription.get("id").getAsInt();
        if (!"POST".equals(r.exchange.getRequestMethod())) {
            String payload = UUID.randomUUID().toString();
            account.payloads.put(payload, id);
            return object("status", "ok", "developerPayload", payload);
        }
        String token = r.param("token");
        boolean confirmed = false;
        for (JsonObject purchase : mCatalogue.list("playStore")) {
            // A purchase is confirmed only from the data file's playStore list, which must hold
            // both the token and the subscription's subsId. Each token is accepted once.
            confirmed |= str(purchase, "token").equals(token)
                    && str(purchase, "subscriptionId").equals(str(subscription, "subsId"));
        }
        if (!confirmed || mUsedTokens.contains(token)) {
            return status(false, "the play store does not confirm this purchase");
        }
        if (!account.payloads.containsValue(id)) {
            return status(false, "no developer payload was asked for this subscription");
        }
        mUsedTokens.add(token);
        // Removing from values() drops a single payload mapped to this subscription, so each
        // developer payload that was asked for covers one purchase.
        account.payloads.values().remove(id);
        LocalDate until = account.subscriptions.get(id);
        // Thirty days are added to the later of today and the current expiry. A subscription
        // expiring in 10 days ends up 40 days from today; an expired or missing one gets 30.
        LocalDate from = until == null || until.isBefore(mCatalogue.today) ? mCatalogue.today : until;
        account.subscriptions.put(id, from.plusDays(PURCHASE_DAYS));
        mPush.purchaseUpdate(account.id);
        return object("status", "ok");
    }

    // ---- football

    private JsonObject team(String id) {
        for (JsonObject team : mCatalogue.football("teams")) {
            if (str(team, "id").equals(id)) {
                return team;
            }
        }
        throw new Refusal(404, "no team " + id);
    }

    private JsonObject tournament(String id) {
        for (JsonObject tournament : mCatalogue.football("tournaments")) {
            if (str(tournament, "id").equals(id)) {
                return tournament;
            }
        }
        throw new Refusal(404, "no tournament " + id);
    }

    /** "tournament_5" or "team_11" as the app's menu ids carry them, or the bare number. */
    private static String number(String id) {
        return id == null ? null : id.replaceFirst("^[a-z]+_", "");
    }

    private JsonObject menuEntry(String id, String kind, String title, JsonElement params) {
        return object("id", id, "kind", kind, "title", title, "params", params == null ? new JsonArray() : params);
    }

    private JsonElement footballMenu(Request r) {
        JsonArray menu = new JsonArray();
        menu.add(menuEntry("all", "matches", "Всі матчі", null));
        menu.add(menuEntry("favorites", "matches", "Обране", object("id", "favorites", "type", "favorites")));
        JsonArray teams = new JsonArray();
        for (JsonObject team : mCatalogue.football("teams")) {
            String id = "team_" + str(team, "id");
            JsonObject entry = menuEntry(id, "matches", str(team, "title"), object("id", id, "type", "team"));
            entry.addProperty("logo", Catalogue.image("logo", id));
            teams.add(entry);
        }
        JsonObject clubs = menuEntry("clubs", "matches", "Клуби", null);
        clubs.add("sub_menu", teams);
        menu.add(clubs);
        for (JsonObject tournament : mCatalogue.football("tournaments")) {
            String id = "tournament_" + str(tournament, "id");
            JsonArray sub = new JsonArray();
            sub.add(menuEntry(id, "matches", "Матчі", object("id", id, "type", "tournament")));
            for (String group : strings(tournament, "groups")) {
                sub.add(menuEntry(id + (group.isEmpty() ? "" : "_" + group), "table",
                        group.isEmpty() ? "Таблиця" : "Група " + group, object("id", id, "type", "table", "group", group)));
            }
            JsonObject entry = menuEntry(id, "championships", str(tournament, "title"), object("id", id, "type", "tournament"));
            entry.addProperty("logo", Catalogue.image("logo", id));
            entry.addProperty("tournament_logo", Catalogue.image("logo", id));
            entry.addProperty("tournament_player_image", Catalogue.image("frame", id));
            entry.add("sub_menu", sub);
            menu.add(entry);
        }
        return menu;
    }

    private JsonObject matchJson(String id) {
        Catalogue.Entry entry = entry(id);
        if (!"match".equals(entry.kind)) {
            throw new Refusal(404, "not a match: " + id);
        }
        return entry.json;
    }

    private JsonObject match(Request r, JsonObject match) {
        Account account = r.account();
        ZonedDateTime now = mCatalogue.now();
        String id = str(match, "id");
        Catalogue.Entry entry = mCatalogue.entry(id);
        Catalogue.MatchState state = mCatalogue.state(match, now);
        JsonObject home = team(str(match, "home"));
        JsonObject away = team(str(match, "away"));
        JsonObject tournament = tournament(str(match, "tournament"));
        JsonObject json = base(account, entry, "9", Catalogue.image("frame", id));
        json.addProperty("title", str(home, "title") + " — " + str(away, "title"));
        json.addProperty("is_favorite", account != null && account.favouriteMatches.contains(id) ? "1" : "0");
        json.addProperty("live_id", "live_" + id);
        json.addProperty("live_schedule_id", Integer.parseInt(id));
        json.addProperty("home_team", str(home, "title"));
        json.addProperty("away_team", str(away, "title"));
        json.addProperty("home_team_id", str(home, "id"));
        json.addProperty("away_team_id", str(away, "id"));
        json.addProperty("home_team_logo", Catalogue.image("logo", "team_" + str(home, "id")));
        json.addProperty("away_team_logo", Catalogue.image("logo", "team_" + str(away, "id")));
        json.addProperty("home_team_scored", state.statusId == 120 ? "-" : String.valueOf(state.home));
        json.addProperty("away_team_scored", state.statusId == 120 ? "-" : String.valueOf(state.away));
        json.addProperty("tournament_name", str(tournament, "title"));
        json.addProperty("tournament_logo", Catalogue.image("logo", "tournament_" + str(tournament, "id")));
        json.addProperty("tournament_player_image", Catalogue.image("frame", "tournament_" + str(tournament, "id")));
        json.add("highlights", highlights(r, match, false));
        json.addProperty("live_status", state.liveStatus);
        json.addProperty("status_id", state.statusId);
        json.addProperty("started_at", state.startedAt);
        json.addProperty("web_start", Catalogue.format(mCatalogue.kickOff(match)));
        json.addProperty("is_subscription_paid", mCatalogue.subscriptionOf(entry) != 0 && entitled(account, entry) ? 1 : 0);
        json.addProperty("is_hd", mCatalogue.hd(entry) ? "1" : "0");
        json.addProperty("match_poster_small", Catalogue.image("poster", id));
        return json;
    }

    /** The highlights the match's course has reached (all of them once it ended). */
    private JsonArray highlights(Request r, JsonObject match, boolean withMedia) {
        ZonedDateTime now = mCatalogue.now();
        JsonArray highlights = new JsonArray();
        for (JsonObject highlight : objects(match, "highlights")) {
            if (!mCatalogue.kickOff(match).plusMinutes(Catalogue.realMinute(highlight.get("minute").getAsInt())).isAfter(now)) {
                String id = str(highlight, "id");
                JsonObject json = base(r.account(), mCatalogue.entry(id), "9", Catalogue.image("highlight", id));
                json.addProperty("marker", str(highlight, "marker"));
                json.addProperty("cover", Catalogue.image("highlight", id));
                if (withMedia && entitled(r.account(), mCatalogue.entry(id))) {
                    json.addProperty("media_url", MediaHost.masterUrl(id));
                }
                highlights.add(json);
            }
        }
        return highlights;
    }

    /** getMatches: all, a tournament's, a team's or the favourites, in time order; page 1 the latest, then earlier. */
    private JsonElement matches(Request r) {
        String type = r.param("type");
        String id = number(r.param("id"));
        Account account = r.account();
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject match : mCatalogue.football("matches")) {
            boolean in;
            if ("tournament".equals(type) && id != null) {
                in = id.equals(str(match, "tournament"));
            } else if ("team".equals(type) && id != null) {
                in = id.equals(str(match, "home")) || id.equals(str(match, "away"));
            } else if ("favorites".equals(type)) {
                in = account != null && (account.favouriteMatches.contains(str(match, "id"))
                        || account.favouriteTeams.contains(str(match, "home"))
                        || account.favouriteTeams.contains(str(match, "away")));
            } else {
                in = true;
            }
            if (in) {
                matches.add(match);
            }
        }
        matches.sort(Comparator.comparing(mCatalogue::kickOff));
        int page = r.param("page") == null ? 1 : Math.max(1, Integer.parseInt(r.param("page")));
        // Pages count back from the latest match. With 25 matches, page 1 is 15 to 24, page 2 is 5
        // to 14 and page 3 is 0 to 4. hasMore stays "1" while start is above 0.
        int end = Math.max(0, matches.size() - (page - 1) * MATCH_PAGE);
        int start = Math.max(0, end - MATCH_PAGE);
        JsonArray items = new JsonArray();
        for (JsonObject match : matches.subList(start, end)) {
            items.add(match(r, match));
        }
        return object("items", items, "hasMore", start > 0 ? "1" : "0");
    }

    /** The table of a tournament (or one group of it) from its ended matches: 3 points a win, 1 a draw. */
    private JsonElement tournamentTable(Request r) {
        String id = number(r.param("id"));
        String group = r.param("group") == null ? "" : r.param("group");
        if (id != null && id.contains("_")) {
            group = id.substring(id.indexOf('_') + 1);
            id = id.substring(0, id.indexOf('_'));
        }
        tournament(id);
        ZonedDateTime now = mCatalogue.now();
        Map<String, int[]> rows = new LinkedHashMap<>();
        Map<String, String> groups = new HashMap<>();
        for (JsonObject match : mCatalogue.football("matches")) {
            String matchGroup = str(match, "group") == null ? "" : str(match, "group");
            if (!id.equals(str(match, "tournament")) || (!group.isEmpty() && !group.equals(matchGroup))) {
                continue;
            }
            String home = str(match, "home");
            String away = str(match, "away");
            int[] homeRow = rows.computeIfAbsent(home, k -> new int[7]);
            int[] awayRow = rows.computeIfAbsent(away, k -> new int[7]);
            groups.put(home, matchGroup);
            groups.put(away, matchGroup);
            Catalogue.MatchState state = mCatalogue.state(match, now);
            if (state.statusId == 130) {
                score(homeRow, state.home, state.away);
                score(awayRow, state.away, state.home);
            }
        }
        List<String> teams = new ArrayList<>(rows.keySet());
        // Teams are ordered by points, then goal difference, then goals scored, each in descending
        // order. Ties keep the order in which teams first appeared.
        teams.sort(Comparator.comparingInt((String t) -> -rows.get(t)[6])
                .thenComparingInt(t -> -(rows.get(t)[4] - rows.get(t)[5]))
                .thenComparingInt(t -> -rows.get(t)[4]));
        JsonArray items = new JsonArray();
        for (String team : teams) {
            int[] row = rows.get(team);
            items.add(object("title", str(team(team), "title"), "logo", Catalogue.image("logo", "team_" + team),
                    "group", groups.get(team), "played", String.valueOf(row[0]), "won", String.valueOf(row[1]),
                    "drawn", String.valueOf(row[2]), "lost", String.valueOf(row[3]),
                    "goals_for", String.valueOf(row[4]), "goals_against", String.valueOf(row[5]),
                    "goals_diff", String.valueOf(row[4] - row[5]), "points", String.valueOf(row[6])));
        }
        return object("items", items);
    }

    /** row: played, won, drawn, lost, goals for, goals against, points. */
    private static void score(int[] row, int scored, int conceded) {
        row[0]++;
        // A win adds 1 at index 1, a draw at index 2 and a loss at index 3, matching the row
        // layout above.
        row[scored > conceded ? 1 : scored == conceded ? 2 : 3]++;
        row[4] += scored;
        row[5] += conceded;
        row[6] += scored > conceded ? 3 : scored == conceded ? 1 : 0;
    }

    private JsonElement footballFavourite(Request r, Set<String> favourites, String kind, boolean add) {
        String id = number(r.param("id"));
        if ("team".equals(kind)) {
            team(id);
        } else {
            matchJson(id);
        }
        if (add) {
            favourites.add(id);
        } else {
            favourites.remove(id);
        }
        return object("status", "ok");
    }

    private JsonElement isLive(Request r) {
        String liveId = r.param("live_id");
        JsonObject match = matchJson(liveId == null ? null : liveId.replaceFirst("^live_", ""));
        return object("is_live", "enabled".equals(mCatalogue.state(match, mCatalogue.now()).liveStatus) ? 1 : 0);
    }

    // ---- JSON

    private static JsonObject block(JsonArray items, int offset, int total, boolean more, String title) {
        JsonObject block = object("items", items, "items_number", items.size(), "offset", offset, "total", total,
                "hasMore", more ? "1" : "0");
        if (title != null) {
            block.addProperty("block_title", title);
        }
        return block;
    }

    private static JsonObject status(boolean ok, String error) {
        return ok ? object("status", "ok") : object("status", "failed", "error", error, "message", error);
    }

    static JsonObject object(Object... namesAndValues) {
        JsonObject json = new JsonObject();
        // Names and values alternate. A null value leaves its name out, so optional fields such as
        // started_at before kick-off are missing from the answer.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            String name = (String) namesAndValues[i];
            Object value = namesAndValues[i + 1];
            if (value instanceof JsonElement) {
                json.add(name, (JsonElement) value);
            } else if (value instanceof Number) {
                json.addProperty(name, (Number) value);
            } else if (value instanceof Boolean) {
                json.addProperty(name, (Boolean) value);
            } else if (value != null) {
                json.addProperty(name, value.toString());
            }
        }
        return json;
    }

    private static JsonArray array(Collection<String> strings) {
        JsonArray array = new JsonArray();
        for (String s : strings) {
            array.add(s);
        }
        return array;
    }

    private static JsonArray ints(List<String> strings) {
        JsonArray array = new JsonArray();
        for (String s : strings) {
            array.add(Integer.parseInt(s));
        }
        return array;
    }
}
