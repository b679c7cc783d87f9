/*
 * Helpers shared by the tests: waitFor polls a condition while draining the main looper and fails
 * after ten seconds, and serveMedia starts an HTTP server on localhost:8000 that answers each
 * request with the file under stubs/media at the same path.
 */
package com.pritatix.mahakal.shiva.ringtone;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waits for the app's background work, and serves stubs/media on the media host's address.
 */
class TestSupport {

    /**
     * Each pass first idles the main looper so that results posted from worker threads arrive
     * before the check, then sleeps 20 ms so those threads can keep working.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static HttpServer serveMedia() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8000), 0);
        server.createContext("/", exchange -> {
            // Maps the request path onto the working directory, so /a/b.jpg is read from
            // stubs/media/a/b.jpg.
            Path file = Paths.get("stubs/media" + exchange.getRequestURI().getPath());
            if (Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(200, Files.size(file));
                try (OutputStream body = exchange.getResponseBody()) {
                    Files.copy(file, body);
                }
            } else {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            }
            // Closes the exchange on both paths, so no request is left hanging.
            exchange.close();
        });
        server.start();
        return server;
    }
}
