/*
 * Robolectric tests drive the app's live TV screens in a phone setup and a tablet setup, launched
 * through AppHost, and check the results both in what the screens show and in channel state read
 * back from the server over HTTP. Helpers find views by id across the whole view tree, pick
 * genre-menu entries and list rows, open the TV screen and its channel card, and scroll programme
 * lists, and each test chains them in the order its screens need. The device id given to AppHost,
 * together with the tablet screen qualifiers, decides which layout is used, and each test first
 * asserts the activity class it expects. Server data is shared across tests, so tabletMainPage
 * lifts in its finally block the lock it puts on channel 103.
 */
package ua.solletec.olltv.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;
import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.MenuListEntity;
import ua.solletec.olltv.entities.ProgramEntity;
import ua.solletec.olltv.entities.TvScheduleMenuEntity;
import ua.solletec.olltv.ui.common.view.dialog.RemoveParentalProtectDialog;
import ua.solletec.olltv.start.AppHost;
import ua.solletec.olltv.start.WithStandIns;
import ua.solletec.olltv.ui.phone.activity.GenreSelectionActivity;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.tablet.activity.MainActivity;
import ua.solletec.olltv.ui.tablet.activity.TvChannelsActivity;
import ua.solletec.olltv.ui.tablet.view.videoview.TextureVideoView;
import ua.solletec.stubs.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live TV jobs (JOBS.md 10-14) run from the launcher against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvJobsTest extends WithStandIns {
    /**
     * Device ids passed to AppHost. The phone one must lead to TVActivityPhone and the tablet one
     * to MainActivity, which the tests assert right after launch.
     */
    private static final String PHONE = "0a1b2c3d4e5f6071";
    private static final String TABLET = "0a1b2c3d4e5f6072";
    /** The serial numbers the data binds the two devices by. */
    private static final String PHONE_SERIAL = "utw:dac26242-4f70-3e4c-be45-73e2d464c752";
    /**
     * waitForState pairs PHONE_SERIAL with StandIns.SMART_HOST and TABLET_SERIAL with
     * StandIns.TABLET_HOST.
     */
    private static final String TABLET_SERIAL = "utw:0e56e01e-146c-3d75-ad72-462462a2a743";
    private static final String TABLET_QUALIFIERS = "sw800dp-w1280dp-h800dp-land";
    /**
     * Returns every view with this id, the root included, in depth-first order, or an empty list
     * if there is none. findViewById stops at the first match, and some ids here occur more than
     * once, such as a genres bar for each tab.
     */
    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    /**
     * Adds the view itself before its children, so a parent always comes earlier in the list than
     * anything nested in it.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /**
     * Opens the genre screen from the TV screen's genres bar (the tab's own), picks the entry and returns its result
     * to the TV screen, which the system pauses while the genre screen is in front.
     */
    private static void chooseGenre(Activity tv, View genresBar, String title) throws ClassNotFoundException {
        // Robolectric records the Intent instead of starting the activity, so the test takes it
        // and starts the genre screen itself.
        genresBar.performClick();
        Intent genres = shadowOf(tv).getNextStartedActivity();
        assertEquals(GenreSelectionActivity.class.getName(), genres.getComponent().getClassName());
        // Pausing the TV screen by hand reproduces the lifecycle a device would go through before
        // the result arrives and the screen resumes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(tv);
        Activity selection = AppHost.start(genres);
        // The positions come from the Intent's menu extra, and clickEntry matches them to the
        // ListView rows by index.
        clickEntry(genres, selection.findViewById(android.R.id.list), title);
        assertTrue(selection.isFinishing());
        // Hands the TV screen the result code and Intent that the genre screen set, as
        // onActivityResult would get them.
        shadowOf(tv).receiveResult(genres, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(tv);
    }

    /** Clicks the entry of GenreSelectionActivity's menu list with this title. */
    @SuppressWarnings("unchecked")
    private static void clickEntry(Intent genres, ListView list, String title) {
        // The index found in the extra's list is used as the row position. getChildAt(i) gives a
        // view only for rows that are laid out, so the matching entry must be near the top.
        List<MenuListEntity> menu = (List<MenuListEntity>) genres.getSerializableExtra(GenreSelectionActivity.MENU_LIST);
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.get(i).getTitle())) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        // A title that is missing from the menu fails the test here, before any click.
        throw new AssertionError(title + " not in the menu");
    }

    @Test
    public void phoneChannelsByGenre() throws Exception {
        Activity tv = new AppHost(PHONE).launch(3000);
        assertEquals(TVActivityPhone.class, tv.getClass());
        // Takes the first genres bar in the tree, the one the existing comment calls the tab's
        // own.
        chooseGenre(tv, views(tv.getWindow().getDecorView(), R.id.video_library_genres_top).get(0), "Новини");
        // Both parts are needed: 001 alone would already be shown in the full list, so the wait
        // also requires 002, which is not in the genre, to be gone.
        AppHost.waitFor("the channels of the genre", 5000, () -> AppHost.shownTexts(tv).contains("001")
                && !AppHost.shownTexts(tv).contains("002"));
        List<String> shown = AppHost.shownTexts(tv);
        // The news genre keeps 001 and 004 and drops 003.
        assertTrue(shown.toString(), shown.contains("001") && shown.contains("004"));
        assertFalse(shown.toString(), shown.contains("003"));
    }

    /** Clicks the row of a list whose item is (or whose item's name is) this text. */
    private static void clickRow(ListView list, String text) {
        // Goes through the adapter rather than the laid-out children, so rows off screen are found
        // too. getView(i, null, list) builds a fresh row to pass as the clicked view.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items of any other type are compared by String.valueOf, which turns a null item into
            // "null".
            String name = item instanceof ChannelVideoItemEntity ? ((ChannelVideoItemEntity) item).getName()
                    : item instanceof TvScheduleMenuEntity ? ((TvScheduleMenuEntity) item).getName() : String.valueOf(item);
            if (text.equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError(text + " not in the list");
    }

    private static Activity openTabletTv() throws Exception {
        Activity main = new AppHost(TABLET).launch(3000);
        assertEquals(MainActivity.class, main.getClass());
        ListView menu = main.findViewById(R.id.list_slidermenu);
        // Position 1 of the slider menu is the entry that the next lines expect to start
        // TvChannelsActivity.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, menu.getItemIdAtPosition(1));
        // peekNextStartedActivity leaves the Intent in place, so the following
        // getNextStartedActivity can still consume it.
        AppHost.waitFor("the TV screen", 5000, () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TvChannelsActivity.class.getName(), next.getComponent().getClassName());
        Activity tv = AppHost.start(next);
        ListView inside = tv.findViewById(R.id.inside_menu_list);
        // More than three rows is taken to mean the menu's data has arrived.
        AppHost.waitFor("the TV menu", 5000, () -> inside.getAdapter() != null && inside.getAdapter().getCount() > 3);
        return tv;
    }

    @Test
    @Config(qualifiers = TABLET_QUALIFIERS)
    public void tabletChannelsByGenre() throws Exception {
        Activity tv = openTabletTv();
        // Waiting for 003 first matters because the check after the click only looks for 003 to
        // disappear; without this, it could pass before the full list ever showed.
        AppHost.waitFor("all channels", 5000, () -> AppHost.shownTexts(tv).contains("003"));
        clickRow(tv.findViewById(R.id.inside_menu_list), "Новини");
        AppHost.waitFor("the channels of the genre", 5000, () -> !AppHost.shownTexts(tv).contains("003"));
        List<String> shown = AppHost.shownTexts(tv);
        assertTrue(shown.toString(), shown.contains("001") && shown.contains("004"));
        assertFalse(shown.toString(), shown.contains("002"));
    }

    /** The phone's TV screen with the card of its first channel (Перший, 001) open. */
    private static Activity openPhoneChannelCard() throws Exception {
        Activity tv = new AppHost(PHONE).launch(3000);
        assertEquals(TVActivityPhone.class, tv.getClass());
        openFirstCard(tv);
        return tv;
    }

    private static void openFirstCard(Activity tv) throws InterruptedException {
        // Takes the first channels list in the tree. Its child 0 is the first laid-out row,
        // Перший.
        ListView channels = (ListView) views(tv.getWindow().getDecorView(), R.id.channels_list).get(0);
        channels.performItemClick(channels.getChildAt(0), 0, channels.getItemIdAtPosition(0));
        // The card counts as open only once a schedule list exists and is visible.
        AppHost.waitFor("the channel card", 8000, () -> !views(tv.getWindow().getDecorView(), R.id.scheduleList).isEmpty()
                && views(tv.getWindow().getDecorView(), R.id.scheduleList).get(0).getVisibility() == View.VISIBLE);
    }

    private static Dialog openOptionsMenu(Activity tv) {
        // Idling the main looper lets the menu's dialog show before the latest dialog is read.
        shadowOf(tv).clickMenuItem(R.id.menu_button);
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** The channel 101 as the stand-in lists it to the device with this serial number (state read by a request). */
    private static JsonObject channelState(String host, String serial) throws Exception {
        // The serial number is URL-encoded and chooses whose view of the channels the server
        // returns.
        URL url = new URL("http://" + host + "/smartAPI/getAllTVChannels?serial_number=" + URLEncoder.encode(serial, "UTF-8"));
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // Only the items of the first block are searched. A response of another shape throws
            // from Gson, and a missing 101 gets to the AssertionError below.
            for (JsonElement item : new JsonParser().parse(in).getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("items")) {
                if ("101".equals(item.getAsJsonObject().get("id").getAsString())) {
                    return item.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no channel 101");
    }

    /**
     * Polls the server until this field of channel 101, read as a string, equals the value. A
     * failed request is rethrown as an AssertionError, because the condition cannot throw checked
     * exceptions.
     */
    private static void waitForState(String what, String host, String serial, String field, String value) throws Exception {
        AppHost.waitFor(what, 5000, () -> {
            try {
                return value.equals(channelState(host, serial).get(field).getAsString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Types the PIN into the parental dialog once it shows and confirms it. */
    private static void enterPin(String pin) throws InterruptedException {
        // The dialog shows only after a round trip, so this waits for its type rather than taking
        // whatever dialog came last.
        AppHost.waitFor("the PIN dialog", 5000, () -> ShadowDialog.getLatestDialog() instanceof RemoveParentalProtectDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.userpass)).setText(pin);
        dialog.findViewById(R.id.ok_button).performClick();
    }

    @Test
    public void phoneFavouriteLockAndShareAChannel() throws Exception {
        // One card, three actions, each checked on the server: favourite, lock then unlock with
        // the PIN, and share; then removal through the favourites list.
        Activity tv = openPhoneChannelCard();
        Dialog menu = openOptionsMenu(tv);
        menu.findViewById(R.id.favorite_action).performClick();
        waitForState("the favourite added", StandIns.SMART_HOST, PHONE_SERIAL, "is_favorite", "1");

        menu = openOptionsMenu(tv);
        // Locking needs no PIN, but unlocking a locked channel does (the enterPin below).
        menu.findViewById(R.id.parental_control_action).performClick();
        waitForState("the channel locked", StandIns.SMART_HOST, PHONE_SERIAL, "under_parental_protect", "1");
        // The switch belongs to the same dialog, and its checked state has to follow the server's
        // change both ways.
        SwitchCompat lock = menu.findViewById(R.id.parental_switch);
        AppHost.waitFor("the lock shown", 5000, lock::isChecked);
        menu.findViewById(R.id.parental_control_action).performClick();
        enterPin("1111");
        waitForState("the channel unlocked", StandIns.SMART_HOST, PHONE_SERIAL, "under_parental_protect", "0");
        AppHost.waitFor("the lock taken off", 5000, () -> !lock.isChecked());
        // The dialog is closed so that the next openOptionsMenu returns a new one.
        menu.dismiss();

        menu = openOptionsMenu(tv);
        menu.findViewById(R.id.share_action).performClick();
        // Sharing starts an ACTION_SEND Intent, which Robolectric records instead of showing a
        // chooser.
        Intent share = shadowOf(tv).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).length() > 0);

        // The favourites list (the genre screen's "Обране") shows the channel; from there it is removed.
        tv.onBackPressed();
        AppHost.waitFor("the channel list", 5000, () -> AppHost.shownTexts(tv).contains("003"));
        chooseGenre(tv, views(tv.getWindow().getDecorView(), R.id.video_library_genres_top).get(0), "Обране");
        // Only 001 was made a favourite, so 003 must be gone from the list.
        AppHost.waitFor("the favourites", 5000, () -> AppHost.shownTexts(tv).contains("001") && !AppHost.shownTexts(tv).contains("003"));
        // The first card now is 001. Clicking its star again takes it off the favourites.
        openFirstCard(tv);
        openOptionsMenu(tv).findViewById(R.id.favorite_action).performClick();
        waitForState("the favourite removed", StandIns.SMART_HOST, PHONE_SERIAL, "is_favorite", "0");
    }

    /** The days (yyyy-MM-dd) a schedule's programmes start on. */
    private static java.util.SortedSet<String> days(android.widget.ListAdapter schedule) {
        // A TreeSet removes repeated days and keeps them sorted. yyyy-MM-dd strings sort in date
        // order, and any start shorter than ten characters throws.
        java.util.SortedSet<String> days = new java.util.TreeSet<>();
        for (int i = 0; i < schedule.getCount(); i++) {
            days.add(((ProgramEntity) schedule.getItem(i)).getStart().substring(0, 10));
        }
        return days;
    }

    /** The schedule runs from the archive's first day to 7 days ahead: today's local date in its middle. */
    private static void assertSevenDaysAhead(java.util.SortedSet<String> days, int archiveDays) {
        // An empty set throws here, from days.first().
        java.time.LocalDate first = java.time.LocalDate.parse(days.first());
        // For 7 archive days there must be 15 distinct days, with the last exactly 14 after the
        // first. Fifteen distinct dates over a 15-day span leave no day out.
        assertEquals(days.toString(), archiveDays + 7 + 1, days.size());
        assertEquals(days.toString(), first.plusDays(archiveDays + 7).toString(), days.last());
    }

    @Test
    public void phoneChannelCardWithTheWeekSchedule() throws Exception {
        Activity tv = openPhoneChannelCard();
        StickyListHeadersListView schedule = (StickyListHeadersListView) views(tv.getWindow().getDecorView(), R.id.scheduleList).get(0);
        // The card shows the channel's name.
        assertTrue(AppHost.shownTexts(tv).contains("Перший"));
        // Перший keeps 7 days of archive.
        assertSevenDaysAhead(days(schedule.getAdapter()), 7);
    }

    /** The programme ids a schedule list holds, in order. */
    private static List<String> programmeIds(StickyListHeadersListView list) {
        // Each adapter item is cast to ChannelVideoItemEntity, so a list holding another type
        // fails with ClassCastException.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((ChannelVideoItemEntity) list.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    /**
     * A finger put on the list moves it to the position and is lifted. It goes on the programme of the row in the
     * list's middle, not on that row's day header: a header takes its own touches, and which rows show one follows
     * the time of day.
     */
    private static void scrollTo(StickyListHeadersListView list, int position) {
        // The default touch point is the list's centre. The loop below moves y onto a programme
        // row.
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        // The first wrapped row whose bottom lies below the centre is the row under it. y becomes
        // the middle of that row's item, which lies below any header the row may have.
        for (int i = 0; i < list.getWrappedList().getChildCount(); i++) {
            WrapperView row = (WrapperView) list.getWrappedList().getChildAt(i);
            if (row.getBottom() > y) {
                y = row.getTop() + row.getItem().getTop() + row.getItem().getHeight() / 2f;
                break;
            }
        }
        // The down and up events at the same point frame the jump with setSelection, so the list
        // sees a touch start and end around the scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.setSelection(position);
        // Idling runs whatever the list posts after the jump before the finger is lifted.
        ShadowLooper.idleMainLooper();
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Scrolls a category's programme list to its end, then to its top: each time a page joins on that side. */
    private static void assertPagesBothWays(StickyListHeadersListView list) throws InterruptedException {
        // A count above 2 is taken as the first page having arrived.
        AppHost.waitFor("the first page", 8000, () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        List<String> first = programmeIds(list);
        scrollTo(list, first.size() - 1);
        AppHost.waitFor("the next page", 8000, () -> programmeIds(list).size() > first.size());
        List<String> down = programmeIds(list);
        // Paging down must append: the first page stays as an unchanged prefix.
        assertEquals(first, down.subList(0, first.size()));
        scrollTo(list, 0);
        AppHost.waitFor("the page before", 8000, () -> programmeIds(list).size() > down.size());
        List<String> up = programmeIds(list);
        // Paging up must prepend: the previous list stays as an unchanged suffix.
        assertEquals(down, up.subList(up.size() - down.size(), up.size()));
    }

    @Test
    public void phoneProgrammesByCategoryPageBothWays() throws Exception {
        Activity tv = new AppHost(PHONE).launch(3000);
        ((TabLayout) tv.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        AppHost.waitFor("the programmes", 8000, () -> !views(tv.getWindow().getDecorView(), R.id.programs_schedule).isEmpty());
        // The news category: enough programmes ahead for a second page.
        List<View> tops = views(tv.getWindow().getDecorView(), R.id.video_library_genres_top);
        // The last genres bar in the tree is used here, while phoneChannelsByGenre takes the
        // first.
        chooseGenre(tv, tops.get(tops.size() - 1), "Новини");
        AppHost.waitFor("the news programmes", 8000, () -> newsList(tv) != null);
        assertPagesBothWays(newsList(tv));
    }

    /** The shown programme list whose first programme is a news one (the category's list), or null. */
    private static StickyListHeadersListView newsList(Activity tv) {
        // Returns null while no such list shows, which the caller's wait relies on.
        for (View view : views(tv.getWindow().getDecorView(), R.id.programs_schedule)) {
            StickyListHeadersListView list = (StickyListHeadersListView) view;
            if (list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                String first = ((ChannelVideoItemEntity) list.getAdapter().getItem(0)).getName();
                // The category is recognised by the first programme's name alone.
                if (first.contains("Новини") || first.contains("новини") || first.equals("Підсумки")) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = TABLET_QUALIFIERS)
    public void tabletProgrammesByCategoryPageBothWays() throws Exception {
        Activity tv = openTabletTv();
        ListView menu = tv.findViewById(R.id.inside_menu_list);
        // Menu position 0 brings up the channels_schedule list that the next wait looks for.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, menu.getItemIdAtPosition(0));
        AppHost.waitFor("the programmes", 8000, () -> !views(tv.getWindow().getDecorView(), R.id.channels_schedule).isEmpty());
        List<View> menus = views(tv.getWindow().getDecorView(), R.id.inside_menu_list);
        StickyListHeadersListView schedule = (StickyListHeadersListView) views(tv.getWindow().getDecorView(), R.id.channels_schedule).get(0);
        AppHost.waitFor("the first category", 8000, () -> schedule.getAdapter() != null && schedule.getAdapter().getCount() > 0);
        // Kept so that the wait can tell when the news programmes have replaced these.
        List<String> before = programmeIds(schedule);
        // The news category: enough programmes ahead for a second page.
        clickRow((ListView) menus.get(menus.size() - 1), "Новини");
        AppHost.waitFor("the news programmes", 8000, () -> schedule.getVisibility() == View.VISIBLE
                && !programmeIds(schedule).isEmpty() && !programmeIds(schedule).equals(before));
        // The first programme's description, opened, stays with it when earlier programmes are put before it.
        schedule.getAdapter().getView(0, null, schedule).findViewById(R.id.info_mark_wrapper).performClick();
        // The id opened above, checked again after paging in both directions.
        String opened = programmeIds(schedule).get(0);
        assertPagesBothWays(schedule);
        List<String> ids = programmeIds(schedule);
        for (int i = 0; i < ids.size(); i++) {
            // getView with no recycled row builds each row from the adapter's own state, so
            // visibility cannot carry over from a reused view.
            View description = schedule.getAdapter().getView(i, null, schedule).findViewById(R.id.channel_description);
            // The row's id is the failure message. Only the opened id may show its description.
            assertEquals(ids.get(i), ids.get(i).equals(opened), description.getVisibility() == View.VISIBLE);
        }
    }

    /** Sends a request to the content API as a device, as another client of the account would. */
    private static void request(String host, String path, String serial) throws Exception {
        // The path already carries a query, so the serial number is appended with &.
        URL url = new URL("http://" + host + "/smartAPI/" + path + "&serial_number=" + URLEncoder.encode(serial, "UTF-8"));
        // Only the request's effect matters: the body is not read, and the stream is closed.
        url.openStream().close();
    }

    /**
     * isShown is true only when the view and all its ancestors are visible and attached to a
     * window.
     */
    private static boolean shows(View root, int id) {
        for (View view : views(root, id)) {
            if (view.isShown()) {
                return true;
            }
        }
        return false;
    }

    @Test
    @Config(qualifiers = TABLET_QUALIFIERS)
    public void tabletMainPage() throws Exception {
        // Another client of the account locks the free channel Малятко (003).
        request(StandIns.TABLET_HOST, "setParentalProtect?type=item&id=103", "utw:tv-0001");
        // try/finally takes the lock off the server even when the test fails, so later tests see
        // 103 unlocked.
        try {
            Activity main = new AppHost(TABLET).launch(3000);
            assertEquals(MainActivity.class, main.getClass());
            int[] grids = {R.id.left_grid_view, R.id.mid_grid_view, R.id.right_grid_view};
            AppHost.waitFor("the three video lists", 8000, () -> {
                for (int id : grids) {
                    android.widget.AbsListView grid = main.findViewById(id);
                    // A grid counts as ready only once its adapter exists and holds at least one
                    // item.
                    if (grid.getAdapter() == null || grid.getAdapter().getCount() == 0) {
                        return false;
                    }
                }
                return true;
            });
            // The data's lists: collections (Рекомендуємо), series and free videos, under their titles.
            List<String> shown = AppHost.shownTexts(main);
            assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Рекомендуємо", "Серіали", "Безкоштовно")));
            TextureVideoView preview = main.findViewById(R.id.video_view);
            // The preview plays muted.
            assertTrue(preview.isMuted());
            ListView channels = main.findViewById(R.id.channels_list);
            View wrapper = main.findViewById(R.id.video_wrapper);
            // Before any channel is picked, neither the upsell message nor the lock shows.
            assertFalse(shows(wrapper, R.id.message) || shows(wrapper, R.id.lock));

            // Кіно (002) is in a subscription the account lacks: the upsell banner.
            channels.performItemClick(channels.getChildAt(1), 1, channels.getItemIdAtPosition(1));
            AppHost.waitFor("the upsell banner", 5000, () -> shows(wrapper, R.id.message));
            // The locked Малятко (003): the lock banner instead.
            channels.performItemClick(channels.getChildAt(2), 2, channels.getItemIdAtPosition(2));
            // The lock banner must show and the upsell message from the previous channel must be
            // gone.
            AppHost.waitFor("the lock banner", 5000, () -> shows(wrapper, R.id.lock) && !shows(wrapper, R.id.message));
        } finally {
            // 1111 is the PIN the other tests here also enter.
            request(StandIns.TABLET_HOST, "deleteParentalProtect?type=item&id=103&password=1111", "utw:tv-0001");
        }
    }

    @Test
    @Config(qualifiers = TABLET_QUALIFIERS)
    public void tabletFavouriteAndShareAChannel() throws Exception {
        Activity tv = openTabletTv();
        View root = tv.getWindow().getDecorView();
        // The card is ready once Перший shows and its favourite button is visible.
        AppHost.waitFor("the card of Перший", 8000, () -> AppHost.shownTexts(tv).contains("Перший") && shows(root, R.id.favorite_img));
        views(root, R.id.favorite_img).get(0).performClick();
        waitForState("the favourite added", StandIns.TABLET_HOST, TABLET_SERIAL, "is_favorite", "1");
        // The button's activated state is its star drawn on.
        AppHost.waitFor("the star on", 5000, () -> views(root, R.id.favorite_img).get(0).isActivated());

        // The same card's share button.
        views(root, R.id.share_img).get(0).performClick();
        Intent share = shadowOf(tv).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).length() > 0);

        // The favourites entry of the menu lists the channel alone; its star takes it off.
        clickRow(tv.findViewById(R.id.inside_menu_list), "Обране");
        // Only 001 is a favourite, so the wait also requires 003 to be gone.
        AppHost.waitFor("the favourites", 5000, () -> AppHost.shownTexts(tv).contains("001") && !AppHost.shownTexts(tv).contains("003"));
        AppHost.waitFor("the card", 5000, () -> shows(root, R.id.favorite_img));
        // The first favourite button is the card of the one favourite, so clicking it removes 001.
        views(root, R.id.favorite_img).get(0).performClick();
        waitForState("the favourite removed", StandIns.TABLET_HOST, TABLET_SERIAL, "is_favorite", "0");
    }
}
