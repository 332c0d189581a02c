package ua.solletec.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.IO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The stand-in servers reached by the app's server names through stubs/hosts (surefire's -Djdk.net.hosts.file),
 * with plain HTTP, the socket.io client the app uses and SMTP.
 */
public class StandInsTest {
    private static final String API = "http://smart.devices.video-provider.example/smartAPI/";
    private static final String DEVICE = "serial_number=utw:test-1&device_type=android_smart&device_model=Test";

    private static StandIns sStandIns;

    @BeforeClass
    public static void start() throws Exception {
        sStandIns = StandIns.start(Paths.get("stubs/data/catalogue.json"), Paths.get("stubs/hosts"));
    }

    @AfterClass
    public static void stop() {
        if (sStandIns != null) {
            sStandIns.stop();
        }
    }

    private static JsonElement call(String method, String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(url, 200, connection.getResponseCode());
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }

    private static JsonObject get(String path) throws Exception {
        return call("GET", API + path + (path.contains("?") ? "&" : "?") + DEVICE, null).getAsJsonObject();
    }

    @Test
    public void loginMediaStatisticsPurchasePushAndMail() throws Exception {
        assertEquals("", get("auth").get("account").getAsString());
        assertEquals("ok", get("login?email=petro@mail.example&password=secret2").get("status").getAsString());
        JsonObject auth = get("auth");
        assertEquals("700200", auth.get("account").getAsString());

        JsonArray channels = call("GET", API + "getAllTVChannels?" + DEVICE, null).getAsJsonArray();
        assertEquals(4, channels.get(0).getAsJsonObject().getAsJsonArray("items").size());

        // a film: its stream, then a statistics report, then the next answer continues from there
        JsonObject media = get("media?id=3002");
        assertTrue(media.get("media_url").getAsString().endsWith("/hls/3002/master.m3u8"));
        JsonObject stat = media.getAsJsonObject("stat");
        String statUrl = "http://" + stat.get("host").getAsString() + ":" + stat.get("port").getAsInt()
                + "/paused/?uniqid=" + stat.get("uniqid").getAsString() + "&position=1234";
        assertEquals(200, ((HttpURLConnection) new URL(statUrl).openConnection()).getResponseCode());
        assertEquals("1234", get("media?id=3002").get("seek_time").getAsString());

        // a purchase the play store confirms reaches the account's socket as purchase_update
        CountDownLatch connected = new CountDownLatch(1);
        CountDownLatch updated = new CountDownLatch(1);
        io.socket.client.Socket socket = IO.socket("http://push.video-provider.example");
        socket.on(io.socket.client.Socket.EVENT_CONNECT, args -> {
            try {
                socket.emit("auth", new JSONObject("{\"id\": " + auth.get("userId").getAsString()
                        + ", \"mac\":\"\", \"serial\":\"utw:test1\"}"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Connected once the server has taken the subscription (it answers the acknowledgement after the event).
            socket.emit("subscribeTo", new Object[] {"update"}, ack -> connected.countDown());
        });
        socket.on("update", args -> {
            if (args[0].toString().contains("purchase_update")) {
                updated.countDown();
            }
        });
        socket.connect();
        try {
            assertTrue(connected.await(10, TimeUnit.SECONDS));
            assertEquals("ok", get("playMarket?subscriptionId=utw.basic.month").get("status").getAsString());
            Thread.sleep(500);
            JsonObject purchase = call("POST", API + "playMarket?" + DEVICE,
                    "subscriptionId=utw.basic.month&token=play-token-basic-1").getAsJsonObject();
            assertEquals("ok", purchase.get("status").getAsString());
            assertTrue(updated.await(10, TimeUnit.SECONDS));
        } finally {
            socket.close();
        }
        assertFalse("ok".equals(call("POST", API + "playMarket?" + DEVICE,
                "subscriptionId=utw.basic.month&token=play-token-basic-1").getAsJsonObject().get("status").getAsString()));

        // an SMTP message to the mail host is kept
        try (Socket smtp = new Socket(StandIns.MAIL_HOST, StandIns.MAIL_PORT);
             BufferedReader in = new BufferedReader(new InputStreamReader(smtp.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(smtp.getOutputStream(), true)) {
            in.readLine();
            for (String line : new String[]{"HELO test", "MAIL FROM:<sender@mail.example>",
                    "RCPT TO:<errors@mail.example>", "DATA", "Subject: Android error\r\n\r\nreport\r\n.", "QUIT"}) {
                out.print(line + "\r\n");
                out.flush();
                String reply = in.readLine();
                while (reply.charAt(3) == '-') {
                    reply = in.readLine();
                }
            }
        }
        MailServer.Message message = sStandIns.mail().messages().get(0);
        assertEquals("errors@mail.example", message.to);
        assertTrue(message.text.contains("report"));
    }
}
