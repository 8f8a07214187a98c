/*
 * Robolectric tests of the detail flow against TestServer. A listing tap reaches DetailActivity,
 * whose server list and country fill in once the post request answers. Watch and favourite then
 * feed ProfilesActivity, FavoriteActivity and the home favourites tab. A TV post's episodes
 * resolve to player links through a second request. WatchActivity loads its link and toggles the
 * full-screen window flag through its chrome client. start and next idle the main looper so that
 * posted work and started intents are visible before the asserts.
 */
package com.zendalor.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.boxflix.ox.R;
import com.zendalor.company.b.DetailActivity;
import com.zendalor.company.b.FavoriteActivity;
import com.zendalor.company.b.HomeActivity;
import com.zendalor.company.b.ProfilesActivity;
import com.zendalor.company.b.QuerryActivity;
import com.zendalor.company.b.WatchActivity;
import com.zendalor.company.core.DatabaseHelper;
import com.zendalor.company.core.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 and 8: a listing's item through DetailActivity to the player, the favourites and the history. */
@RunWith(RobolectricTestRunner.class)
public class DetailFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test. It points the domain at a fresh TestServer and stores "hd" and
     * "packagename" before any screen reads them.
     */
    @Before
    public void setUp() throws Exception {
        PrefsStore prefs = new PrefsStore(app);
        prefs.putString("domain", TestServer.start().baseUrl());
        prefs.putString("hd", "1");
        prefs.putString("packagename", app.getPackageName());
        // Creates the tables, so the favourite and history writes have somewhere to go.
        new DatabaseHelper(app).getWritableDatabase().close(); // the tables, as SplashActivity makes them
    }

    @Test
    public void movieFromListingPlaysAndShowsInFavouritesAndHistory() throws Exception {
        Intent listing = new Intent(app, QuerryActivity.class).putExtra("id", "horror");
        RecyclerView movies = start(QuerryActivity.class, listing).findViewById(R.id.rcMovie);
        // waitFor polls the condition, and the list fills only after the listing request answers.
        assertTrue(TestServer.waitFor(() -> movies.getChildCount() > 0));
        movies.getChildAt(0).performClick();
        // The first listing item must start DetailActivity.
        Intent detailIntent = next();
        assertEquals(DetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = start(DetailActivity.class, detailIntent);
        assertEquals("The Hollow Manor", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView servers = detail.findViewById(R.id.rcServer);
        // Both conditions are needed: one server row and the country text only appear after the
        // post-by-id reply has been merged.
        assertTrue(TestServer.waitFor(() -> servers.getChildCount() == 1
                && "USA".equals(((TextView) detail.findViewById(R.id.tvCountry)).getText().toString())));
        assertEquals("Server 1", title(servers, 0));

        detail.findViewById(R.id.btnWatch).performClick();
        Intent watch = next();
        assertEquals(WatchActivity.class.getName(), watch.getComponent().getClassName());
        // With no link in the extras, Watch falls back to the first server, which the post reply
        // supplied.
        assertEquals("https://player.example/embed/the-hollow-manor", watch.getStringExtra("link"));
        detail.findViewById(R.id.btnFavorite).performClick();
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast());

        Activity profiles = start(ProfilesActivity.class, new Intent(app, ProfilesActivity.class));
        assertEquals("The Hollow Manor", title(profiles.findViewById(R.id.rcFavorite), 0));
        assertEquals("The Hollow Manor", title(profiles.findViewById(R.id.rcHistory), 0));
        assertEquals("The Hollow Manor", title(start(FavoriteActivity.class, new Intent(app, FavoriteActivity.class)).findViewById(R.id.rcMovie), 0));
        FragmentActivity home = (FragmentActivity) start(HomeActivity.class, new Intent(app, HomeActivity.class));
        ((ViewGroup) home.findViewById(R.id.mentBottom)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View favorites = home.getSupportFragmentManager().findFragmentByTag("4").getView();
        assertEquals("The Hollow Manor", title(favorites.findViewById(R.id.rcFavorite), 0));
        assertEquals("", ((TextView) favorites.findViewById(R.id.tvLoadAds)).getText().toString());
    }

    @Test
    public void tvEpisodeTapPlaysThatEpisodesPlayerLink() throws Exception {
        // The extras carry no link, servers or episodes, so the three episodes come from the post
        // reply and Watch falls through to the first slug.
        Intent intent = new Intent(app, DetailActivity.class).putExtra("id", "201").putExtra("title", "Night Shift Diaries").putExtra("type", "tvshows");
        Activity detail = start(DetailActivity.class, intent);
        RecyclerView episodes = detail.findViewById(R.id.rcEpisode);
        assertTrue(TestServer.waitFor(() -> episodes.getChildCount() == 3));
        assertEquals("Episode 2: Code Blue", title(episodes, 1));
        episodes.getChildAt(1).performClick();
        // Each episode play needs a second request, so the test waits until an activity start is
        // recorded.
        assertTrue(TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals("https://player.example/embed/night-shift-diaries-1x2", next().getStringExtra("link"));
        // Watch with no link or servers plays the first episode, hence the 1x1 link.
        detail.findViewById(R.id.btnWatch).performClick();
        assertTrue(TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals("https://player.example/embed/night-shift-diaries-1x1", next().getStringExtra("link"));
    }

    @Test
    public void watchLoadsTheLinkAndTogglesFullScreen() {
        Intent intent = new Intent(app, WatchActivity.class).putExtra("link", "https://player.example/embed/iron-circuit");
        Activity watch = start(WatchActivity.class, intent);
        WebView webView = watch.findViewById(R.id.webView);
        // The loaded URL is expected to be the link extra with "&e=a/" appended.
        assertEquals("https://player.example/embed/iron-circuit&e=a/", shadowOf(webView).getLastLoadedUrl());
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        assertFalse(fullScreen(watch));
        // A bare view and a no-op callback are enough to drive the show and hide paths.
        chrome.onShowCustomView(new View(watch), () -> { });
        assertTrue(fullScreen(watch));
        chrome.onHideCustomView();
        assertFalse(fullScreen(watch));
    }

    /**
     * Full screen is judged only by the FLAG_FULLSCREEN bit in the window attributes.
     */
    private static boolean fullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * setup runs the lifecycle through resume, and the idle runs work it posted.
     */
    private static Activity start(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Idling first lets a click's startActivity be recorded before the intent is popped.
     */
    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * getChildAt indexes laid-out children, so this matches the adapter position only while the
     * list sits at its top.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tvTitle)).getText().toString();
    }
}
