/*
 * Starts an HTTP server inside the test process on a free loopback port and points the app's
 * system properties at it, so app code under test fetches from it. Tests put response bodies into
 * files by path and count requests through hits. They must close the server, which stops it and
 * clears the properties. idleUntil drives Robolectric's paused main looper while the app's
 * background threads answer.
 */
package com.garrebex.okbyestatus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The feed servers for tests: a loopback HTTP server answering GETs from a map of paths, with the
 * app's two feed settings pointed at it.
 */
public class FeedServer implements AutoCloseable {
    /**
     * Keys are decoded URI paths, so a request for /b%20b.png is looked up as "/b b.png".
     */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /**
     * Counts every request, including those answered with 404.
     */
    public final AtomicInteger hits = new AtomicInteger();
    private final HttpServer server;

    public FeedServer() throws IOException {
        // Port 0 lets the system choose a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                hits.incrementAndGet();
                byte[] body = files.get(exchange.getRequestURI().getPath());
                // A length of -1 sends the 404 with no body; closing the body stream below ends
                // the exchange.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (body != null) {
                        out.write(body);
                    }
                }
            }
        });
        server.start();
        System.setProperty("okbye.store", url("/"));
        System.setProperty("okbye.url", url("/hidden.json"));
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The store feed: count apps named "App i", with the one at selfAt linking to this app. */
    public void serveStore(int count, int selfAt) {
        StringBuilder json = new StringBuilder("{\"details\":[");
        for (int i = 0; i < count; i++) {
            // Example: serveStore(3, 1) gives the ids com.example.app0, this app's package and
            // com.example.app2, all with the same icon URL and account link.
            String id = i == selfAt ? "com.garrebex.okbyestatus" : "com.example.app" + i;
            json.append(i == 0 ? "" : ",").append("{\"apps_name\":\"App ").append(i)
                    .append("\",\"app_links\":\"market://details?id=").append(id)
                    .append("\",\"app_icon\":\"").append(url("/icon.png"))
                    .append("\",\"acc_link\":\"market://search?q=pub:Example\"}");
        }
        // This overwrites any earlier store body, so the last call wins.
        files.put("/ethink_store.php", json.append("]}").toString().getBytes());
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty("okbye.store");
        System.clearProperty("okbye.url");
    }

    /** Runs the paused main looper, giving background threads time, until cond holds. */
    public static void idleUntil(BooleanSupplier cond) throws InterruptedException {
        // The budget is 15 seconds; fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives worker threads time to post their results before the next
            // idle.
            Thread.sleep(10);
        }
    }
}
