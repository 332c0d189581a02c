/*
 * Stand-in for the viewing statistics server named in the content API's media answers ("stat": host, port,
 * interval, uniqid): records the player's /viewing/, /paused/, /viewed/ and /rewinding/ reports with their
 * position per uniqid. The content API reads the last position back as the place to continue from. An accepted
 * report gets 200 with an empty body (Content-Length 0): Retrofit 1.9's OkClient hands on no body then, and the
 * app's callbacks, which read none, succeed without any conversion.
 */
package ua.solletec.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatServer {
    /** One report: viewing, paused, viewed or rewinding, at a position in seconds. */
    public static final class Report {
        public final String event;
        public final long position;
        public final long time;

        Report(String event, long position, long time) {
            this.event = event;
            this.position = position;
            this.time = time;
        }
    }

    private static final List<String> EVENTS = List.of("viewing", "paused", "viewed", "rewinding");

    private final HttpServer mServer;
    private final Map<String, List<Report>> mReports = new ConcurrentHashMap<>();

    StatServer(InetAddress address, int port) throws IOException {
        mServer = Http.server(address, port, "/", exchange -> {
            String event = exchange.getRequestURI().getPath().replace("/", "");
            Map<String, List<String>> params = Http.params(exchange);
            String uniqid = Http.first(params, "uniqid");
            String position = Http.first(params, "position");
            if (!EVENTS.contains(event) || uniqid == null || position == null || !position.matches("-?\\d+")) {
                Http.text(exchange, 400, "text/plain", "expected /viewing/, /paused/, /viewed/ or /rewinding/ with uniqid and position");
                return;
            }
            mReports.computeIfAbsent(uniqid, k -> Collections.synchronizedList(new ArrayList<>()))
                    .add(new Report(event, Long.parseLong(position), System.currentTimeMillis()));
            Http.send(exchange, 200, "text/plain", new byte[0]);
        });
    }

    void start() {
        mServer.start();
    }

    void stop() {
        mServer.stop(0);
    }

    /** The uniqids reports were recorded for. */
    public java.util.Set<String> uniqids() {
        return new java.util.HashSet<>(mReports.keySet());
    }

    /** The reports recorded for a uniqid, oldest first. */
    public List<Report> reports(String uniqid) {
        List<Report> reports = mReports.get(uniqid);
        if (reports == null) {
            return Collections.emptyList();
        }
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }
}
