/*
 * Checks the listing screens against the local content server: QuerryActivity's paged grid, page
 * buttons and search, NoAuthorActivity's list and its player install flow, and the same lists when
 * the server encodes its answers. Before each test the server is started and its base URL is
 * stored as "domain", the address the screens are expected to call; the server-down test replaces
 * it with a port where nothing listens. Lists fill from HTTP threads, so every check goes through
 * TestServer.waitFor, and grids are counted by adapter items rather than laid-out rows.
 */
package com.zendalor.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.boxflix.ox.R;
import com.zendalor.company.b.MainActivity;
import com.zendalor.company.b.NoAuthorActivity;
import com.zendalor.company.b.QuerryActivity;
import com.zendalor.company.config.ApiEndpoints;
import com.zendalor.company.core.PrefsStore;

import contentserver.ContentServer;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6, 12 and 14 of the tests issue: the paged listing, the no-author screen and encrypted content. */
@RunWith(RobolectricTestRunner.class)
public class ListingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsStore prefs = new PrefsStore(app);
    private ContentServer server;

    @Before
    public void storeDomain() throws Exception {
        server = TestServer.start();
        // Stored after start so every screen built later uses this server; a test may overwrite it
        // before building its screen.
        prefs.putString("domain", server.baseUrl());
    }

    @Test
    public void categoryListingShowsFirstPageAndPageButtons_tapLoadsAnotherPage_searchWithoutMatchSaysNoMovies() throws Exception {
        // An "id" extra with no "url" extra is treated as a category listing.
        QuerryActivity list = listing(new Intent().putExtra("id", "2019"));
        RecyclerView grid = list.findViewById(R.id.rcMovie);
        RecyclerView pageButtons = list.findViewById(R.id.rcPager);
        TextView pages = list.findViewById(R.id.tvPager);
        // Page one holds 12 movies and there are two page buttons; after tapping the second button
        // the grid drops to 1 movie, so this category's 13 movies fill 2 pages.
        assertTrue(TestServer.waitFor(() -> count(grid) == 12 && pageButtons.getChildCount() == 2));
        assertEquals("Pages (1/2)", pages.getText().toString());
        // The second page button replaces the grid's contents with page two rather than appending
        // to them.
        pageButtons.getChildAt(1).performClick();
        assertTrue(TestServer.waitFor(() -> pages.getText().toString().equals("Pages (2/2)")));
        assertEquals(1, count(grid));

        // A "url" extra set to the search endpoint makes "id" the search text; the expected toast
        // joins the message and the query with no space between them.
        listing(new Intent().putExtra("url", ApiEndpoints.searchQuery).putExtra("id", "zzz"));
        assertTrue(TestServer.waitFor(() -> "No movies !zzz".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void noAuthorListsChinaPosts_installButtonOpensPlayerStorePage_installedPlayerGoesOnToHome() throws Exception {
        // The same package name feeds both the store link and the check for an installed player.
        prefs.putString("player", "com.example.player");
        // The controller is kept so the same screen can be paused and resumed once the player is
        // installed.
        ActivityController<NoAuthorActivity> screen = Robolectric.buildActivity(NoAuthorActivity.class).setup();
        RecyclerView grid = screen.get().findViewById(R.id.rcMovie);
        assertTrue(TestServer.waitFor(() -> count(grid) == 2));
        // While the player is missing, the list loads but the screen stays put.
        assertNull(shadowOf(app).getNextStartedActivity());
        screen.get().findViewById(R.id.btnInstallAD).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.player", store.getDataString());

        PackageInfo player = new PackageInfo();
        player.packageName = "com.example.player";
        // Registering the package with the shadow package manager is enough for the app to see the
        // player as installed.
        shadowOf(app.getPackageManager()).installPackage(player);
        // Pausing and resuming makes the screen check again; this time it is expected to start
        // MainActivity and finish.
        screen.pause().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void encryptedAnswersStillFillCategoryRowAndListing() throws Exception {
        // The server encodes its answers and the stored "encode" flag tells the app to expect
        // that; the key TestServer copies into ApiEndpoints.cipherKey belongs to the same server.
        server.setEncode("1");
        prefs.putString("encode", "1");
        prefs.putString("hd", "1");
        prefs.putString("packagename", app.getPackageName());
        // The action row is a nested view in MainActivity, and the rcMovie list inside it is the
        // one counted.
        RecyclerView row = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.rcAction).findViewById(R.id.rcMovie);
        RecyclerView grid = listing(new Intent().putExtra("id", "action")).findViewById(R.id.rcMovie);
        RecyclerView china = Robolectric.buildActivity(NoAuthorActivity.class).setup().get().findViewById(R.id.rcMovie);
        // All three screens load at the same time, and the wait passes only once each of them
        // holds 2 items.
        assertTrue(TestServer.waitFor(() -> count(row) == 2 && count(grid) == 2 && count(china) == 2));
    }

    @Test
    public void listingWithServerDownSaysSoAndStopsLoading() throws Exception {
        // The socket closes at the end of the block, so the stored domain points at a port that
        // refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            prefs.putString("domain", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        QuerryActivity list = listing(new Intent().putExtra("id", "2019"));
        assertTrue(TestServer.waitFor(() -> "Fail to connect server !".equals(ShadowToast.getTextOfLatestToast())));
        // Besides the toast, the loading indicator must be hidden once the request has failed.
        assertEquals(View.GONE, list.findViewById(R.id.avLoad).getVisibility());
    }

    private QuerryActivity listing(Intent extras) {
        // setClass aims the given intent, extras included, at QuerryActivity; setup then runs the
        // activity through create, start and resume.
        return Robolectric.buildActivity(QuerryActivity.class, extras.setClass(app, QuerryActivity.class)).setup().get();
    }

    private static int count(RecyclerView list) {
        // Counts adapter items, not child views, so it does not depend on layout; a list with no
        // adapter yet counts 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
