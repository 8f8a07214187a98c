/*
 * Tests the favourites and history tables through FavoriteDatabase, LinkExtractor's reading of a
 * single post, and HttpClient's two callbacks against a refused port, the content server and a
 * server that cuts its answer short. Each database test first creates the tables with
 * DatabaseHelper, then opens FavoriteDatabase again before every call. The network test fires four
 * requests at once and waits on a latch that either callback counts down, so every request must
 * report an outcome within ten seconds.
 */
package com.zendalor.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zendalor.company.config.MovieItem;
import com.zendalor.company.core.DatabaseHelper;
import com.zendalor.company.core.FavoriteDatabase;
import com.zendalor.company.core.HttpClient;
import com.zendalor.company.core.LinkExtractor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favourites/history tables, the player link of a single post and the HTTP client's two outcomes. */
@RunWith(RobolectricTestRunner.class)
public class StorageAndNetworkTest {

    /** The tables as SplashActivity creates them, and the app's helper on that file. */
    private static FavoriteDatabase database() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper helper = new DatabaseHelper(context);
        // onCreate is called by hand to create the tables, and the helper is closed so that
        // FavoriteDatabase opens the database on its own.
        helper.onCreate(helper.getWritableDatabase());
        helper.close();
        return new FavoriteDatabase(context);
    }

    @Test
    public void recentFavoritesAreLimitedAndNewestFirst() throws Exception {
        FavoriteDatabase database = database();
        Context context = RuntimeEnvironment.getApplication();
        // Insert i gets id 100+i and times[i], so ids 100 to 103 carry the times 200, 400, 100 and
        // 300 (the last three digits). Newest first that is 101, 103, 100, 102, and the limit of 3
        // drops 102.
        int[] times = {1700000200, 1700000400, 1700000100, 1700000300};
        for (int i = 0; i < times.length; i++) {
            // The database is opened again before each call, here and below.
            database.openDatabase();
            database.addToFavorite(context, "Film " + i, String.valueOf(100 + i), "d", "p", "b", "l", "7", "HD", times[i], "post");
        }
        database.openDatabase();
        List<String> ids = new ArrayList<>();
        for (MovieItem item : database.getRecentFavorites(3)) {
            ids.add(item.id);
        }
        assertEquals(Arrays.asList("101", "103", "100"), ids);
    }

    @Test
    public void historyReadsEveryValueBackInItsField() throws Exception {
        FavoriteDatabase database = database();
        database.openDatabase();
        database.addToHistory(RuntimeEnvironment.getApplication(), "Iron Circuit", "101", "An engineer.", "poster.png", "banner.png",
                "https://player.example/embed/iron-circuit", "7.6", "HD", 1700000000, "post");
        database.openDatabase();
        ArrayList<MovieItem> history = database.getHistory();
        assertEquals(1, history.size());
        MovieItem item = history.get(0);
        // Putting the fields in one list in a fixed order shows a value read back into the wrong
        // field as a mismatch at its position; the time is not checked.
        assertEquals(Arrays.asList("101", "Iron Circuit", "An engineer.", "7.6", "https://player.example/embed/iron-circuit",
                "poster.png", "banner.png", "HD", "post"),
                Arrays.asList(item.id, item.title, item.description, item.rate, item.link, item.poster, item.banner, item.quality, item.type));
    }

    @Test
    public void extractPlayerLinkGivesTheFirstPlayerOrNull() {
        // A post whose custom fields declare 2 players, each with its own embed address.
        String post = "{\"status\":\"ok\",\"post\":{\"id\":\"301\",\"custom_fields\":{\"player\":[\"2\"],"
                + "\"player_0_embed_player\":[\"https://player.example/embed/ep-1\"],\"player_1_embed_player\":[\"http://mirror.example/embed/ep-1\"]}}}";
        // Only the first player's address is returned, and in the expected value each slash
        // appears escaped as \/ even though the post has plain slashes.
        assertEquals("https:\\/\\/player.example\\/embed\\/ep-1", LinkExtractor.extractPlayerLink(post));
        // A post with no custom_fields, a player count of "0" and JSON cut off mid-object all give
        // null rather than throwing.
        assertNull(LinkExtractor.extractPlayerLink("{\"status\":\"ok\",\"post\":{\"id\":\"301\",\"title\":\"No fields\"}}"));
        assertNull(LinkExtractor.extractPlayerLink("{\"status\":\"ok\",\"post\":{\"id\":\"301\",\"custom_fields\":{\"player\":[\"0\"]}}}"));
        assertNull(LinkExtractor.extractPlayerLink("{\"status\":"));
    }

    @Test
    public void postAnswersOnResponseOrOnFailure() throws Exception {
        int closedPort;
        // The port is free once the block closes the socket, so a request to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Each request writes only its own slot, and the latch's countDown and await make those
        // writes visible to the test thread before it reads them.
        final String[] answers = new String[4];
        final CountDownLatch done = new CountDownLatch(4);
        new HttpClient().post("http://127.0.0.1:" + closedPort + "/", new Answer(answers, 0, done));
        new HttpClient().post(TestServer.start().baseUrl() + "?json=get_recent_posts&count=1", new Answer(answers, 1, done));
        // The cut-off server serves two connections, one for this post and one for the putPackage
        // call that follows.
        String cut = "http://127.0.0.1:" + cutOffAfterHeaders(2) + "/";
        new HttpClient().post(cut, new Answer(answers, 2, done));
        new HttpClient().putPackage(cut, "com.example.app", new Answer(answers, 3, done));
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("failure", answers[0]);
        // The answer itself is used as the failure message, so a mismatch shows what the server
        // returned.
        assertTrue(answers[1], answers[1].startsWith("{\"status\":\"ok\""));
        assertEquals("failure", answers[2]);
        assertEquals("failure", answers[3]);
    }

    /** A server whose connection drops in the middle of each answer's body; gives its port. */
    private static int cutOffAfterHeaders(int connections) throws Exception {
        // Bound before the thread starts so the port is known and connections can queue even
        // before accept runs.
        ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            try (ServerSocket s = server) {
                for (int i = 0; i < connections; i++) {
                    try (Socket socket = s.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                        int length = 0;
                        // Reads header lines until the blank line that ends them, keeping the
                        // Content-Length value.
                        for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                            if (line.toLowerCase().startsWith("content-length:")) {
                                // substring(15) skips the 15 characters of "content-length:" and
                                // leaves the number.
                                length = Integer.parseInt(line.substring(15).trim());
                            }
                        }
                        // Reads past the request body so the whole request is consumed before the
                        // reply is written.
                        in.skip(length);
                        // Announces a 100-byte body but sends only 9 bytes; closing the socket
                        // then ends the stream early, which the client must report as a failure
                        // rather than passing on the partial body.
                        socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"status\"".getBytes(StandardCharsets.UTF_8));
                    }
                }
            } catch (Exception ignored) {
            }
        }).start();
        // Returned while the thread is still serving; the socket closes once it has handled the
        // given number of connections.
        return server.getLocalPort();
    }

    private static final class Answer implements HttpClient.ResponseCallback {
        private final String[] answers;
        private final int slot;
        private final CountDownLatch done;

        Answer(String[] answers, int slot, CountDownLatch done) {
            this.answers = answers;
            this.slot = slot;
            this.done = done;
        }

        @Override
        public void onResponse(String result) {
            answers[slot] = result;
            done.countDown();
        }

        @Override
        public void onFailure() {
            // The word "failure" stands in the slot so the assertions can tell a failed request
            // from an empty answer.
            answers[slot] = "failure";
            done.countDown();
        }
    }
}
