package ua.solletec.olltv.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.ChannelVideoItemEntity;
import ua.solletec.olltv.entities.MenuListEntity;
import ua.solletec.olltv.start.AppHost;
import ua.solletec.olltv.ui.phone.activity.GenreSelectionActivity;
import ua.solletec.olltv.ui.phone.activity.TVActivityPhone;
import ua.solletec.olltv.ui.tablet.activity.MainActivity;
import ua.solletec.olltv.ui.tablet.activity.TvChannelsActivity;
import ua.solletec.stubs.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live TV jobs (JOBS.md 10-14) run from the launcher against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvJobsTest {
    private static final String PHONE = "0a1b2c3d4e5f6071";
    private static final String TABLET = "0a1b2c3d4e5f6072";
    private static final String TABLET_QUALIFIERS = "sw800dp-w1280dp-h800dp-land";
    private static StandIns sStandIns;
    private static java.util.function.Supplier<Object> sShown = () -> "";

    @BeforeClass
    public static void startStandIns() throws Exception {
        sStandIns = StandIns.start(Paths.get("stubs/data/catalogue.json"), Paths.get("stubs/hosts"));
    }

    @AfterClass
    public static void stopStandIns() {
        sStandIns.stop();
    }

    /** Lets the main looper and the network run until the condition holds (fails after timeoutMillis). */
    private static void waitFor(String what, long timeoutMillis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; shown: " + sShown.get());
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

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

    /** Clicks the entry of GenreSelectionActivity's menu list with this title. */
    @SuppressWarnings("unchecked")
    private static void clickEntry(Intent genres, ListView list, String title) {
        List<MenuListEntity> menu = (List<MenuListEntity>) genres.getSerializableExtra(GenreSelectionActivity.MENU_LIST);
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.get(i).getTitle())) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError(title + " not in the menu");
    }

    @Test
    public void phoneChannelsByGenre() throws Exception {
        Activity tv = new AppHost(PHONE).launch(3000);
        assertEquals(TVActivityPhone.class, tv.getClass());
        views(tv.getWindow().getDecorView(), R.id.video_library_genres_top).get(0).performClick();
        Intent genres = shadowOf(tv).getNextStartedActivity();
        assertEquals(GenreSelectionActivity.class.getName(), genres.getComponent().getClassName());
        Activity selection = start(genres);
        ListView list = selection.findViewById(android.R.id.list);
        clickEntry(genres, list, "Новини");
        assertTrue(selection.isFinishing());
        shadowOf(tv).receiveResult(genres, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
        sShown = () -> AppHost.shownTexts(tv);
        waitFor("the channels of the genre", 5000, () -> AppHost.shownTexts(tv).contains("001")
                && !AppHost.shownTexts(tv).contains("002"));
        List<String> shown = AppHost.shownTexts(tv);
        System.out.println("SHOWN " + shown);
        assertTrue(shown.toString(), shown.contains("001") && shown.contains("004"));
        assertFalse(shown.toString(), shown.contains("003"));
    }

    /** Clicks the row of a list whose item is (or whose item's name is) this text. */
    private static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            String name = item instanceof ChannelVideoItemEntity ? ((ChannelVideoItemEntity) item).getName() : String.valueOf(item);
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
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, menu.getItemIdAtPosition(1));
        waitFor("the TV screen", 5000, () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TvChannelsActivity.class.getName(), next.getComponent().getClassName());
        Activity tv = start(next);
        ListView inside = tv.findViewById(R.id.inside_menu_list);
        waitFor("the TV menu", 5000, () -> inside.getAdapter() != null && inside.getAdapter().getCount() > 3);
        return tv;
    }

    @Test
    @Config(qualifiers = TABLET_QUALIFIERS)
    public void tabletChannelsByGenre() throws Exception {
        Activity tv = openTabletTv();
        sShown = () -> AppHost.shownTexts(tv);
        waitFor("all channels", 5000, () -> AppHost.shownTexts(tv).contains("003"));
        System.out.println("SHOWN " + AppHost.shownTexts(tv));
        clickRow(tv.findViewById(R.id.inside_menu_list), "Новини");
        waitFor("the channels of the genre", 5000, () -> !AppHost.shownTexts(tv).contains("003"));
        System.out.println("SHOWN " + AppHost.shownTexts(tv));
        List<String> shown = AppHost.shownTexts(tv);
        assertTrue(shown.toString(), shown.contains("001") && shown.contains("004"));
        assertFalse(shown.toString(), shown.contains("002"));
    }
}
