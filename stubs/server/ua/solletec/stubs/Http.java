/*
 * Part of the stand-in servers (see StandIns): the HTTP plumbing the content API, the media host and the statistics
 * server share (JDK HttpServer on a loopback address, query and form parameters, answers).
 */
package ua.solletec.stubs;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves requests on a JDK HttpServer bound to the given address and port, using four daemon
 * threads. A RuntimeException from a handler becomes a 500 plain-text answer carrying the
 * exception's text, and the exchange is closed after every request. params collects query pairs
 * first and then the pairs of a form-encoded body, keeping each name's values in order. first
 * skips empty values.
 */
final class Http {
    private Http() {
    }

    static HttpServer server(InetAddress address, int port, String context, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(address, port), 50);
        server.createContext(context, exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                text(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stand-in " + address.getHostAddress() + ":" + port);
            thread.setDaemon(true);
            return thread;
        }));
        return server;
    }

    /** The query's parameters followed by those of a form body, each name with its values in order. */
    static Map<String, List<String>> params(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = new LinkedHashMap<>();
        addPairs(params, exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            addPairs(params, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void addPairs(Map<String, List<String>> params, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The first non-empty value of a parameter, or null. */
    static String first(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        if (values != null) {
            for (String value : values) {
                if (!value.isEmpty()) {
                    return value;
                }
            }
        }
        return null;
    }

    static void json(HttpExchange exchange, int status, JsonElement body) throws IOException {
        text(exchange, status, "application/json; charset=utf-8", body.toString());
    }

    static void text(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        // -1 sends Content-Length 0; a length of 0 would mean a chunked body.
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
