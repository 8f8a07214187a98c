package com.zendalor.company;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendalor.company.config.ApiEndpoints;

import contentserver.ContentServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The start's settings: the content-server stand-in on a free loopback port, and the app's public
 * settings pointed at it. Shared by AppStart and the tests.
 */
public final class TestServer {
    private static ContentServer server;

    public static ContentServer start() throws IOException {
        // One server for the whole JVM, reused by later tests; only its settings are applied again
        // on each call.
        if (server == null) {
            server = ContentServer.start();
        }
        // Reset on every call, because the server is shared across tests.
        server.setEncode("0");
        ApiEndpoints.siteUrl = server.baseUrl();
        ApiEndpoints.appConfigUrl = server.baseUrl() + "config/app-config.php?a=";
        ApiEndpoints.baseUrl = server.baseUrl();
        ApiEndpoints.cipherKey = server.key();
        return server;
    }

    /** Runs the main looper until the condition holds (answers arrive on OkHttp's threads), at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Posted callbacks from OkHttp's threads run here; the sleep gives those threads time
            // to deliver.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        // Gives false on timeout, so callers must assert the result.
        return false;
    }

    /** Runs the main looper for a while, so that every pending answer lands. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Bounded by waitFor's own 10 s cap, so this never runs much longer than about 10 s,
        // whatever millis is.
        waitFor(() -> System.currentTimeMillis() >= end);
    }
}
