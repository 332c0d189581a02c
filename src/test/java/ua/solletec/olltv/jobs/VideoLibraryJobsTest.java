package ua.solletec.olltv.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.List;
import java.util.function.Supplier;

import ua.solletec.olltv.R;
import ua.solletec.olltv.start.AppHost;
import ua.solletec.olltv.ui.common.adapters.GenresAdapter;
import ua.solletec.olltv.ui.phone.activity.NewVlActivityPhone2;
import ua.solletec.olltv.ui.tablet.activity.VideoLibraryActivityTablet;
import ua.solletec.stubs.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15-17 and 26: the video library home, its grids and collections, the film or series card, search. */
@RunWith(RobolectricTestRunner.class)
public class VideoLibraryJobsTest {
    private static final String PHONE = "0a1b2c3d4e5f6071";
    private static final String TABLET = "0a1b2c3d4e5f6072";
    private static final String TABLET_QUALIFIERS = "sw800dp-w1280dp-h800dp-land";
    private static StandIns sStandIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        sStandIns = StandIns.start(Paths.get("stubs/data/catalogue.json"), Paths.get("stubs/hosts"));
    }

    @AfterClass
    public static void stopStandIns() {
        sStandIns.stop();
    }

    @Test
    public void phoneVideoHome() throws Exception {
        Activity vl = openVideoLibrary(PHONE, 1);
        assertEquals(NewVlActivityPhone2.class, vl.getClass());
        try { waitFor(() -> AppHost.shownTexts(vl).contains("Фільми")); } finally {
        System.out.println("PHONE " + AppHost.shownTexts(vl)); }
    }

    @Test
    @Config(qualifiers = TABLET_QUALIFIERS)
    public void tabletVideoHome() throws Exception {
        Activity vl = openVideoLibrary(TABLET, 2);
        assertEquals(VideoLibraryActivityTablet.class, vl.getClass());
        waitFor(() -> AppHost.shownTexts(vl).contains("Фільми"));
        System.out.println("TABLET " + AppHost.shownTexts(vl));
    }

    @Test
    @Config(qualifiers = TABLET_QUALIFIERS)
    public void tabletCategoryGridAndCard() throws Exception {
        Activity vl = openVideoLibrary(TABLET, 2);
        waitFor(() -> AppHost.shownTexts(vl).contains("Фільми"));
        click(list(vl, false), 4);
        try { waitFor(() -> AppHost.shownTexts(vl).contains("Тиха вода")); } finally {
        System.out.println("GRID " + AppHost.shownTexts(vl)); }
        GridView grid = find(vl.getWindow().getDecorView(), GridView.class);
        click(grid, 0);
        Activity card = startNext(vl);
        System.out.println("CARDCLASS " + card.getClass() + " " + card.getIntent().getExtras());
        try { waitFor(() -> AppHost.shownTexts(card).contains("Комедія про мандрівку Карпатами.")); } finally {
        System.out.println("CARD " + AppHost.shownTexts(card)); }
    }

    @Test
    public void phoneSearch() throws Exception {
        Activity main = new AppHost(PHONE).launch(2000);
        shadowOf(main).clickMenuItem(R.id.action_search);
        idle();
        EditText field = main.findViewById(R.id.search_field);
        field.setText("Сел");
        try { waitFor(() -> AppHost.shownTexts(main).contains("Село")); } finally {
        System.out.println("SEARCH " + AppHost.shownTexts(main)); }
    }

    /** The server menu (genres false) or the genre filter (true): both lists are inside_menu_list. */
    static ListView list(Activity activity, boolean genres) {
        return listIn(activity.getWindow().getDecorView(), genres);
    }

    private static ListView listIn(View view, boolean genres) {
        if (view.getId() == R.id.inside_menu_list
                && ((ListView) view).getAdapter() instanceof GenresAdapter == genres) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i), genres);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // --- host's part: following the screens the app starts, waiting on the network ---

    /** Launches the app on this device and opens the side menu's Video entry. */
    private static Activity openVideoLibrary(String androidId, int videoPosition) throws Exception {
        Activity main = new AppHost(androidId).launch(2000);
        ListView menu = main.findViewById(R.id.list_slidermenu);
        assertNotNull("side menu in " + main, menu);
        click(menu, videoPosition);
        return startNext(main);
    }

    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getAdapter().getItemId(position));
        idle();
    }

    /** Builds the activity the given one started last. */
    @SuppressWarnings("unchecked")
    static Activity startNext(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from, next);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.get()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }
    }
}
