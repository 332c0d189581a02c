package ua.solletec.olltv.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.widget.TextView;

import com.android.vending.billing.BillingStandInService;
import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ua.solletec.olltv.R;
import ua.solletec.olltv.ui.common.Constants;
import ua.solletec.olltv.utils.BillingsUtils;
import ua.solletec.olltv.datalayer.ApiParamsHolder;
import ua.solletec.olltv.player.PlayerLock;
import ua.solletec.olltv.player.activity.VideoPlayerActivity;
import ua.solletec.olltv.start.AppHost;
import ua.solletec.olltv.start.WithStandIns;
import ua.solletec.olltv.ui.common.activity.BillingActivity;
import ua.solletec.olltv.ui.common.activity.SubscriptionActivity;
import ua.solletec.olltv.ui.common.activity.VideoLibraryCardActivity;
import ua.solletec.olltv.ui.common.activity.WelcomeActivity;
import ua.solletec.stubs.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ua.solletec.olltv.start.AppHost.runUntil;

/**
 * Jobs 30 (paid content: upsell -> SubscriptionActivity -> BillingActivity, the billing stand-in answers unpaid),
 * 31 (a purchase not yet told to the server is resent) and 32 (push `update`: purchase_update reloads the screens,
 * unbind_device logs the device out to WelcomeActivity). The stand-ins keep state across the tests of this class,
 * so they run in name order: the purchase of the cinema subscription comes after the unpaid check.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchaseJobsTest extends WithStandIns {
    private static final String PHONE = "0a1b2c3d4e5f6071";
    /** The phone's serial number as the content API knows it (stubs/data/catalogue.json), and its device id there. */
    private static final String PHONE_SERIAL = "utw:dac26242-4f70-3e4c-be45-73e2d464c752";
    private static final String PHONE_DEVICE_ID = "2";
    /** Another device of the same account (the living room TV). */
    private static final String TV_SERIAL = "utw:tv-0001";
    /** A film of the cinema subscription (3794), which the account does not have at first. */
    private static final String CINEMA_FILM = "3002";
    private static final String CINEMA = "3794";
    private static final String BASIC = "3793";
    private static final String BASIC_TOKEN = "play-token-basic-1";
    private static final String API = "http://" + StandIns.SMART_HOST + "/smartAPI/";

    /** A request to the content API as another client (e.g. the account's TV) makes it: the JSON answer. */
    static String api(String method, String path, String... params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            query.append(query.length() == 0 ? "?" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(API + path + query).openConnection();
        connection.setRequestMethod(method);
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
                : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int pushAuths() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.startsWith("web socket connected. user id: 1001")) {
                count++;
            }
        }
        return count;
    }

    /** Waits until the app's push connection has told the push server who it is (what its log says on connect), this many times. */
    private static void awaitPushAuth(int times) throws InterruptedException {
        BooleanSupplier authed = () -> pushAuths() >= times;
        runUntil(10000, authed);
        assertTrue("the push connection did not authenticate", authed.getAsBoolean());
        // the server takes the auth and the subscription that follow the connect
        runUntil(500, () -> false);
    }

    /** The card of the cinema film, opened as the app opens it (extra "ID"), once it shows the film. */
    private static VideoLibraryCardActivity openCinemaFilm() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoLibraryCardActivity.class);
        intent.putExtra("ID", CINEMA_FILM);
        VideoLibraryCardActivity card = Robolectric.buildActivity(VideoLibraryCardActivity.class, intent).setup().get();
        runUntil(5000, () -> card.findViewById(R.id.poster).hasOnClickListeners());
        assertTrue("the card is not ready", card.findViewById(R.id.poster).hasOnClickListeners());
        return card;
    }

    /** The user taps the film's poster (the phone's play): the activity the card starts. */
    private static Intent tapPlay(Activity card) throws Exception {
        card.findViewById(R.id.poster).performClick();
        Intent[] started = new Intent[1];
        runUntil(5000, () -> (started[0] = shadowOf(card).getNextStartedActivity()) != null);
        assertNotNull("the card started nothing", started[0]);
        return started[0];
    }

    /** The host's part: the system's bindService reaches this binder for the billing service's action. */
    private static void bindBillingService(IInAppBillingService.Stub binder) {
        Intent bind = new Intent(BillingStandInService.ACTION_BIND).setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", BillingStandInService.class.getName()), binder);
    }

    /** The in-app billing stand-in, its calls recorded. */
    private static final class RecordingBilling extends IInAppBillingService.Stub {
        final IInAppBillingService mService;
        final List<String> mBuyPayloads = new ArrayList<>();

        RecordingBilling() {
            mService = IInAppBillingService.Stub.asInterface(
                    Robolectric.setupService(BillingStandInService.class).onBind(new Intent()));
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException {
            return mService.getSkuDetails(apiVersion, packageName, type, skus);
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload)
                throws RemoteException {
            mBuyPayloads.add(payload);
            return mService.getBuyIntent(apiVersion, packageName, sku, type, payload);
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) throws RemoteException {
            return mService.getPurchases(apiVersion, packageName, type, token);
        }
    }

    @Test
    public void job30_paidFilmShowsTheUpsellAndTheUnpaidBillingBuysNothing() throws Exception {
        new AppHost(PHONE).launch(2000);
        RecordingBilling billing = new RecordingBilling();
        bindBillingService(billing);

        VideoLibraryCardActivity card = openCinemaFilm();
        Intent upsell = tapPlay(card);
        assertEquals(SubscriptionActivity.class.getName(), upsell.getComponent().getClassName());
        assertEquals(CINEMA, upsell.getStringExtra("tariffID"));

        SubscriptionActivity subscription = Robolectric.buildActivity(SubscriptionActivity.class, upsell).setup().get();
        subscription.findViewById(R.id.subscription_screen_apply_button).performClick();
        Intent buy = shadowOf(subscription).getNextStartedActivityForResult().intent;
        assertEquals(BillingActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(CINEMA, buy.getStringExtra("tariffID"));

        BillingActivity billingActivity = Robolectric.buildActivity(BillingActivity.class, buy).setup().get();
        runUntil(5000, billingActivity::isFinishing);
        // The server gave a developer payload (GET /playMarket) and the store was asked: it sells nothing.
        assertEquals(1, billing.mBuyPayloads.size());
        assertFalse(billing.mBuyPayloads.get(0).isEmpty());
        assertTrue(billingActivity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(billingActivity).getResultCode());

        shadowOf(subscription).receiveResult(buy, Activity.RESULT_CANCELED, null);
        assertTrue(subscription.isFinishing());
        // Nothing was bought: the film is still behind the upsell.
        assertEquals(SubscriptionActivity.class.getName(),
                tapPlay(openCinemaFilm()).getComponent().getClassName());
    }

    /**
     * The store as a test may set it, paid: it sells the subscription item and returns its purchase, with the
     * play store's token for the basic subscription.
     */
    private static final class PaidBilling extends IInAppBillingService.Stub {
        String mPayload;

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
            return new Bundle();
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            mPayload = payload;
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("store.purchase"), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            return new Bundle();
        }

        /** What the store's purchase screen returns. */
        Intent purchase(String packageName) throws Exception {
            JSONObject data = new JSONObject().put("packageName", packageName).put("productId", Constants.UTW_SUBSCRIPTION_ID)
                    .put("developerPayload", mPayload).put("purchaseState", 0).put("purchaseToken", BASIC_TOKEN);
            return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data.toString());
        }
    }

    /** The network goes and comes back; the app's answer. */
    private static Intent reconnect(Activity screen) {
        AppHost.reconnect(screen);
        Intent notify = shadowOf(screen).getNextStartedActivity();
        assertNotNull("nothing started on reconnect", notify);
        assertEquals(BillingActivity.class.getName(), notify.getComponent().getClassName());
        assertTrue(notify.getBooleanExtra(BillingActivity.JUST_NOTIFY_SERVER, false));
        return notify;
    }

    @Test
    public void job31_aPurchaseTheServerDidNotGetIsSentAgainOnReconnect() throws Exception {
        Activity screen = new AppHost(PHONE).launch(2000);
        PaidBilling store = new PaidBilling();
        bindBillingService(store);
        Intent buy = new Intent(screen, BillingActivity.class).putExtra("tariffID", BASIC);
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, buy).setup().get();
        runUntil(5000, () -> store.mPayload != null);
        assertNotNull("no purchase launched", store.mPayload);

        // The store sells it while the server cannot be reached: the token stays kept, not told.
        sStandIns.stop();
        try {
            shadowOf(billing).callOnActivityResult(1001, Activity.RESULT_OK, store.purchase(screen.getPackageName()));
            runUntil(5000, billing::isFinishing);
        } finally {
            startStandIns();
        }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(billing).getResultCode());
        assertTrue(BillingsUtils.checkIsPurchaseNotSent(screen));

        // The server back, started anew, lost the payload it gave: it refuses the notice, and the purchase is kept.
        BillingActivity refused = Robolectric.buildActivity(BillingActivity.class, reconnect(screen)).setup().get();
        runUntil(5000, refused::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        assertTrue(BillingsUtils.checkIsPurchaseNotSent(screen));

        // It gets the payload again as it had it; the next reconnect sends the purchase.
        assertTrue(api("GET", "playMarket", "serial_number", PHONE_SERIAL, "subscriptionId", BASIC)
                .contains("developerPayload"));
        BillingActivity resend = Robolectric.buildActivity(BillingActivity.class, reconnect(screen)).setup().get();
        runUntil(5000, resend::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(resend).getResultCode());
        assertFalse(BillingsUtils.checkIsPurchaseNotSent(screen));
        // The server recorded the purchase: its token is spent.
        api("GET", "playMarket", "serial_number", TV_SERIAL, "subscriptionId", BASIC);
        assertTrue(api("POST", "playMarket", "serial_number", TV_SERIAL, "subscriptionId", BASIC, "token", BASIC_TOKEN)
                .contains("does not confirm"));
    }

    @Test
    public void job32a_aPurchaseOnAnotherDeviceReloadsTheOpenCard() throws Exception {
        new AppHost(PHONE).launch(2000);
        // The host's part: no player is open (players started by earlier tests of this JVM never ran to release it).
        PlayerLock.INSTANCE.release();
        VideoLibraryCardActivity card = openCinemaFilm();
        awaitPushAuth(1);
        // The push connection drops and comes back (the servers restart): the app tells who it is and subscribes again.
        int auths = pushAuths();
        sStandIns.stop();
        startStandIns();
        awaitPushAuth(auths + 1);

        // The account's TV buys the cinema subscription: the server records it and pushes purchase_update.
        assertTrue(api("GET", "playMarket", "serial_number", TV_SERIAL, "subscriptionId", CINEMA).contains("developerPayload"));
        assertTrue(api("POST", "playMarket", "serial_number", TV_SERIAL, "subscriptionId", CINEMA,
                "token", "play-token-cinema-1").contains("\"ok\""));

        // The card reloads, the film now purchased: play passes the check (no upsell) and starts the player. Play is
        // tapped again while the card still gives the upsell (or nothing, while it reloads).
        Intent[] started = new Intent[1];
        for (int i = 0; i < 10 && !isPlayer(started[0]); i++) {
            card.findViewById(R.id.poster).performClick();
            runUntil(1000, () -> (started[0] = shadowOf(card).getNextStartedActivity()) != null);
        }
        assertTrue("no player started: " + started[0], isPlayer(started[0]));
        PlayerLock.INSTANCE.release();
    }

    private static boolean isPlayer(Intent started) {
        return started != null && VideoPlayerActivity.class.getName().equals(started.getComponent().getClassName());
    }

    @Test
    public void job32b_anUnboundDeviceIsLoggedOutToTheWelcomeScreen() throws Exception {
        Activity screen = new AppHost(PHONE).launch(2000);
        assertEquals("700100", ApiParamsHolder.getHolder().getContractNumber());
        awaitPushAuth(1);
        try {
            // The account's TV deletes the phone from the account: the server pushes unbind_device to it.
            assertTrue(api("GET", "account/DeleteDevice", "serial_number", TV_SERIAL, "id", PHONE_DEVICE_ID)
                    .contains("\"ok\""));
            runUntil(5000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog.findViewById(R.id.notification_text);
            assertEquals("no unbind dialog", screen.getString(R.string.device_alert_dialog_unbind_device),
                    text.getText().toString());
            // OK taken with a remote's keys: focused, then the centre key.
            assertTrue(dialog.findViewById(R.id.ok_button).requestFocus());
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
            // The app logged out: its logout request answered and the account's contract number is forgotten.
            runUntil(5000, () -> ApiParamsHolder.getHolder().getContractNumber().isEmpty());
            assertEquals("", ApiParamsHolder.getHolder().getContractNumber());
        } finally {
            // Bind the phone again for the other tests.
            api("GET", "login", "serial_number", PHONE_SERIAL, "email", "anna@mail.example", "password", "secret1");
        }
    }
}
