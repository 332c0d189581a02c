/*
 * Robolectric tests for the radio, the language setting, the player setting and About, and
 * parental control. Each test starts the app through AppHost and opens screens straight from
 * Intents, then advances the main looper's clock with idleFor so that posted and delayed work
 * runs. The response cache singleton is cleared before each test. The tests change server data
 * directly through api(), read it back to check the app's requests, and use sStandIns to count
 * requests or to stop and restart the server. The phone parental test ends by resetting, which
 * puts the PIN back to 1111 and takes channel 103's lock off. The tablet parental test unlocks
 * channel 102 through the UI.
 */
package ua.solletec.olltv.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import ua.solletec.olltv.R;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.datalayer.cache.CacheController;
import ua.solletec.olltv.manager.feature.AppFactory;
import ua.solletec.olltv.ui.common.view.dialog.CreateNewPasswordDialog;
import ua.solletec.olltv.radioplayer.RadioBackgroundService;
import ua.solletec.olltv.start.AppHost;
import ua.solletec.olltv.start.WithStandIns;
import ua.solletec.olltv.ui.phone.activity.GenreSelectionActivity;
import ua.solletec.olltv.ui.phone.activity.RadioActivityPhone;
import ua.solletec.olltv.ui.phone.activity.SettingsActivity;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.phone.fragments.tvradio.radio.RadioContentFragment;
import ua.solletec.olltv.ui.tablet.activity.RadioActivity;
import ua.solletec.stubs.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 24, 25, 27, 28, 29 (radio, language, player setting and About, parental control) run from the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest extends WithStandIns {
    /**
     * Device ids given to AppHost for the phone and tablet setups.
     */
    private static final String PHONE = "0a1b2c3d4e5f6071";
    private static final String TABLET = "0a1b2c3d4e5f6072";
    /**
     * Each test is a new start of the app, as a new process would be: the app's response cache (a singleton, kept
     * by the JVM between the tests of this class) starts empty.
     */
    @Before
    public void newProcess() {
        CacheController.getInstance().clearCache();
    }

    /** AppHost's wait, with the clock moving too, so that layout passes and posted delays run as on a device. */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Every poll first moves the clock 50 ms, then checks. Without that the main looper would
        // stay still, and posted work the condition depends on would never run.
        AppHost.waitFor(what, 8000, () -> {
            idleFor(50);
            return condition.getAsBoolean();
        });
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) throws ClassNotFoundException {
        // A screen of another class fails with ClassCastException.
        return type.cast(AppHost.start(intent));
    }

    private static RadioActivityPhone phoneRadio() throws Exception {
        // The app's start-up runs first. The radio screen is then opened straight from an Intent,
        // not through the app's menus.
        new AppHost(PHONE).launch(2000);
        RadioActivityPhone radio = open(RadioActivityPhone.class,
                new Intent(RuntimeEnvironment.getApplication(), RadioActivityPhone.class));
        await("the stations", () -> AppHost.shownTexts(radio).contains("Джаз"));
        return radio;
    }

    /** Picks a genre-menu row in GenreSelectionActivity, opened from the radio screen's genre bar. */
    private static void pickGenre(RadioActivityPhone radio, int row) throws Exception {
        radio.findViewById(R.id.video_library_genres_top).performClick();
        // The radio screen starts the genre screen for a result, so the Intent comes from the
        // for-result record.
        Intent pick = shadowOf(radio).getNextStartedActivityForResult().intent;
        assertEquals(GenreSelectionActivity.class.getName(), pick.getComponent().getClassName());
        GenreSelectionActivity genres = open(GenreSelectionActivity.class, pick);
        ListView list = genres.findViewById(android.R.id.list);
        // The row number doubles as the item id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        assertTrue(genres.isFinishing());
        // The result code is set to RESULT_OK here, and only the result Intent is taken from the
        // genre screen.
        shadowOf(radio).receiveResult(pick, Activity.RESULT_OK, shadowOf(genres).getResultIntent());
    }

    private static void idleFor(long millis) {
        // Runs the main looper's tasks that fall due within this many milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void phoneRadioListsStationsAllByGenreAndFavourites() throws Exception {
        RadioActivityPhone radio = phoneRadio();
        assertTrue(AppHost.shownTexts(radio).containsAll(List.of("Хіт FM", "Радіо Розмова", "Джаз")));

        // By genre: the menu is all, favourites, then the data's genres (Поп, Розмовне).
        pickGenre(radio, 3);
        await("the talk genre", () -> AppHost.shownTexts(radio).contains("Радіо Розмова")
                && !AppHost.shownTexts(radio).contains("Хіт FM"));
        // The talk genre leaves out Джаз as well as Хіт FM.
        assertFalse(AppHost.shownTexts(radio).contains("Джаз"));

        // Favourites: open a station, add it through its options menu, then list the favourites.
        pickGenre(radio, 0);
        await("all stations again", () -> AppHost.shownTexts(radio).contains("Хіт FM"));
        ListView stations = radio.findViewById(R.id.channels_list);
        // Row 0 is Хіт FM, the station that the favourites check below expects.
        stations.performItemClick(stations.getAdapter().getView(0, null, stations), 0, 0);
        // Clock time is given first so that the card's fragment transaction can run.
        idleFor(1000);
        await("the station's card", () -> radio.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_placeholder) instanceof RadioContentFragment);
        shadowOf(radio).clickMenuItem(R.id.menu_button);
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.favorite_action).performClick();
        idleFor(500);
        // Back leaves the card so that the genre bar can be used again.
        radio.onBackPressed();
        idleFor(500);
        pickGenre(radio, 1);
        await("the favourite station", () -> AppHost.shownTexts(radio).contains("Хіт FM"));
        // Favourites list Хіт FM alone.
        assertFalse(AppHost.shownTexts(radio).contains("Джаз"));
        assertFalse(AppHost.shownTexts(radio).contains("Радіо Розмова"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletRadioListsStationsAllAndByGenre() throws Exception {
        new AppHost(TABLET).launch(2000);
        RadioActivity radio = open(RadioActivity.class, new Intent(RuntimeEnvironment.getApplication(), RadioActivity.class));
        await("the stations", () -> AppHost.shownTexts(radio).contains("Джаз"));
        assertTrue(AppHost.shownTexts(radio).containsAll(List.of("Хіт FM", "Радіо Розмова")));
        ListView menu = radio.findViewById(R.id.inside_menu_list);
        // Position 2 is the genre that the next wait and check show to be pop.
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        await("the pop genre", () -> !AppHost.shownTexts(radio).contains("Радіо Розмова"));
        assertTrue(AppHost.shownTexts(radio).containsAll(List.of("Хіт FM", "Джаз")));
    }

    @Test
    public void phoneRadioPlaysInTheBackgroundServiceAndStopsFromTheNotification() throws Exception {
        RadioActivityPhone radio = phoneRadio();
        ListView stations = radio.findViewById(R.id.channels_list);
        // A double tap plays the station: the service started, the stream asked for (GET /media), then played.
        stations.performItemClick(stations.getAdapter().getView(1, null, stations), 1, 1);
        stations.performItemClick(stations.getAdapter().getView(1, null, stations), 1, 1);
        // The started service must be run by hand before the mini player can show the station.
        runStartedRadioService();
        TextView mini = radio.findViewById(R.id.mini_player_text);
        await("the mini player", () -> "Радіо Розмова".equals(mini.getText().toString()));
        awaitNotificationAndRemoveIt();
    }

    private static SettingsActivity phoneSettings() throws Exception {
        new AppHost(PHONE).launch(2000);
        SettingsActivity settings = open(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        idleFor(200);
        return settings;
    }

    /** Taps a row of the settings screen's current RecyclerView menu (rows are R.id.rlSystem). */
    private static void tapRow(Activity screen, int recyclerId, int row) throws Exception {
        RecyclerView rows = screen.findViewById(recyclerId);
        // RecyclerView binds a row only when it lays it out, so the wait is for the view holder.
        await("the menu rows", () -> rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rlSystem).performClick();
        idleFor(200);
    }

    @Test
    public void phoneLanguageRestartsTheScreensInItAndGoesToTheServer() throws Exception {
        SettingsActivity settings = phoneSettings();
        // rlSystem on the settings screen opens the system menu. Its rows in rvSystem also carry
        // rlSystem, which tapRow clicks.
        settings.findViewById(R.id.rlSystem).performClick();
        idleFor(200);
        // System row 0 is the language row.
        tapRow(settings, R.id.rvSystem, 0);
        ListView languages = settings.findViewById(R.id.lvLanguage);
        // Counts the requests already made, so that only those after the switch are searched.
        int asked = sStandIns.asked().size();
        // languages_items: Russian, Ukrainian.
        languages.performItemClick(languages.getAdapter().getView(0, null, languages), 0, 0);
        // Two starts: the main screen in a new task, then the settings reloaded over it.
        Intent reload = shadowOf(settings).getNextStartedActivity();
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), reload.getComponent().getClassName());
        assertEquals(TVActivityPhone.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
        // The reload is marked by the LANGUAGE_RELOAD extra.
        assertTrue(reload.getBooleanExtra("LANGUAGE_RELOAD", false));

        TVActivityPhone tv = open(TVActivityPhone.class, main);
        await("the channels in Russian", () -> AppHost.shownTexts(tv).contains("001"));
        // The main screen shows its Russian title.
        assertTrue(AppHost.shownTexts(tv).toString(), AppHost.shownTexts(tv).contains("Телеканалы"));
        List<String> requests = sStandIns.asked();
        // The new language has to reach the server: a channel request carrying lang=ru.
        assertTrue("channels asked with lang=ru", requests.subList(asked, requests.size()).stream()
                .anyMatch(q -> q.startsWith("getAllTVChannels?") && q.contains("lang=ru")));
        SettingsActivity reloaded = open(SettingsActivity.class, reload);
        ListView again = reloaded.findViewById(R.id.lvLanguage);
        // The reloaded language list now reads in Russian.
        assertEquals("Русский", again.getAdapter().getItem(0).toString());

        // Back from there, the settings screen opens again: its rows are the layout's texts, in Russian.
        SettingsActivity menu = open(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        idleFor(200);
        List<String> rows = AppHost.shownTexts(menu);
        // The rows must be the Russian texts, with the Ukrainian one gone.
        assertTrue(rows.toString(), rows.containsAll(List.of("Устройства", "Системные настройки", "Родительский контроль")));
        assertFalse(rows.toString(), rows.contains("Пристрої"));
    }

    @Test
    public void phonePlayerSettingKeepsTheExternalPlayerSwitchAndAboutShowsTheService() throws Exception {
        SettingsActivity settings = phoneSettings();
        settings.findViewById(R.id.rlSystem).performClick();
        idleFor(200);
        // System row 1 is the player setting. The switch starts off.
        tapRow(settings, R.id.rvSystem, 1);
        CheckBox external = settings.findViewById(R.id.external_player_enabled_switch);
        assertFalse(external.isChecked());
        external.performClick();
        settings.onBackPressed();
        idleFor(200);
        // Leaving and coming back reads the setting again, so the switch stays on only if the
        // click was saved.
        tapRow(settings, R.id.rvSystem, 1);
        assertTrue(((CheckBox) settings.findViewById(R.id.external_player_enabled_switch)).isChecked());

        // A new settings screen, because the player screen is still open in the old one.
        SettingsActivity fresh = open(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        idleFor(200);
        fresh.findViewById(R.id.rlAboutUs).performClick();
        idleFor(200);
        TextView about = fresh.findViewById(R.id.about_us_text);
        assertTrue(about.isShown() && about.getText().length() > 0);
        assertTrue(AppHost.shownTexts(fresh).contains(fresh.getString(R.string.about_us)));
    }

    /** A request of this device straight to the content API stand-in, as another client of the account would. */
    private static String api(String pathAndQuery) throws Exception {
        // The app's own serial number, so these requests act as the same device the app is.
        URL url = new URL("http://" + StandIns.SMART_HOST + "/smartAPI/" + pathAndQuery
                + "&serial_number=" + ApiParamsHolder.getHolder().getSerialNumber());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Error statuses (400 and up) are read from the error stream, so the body comes back
        // instead of an IOException.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static boolean pinIs(String pin) throws Exception {
        // Substring match on the JSON status field. Any other answer, errors included, gives
        // false.
        return api("checkParentalProtectPassword?password=" + pin).contains("\"status\":\"ok\"");
    }

    private static boolean channelLocked(String id) throws Exception {
        // The first block's items are searched. A channel not among them fails the test.
        JsonArray blocks = JsonParser.parseString(api("getAllTVChannels?onlyNextThree=0")).getAsJsonArray();
        for (JsonElement item : blocks.get(0).getAsJsonObject().getAsJsonArray("items")) {
            if (id.equals(item.getAsJsonObject().get("id").getAsString())) {
                return item.getAsJsonObject().get("under_parental_protect").getAsInt() == 1;
            }
        }
        throw new AssertionError("no channel " + id);
    }

    private static void enterPin(String pin) {
        // There is no wait here: each caller idles before this, and the dialog must already be
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.userpass)).setText(pin);
        dialog.findViewById(R.id.ok_button).performClick();
    }

    @Test
    public void phoneParentalControlChecksThePinListsLockedChannelsChangesAndResetsThePin() throws Exception {
        SettingsActivity settings = phoneSettings();
        // The lock is made on the server, so the app has to list it.
        assertTrue(api("setParentalProtect?type=item&id=101").contains("ok"));
        assertTrue(channelLocked("101"));

        settings.findViewById(R.id.rlParent).performClick();
        idleFor(200);
        // 1111 is the PIN the account starts with.
        enterPin("1111");
        await("the parental settings", () -> settings.findViewById(R.id.rlChannels) != null
                && settings.findViewById(R.id.rlChannels).isShown());

        // The locked channels: unlock the one the account has.
        settings.findViewById(R.id.rlChannels).performClick();
        await("the locked channel", () -> {
            RecyclerView list = settings.findViewById(R.id.rvTvChannels);
            // Exactly one locked channel, 101, must be listed, with its row bound.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                    && list.findViewHolderForAdapterPosition(0) != null;
        });
        RecyclerView channels = settings.findViewById(R.id.rvTvChannels);
        // The lock icon unlocks the channel, and the server has to follow.
        channels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lock_img).performClick();
        await("the channel unlocked on the server", () -> {
            try {
                return !channelLocked("101");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // The locked videos and genres: unlock a video (sent when the screen is left).
        assertTrue(api("setParentalProtect?type=item&id=3002").contains("ok"));
        assertTrue(api("setParentalProtect?type=genre&id=203").contains("ok"));
        settings.onBackPressed();
        idleFor(200);
        settings.findViewById(R.id.rlVideo).performClick();
        await("the locked video and genre", () -> AppHost.shownTexts(settings).containsAll(
                List.of("Тиха вода", "Ведмедик і зорі", "Мультфільм")));
        GridView videos = settings.findViewById(R.id.gvVideo);
        View quiet = null;
        // Only laid-out tiles are searched. If the title repeats, the last match wins.
        for (int i = 0; i < videos.getChildCount(); i++) {
            if ("Тиха вода".equals(((TextView) videos.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString())) {
                quiet = videos.getChildAt(i);
            }
        }
        assertNotNull("the locked video's tile", quiet);
        quiet.findViewById(R.id.lock_img).performClick();
        // Right after the click, 3002 is still locked on the server: the unlock is sent only once
        // the screen is left.
        assertTrue(api("getVODUnderParentalProtect?collections=0").contains("\"3002\""));
        settings.onBackPressed();
        await("the video unlocked on the server", () -> {
            try {
                String locked = api("getVODUnderParentalProtect?collections=0");
                // Only 3002 is unlocked, so 3004 must still be listed.
                return !locked.contains("\"3002\"") && locked.contains("\"3004\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Change the PIN: the old one, then the new one. The server refuses it while the PIN has been changed
        // elsewhere meanwhile: the dialog stays open and tells so, and takes the new PIN once the old one is back.
        settings.findViewById(R.id.rlChangePass).performClick();
        idleFor(100);
        enterPin("1111");
        await("the new PIN dialog", () -> ShadowDialog.getLatestDialog() instanceof CreateNewPasswordDialog);
        // The PIN changes behind the app's back, so the old PIN 1111 that the dialog already
        // accepted is stale.
        api("setParentalProtectPassword?old_password=1111&new_password=1357");
        enterPin("2468");
        await("the refusal", () -> settings.getString(R.string.password_change_failure)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The refused dialog stays open for another try.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // With 1111 back, the same new PIN 2468 is now accepted.
        api("setParentalProtectPassword?old_password=1357&new_password=1111");
        enterPin("2468");
        await("the PIN changed on the server", () -> {
            try {
                return pinIs("2468");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // 2468 replaced 1111.
        assertFalse(pinIs("1111"));

        // Reset (with the current PIN): locks off and the first PIN back.
        api("setParentalProtect?type=item&id=103");
        settings.findViewById(R.id.rlReset).performClick();
        idleFor(100);
        // The reset asks for the current PIN, now 2468.
        enterPin("2468");
        await("the parental control reset on the server", () -> {
            try {
                // The reset succeeded once 1111 is the PIN again.
                return pinIs("1111");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertFalse(channelLocked("103"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletParentalControlChecksThePinAndUnlocksALockedChannel() throws Exception {
        new AppHost(TABLET).launch(2000);
        // Channel 102 is locked on the server first, so the pane lists it.
        assertTrue(api("setParentalProtect?type=item&id=102").contains("ok"));
        ua.solletec.olltv.ui.tablet.activity.SettingsActivity settings = open(
                ua.solletec.olltv.ui.tablet.activity.SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        ua.solletec.olltv.ui.tablet.activity.SettingsActivity.class));
        idleFor(200);
        ListView categories = settings.findViewById(R.id.settings_categories);
        // Category 2 is the parental one, which asks for the PIN next.
        categories.performItemClick(categories.getAdapter().getView(2, null, categories), 2, 2);
        idleFor(100);
        enterPin("1111");
        // The parental pane opens on its TV channels: the locked one.
        await("the locked channel", () -> {
            RecyclerView list = settings.findViewById(R.id.pc_tv_channels_list_view);
            return list != null && list.isShown() && list.getAdapter() != null
                    && list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null;
        });
        RecyclerView channels = settings.findViewById(R.id.pc_tv_channels_list_view);
        channels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lock_img).performClick();
        await("the channel unlocked on the server", () -> {
            try {
                return !channelLocked("102");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // With the server gone the videos pane's request fails: the loading circle the choice turned on goes off.
        ListView panes = settings.findViewById(R.id.mid_fragment_list);
        // The videos pane's row comes from the app's parental menu holder, not from a fixed index.
        int videos = AppFactory.getFeatureManager().getParentalMenuHolder().getVideoPosition();
        View circle = settings.findViewById(R.id.progress_circle_right);
        // With the server stopped, the videos pane's request fails.
        sStandIns.stop();
        try {
            panes.performItemClick(panes.getAdapter().getView(videos, null, panes), videos, videos);
            // The circle is on right after the click, so the later GONE shows the failure turned
            // it off.
            assertEquals(View.VISIBLE, circle.getVisibility());
            await("the circle off after the failure", () -> circle.getVisibility() == View.GONE);
        } finally {
            // The server is restarted even when the test fails, so later tests have it.
            startStandIns();
        }
    }

    /** The host runs the RadioBackgroundService the app started (Robolectric starts none by itself). */
    private static void runStartedRadioService() {
        // Consumes the recorded service starts until RadioBackgroundService. Running out of starts
        // fails the assertNotNull.
        Intent start;
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("RadioBackgroundService started", start);
        } while (!RadioBackgroundService.class.getName().equals(start.getComponent().getClassName()));
        // Runs create and onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(RadioBackgroundService.class, start).create().startCommand(0, 1);
    }

    /** Waits for the radio's notification, then removes it as the user does: its delete intent. */
    private static void awaitNotificationAndRemoveIt() throws Exception {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        await("the radio's notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // The first notification's delete intent is sent, as a swipe away would send it.
        shadowOf(notifications).getAllNotifications().get(0).deleteIntent.send();
        idleFor(100);
        Intent stopped;
        do {
            // Consumes the recorded service stops until RadioBackgroundService. If it never stops,
            // the assertNotNull fails.
            stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
            assertNotNull("RadioBackgroundService stopped", stopped);
        } while (!RadioBackgroundService.class.getName().equals(stopped.getComponent().getClassName()));
    }
}
