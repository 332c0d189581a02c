/*
 * Starts a local HTTP server on a free loopback port that answers every request with the JSON held
 * in mAnswer. Each test then builds a Retrofit service through ServiceGenerator.createService with
 * one adapter factory, pointed at that server, and checks the parsed entities. A request goes out
 * with an Answer callback, and await runs the Robolectric main looper until that callback has
 * fired. setUp must run before any request: it fills OllTvApplication's static context by
 * reflection and starts the server, and tearDown stops the server.
 */
package ua.solletec.olltv.datalayer.typeadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import ua.solletec.olltv.application.OllTvApplication;
import ua.solletec.olltv.datalayer.MusicService;
import ua.solletec.olltv.datalayer.ServiceGenerator;
import ua.solletec.olltv.datalayer.football.FootballService;
import ua.solletec.olltv.entities.FootballMenu;
import ua.solletec.olltv.entities.MusicList;


/**
 * Server answers go through ServiceGenerator.createService with each adapter factory (its own Gson
 * and Retrofit set-up) from a local HTTP server, and come out as the entities the screens read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceGeneratorGsonTest {

    /**
     * Bound in setUp to port 0, so the system picks the port and endpoint reads it back from the
     * bound address.
     */
    private HttpServer mServer;
    /**
     * Body of every response, whatever the path. The handler reads it when each request arrives,
     * so a test can set a new answer and reuse the same service.
     */
    private String mAnswer;

    /**
     * Records one Retrofit outcome. done is set on both success and failure, so await stops either
     * way and then decides what to do from error.
     */
    private static class Answer<T> implements Callback<T> {
        T result;
        RetrofitError error;
        boolean done;

        @Override
        public void success(T t, Response response) {
            result = t;
            done = true;
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            error = retrofitError;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // ServiceGenerator's request interceptor reads the device type through the application
        // context, which OllTvApplication.onCreate would keep; the app itself is not started here.
        Field context = OllTvApplication.class.getDeclaredField("context");
        // getDeclaredField with setAccessible reaches the field whatever its access, and set(null,
        // …) works only because the field is static.
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());

        // Port 0 lets the system choose a free port, and backlog 0 asks for the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            byte[] body = mAnswer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            // The length is the count of UTF-8 bytes, not of chars, so a multi-byte answer is
            // neither cut short nor padded.
            exchange.sendResponseHeaders(200, body.length);
            // Closing the body stream ends the exchange, and the client only then sees a complete
            // response.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
    }

    @After
    public void tearDown() {
        // Zero delay frees the port at once, before the next test starts its own server.
        mServer.stop(0);
    }

    private String endpoint() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /**
     * Retrofit answers on the main looper, so it is run until the callback has been called.
     */
    private <T> T await(Answer<T> answer) throws InterruptedException {
        // 10 s deadline; with 10 ms sleeps that is at most about 1000 rounds of idling.
        long end = System.currentTimeMillis() + 10000;
        while (!answer.done && System.currentTimeMillis() < end) {
            // idle runs everything posted to the main looper, which is where the callback's
            // success or failure runs.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A timeout fails here, so a missing answer is never returned as a null result.
        assertTrue("no answer from the server", answer.done);
        if (answer.error != null) {
            // A network or parse failure is rethrown; RetrofitError is unchecked, so the test
            // fails showing its cause.
            throw answer.error;
        }
        return answer.result;
    }

    @Test
    public void footballMenuParamsAreReadAndAnEmptyArrayMeansNone() throws Exception {
        // The first entry's params is an empty array, not an object, and must come out as null.
        // The second entry nests a sub_menu whose own params carry the same tournament id.
        mAnswer = "[{\"id\":\"all\",\"kind\":\"matches\",\"title\":\"All\",\"params\":[]},"
                + "{\"id\":\"tournament_5\",\"kind\":\"matches\",\"title\":\"League\","
                + "\"params\":{\"id\":\"tournament_5\",\"type\":\"tournament\",\"group\":\"A\"},"
                + "\"sub_menu\":[{\"id\":\"table_5\",\"kind\":\"table\",\"title\":\"Table\","
                + "\"params\":{\"id\":\"tournament_5\",\"group\":\"A\"}}]},"
                + "{\"id\":\"favorites\",\"kind\":\"matches\",\"title\":\"Favourites\",\"params\":{\"type\":\"favorites\"}}]";
        FootballService service = ServiceGenerator.createService(FootballService.class, endpoint(),
                new FootballParamsAdapterFactory());
        Answer<List<FootballMenu>> answer = new Answer<>();
        service.getFootballMenu(answer);
        List<FootballMenu> menu = await(answer);

        assertEquals(3, menu.size());
        assertNull(menu.get(0).getParams());
        assertFalse(menu.get(0).isFavourite());
        assertTrue(menu.get(1).isTournament());
        // The id "tournament_5" gives "5" both on the menu entry and on its table sub-entry.
        assertEquals("5", menu.get(1).getParams().getNumberOnlyId());
        assertEquals("A", menu.get(1).getParams().getGroup());
        FootballMenu table = menu.get(1).getSubMenuList().get(0);
        assertTrue(table.isTable());
        assertEquals("5", table.getParams().getNumberOnlyId());
        assertTrue(menu.get(2).isFavourite());
    }

    @Test
    public void musicBlockUnderItemsIsReadAsTheMusicList() throws Exception {
        MusicService service = ServiceGenerator.createService(MusicService.class, endpoint(),
                new ItemsBlockAdapterFactory());

        // First shape: the block is wrapped in an outer "items" object, and a hasMore of 1 reads
        // as true.
        mAnswer = "{\"items\":{\"block_id\":\"top\",\"block_title\":\"Top\",\"block_type\":\"clips\","
                + "\"items\":[{\"id\":\"7\",\"title\":\"Song\",\"genres_ids\":[\"3\"]}],\"hasMore\":1}}";
        Answer<MusicList> answer = new Answer<>();
        service.getTopNoCache(answer);
        MusicList top = await(answer);
        assertEquals("top", top.getBlockId());
        assertEquals("Top", top.getBlockTitle());
        assertEquals(1, top.getItems().size());
        assertEquals("7", top.getItems().get(0).getId());
        assertTrue(top.getItems().get(0).isOfGenreWithId("3"));
        assertTrue(top.hasMore());

        // an answer that is the block itself reads the same way
        mAnswer = "{\"block_title\":\"Ours\",\"items\":[{\"id\":\"8\"},{\"id\":\"9\"}]}";
        // A new callback is needed because the old one's done flag is already true, and await
        // would return its stale result at once.
        answer = new Answer<>();
        service.getTopNoCache(answer);
        MusicList ours = await(answer);
        assertEquals("Ours", ours.getBlockTitle());
        assertEquals(2, ours.getItems().size());
        // With no hasMore field at all, hasMore() is false.
        assertFalse(ours.hasMore());
    }
}
