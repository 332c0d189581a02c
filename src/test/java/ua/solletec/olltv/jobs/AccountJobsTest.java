/*
 * Drives the app's activities under Robolectric from launch, each as a device with a given
 * ANDROID_ID, and checks both what the screens show and what the server then holds. A test opens a
 * screen with openLogin or openSettings, types and clicks, then waits with waitFor, which polls
 * until a supplier gives non-null, or with settle, which sleeps and runs the main looper. The
 * server and mail box are also read directly, through request and sStandIns.mail(), using the
 * serial that serial() derives from the ANDROID_ID. Tests that change the shared account put it
 * back in a finally block, so later tests find it as before.
 */
package ua.solletec.olltv.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.model.NavDrawerItem;
import ua.solletec.olltv.start.AppHost;
import ua.solletec.olltv.start.WithStandIns;
import ua.solletec.olltv.ui.common.activity.LicenseActivity;
import ua.solletec.olltv.ui.common.activity.StartActivity;
import ua.solletec.olltv.ui.common.activity.WelcomeActivity;
import ua.solletec.olltv.ui.common.fragments.settings.profile.ChangePasswordDialog;
import ua.solletec.olltv.ui.common.view.dialog.DeviceDeleteDialog;
import ua.solletec.olltv.ui.common.view.dialog.ExitDialog;
import ua.solletec.olltv.ui.common.view.dialog.OfferDialog;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.tablet.activity.MainActivity;
import ua.solletec.stubs.MailServer;
import ua.solletec.stubs.StandIns;
import ua.solletec.utw.common.activity.UtwLoginActivity;
import ua.solletec.utw.common.fragments.login.LoginDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs (JOBS.md 2-9) run from the launcher against the stand-in servers: guest browsing, login,
 * licence and registration, password recovery, logout, password change, subscriber information and devices.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends WithStandIns {
    /**
     * PHONE and TABLET are the devices that the logout, password and device tests use and rebind
     * afterwards. Every other test uses its own ANDROID_ID, so a login or registration in one test
     * leaves no trace in another.
     */
    private static final String PHONE = "0a1b2c3d4e5f6071";
    private static final String TABLET = "0a1b2c3d4e5f6072";
    /**
     * Robolectric qualifiers for a wide landscape screen; tests marked with them expect the tablet
     * screens, such as MainActivity and the tablet SettingsActivity.
     */
    private static final String TABLET_QUALIFIERS = "sw800dp-w1280dp-h800dp-land";
    private static final String API = "http://" + StandIns.SMART_HOST + "/smartAPI/";
    /**
     * Milliseconds, used by every wait in this class.
     */
    private static final long TIMEOUT = 10000;

    // ---- jobs

    @Test
    public void aGuestTriesTheAppWithoutAnAccount() throws Exception {
        Activity welcome = new AppHost("0a1b2c3d4e5f60a2").launch(2000);
        assertEquals(WelcomeActivity.class, welcome.getClass());

        welcome.findViewById(R.id.try_button).performClick();
        // The welcome screen only records the intent, so AppHost.start creates StartActivity from
        // it, and AppHost.follow gives the activity it ends on.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertEquals(TVActivityPhone.class, AppHost.follow(AppHost.start(next), 2000).getClass());
    }

    @Test
    public void aPhoneLogsInToTheChannels() throws Exception {
        String androidId = "0a1b2c3d4e5f60a3";
        Activity login = openLogin(androidId);
        // A fresh device is a guest before login, so the later "ok" proves that this login changed
        // it.
        assertEquals("guest", status(androidId));

        type(login, R.id.email, "anna@mail.example");
        type(login, R.id.subscriber_pass, "secret1");
        login.findViewById(R.id.vf_login_button).performClick();

        // Login needs a server answer, so the started activity is polled for rather than read at
        // once.
        Intent next = waitForStarted(login);
        assertEquals(TVActivityPhone.class.getName(), next.getComponent().getClassName());
        assertEquals("ok", status(androidId));
        // The password stays out of the system log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The log line itself is the failure message, so a failure shows which line leaked.
            assertFalse(item.msg, item.msg != null && item.msg.contains("secret1"));
        }
    }

    @Test
    public void loginRefusesAnEmptyFieldOrAnEmailWithoutAtLocally() throws Exception {
        Activity login = openLogin("0a1b2c3d4e5f60a4");
        View emailError = login.findViewById(R.id.login_error);
        View passError = login.findViewById(R.id.login_pass_error);

        // Only the email is filled, so the empty password is refused and only its error view
        // shows.
        type(login, R.id.email, "anna@mail.example");
        login.findViewById(R.id.vf_login_button).performClick();
        settle();
        assertEquals(View.VISIBLE, passError.getVisibility());
        assertEquals(View.GONE, emailError.getVisibility());

        // An email without '@' with a password filled in: this time the email error shows.
        type(login, R.id.email, "anna.mail.example");
        type(login, R.id.subscriber_pass, "secret1");
        login.findViewById(R.id.vf_login_button).performClick();
        // Twenty rounds, about a second of sleeping, give a request time to land, so the unchanged
        // "guest" status and no started activity show that no login took place.
        for (int i = 0; i < 20; i++) {
            settle();
        }
        assertEquals(View.VISIBLE, emailError.getVisibility());
        assertEquals("guest", status("0a1b2c3d4e5f60a4"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginShowsTheServersErrorInALoginDialog() throws Exception {
        Activity login = openLogin("0a1b2c3d4e5f60a5");
        type(login, R.id.email, "anna@mail.example");
        type(login, R.id.subscriber_pass, "wrong");
        login.findViewById(R.id.vf_login_button).performClick();

        Dialog dialog = latestDialog();
        assertEquals(LoginDialog.class, dialog.getClass());
        // The dialog shows the exact message expected for a refused login, and the screen stays on
        // login.
        assertEquals("Невірний email або пароль", text(dialog, R.id.notification_text));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = TABLET_QUALIFIERS)
    public void aTabletLogsInToTheMainPage() throws Exception {
        String androidId = "0a1b2c3d4e5f60b3";
        Activity login = openLogin(androidId);
        type(login, R.id.email, "anna@mail.example");
        type(login, R.id.subscriber_pass, "secret1");
        login.findViewById(R.id.vf_login_button).performClick();

        // The same credentials on a tablet lead to MainActivity instead of TVActivityPhone.
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        assertEquals("ok", status(androidId));
    }

    @Test
    public void aPhoneAcceptsTheLicenceAndRegisters() throws Exception {
        Activity login = openLogin("0a1b2c3d4e5f60a6");
        type(login, R.id.email, "olena@mail.example");
        login.findViewById(R.id.registration).performClick();

        // On a phone, registration first opens LicenseActivity for a result.
        Intent licenceIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(LicenseActivity.class.getName(), licenceIntent.getComponent().getClassName());
        Activity licence = AppHost.start(licenceIntent);
        // The accept bar comes after a delay: the main looper's clock is moved on by it.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The accept button is the snackbar's action view, polled for until it exists.
        View accept = waitFor(() -> licence.findViewById(R.id.snackbar_action));
        accept.performClick();
        assertTrue(licence.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(licence).getResultCode());
        // Handing the licence result back to the login activity lets it go on to the registration
        // screen that registerAndCheck waits for.
        shadowOf(login).receiveResult(licenceIntent, Activity.RESULT_OK, shadowOf(licence).getResultIntent());

        registerAndCheck(login, "olena@mail.example");
    }

    @Test
    @Config(qualifiers = TABLET_QUALIFIERS)
    public void aTabletAcceptsTheOfferAndRegisters() throws Exception {
        Activity login = openLogin("0a1b2c3d4e5f60b6");
        type(login, R.id.email, "taras@mail.example");
        login.findViewById(R.id.registration).performClick();

        // On a tablet an OfferDialog takes the place of the licence screen.
        Dialog offer = latestDialog();
        assertEquals(OfferDialog.class, offer.getClass());
        offer.findViewById(R.id.offer_accept_button).performClick();
        assertFalse(offer.isShowing());

        registerAndCheck(login, "taras@mail.example");
    }

    @Test
    public void aForgottenPasswordIsSentByMail() throws Exception {
        Activity login = openLogin("0a1b2c3d4e5f60a7");
        type(login, R.id.email, "petro@mail.example");
        login.findViewById(R.id.forgot_pass).performClick();
        settle();

        assertEquals("petro@mail.example", text(login, R.id.email));
        login.findViewById(R.id.restore_password).performClick();

        Dialog dialog = latestDialog();
        assertEquals("Пароль надіслано на petro@mail.example", text(dialog, R.id.notification_text));
        MailServer.Message mail = mailTo("petro@mail.example");
        assertTrue(mail.text, mail.text.contains("Ваш пароль: secret2"));
    }

    @Test
    @Config(qualifiers = TABLET_QUALIFIERS)
    public void registrationAndRecoveryLeftBeforeTheAnswerKeepTheLogin() throws Exception {
        String email = "maksym@mail.example";
        Activity login = openLogin("0a1b2c3d4e5f60b7");
        type(login, R.id.email, email);
        login.findViewById(R.id.registration).performClick();
        latestDialog().findViewById(R.id.offer_accept_button).performClick();
        // On the registration screen login_button is the register button, as in registerAndCheck.
        AppHost.waitFor("the registration button", TIMEOUT, () -> login.findViewById(R.id.login_button) != null);
        login.findViewById(R.id.login_button).performClick();
        // Back is pressed right after the request, before its answer. answered then waits for the
        // mail, which shows the request still reached the server, and lets the late answer come
        // in.
        login.onBackPressed();
        answered(email, 1);

        type(login, R.id.email, email);
        login.findViewById(R.id.forgot_pass).performClick();
        settle();
        login.findViewById(R.id.restore_password).performClick();
        login.onBackPressed();
        // Count 2: the registration mail, then the recovery mail to the same address.
        answered(email, 2);
        // After both late answers the login screen is still there and shows its forgot-password
        // link.
        assertTrue(login.findViewById(R.id.forgot_pass).isShown());
    }

    /** Waits until the mail server holds this many messages to the address, then lets the answer reach the app. */
    private static void answered(String address, long count) throws Exception {
        // waitFor treats null as not yet, so a false count check is mapped to null.
        waitFor(() -> sStandIns.mail().messages().stream().filter(m -> m.to.equals(address)).count() >= count ? true : null);
        // Ten settle rounds let the app's callbacks for the late answer run on the main looper.
        for (int i = 0; i < 10; i++) {
            settle();
        }
    }

    @Test
    public void aPhoneLogsOutToTheChannelsAsAGuest() throws Exception {
        Activity settings = openSettings(PHONE, ua.solletec.olltv.ui.phone.activity.SettingsActivity.class);
        // Logout unbinds the shared PHONE device, so finally binds it again even when an assertion
        // fails.
        try {
            settings.findViewById(R.id.rlExit).performClick();
            confirm(latestDialog(), ExitDialog.class);

            assertEquals(TVActivityPhone.class.getName(), waitForStarted(settings).getComponent().getClassName());
            assertEquals("guest", status(PHONE));
        } finally {
            bind(serial(PHONE));
        }
    }

    @Test
    @Config(qualifiers = TABLET_QUALIFIERS)
    public void aTabletLogsOutToTheMainPageAsAGuest() throws Exception {
        Activity settings = openSettings(TABLET, ua.solletec.olltv.ui.tablet.activity.SettingsActivity.class);
        try {
            // Position 4 in the tablet's category list is expected to be the exit entry, which
            // confirm checks by the ExitDialog it opens.
            clickSettingsItem(settings, R.id.settings_categories, 4);
            confirm(latestDialog(), ExitDialog.class);

            assertEquals(MainActivity.class.getName(), waitForStarted(settings).getComponent().getClassName());
            assertEquals("guest", status(TABLET));
        } finally {
            bind(serial(TABLET));
        }
    }

    @Test
    @Config(qualifiers = TABLET_QUALIFIERS)
    public void aTabletChangesTheAccountPassword() throws Exception {
        Activity settings = openSettings(TABLET, ua.solletec.olltv.ui.tablet.activity.SettingsActivity.class);
        try {
            // Category 0, then item 2 of its list, are expected to open the ChangePasswordDialog.
            clickSettingsItem(settings, R.id.settings_categories, 0);
            clickSettingsItem(settings, R.id.mid_fragment_list, 2);
            Dialog dialog = latestDialog();
            assertEquals(ChangePasswordDialog.class, dialog.getClass());
            ((EditText) dialog.findViewById(R.id.password_field)).setText("secret1");
            // The dialog is filled twice: first with the current password, then with the new one,
            // each confirmed with ok_button.
            dialog.findViewById(R.id.ok_button).performClick();
            ((EditText) dialog.findViewById(R.id.password_field)).setText("secret9");
            dialog.findViewById(R.id.ok_button).performClick();

            AppHost.waitFor("the dialog closed", TIMEOUT, () -> !dialog.isShowing());
            // After the change the app shows the common LoginDialog, a different class from the
            // login module's one.
            assertEquals(ua.solletec.olltv.ui.common.view.dialog.LoginDialog.class, latestDialog().getClass());
            // Asks the server with a separate serial: the new password logs in and the old one no
            // longer does.
            assertTrue(login("utw:check-password", "secret9"));
            assertFalse(login("utw:check-password", "secret1"));
        } finally {
            // Restores the original password so that other tests and bind can still log in with
            // it.
            request("POST", "changePassword", "old=secret9&new=secret1&serial_number=" + serial(TABLET));
        }
    }

    @Test
    public void aPhoneShowsTheSubscriberInformation() throws Exception {
        Activity settings = openSettings(PHONE, ua.solletec.olltv.ui.phone.activity.SettingsActivity.class);
        settings.findViewById(R.id.rlSubscriber).performClick();
        assertShowsTheSubscriber(settings);
    }

    @Test
    @Config(qualifiers = TABLET_QUALIFIERS)
    public void aTabletShowsTheSubscriberInformation() throws Exception {
        Activity settings = openSettings(TABLET, ua.solletec.olltv.ui.tablet.activity.SettingsActivity.class);
        clickSettingsItem(settings, R.id.settings_categories, 0);
        assertShowsTheSubscriber(settings);
    }

    @Test
    public void aPhoneListsTheDevicesAndDeletesOne() throws Exception {
        Activity settings = openSettings(PHONE, ua.solletec.olltv.ui.phone.activity.SettingsActivity.class);
        settings.findViewById(R.id.rlDevices).performClick();
        deleteTheTv(settings, PHONE, R.id.btnUnbind);
    }

    @Test
    @Config(qualifiers = TABLET_QUALIFIERS)
    public void aTabletListsTheDevicesAndDeletesOne() throws Exception {
        Activity settings = openSettings(TABLET, ua.solletec.olltv.ui.tablet.activity.SettingsActivity.class);
        clickSettingsItem(settings, R.id.settings_categories, 0);
        clickSettingsItem(settings, R.id.mid_fragment_list, 1);
        deleteTheTv(settings, TABLET, R.id.delete_device_one);
    }

    // ---- the user's steps

    /** A new device reaches the welcome screen and opens the login screen from it. */
    private Activity openLogin(String androidId) throws Exception {
        Activity welcome = new AppHost(androidId).launch(2000);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        welcome.findViewById(R.id.login_button).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(UtwLoginActivity.class.getName(), next.getComponent().getClassName());
        return AppHost.start(next);
    }

    /** The registration screen opened with the email typed before: register, and the password comes by mail. */
    private void registerAndCheck(Activity login, String email) throws Exception {
        AppHost.waitFor("the registration button", TIMEOUT, () -> login.findViewById(R.id.login_button) != null);
        assertEquals(email, text(login, R.id.email));
        login.findViewById(R.id.login_button).performClick();

        Dialog dialog = latestDialog();
        assertEquals(LoginDialog.class, dialog.getClass());
        assertEquals("Пароль надіслано на " + email, text(dialog, R.id.notification_text));
        MailServer.Message mail = mailTo(email);
        assertTrue(mail.text, mail.text.contains("Ваш пароль: "));
    }

    /** A device bound to the account opens its first screen and goes to Settings through the side menu. */
    private Activity openSettings(String androidId, Class<? extends Activity> settingsType) throws Exception {
        // The device is already bound, so launch lands on a screen with the side menu.
        Activity main = new AppHost(androidId).launch(2000);
        ListView menu = (ListView) main.findViewById(R.id.list_slidermenu);
        // The menu is scanned for the entry whose activity class is the requested Settings type,
        // so its position in the menu does not matter.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((NavDrawerItem) menu.getAdapter().getItem(i)).getActivityClass() == settingsType) {
                menu.performItemClick(null, i, i);
                Intent next = shadowOf(main).getNextStartedActivity();
                assertEquals(settingsType.getName(), next.getComponent().getClassName());
                Activity settings = AppHost.start(next);
                settle();
                return settings;
            }
        }
        // Reached only when no menu entry opens that Settings type.
        throw new AssertionError("no Settings in the side menu");
    }

    private static void clickSettingsItem(Activity activity, int listId, int position) throws Exception {
        ListView list = waitFor(() -> (ListView) activity.findViewById(listId));
        // A fresh row view from the adapter is passed as the clicked view, so a listener that
        // reads it gets a real row.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    private static void confirm(Dialog dialog, Class<? extends Dialog> type) {
        assertEquals(type, dialog.getClass());
        dialog.findViewById(R.id.ok_button).performClick();
    }

    private static void assertShowsTheSubscriber(Activity settings) throws Exception {
        // The account number appears only after the server answers, so it is waited for first; the
        // other texts are then read from the same screen.
        AppHost.waitFor("the account number", TIMEOUT, () -> AppHost.shownTexts(settings).contains("700100"));
        List<String> texts = AppHost.shownTexts(settings);
        assertTrue(texts.toString(), texts.contains("anna@mail.example"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Базовий")));
    }

    /** Deletes the account's TV from the devices list: the row goes and the server unbinds it. */
    private static void deleteTheTv(Activity settings, String androidId, int unbindId) throws Exception {
        try {
            // The TV row is found by its name; the loop then climbs parents to the RecyclerView's
            // direct child, which is the whole row holding the delete button.
            View name = waitFor(() -> AppHost.viewWithText(settings.getWindow().getDecorView(), "Living room TV"));
            View row = name;
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            row.findViewById(unbindId).performClick();
            confirm(latestDialog(), DeviceDeleteDialog.class);

            AppHost.waitFor("the device gone", TIMEOUT, () -> AppHost.viewWithText(settings.getWindow().getDecorView(), "Living room TV") == null);
            // The server's list for this device must still hold this device's own serial but no
            // longer the TV's.
            String devices = request("GET", "userDevices", "serial_number=" + serial(androidId));
            assertTrue(devices, devices.contains(serial(androidId)));
            assertFalse(devices, devices.contains("utw:tv-0001"));
        } finally {
            // The TV is bound again for later tests, even after a failure.
            bind("utw:tv-0001");
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static Dialog latestDialog() throws Exception {
        // Only a dialog that is showing counts, so an earlier, closed dialog is never returned.
        return waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? ShadowDialog.getLatestDialog() : null);
    }

    private static MailServer.Message mailTo(String address) throws Exception {
        // Mail arrives from the server on its own time, so the first message to the address is
        // polled for.
        return waitFor(() -> sStandIns.mail().messages().stream().filter(m -> m.to.equals(address)).findFirst()
                .orElse(null));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // ---- host: activities, main looper and network

    private static Intent waitForStarted(Activity activity) throws Exception {
        // The start follows a server answer, so it is polled for; null means not yet.
        return waitFor(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** What the supplier gives, once it gives something (AppHost's wait). */
    @SuppressWarnings("unchecked")
    private static <T> T waitFor(Supplier<T> what) throws Exception {
        // The one-element array keeps the supplier's last value, which the boolean check given to
        // AppHost.waitFor cannot return.
        Object[] value = new Object[1];
        AppHost.waitFor("a value", TIMEOUT, () -> (value[0] = what.get()) != null);
        return (T) value[0];
    }

    private static void settle() throws InterruptedException {
        // The sleep gives background threads time to post their results before the main looper
        // runs them.
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
    }

    // ---- the stand-in server, asked as the device with this ANDROID_ID

    private static String serial(String androidId) {
        // nameUUIDFromBytes builds a name-based UUID, so the same ANDROID_ID always gives the same
        // serial, prefixed with "utw:".
        return "utw:" + UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
    }

    /** The device's status at GET /auth: "guest" or "ok". */
    private static String status(String androidId) throws Exception {
        String answer = request("GET", "auth", "serial_number=" + serial(androidId));
        // (?s) lets . cross line breaks, and the greedy leading .* makes this take the last
        // "status" value; with no match the whole answer comes back unchanged.
        return answer.replaceAll("(?s).*\"status\":\"([^\"]*)\".*", "$1");
    }

    /** Logs a device in to anna's account (binds it); whether the password was right. A new device names its kind. */
    private static boolean login(String serial, String password) throws Exception {
        // The email's '@' is written already encoded as %40, while the password goes through
        // encode; the result is true only when the answer holds "status":"ok".
        return request("POST", "login", "email=anna%40mail.example&password=" + encode(password)
                + "&serial_number=" + serial + "&device_type=android_smart&device_model=check")
                .contains("\"status\":\"ok\"");
    }

    /** Binds a known device to anna's account again. */
    private static void bind(String serial) throws Exception {
        // The answer is ignored, so a failed bind goes unnoticed here.
        request("POST", "login", "email=anna%40mail.example&password=secret1&serial_number=" + serial);
    }

    private static String request(String method, String path, String query) throws Exception {
        // The parameters always go in the query string, for POST too, and no body is sent.
        HttpURLConnection connection = (HttpURLConnection) new URL(API + path + "?" + query).openConnection();
        connection.setRequestMethod(method);
        // For status 400 and above getInputStream throws, so the error stream is read and the
        // error body is returned like any other.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
                : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    private static String encode(String value) throws Exception {
        // Form encoding, as a query string needs: a space becomes '+', and '&' or '=' in a
        // password are escaped.
        return URLEncoder.encode(value, "UTF-8");
    }
}
