package ua.solletec.olltv.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.onesignal.OneSignal;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.football.FootballMatch;
import ua.solletec.olltv.player.PlayerLock;
import ua.solletec.olltv.player.activity.VideoPlayerActivity;
import ua.solletec.olltv.start.AppHost;
import ua.solletec.olltv.start.WithStandIns;
import ua.solletec.olltv.ui.common.activity.VideoLibraryCardActivity;
import ua.solletec.olltv.ui.common.view.dialog.ImplicitErrorDialog;
import ua.solletec.olltv.ui.phone.activity.NewFootballActivityPhone;
import ua.solletec.olltv.ui.phone.activity.OllNewFootballActivityPhone;
import ua.solletec.olltv.ui.phone.activity.RadioActivityPhone;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.tablet.activity.MainActivity;
import ua.solletec.olltv.ui.tablet.activity.MatchCardActivity;
import ua.solletec.olltv.ui.tablet.activity.NewFootballActivity;
import ua.solletec.olltv.ui.tablet.activity.RadioActivity;
import ua.solletec.olltv.ui.tablet.activity.TvChannelsActivity;
import ua.solletec.stubs.MailServer;

import static org.junit.Assert.assertEquals;
import static ua.solletec.olltv.start.AppHost.runUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 33 (an opened push notification routes by its type), 34 (a failed request shows ImplicitErrorDialog; Close
 * mails the report) and 35 (football).
 */
@RunWith(RobolectricTestRunner.class)
public class PushErrorFootballJobsTest extends WithStandIns {
    private static final String PHONE = "0a1b2c3d4e5f6071";
    private static final String TABLET = "0a1b2c3d4e5f6072";
    /**
     * Intent extra key under which most card screens receive the notified item's id; assertOpens
     * compares it with the notification's id.
     */
    private static final String ITEM_ID = "oll.constants.item_id";

