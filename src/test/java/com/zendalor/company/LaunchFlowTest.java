/*
 * Drives the first screens under Robolectric: the privacy screen, the splash that loads its config
 * from the local content server, and the theme chooser. Each test builds an activity with setup(),
 * taps its buttons, then reads back the stored preferences and takes the next started intent from
 * the shadow application. The server-down test points appConfigUrl at a port with nothing
 * listening. Config answers arrive on other threads, so tests that depend on them loop through
 * TestServer.waitFor, which idles the main looper between checks.
 */
package com.zendalor.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.boxflix.ox.R;
import com.zendalor.company.b.HomeActivity;
import com.zendalor.company.b.MainActivity;
import com.zendalor.company.b.PricacypolicyActivity;
import com.zendalor.company.b.SelectThemes;
import com.zendalor.company.b.SplashActivity;
import com.zendalor.company.config.ApiEndpoints;
import com.zendalor.company.core.PrefsStore;

import contentserver.ContentServer;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 3 of the tests issue: the privacy screen, the splash and the theme chooser. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Wraps the same Robolectric application the activities use, so the test reads back exactly
     * what they stored.
     */
    private final PrefsStore prefs = new PrefsStore(app);
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        // Runs before each test: the server is created once and reused, but start resets the
        // encode flag and every ApiEndpoints address, so an address changed by an earlier test
        // does not carry over.
        server = TestServer.start();
    }

    @Test
    public void agreeStoresAgreementAndStartsSplash_onceAgreedLauncherGoesStraightOn() {
        PricacypolicyActivity policy = Robolectric.buildActivity(PricacypolicyActivity.class).setup().get();
        // Robolectric resets the preferences between tests, so "agree" starts out unset, and the
        // screen starts nothing until the button is tapped.
        assertNull(shadowOf(app).getNextStartedActivity());
        policy.findViewById(R.id.btnAgree).performClick();
        assertTrue(prefs.getBoolean("agree", false));
        assertStarted(SplashActivity.class);

        // After agreement, a freshly built privacy screen is expected to forward to the splash and
        // finish itself without any tap.
        PricacypolicyActivity again = Robolectric.buildActivity(PricacypolicyActivity.class).setup().get();
        assertStarted(SplashActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void splashStoresConfigUnderAppNamesAndOpensThemeChooser() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes only once its config answer has been handled, so this wait also
        // ensures the preferences below have been written.
        assertTrue(TestServer.waitFor(splash::isFinishing));
        assertStarted(SelectThemes.class);
        assertEquals("1", prefs.getString("hd", null));
        assertEquals("New movies are added every week.", prefs.getString("notice", null));
        assertEquals("ca-app-pub-0000000000000000/1111111111", prefs.getString("admob_key_banner", null));
        assertEquals("ca-app-pub-0000000000000000/2222222222", prefs.getString("admob_key_full", null));
        // "domain" must equal the running server's own base URL, not a fixed address.
        assertEquals(server.baseUrl(), prefs.getString("domain", null));
    }

    @Test
    public void splashWithServerDownShowsToastAfterBothTries() throws Exception {
        int port;
        // Binding port 0 on loopback picks a free port, and closing it at the end of the block
        // leaves nothing listening there, so the splash's request is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        // Set after startServer, so only this test's splash sees the dead address.
        ApiEndpoints.appConfigUrl = "http://127.0.0.1:" + port + "/config/app-config.php?a=";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestServer.waitFor(() -> "Can't connect to server , please restart this app !".equals(ShadowToast.getTextOfLatestToast())));
        // Nothing started and an unfinished splash mean a failed config load keeps the user on the
        // splash.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void themeChooserStoresThemeAndOpensItsHome() {
        Robolectric.buildActivity(SelectThemes.class).setup().get().findViewById(R.id.btnThemes1).performClick();
        assertEquals("1", prefs.getString("themes", null));
        assertStarted(MainActivity.class);

        // A fresh chooser is built because the first tap has already moved on to MainActivity.
        Robolectric.buildActivity(SelectThemes.class).setup().get().findViewById(R.id.btnThemes2).performClick();
        assertEquals("2", prefs.getString("themes", null));
        assertStarted(HomeActivity.class);
    }

    private void assertStarted(Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so successive calls check starts
        // in order; if nothing was started it returns null and this line throws instead of failing
        // the assertion.
        assertEquals(type.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
