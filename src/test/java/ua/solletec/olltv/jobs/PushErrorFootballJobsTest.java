package ua.solletec.olltv.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import ua.solletec.olltv.R;
import ua.solletec.olltv.start.AppHost;
import ua.solletec.olltv.ui.common.activity.VideoLibraryCardActivity;
import ua.solletec.olltv.ui.common.view.dialog.ImplicitErrorDialog;
import ua.solletec.olltv.ui.phone.activity.NewFootballActivityPhone;
import ua.solletec.olltv.ui.phone.activity.OllNewFootballActivityPhone;
import ua.solletec.olltv.ui.phone.activity.RadioActivityPhone;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.tablet.activity.MainActivity;
import ua.solletec.olltv.ui.tablet.activity.NewFootballActivity;
import ua.solletec.olltv.ui.tablet.activity.RadioActivity;
import ua.solletec.olltv.ui.tablet.activity.TvChannelsActivity;
import ua.solletec.stubs.MailServer;
import ua.solletec.stubs.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 33 (an opened push notification routes by its type), 34 (a failed request shows ImplicitErrorDialog; Close
 * mails the report) and 35 (football).
 */
@RunWith(RobolectricTestRunner.class)
public class PushErrorFootballJobsTest {
    private static final String PHONE = "0a1b2c3d4e5f6071";
    private static final String TABLET = "0a1b2c3d4e5f6072";
    private static final String ITEM_ID = "oll.constants.item_id";

    private static StandIns sStandIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        sStandIns = StandIns.start(Paths.get("stubs/data/catalogue.json"), Paths.get("stubs/hosts"));
    }

    @AfterClass
    public static void stopStandIns() {
        sStandIns.stop();
    }

    static void runUntil(long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The user opens a notification of this type: the activity the app starts from its application context. */
    private static Intent open(String type, String id) throws Exception {
        JSONObject data = new JSONObject().put("type", type);
        if (id != null) {
            data.put("id", id);
        }
        OneSignal.handleNotificationOpened("message", data);
        Intent[] started = new Intent[1];
        runUntil(3000, () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("nothing started for " + type, started[0]);
        return started[0];
    }

    private static void assertOpens(String type, String id, Class<? extends Activity> screen, String extra)
            throws Exception {
        Intent intent = open(type, id);
        assertEquals(type, screen.getName(), intent.getComponent().getClassName());
        if (extra != null) {
            assertEquals(type, id, intent.getStringExtra(extra));
        }
    }

    @Test
    public void job33_phoneNotificationsOpenTheirScreens() throws Exception {
        new AppHost(PHONE).launch(2000);
        assertOpens("main_screen", null, TVActivityPhone.class, null);
        assertOpens("radio_card", "501", RadioActivityPhone.class, ITEM_ID);
        assertOpens("channel_card", "102", TVActivityPhone.class, ITEM_ID);
        assertOpens("vod_card", "3001", VideoLibraryCardActivity.class, "ID");
        assertOpens("football_card", "7003", OllNewFootballActivityPhone.class, ITEM_ID);
        assertOpens("football_screen", null, NewFootballActivityPhone.class, null);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void job33_tabletNotificationsOpenTheirScreens() throws Exception {
        new AppHost(TABLET).launch(2000);
        assertOpens("main_screen", null, MainActivity.class, null);
        assertOpens("radio_card", "501", RadioActivity.class, ITEM_ID);
        assertOpens("channel_card", "102", TvChannelsActivity.class, ITEM_ID);
        assertOpens("vod_card", "3001", VideoLibraryCardActivity.class, "ID");
        assertOpens("football_card", "7003", OllNewFootballActivityPhone.class, ITEM_ID);
        assertOpens("football_screen", null, NewFootballActivity.class, null);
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
        assertTrue(report.text, report.text.contains("Error report") && report.text.contains("status = 404"));
    }
}
