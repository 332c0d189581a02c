package ua.solletec.olltv.jobs;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.support.v7.app.MediaRouteButton;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ProgramEntity;
import ua.solletec.olltv.player.ContentType;
import ua.solletec.olltv.player.activity.VideoPlayerActivity;
import ua.solletec.olltv.start.AppHost;
import ua.solletec.olltv.start.WithStandIns;
import ua.solletec.olltv.ui.common.activity.SubscriptionActivity;
import ua.solletec.olltv.ui.common.activity.VideoLibraryCardActivity;
import ua.solletec.olltv.ui.common.view.dialog.LoadingDialog;
import ua.solletec.olltv.ui.common.view.dialog.MessageDialog;
import ua.solletec.stubs.StatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ua.solletec.olltv.start.AppHost.runUntil;

/** Jobs 18-23: the player (VideoPlayerActivity) as the app launches it through PlayerLauncher. */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest extends WithStandIns {
    private static final String PHONE = "0a1b2c3d4e5f6071";
    private static final String TABLET = "0a1b2c3d4e5f6072";
    /** As run, with the device's clock going on as it does on a device (the player's position follows it). */
    private static void play(long millis) throws InterruptedException {
        playUntil(() -> false, millis);
    }

    private static void playUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        runUntil(timeoutMillis, () -> {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    private static void run(long millis) throws InterruptedException {
        runUntil(millis, () -> false);
    }

    private static void clickText(Activity activity, String text) {
        View view = AppHost.viewWithText(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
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
        return openLiveChannelFullScreen(new AppHost(TABLET).launch(3000));
    }

    private Activity openLiveChannelFullScreen(Activity main) throws Exception {
        AdapterView<?> channels = main.findViewById(R.id.channels_list);
        View row = channels.getChildAt(0);
        channels.performItemClick(row, 0, channels.getItemIdAtPosition(0));
        channels.performItemClick(row, 0, channels.getItemIdAtPosition(0));
        return openPlayer(main);
    }

    /** The player the screen has started, opened as the system does, its surface given. */
    private Activity openPlayer(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        runUntil(5000, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("the player is started", next[0]);
        assertEquals(VideoPlayerActivity.class.getName(), next[0].getComponent().getClassName());
        mPlayer = Robolectric.buildActivity(VideoPlayerActivity.class, next[0]).setup();
        Activity player = mPlayer.get();
        AppHost.giveSurface(player);
        return player;
    }

    /** The user drags the player's seek bar to its middle and lets go. */
    private static void dragSeekBarToTheMiddle(Activity player) {
        SeekBar progress = player.findViewById(R.id.media_controller_progress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(progress).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(progress);
        progress.setProgress(500);
        drag.onProgressChanged(progress, 500, true);
        drag.onStopTrackingTouch(progress);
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
        runUntil(5000, () -> AppHost.shownTexts(player).contains("Перший"));
        assertTrue(AppHost.shownTexts(player).toString(), AppHost.shownTexts(player).contains("Перший"));

        // Кіноканал needs a subscription the account lacks: the upsell opens, the channel stays.
        clickText(player, "Канали");
        run(300);
        clickItem(popupList(R.id.channels_list), 1);
        Intent[] next = new Intent[1];
        runUntil(3000, () -> (next[0] = shadowOf(player).getNextStartedActivity()) != null);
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
        runUntil(5000, () -> AppHost.shownTexts(player).contains("Малятко"));
        assertTrue(AppHost.shownTexts(player).toString(), AppHost.shownTexts(player).contains("Малятко"));
        assertTrue(!AppHost.shownTexts(player).contains("Перший"));
        clickText(player, "Телепрограма");
        run(300);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<String> programmes = AppHost.shownTexts(popup.getContentView());
        assertTrue(programmes.toString(), programmes.contains("Колискові") && programmes.contains("Мультсеріал"));
    }

    /** Job 22 (T): playing reports /viewing/ at the stat host the media names; a reconnect /viewed/; pause /paused/, resume /viewing/. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void viewingStatistics() throws Exception {
        Set<String> before = sStandIns.stat().uniqids();
        Activity main = new AppHost(TABLET).launch(3000);
        runUntil(5000, () -> sStandIns.stat().uniqids().size() > before.size());
        Set<String> ids = sStandIns.stat().uniqids();
        ids.removeAll(before);
        assertEquals("one viewing session", 1, ids.size());
        String uniqid = ids.iterator().next();
        assertEquals("viewing", sStandIns.stat().reports(uniqid).get(0).event);

        // The connection drops and comes back while the main page's channel plays: the session is closed with /viewed/.
        AppHost.reconnect(main);
        runUntil(3000, () -> reportedEvents(uniqid).contains("viewed"));
        assertTrue(reportedEvents(uniqid).toString(), reportedEvents(uniqid).contains("viewed"));

        // Full screen goes on with the channel's session.
        Activity player = openLiveChannelFullScreen(main);
        run(1500);

        int reported = sStandIns.stat().reports(uniqid).size();
        player.findViewById(R.id.play_pause).performClick();
        runUntil(3000, () -> sStandIns.stat().reports(uniqid).size() > reported);
        List<StatServer.Report> reports = sStandIns.stat().reports(uniqid);
        assertEquals("paused", reports.get(reports.size() - 1).event);

        player.findViewById(R.id.play_pause).performClick();
        runUntil(3000, () -> sStandIns.stat().reports(uniqid).size() > reported + 1);
        reports = sStandIns.stat().reports(uniqid);
        assertEquals("viewing", reports.get(reports.size() - 1).event);
    }

    /** Job 19 (T): an archive programme from the programme popup plays from the archive; a seek-bar drag rewinds it. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void archiveProgrammeAndRewind() throws Exception {
        Activity player = openLiveChannelFullScreen();
        runUntil(5000, () -> AppHost.shownTexts(player).contains("Перший"));
        run(1000);
        String live = AppHost.shownTexts(player).get(1);
        clickText(player, "Телепрограма");
        run(300);
        AdapterView<?> programmes = AppHost.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), AdapterView.class);
        // The first day of the schedule lies a week back, in the archive: its first programme the live one is not.
        int position = 0;
        while (((ProgramEntity) programmes.getItemAtPosition(position)).getName().equals(live)) {
            position++;
        }
        ProgramEntity archived = (ProgramEntity) programmes.getItemAtPosition(position);
        assertTrue(archived.isDvr());
        Set<String> before = sStandIns.stat().uniqids();
        clickItem(programmes, position);
        runUntil(5000, () -> AppHost.shownTexts(player).contains(archived.getName())
                && sStandIns.stat().uniqids().size() > before.size());
        assertTrue(AppHost.shownTexts(player).toString(), AppHost.shownTexts(player).contains(archived.getName()));
        Set<String> ids = sStandIns.stat().uniqids();
        ids.removeAll(before);
        String uniqid = ids.iterator().next();
        run(1500);

        dragSeekBarToTheMiddle(player);
        runUntil(3000, () -> reportedEvents(uniqid).contains("rewinding"));
        List<String> events = reportedEvents(uniqid);
        assertEquals(events.toString(), "viewing", events.get(0));
        assertEquals(events.toString(), "rewinding", events.get(events.size() - 1));
        // The middle of the programme: the player knows its length from the archive's stream.
        long half = (archived.getStopDate().getTime() - archived.getStartDate().getTime()) / 2000;
        List<StatServer.Report> reports = sStandIns.stat().reports(uniqid);
        assertEquals(half, reports.get(reports.size() - 1).position);
    }

    /** The film card (as the video library opens it) and a tap on its button once it acts, through PlayerLauncher. */
    private Activity playFromCard(String id, int button) throws Exception {
        Activity card = Robolectric.buildActivity(VideoLibraryCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoLibraryCardActivity.class)
                        .putExtra(VideoLibraryCardActivity.sId, id)).setup().get();
        runUntil(5000, () -> card.findViewById(button).isShown() && card.findViewById(button).hasOnClickListeners());
        card.findViewById(button).performClick();
        return openPlayer(card);
    }

    /** Job 20 (P): a film left part-way offers on the next start to continue; continuing plays on from there. */
    @Test
    public void filmContinueOrRestart() throws Exception {
        new AppHost(PHONE).launch(3000);
        // The device's media player reads the film's length from its stream: 5400 s in the data.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5_400_000, 0));
        Set<String> before = sStandIns.stat().uniqids();
        Activity player = playFromCard("3001", R.id.poster);
        runUntil(5000, () -> sStandIns.stat().uniqids().size() > before.size());
        play(3000);
        player.findViewById(R.id.play_pause).performClick();
        run(500);
        mPlayer.pause().stop().destroy();
        mPlayer = null;
        Set<String> ids = sStandIns.stat().uniqids();
        ids.removeAll(before);
        String uniqid = ids.iterator().next();
        runUntil(3000, () -> reportedEvents(uniqid).contains("viewed"));
        // The pause and the exit reports go out together: the exit one, /viewed/, carries where the film was left.
        long left = -1;
        for (StatServer.Report report : sStandIns.stat().reports(uniqid)) {
            if ("viewed".equals(report.event)) {
                left = report.position;
            }
        }
        assertTrue("left part-way: " + left, left >= 2);

        playFromCard("3001", R.id.poster);
        runUntil(5000, () -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(offer), offer instanceof MessageDialog && offer.isShowing());
        TextView keepOn = offer.findViewById(R.id.left_button);
        assertEquals(offer.getContext().getString(R.string.finish_watch), keepOn.getText().toString());
        long clickedAt = System.currentTimeMillis();
        keepOn.performClick();
        // Playing on reports from where the film was left, not from its start.
        long[] resumedAt = {-1};
        runUntil(5000, () -> (resumedAt[0] = viewingPositionSince(clickedAt)) >= 0);
        assertTrue("resumed at " + resumedAt[0], resumedAt[0] >= left);
    }

    /** Job 20 (P): the film's trailer plays, and the card is not left under the loading dialog. */
    @Test
    public void trailerLeavesTheCardUsable() throws Exception {
        new AppHost(PHONE).launch(3000);
        Activity player = playFromCard("3001", R.id.trailer);
        assertEquals(ContentType.Trailer, player.getIntent().getBundleExtra("data.bundle").getSerializable("key.content.type"));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("left over the card: " + dialog, dialog instanceof LoadingDialog && dialog.isShowing());
        }
    }

    /** Job 21 (T, the settings show in landscape): quality cap, audio track and subtitles from the film's settings popup. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void playerSettings() throws Exception {
        new AppHost(TABLET).launch(3000);
        // The host's part: a device with 2 GB of memory (not a low-memory one) whose media player reads the film's length.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 2048L * 1024 * 1024;
        memory.availMem = 1024L * 1024 * 1024;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5_400_000, 0));
        Activity player = playFromCard("3001", R.id.watch);
        play(1500);

        // Quality: automatic, low, medium, high; low caps the bitrate and reloads the stream.
        List<String> qualities = chooseSetting(player, 0, 1);
        assertEquals(qualities.toString(), 4, qualities.size());
        play(1000);
        assertEquals(1, markedSetting(player, 0));
        // Audio: the film's two tracks; English is picked.
        List<String> tracks = chooseSetting(player, 1, 1);
        assertEquals(java.util.Arrays.asList("Українська", "English"), tracks);
        assertEquals(1, markedSetting(player, 1));
        // Subtitles: English is read from its SRT and its first cue is shown over the video.
        List<String> subtitles = chooseSetting(player, 2, 1);
        assertEquals("English", subtitles.get(1));
        TextView shown = player.findViewById(R.id.subtitles);
        playUntil(() -> shown.isShown() && shown.getText().toString().contains("[eng]"), 5000);
        assertEquals("Весела подорож [eng] 00:00:00", shown.getText().toString());
    }

    /** Job 23 (T): the film goes to the stand-in cast device; play/pause/seek act there; leaving the cast plays on here. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void castToTv() throws Exception {
        new AppHost(TABLET).launch(3000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5_400_000, 0));
        Activity player = playFromCard("3001", R.id.watch);
        play(2000);
        MediaRouteButton cast = ((VideoPlayerActivity) player).getMediaRouteButton();
        assertTrue(cast.isShown());
        cast.performClick();
        PopupMenu devices = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Stand-in cast device", devices.getMenu().getItem(0).getTitle().toString());
        shadowOf(devices).getOnMenuItemClickListener().onMenuItemClick(devices.getMenu().getItem(0));
        CastSession session = CastContext.getSharedInstance(player).getSessionManager().getCurrentCastSession();
        assertNotNull("a cast session", session);
        RemoteMediaClient remote = session.getRemoteMediaClient();
        playUntil(() -> remote.isPlaying(), 5000);
        assertNotNull("the media is loaded on the TV", remote.getMediaInfo());
        assertTrue(remote.isPlaying());
        assertTrue(AppHost.shownTexts(player).toString(),
                AppHost.shownTexts(player).get(0).contains("Stand-in cast device"));

        player.findViewById(R.id.play_pause).performClick();
        playUntil(() -> !remote.isPlaying(), 3000);
        assertTrue("paused on the TV", !remote.isPlaying());
        play(500);
        player.findViewById(R.id.play_pause).performClick();
        playUntil(() -> remote.isPlaying(), 3000);
        assertTrue("playing on the TV", remote.isPlaying());
        play(500);

        // A drag to the middle of the seek bar moves the TV to the middle of the film (5400 s).
        dragSeekBarToTheMiddle(player);
        playUntil(() -> remote.getApproximateStreamPosition() >= 2_700_000, 3000);
        long seekedTo = remote.getApproximateStreamPosition();
        assertTrue("the TV is at " + seekedTo, seekedTo >= 2_700_000 && seekedTo < 2_710_000);

        cast.performClick();
        PopupMenu stop = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem stopCasting = stop.getMenu().getItem(stop.getMenu().size() - 1);
        assertEquals("Stop casting", stopCasting.getTitle().toString());
        shadowOf(stop).getOnMenuItemClickListener().onMenuItemClick(stopCasting);
        play(2000);
        assertEquals(null, CastContext.getSharedInstance(player).getSessionManager().getCurrentCastSession());
        // Back here, the film plays on from where the TV was.
        List<String> shown = AppHost.shownTexts(player);
        for (String text : shown) {
            assertTrue(text, !text.contains("Stand-in cast device"));
        }
        assertTrue(shown.toString(), shown.get(0).startsWith("0:45:0"));
    }

    /** Job 20 (T): a series plays its first episode; Next moves to the second (its stream and statistics session). */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void seriesMovesToTheNextEpisode() throws Exception {
        new AppHost(TABLET).launch(3000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1_500_000, 0));
        Activity player = playFromCard("4000", R.id.watch);
        playUntil(() -> AppHost.viewWithText(player.getWindow().getDecorView(), "Серії") != null, 5000);
        play(1500);
        assertEquals(0, selectedEpisode(player));
        Set<String> before = sStandIns.stat().uniqids();
        player.findViewById(R.id.next).performClick();
        playUntil(() -> sStandIns.stat().uniqids().size() > before.size(), 5000);
        assertEquals("the next episode's session", before.size() + 1, sStandIns.stat().uniqids().size());
        play(500);
        assertEquals(1, selectedEpisode(player));

        // An episode picked while the server is gone: the loader its request showed goes again.
        clickText(player, "Серії");
        run(300);
        AdapterView<?> episodes = popupList(R.id.episodes_list);
        View loader = player.findViewById(R.id.video_player_loader);
        sStandIns.stop();
        try {
            clickItem(episodes, 0);
            assertEquals(View.VISIBLE, loader.getVisibility());
            playUntil(() -> loader.getVisibility() == View.GONE, 5000);
            assertEquals(View.GONE, loader.getVisibility());
        } finally {
            startStandIns();
        }
    }

    /** The episode the series popup selects as the one playing. */
    private static int selectedEpisode(Activity player) throws InterruptedException {
        clickText(player, "Серії");
        run(300);
        int selected = popupList(R.id.episodes_list).getSelectedItemPosition();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        run(300);
        return selected;
    }

    /** Opens the player's settings, picks the item and its option; answers the item's options. */
    private static List<String> chooseSetting(Activity player, int item, int option) throws InterruptedException {
        player.findViewById(R.id.settings_button).performClick();
        run(300);
        clickItem(popupList(R.id.player_settings_list), item);
        run(300);
        AdapterView<?> options = popupList(R.id.player_settings_options);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < options.getCount(); i++) {
            names.add(String.valueOf(options.getItemAtPosition(i)));
        }
        clickItem(options, option);
        run(300);
        return names;
    }

    /** The option the settings popup marks as the current one for the item. */
    private static int markedSetting(Activity player, int item) throws InterruptedException {
        player.findViewById(R.id.settings_button).performClick();
        run(300);
        clickItem(popupList(R.id.player_settings_list), item);
        run(300);
        AdapterView<?> options = popupList(R.id.player_settings_options);
        int marked = -1;
        for (int i = 0; i < options.getChildCount(); i++) {
            if (options.getChildAt(i).findViewById(R.id.current_selection).getVisibility() == View.VISIBLE) {
                marked = options.getFirstVisiblePosition() + i;
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        run(300);
        return marked;
    }

    /** The position of the first /viewing/ report recorded since the given time, or -1. */
    private static long viewingPositionSince(long since) {
        for (String uniqid : sStandIns.stat().uniqids()) {
            for (StatServer.Report report : sStandIns.stat().reports(uniqid)) {
                if ("viewing".equals(report.event) && report.time >= since) {
                    return report.position;
                }
            }
        }
        return -1;
    }

    private static List<String> reportedEvents(String uniqid) {
        List<String> events = new java.util.ArrayList<>();
        for (StatServer.Report report : sStandIns.stat().reports(uniqid)) {
            events.add(report.event);
        }
        return events;
    }
}
