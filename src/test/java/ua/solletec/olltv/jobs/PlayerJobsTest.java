package ua.solletec.olltv.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import ua.solletec.olltv.R;
import ua.solletec.olltv.player.activity.VideoPlayerActivity;
import ua.solletec.olltv.start.AppHost;
import ua.solletec.olltv.ui.common.activity.SubscriptionActivity;
import ua.solletec.stubs.StandIns;
import ua.solletec.stubs.StatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18-23: the player (VideoPlayerActivity) as the app launches it through PlayerLauncher. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    private static final String TABLET = "0a1b2c3d4e5f6072";
    private static StandIns sStandIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        sStandIns = StandIns.start(Paths.get("stubs/data/catalogue.json"), Paths.get("stubs/hosts"));
    }

    @AfterClass
    public static void stopStandIns() {
        sStandIns.stop();
    }

    private static void runUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void run(long millis) throws InterruptedException {
        runUntil(() -> false, millis);
    }

    /** The host's part: a device's window gives each TextureView its SurfaceTexture once laid out. */
    private static void giveSurface(Activity activity) {
        android.view.TextureView view = findTexture(activity.getWindow().getDecorView());
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0),
                view.getWidth(), view.getHeight());
    }

    private static android.view.TextureView findTexture(View view) {
        if (view instanceof android.view.TextureView) {
            return (android.view.TextureView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.TextureView found = findTexture(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View root) {
        List<String> out = new java.util.ArrayList<>();
        collectTexts(root, out);
        return out;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private org.robolectric.android.controller.ActivityController<VideoPlayerActivity> mPlayer;

    /** The user leaves the player: it lets the next launch through (PlayerLock). */
    @org.junit.After
    public void leavePlayer() {
        if (mPlayer != null) {
            mPlayer.pause().stop().destroy();
        }
    }

    /** Tablet main page: a double tap on the selected channel opens it full screen, through PlayerLauncher. */
    private Activity openLiveChannelFullScreen() throws Exception {
        Activity main = new AppHost(TABLET).launch(3000);
        AdapterView<?> channels = main.findViewById(R.id.channels_list);
        View row = channels.getChildAt(0);
        channels.performItemClick(row, 0, channels.getItemIdAtPosition(0));
        channels.performItemClick(row, 0, channels.getItemIdAtPosition(0));
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 5000);
        assertNotNull("the player is started", next[0]);
        assertEquals(VideoPlayerActivity.class.getName(), next[0].getComponent().getClassName());
        mPlayer = Robolectric.buildActivity(VideoPlayerActivity.class, next[0]).setup();
        Activity player = mPlayer.get();
        giveSurface(player);
        return player;
    }

    private static AdapterView<?> popupList(int id) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("a popup is shown", popup != null && popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    private static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /** Job 18 (T): the live channel full screen; the channel popup zaps, a paid channel goes to the upsell. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void liveChannelFullScreenAndZapping() throws Exception {
        Activity player = openLiveChannelFullScreen();
        runUntil(() -> AppHost.shownTexts(player).contains("Перший"), 5000);
        assertTrue(AppHost.shownTexts(player).toString(), AppHost.shownTexts(player).contains("Перший"));

        // Кіноканал needs a subscription the account lacks: the upsell opens, the channel stays.
        clickText(player, "Канали");
        run(300);
        clickItem(popupList(R.id.channels_list), 1);
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(player).getNextStartedActivity()) != null, 3000);
        assertNotNull("the upsell is opened", next[0]);
        assertEquals(SubscriptionActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(AppHost.shownTexts(player).contains("Перший"));

        // Малятко is free: the player switches to it, and its programmes fill the programme popup.
        android.widget.PopupWindow channelsPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (!channelsPopup.isShowing()) {
            clickText(player, "Канали");
            run(300);
        }
        clickItem(popupList(R.id.channels_list), 2);
        runUntil(() -> AppHost.shownTexts(player).contains("Малятко"), 5000);
        assertTrue(AppHost.shownTexts(player).toString(), AppHost.shownTexts(player).contains("Малятко"));
        assertTrue(!AppHost.shownTexts(player).contains("Перший"));
        clickText(player, "Телепрограма");
        run(300);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<String> programmes = texts(popup.getContentView());
        assertTrue(programmes.toString(), programmes.contains("Колискові") && programmes.contains("Мультсеріал"));
    }

    /** Job 22 (T): playing reports /viewing/ at the stat host the media names; pause /paused/, resume /viewing/. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void viewingStatistics() throws Exception {
        Set<String> before = sStandIns.stat().uniqids();
        Activity player = openLiveChannelFullScreen();
        runUntil(() -> sStandIns.stat().uniqids().size() > before.size(), 5000);
        Set<String> ids = sStandIns.stat().uniqids();
        ids.removeAll(before);
        assertEquals("one viewing session", 1, ids.size());
        String uniqid = ids.iterator().next();
        assertEquals("viewing", sStandIns.stat().reports(uniqid).get(0).event);
        run(1500);

        int reported = sStandIns.stat().reports(uniqid).size();
        player.findViewById(R.id.play_pause).performClick();
        runUntil(() -> sStandIns.stat().reports(uniqid).size() > reported, 3000);
        List<StatServer.Report> reports = sStandIns.stat().reports(uniqid);
        assertEquals("paused", reports.get(reports.size() - 1).event);

        player.findViewById(R.id.play_pause).performClick();
        runUntil(() -> sStandIns.stat().reports(uniqid).size() > reported + 1, 3000);
        reports = sStandIns.stat().reports(uniqid);
        assertEquals("viewing", reports.get(reports.size() - 1).event);
    }
}
