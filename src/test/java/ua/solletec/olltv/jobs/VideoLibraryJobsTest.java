package ua.solletec.olltv.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import ua.solletec.olltv.R;
import ua.solletec.olltv.entities.MediaEntity;
import ua.solletec.olltv.player.activity.VideoPlayerActivity;
import ua.solletec.olltv.start.AppHost;
import ua.solletec.olltv.start.WithStandIns;
import ua.solletec.olltv.ui.common.activity.PosterSlidePagerActivity;
import ua.solletec.olltv.ui.common.activity.SubscriptionActivity;
import ua.solletec.olltv.ui.common.activity.VideoLibraryCardActivity;
import ua.solletec.olltv.ui.common.adapters.GenresAdapter;
import ua.solletec.olltv.ui.phone.activity.GenreSelectionActivity;
import ua.solletec.olltv.ui.phone.activity.NewVlActivityPhone2;
import ua.solletec.olltv.ui.tablet.activity.VideoLibraryActivityTablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 15-17 and 26 from the launcher against the stand-ins: the video library home, a category grid with its genre
 * filter and the collections, the film or series card, search.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLibraryJobsTest extends WithStandIns {
    private static final String PHONE = "0a1b2c3d4e5f6071";
    private static final String TABLET = "0a1b2c3d4e5f6072";
    private static final String TABLET_QUALIFIERS = "sw800dp-w1280dp-h800dp-land";
    private static final int PHONE_VIDEO_ENTRY = 1;
    private static final int TABLET_VIDEO_ENTRY = 2;

    /**
     * As on a device, URL.getContent() of an image gives its stream (the card reads the first poster so); the JVM's
     * own handler would give an AWT image source. The factory can be set once per JVM.
     */
    @BeforeClass
    public static void givesImagesAsStreams() {
        try {
            URLConnection.setContentHandlerFactory(type -> type.startsWith("image/") ? new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    return connection.getInputStream();
                }
            } : null);
        } catch (Error alreadySet) {
            // set by an earlier class in this JVM
        }
    }

    /** Job 15 (P): the poster slider (GET /posters) and a row per menu entry (GET /getVideoLibraryMenu). */
    @Test
    public void phoneHomeShowsThePostersAndTheMenuRows() throws Exception {
        Activity home = openVideoLibrary(PHONE, PHONE_VIDEO_ENTRY);
        assertEquals(NewVlActivityPhone2.class, home.getClass());
        waitForTexts(home, "Весела подорож", "Село", "Слід");
        for (String entry : new String[] {"Безкоштовно", "Новинки", "Фільми", "Серіали", "Дітям"}) {
            assertNotNull(row(home, entry));
        }
    }

    /** Job 15 (T): the server's menu, its first entry opened. */
    @Test
    @Config(qualifiers = TABLET_QUALIFIERS)
    public void tabletHomeShowsTheServerMenu() throws Exception {
        Activity home = openVideoLibrary(TABLET, TABLET_VIDEO_ENTRY);
        assertEquals(VideoLibraryActivityTablet.class, home.getClass());
        waitForTexts(home, "Обране", "Все відео", "Безкоштовно", "Новинки", "Фільми", "Серіали", "Дітям",
                "Добірки", "Мої покупки", "Усі жанри");
    }

    /** Job 16 (T): a category's grid, filtered by a genre; the collections and one collection's contents. */
    @Test
    @Config(qualifiers = TABLET_QUALIFIERS)
    public void tabletCategoryGridFiltersByGenreAndCollectionsOpen() throws Exception {
        Activity home = openVideoLibrary(TABLET, TABLET_VIDEO_ENTRY);
        waitForTexts(home, "Фільми");
        click(menuList(home, false), 4);
        waitForTexts(home, "Весела подорож", "Тиха вода", "Слід");

        click(menuList(home, true), 2);
        waitFor(() -> !AppHost.shownTexts(home).contains("Весела подорож"));
        waitForTexts(home, "Драма", "Тиха вода", "Слід");

        click(menuList(home, false), 7);
        waitForTexts(home, "Добрі комедії", "Детективи");
        clickText(home, "Детективи");
        waitForTexts(home, "Слід", "Місто", "Тиха вода");
        assertFalse(AppHost.shownTexts(home).contains("Весела подорож"));
    }

    /** Job 16 (P): a category row's "see all" opens its grid (GET /getVideoLibrary), filtered by a genre; Back returns. */
    @Test
    public void phoneCategoryGridFiltersByGenre() throws Exception {
        Activity home = openVideoLibrary(PHONE, PHONE_VIDEO_ENTRY);
        row(home, "Фільми").findViewById(R.id.tvSeeAll).performClick();
        waitForTexts(home, "Усі жанри", "Весела подорож", "Тиха вода", "Слід");

        home.findViewById(R.id.genres_selector).performClick();
        idle();
        ListView genres = home.findViewById(R.id.genres_list);
        waitFor(() -> genres.getChildCount() > 2);
        clickText(genres, "Драма");
        waitFor(() -> !AppHost.shownTexts(home).contains("Весела подорож"));
        waitForTexts(home, "Драма", "Тиха вода", "Слід");

        // Back returns to the home and its rows.
        home.onBackPressed();
        idle();
        assertNotNull(row(home, "Фільми"));
    }

    /** Job 17 (T): a film's card (GET /item), its posters full screen, shared, made a favourite and locked (kept by the server). */
    @Test
    @Config(qualifiers = TABLET_QUALIFIERS)
    public void tabletFilmCardShowsPostersAndKeepsTheFavouriteAndLock() throws Exception {
        Activity home = openVideoLibrary(TABLET, TABLET_VIDEO_ENTRY);
        waitForTexts(home, "Фільми");
        click(menuList(home, false), 4);
        waitForTexts(home, "Весела подорож");
        click(AppHost.find(home.getWindow().getDecorView(), GridView.class), 0);
        Activity card = AppHost.startNext(home);
        assertEquals(VideoLibraryCardActivity.class, card.getClass());
        waitForTexts(card, "A Merry Trip", "2015", "Марія Бондар", "Комедія про мандрівку Карпатами.");

        RecyclerView posters = card.findViewById(R.id.card_posters);
        waitFor(() -> posters.getChildCount() > 0);
        posters.getChildAt(0).performClick();
        Intent full = shadowOf(card).getNextStartedActivity();
        assertEquals(PosterSlidePagerActivity.class.getName(), full.getComponent().getClassName());

        card.findViewById(R.id.share_img).performClick();
        idle();
        Intent share = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Весела подорож"));

        View favourite = card.findViewById(R.id.favorite_img);
        View lock = card.findViewById(R.id.lock_img);
        assertFalse(favourite.isActivated());
        assertFalse(lock.isActivated());
        favourite.performClick();
        waitFor(favourite::isActivated);
        lock.performClick();
        waitFor(lock::isActivated);
        Activity again = Robolectric.buildActivity(VideoLibraryCardActivity.class, card.getIntent()).setup().get();
        waitForTexts(again, "A Merry Trip");
        assertTrue(again.findViewById(R.id.favorite_img).isActivated());
        assertTrue(again.findViewById(R.id.lock_img).isActivated());
    }

    /** Job 17 (T): a paid film the account lacks has no Watch; its poster leads to the subscriptions. */
    @Test
    @Config(qualifiers = TABLET_QUALIFIERS)
    public void tabletPaidFilmLeadsToTheSubscriptions() throws Exception {
        Activity main = new AppHost(TABLET).launch(2000);
        // As the main page's and the grids' items open a card.
        Intent intent = new Intent(main, VideoLibraryCardActivity.class).putExtra("ID", "3002");
        Activity card = Robolectric.buildActivity(VideoLibraryCardActivity.class, intent).setup().get();
        waitForTexts(card, "Still Water", "Драма про родину рибалок.");
        assertFalse(card.findViewById(R.id.watch).isShown());
        card.findViewById(R.id.poster).performClick();
        idle();
        assertEquals(SubscriptionActivity.class, AppHost.startNext(card).getClass());
    }

    /** Job 17 (P): the card of a series whose data names no directors opens, without the directors' row. */
    @Test
    public void phoneCardWithoutDirectorsOpens() throws Exception {
        Activity main = new AppHost(PHONE).launch(2000);
        Intent intent = new Intent(main, VideoLibraryCardActivity.class).putExtra("ID", "4100");
        Activity card = Robolectric.buildActivity(VideoLibraryCardActivity.class, intent).setup().get();
        waitForTexts(card, "The City");
        assertFalse(card.findViewById(R.id.director).isShown());
    }

    /** Job 17 (P): a series card from the poster slider; its seasons open in the picker. */
    @Test
    public void phoneSeriesCardListsTheSeasons() throws Exception {
        Activity home = openVideoLibrary(PHONE, PHONE_VIDEO_ENTRY);
        waitForTexts(home, "Село");
        clickText(home, "Село");
        Activity card = AppHost.startNext(home);
        assertEquals(VideoLibraryCardActivity.class, card.getClass());
        waitForTexts(card, "The Village", "Серіал про життя одного села.");
        View series = card.findViewById(R.id.series);
        waitFor(series::isShown);
        series.performClick();
        Activity picker = AppHost.startNext(card);
        assertEquals(GenreSelectionActivity.class, picker.getClass());
        waitForTexts(picker, "Сезон 1", "Сезон 2");

    }

    /** Job 26 (P): search from the action bar finds programmes page by page, and videos; a found video opens its card. */
    @Test
    public void phoneSearchPagesAndOpensAVideo() throws Exception {
        Activity main = new AppHost(PHONE).launch(2000);
        search(main, "новини");
        StickyListHeadersListView results = main.findViewById(R.id.search_results_list);
        waitFor(() -> results.getCount() > 0);
        int firstPage = results.getCount();
        results.setSelection(firstPage - 1);
        waitFor(() -> results.getCount() > firstPage);

        ((EditText) main.findViewById(R.id.search_field)).setText("Село");
        waitForTexts(main, "Село", "Серіал «Село»");
        clickText(main, "Село");
        Activity card = AppHost.startNext(main);
        assertEquals("4000", card.getIntent().getStringExtra("ID"));
    }

    /** Job 26 (T): the tablet asks for the following pages itself. */
    @Test
    @Config(qualifiers = TABLET_QUALIFIERS)
    public void tabletSearchPagesAndOpensAVideo() throws Exception {
        Activity main = new AppHost(TABLET).launch(2000);
        search(main, "новини");
        RecyclerView programmes = main.findViewById(R.id.tv_programs_gallery);
        AppHost.waitFor("the second page", 10000,
                () -> programmes.getAdapter() != null && programmes.getAdapter().getItemCount() > 20);

        ((EditText) main.findViewById(R.id.search_field)).setText("Село");
        waitForTexts(main, "Село", "Серіал «Село»");
        clickText(main, "Село");
        Activity card = AppHost.startNext(main);
        assertEquals("4000", card.getIntent().getStringExtra("ID"));
    }

    /** Job 26 (P): a found football highlight plays in the player: its title in the play bar, its stream asked for. */
    @Test
    public void phoneSearchOpensAFootballHighlightInThePlayer() throws Exception {
        Activity main = new AppHost(PHONE).launch(2000);
        search(main, "Перший гол");
        waitFor(() -> textView(main.getWindow().getDecorView(), "Перший гол") != null);
        clickText(main, "Перший гол");
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(VideoPlayerActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("7104", ((MediaEntity) next[0].getBundleExtra("data.bundle").getSerializable("key.media.entity")).getId());
        // The user turns the phone to watch: the full player shows its play bar in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, next[0]).setup();
        AppHost.giveSurface(player.get());
        View playBar = player.get().findViewById(R.id.play_bar);
        waitFor(() -> textView(playBar, "Перший гол") != null
                && sStandIns.media().streamed().contains("7104"));
        player.pause().stop().destroy();
    }

    // --- acting as the user ---

    private static Activity openVideoLibrary(String androidId, int videoEntry) throws Exception {
        Activity main = new AppHost(androidId).launch(2000);
        click(main.findViewById(R.id.list_slidermenu), videoEntry);
        return AppHost.startNext(main);
    }

    private static void search(Activity activity, String query) {
        shadowOf(activity).clickMenuItem(R.id.action_search);
        idle();
        EditText field = activity.findViewById(R.id.search_field);
        field.setText(query);
        idle();
    }

    private static void click(AbsListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getAdapter().getItemId(position));
        idle();
    }

    /** Clicks the shown text's nearest clickable holder (a list row's click goes to its list). */
    private static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    private static void clickText(View root, String text) {
        View view = textView(root, text);
        assertNotNull(text + " not shown", view);
        while (true) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (view.hasOnClickListeners()) {
                view.performClick();
                break;
            }
            if (parent instanceof AbsListView) {
                AbsListView list = (AbsListView) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getAdapter().getItemId(position));
                break;
            }
            view = parent;
        }
        idle();
    }

    private static View textView(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || view instanceof EditText) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The phone home's row of this title, scrolled to. */
    private static View row(Activity home, String title) throws InterruptedException {
        RecyclerView rows = home.findViewById(R.id.rvVerticalMain);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        int position = 0;
        rows.scrollToPosition(position);
        View row;
        while ((row = textView(rows, title)) == null) {
            assertTrue("no row " + title, ++position < rows.getAdapter().getItemCount());
            rows.scrollToPosition(position);
            idle();
            rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        }
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The server menu (genres false) or the genre filter (true): both lists are inside_menu_list. */
    private static ListView menuList(Activity activity, boolean genres) {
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

    // --- host's part: the screens the app starts, the main looper and the network ---

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static void waitForTexts(Activity activity, String... texts) throws InterruptedException {
        List<String> wanted = Arrays.asList(texts);
        AppHost.waitFor(wanted + " shown", 10000, () -> AppHost.shownTexts(activity).containsAll(wanted));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        AppHost.waitFor("the screen's answer", 10000, condition);
    }
}