    /** The user opens a notification of this type: the activity the app starts from its application context. */
    private static Intent open(String type, String id) throws Exception {
        // main_screen and football_screen pass a null id, so their payload holds only the type
        // key.
        JSONObject data = new JSONObject().put("type", type);
        if (id != null) {
            data.put("id", id);
        }
        // The app's handler starts the screen from the application context, so the started intent
        // is read from the application's shadow, not from an activity's.
        OneSignal.handleNotificationOpened("message", data);
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the lambda keeps it in the
        // array instead of calling it a second time after the wait.
        runUntil(3000, () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("nothing started for " + type, started[0]);
        return started[0];
    }

    /**
     * The type is the assertion message, so a failure names the notification that routed wrongly;
     * the intent is returned for tests that go on to open the screen.
     */
    private static Intent assertOpens(String type, String id, Class<? extends Activity> screen, String extra)
            throws Exception {
        Intent intent = open(type, id);
        assertEquals(type, screen.getName(), intent.getComponent().getClassName());
        if (extra != null) {
            // For example, radio_card with id "501" must start its screen with "501" under
            // ITEM_ID; vod_card passes "ID" as the key instead.
            assertEquals(type, id, intent.getStringExtra(extra));
        }
        return intent;
    }

    @Test
    public void job33_phoneNotificationsOpenTheirScreens() throws Exception {
        new AppHost(PHONE).launch(2000);
        assertOpens("main_screen", null, TVActivityPhone.class, null);
        assertOpens("radio_card", "501", RadioActivityPhone.class, ITEM_ID);
        // On the phone, channel_card opens the same activity as main_screen; only its ITEM_ID
        // extra tells the two apart.
        Intent channelCard = assertOpens("channel_card", "102", TVActivityPhone.class, ITEM_ID);
        assertOpens("vod_card", "3001", VideoLibraryCardActivity.class, "ID");
        assertOpens("football_card", "7003", OllNewFootballActivityPhone.class, ITEM_ID);
        assertOpens("football_screen", null, NewFootballActivityPhone.class, null);

        // The notified channel's card opens, with its schedule.
        Activity tv = Robolectric.buildActivity(TVActivityPhone.class, channelCard).setup().get();
        // Waits up to 8000 ms, because the schedule shows only after the channel data has loaded;
        // the shown texts are printed when the channel name is missing.
        runUntil(8000, () -> tv.findViewById(R.id.scheduleList) != null && tv.findViewById(R.id.scheduleList).isShown());
        assertTrue(AppHost.shownTexts(tv).toString(), AppHost.shownTexts(tv).contains("Кіноканал"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void job33_tabletNotificationsOpenTheirScreens() throws Exception {
        new AppHost(TABLET).launch(2000);
        assertOpens("main_screen", null, MainActivity.class, null);
        assertOpens("radio_card", "501", RadioActivity.class, ITEM_ID);
        assertOpens("channel_card", "102", TvChannelsActivity.class, ITEM_ID);
        assertOpens("vod_card", "3001", VideoLibraryCardActivity.class, "ID");
        // On the tablet, football_card still opens the phone's match activity, unlike the other
        // card types, which open tablet activities.
        Intent matchCard = assertOpens("football_card", "7003", OllNewFootballActivityPhone.class, ITEM_ID);
        assertOpens("football_screen", null, NewFootballActivity.class, null);

        assertLiveMatchCardPlays(Robolectric.buildActivity(OllNewFootballActivityPhone.class, matchCard).setup().get());
    }

    @Test
    public void job34_aFailedRequestShowsTheErrorDialogAndCloseMailsTheReport() throws Exception {
        new AppHost(PHONE).launch(2000);
        // A notification names a video the server does not have: its card's request fails (404).
        Intent card = open("vod_card", "9999");
        Robolectric.buildActivity(VideoLibraryCardActivity.class, card).setup();
        runUntil(5000, () -> ShadowDialog.getLatestDialog() instanceof ImplicitErrorDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("dialog " + dialog, dialog instanceof ImplicitErrorDialog && dialog.isShowing());

        int before = sStandIns.mail().messages().size();
        dialog.findViewById(R.id.close_button).performClick();
        runUntil(5000, () -> sStandIns.mail().messages().size() > before);
        assertTrue(!dialog.isShowing());
        List<MailServer.Message> messages = sStandIns.mail().messages();
        assertTrue("no report mailed", messages.size() > before);
        MailServer.Message report = messages.get(messages.size() - 1);
        assertTrue(report.to, report.to.contains("errors@"));
        // The report must carry the failed request's status, which ties it to the 404 above.
        assertTrue(report.text, report.text.contains("Error report") && report.text.contains("status = 404"));
    }

    private static String text(Activity activity, int id) {
        // The view must exist and be a TextView; otherwise the cast or the getText call throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The match card shows the live match 7003 (Шахтар - Дніпро, 0 : 1 at the start); play starts its stream. */
    private static void assertLiveMatchCardPlays(Activity screen) throws Exception {
        // Checks for the view before reading it, because text would throw while the layout is
        // still missing.
        runUntil(5000, () -> screen.findViewById(R.id.home_team) != null && "Шахтар".equals(text(screen, R.id.home_team)));
        assertEquals("Шахтар", text(screen, R.id.home_team));
        assertEquals("Дніпро", text(screen, R.id.away_team));
        assertEquals("0", text(screen, R.id.home_team_score));
        assertEquals("1", text(screen, R.id.away_team_score));

        // The host's part: no player is open (players started by earlier tests of this JVM never ran to release it).
        PlayerLock.INSTANCE.release();
        screen.findViewById(R.id.play_button).performClick();
        Intent[] started = new Intent[1];
        runUntil(5000, () -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertNotNull("no player started", started[0]);
        assertEquals(VideoPlayerActivity.class.getName(), started[0].getComponent().getClassName());
        // The player receives the match inside the bundle "data.bundle" under "key.media.entity";
        // its live id must belong to match 7003.
        assertEquals("live_7003", ((FootballMatch) started[0].getBundleExtra("data.bundle")
                .getSerializable("key.media.entity")).getLiveId());
        // Released again, so that the tests that run after this one in the same JVM can open a
        // player.
        PlayerLock.INSTANCE.release();
    }

    @Test
    public void job35_phoneFootballOpensTheMatchCardAndPlaysTheMatch() throws Exception {
        new AppHost(PHONE).launch(2000);
        // As a football_card notification opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OllNewFootballActivityPhone.class)
                .putExtra(ITEM_ID, "7003");
        Activity screen = Robolectric.buildActivity(OllNewFootballActivityPhone.class, intent).setup().get();
        assertLiveMatchCardPlays(screen);
        // The championships tab lists the tournaments.
        List<String> texts = AppHost.shownTexts(screen);
        // These tournament names appear only once the championships tab has loaded its list.
        assertTrue(texts.toString(), texts.contains("Прем'єр-ліга") && texts.contains("Кубок"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void job35_tabletFootballListsTheMatchesAndOpensTheMatchCard() throws Exception {
        new AppHost(TABLET).launch(2000);
        Activity football = Robolectric.buildActivity(NewFootballActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewFootballActivity.class)).setup().get();
        RecyclerView[] list = new RecyclerView[1];
        // Waits for at least five rows, then requires exactly five, so an extra match in the list
        // also fails the test.
        runUntil(5000, () -> (list[0] = football.findViewById(android.R.id.list)) != null && list[0].getChildCount() >= 5);
        assertEquals(5, list[0].getChildCount());
        List<String> texts = AppHost.shownTexts(football);
        assertTrue(texts.toString(), texts.contains("Прем'єр-ліга") && texts.contains("Кубок") && texts.contains("Зоря"));

        // The third match, in time order, is the live one.
        list[0].getChildAt(2).performClick();
        Intent card = shadowOf(football).getNextStartedActivity();
        assertNotNull(card);
        assertEquals(MatchCardActivity.class.getName(), card.getComponent().getClassName());
        // The tablet match card receives the match id under this extra key, not under ITEM_ID.
        assertEquals("7003", card.getStringExtra("FootballMatchCardFragment.FOOTBALL_MENU"));
        assertLiveMatchCardPlays(Robolectric.buildActivity(MatchCardActivity.class, card).setup().get());
    }
}
