/*
 * Exercises the settings screen as it is reached from MainActivity: its fragment after recreation,
 * the address each dialog's go button opens, and the movie-request dialog that posts to the
 * content server. setUp stores the domain and the page, channel and player values the dialogs
 * build their addresses from, taps MainActivity's request button and builds the settings screen
 * from the intent that tap started. Dialogs are read through ShadowDialog after idling the main
 * looper, and a request's arrival is read from the server's list of film requests.
 */
package com.zendalor.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.boxflix.ox.R;
import com.zendalor.company.b.MainActivity;
import com.zendalor.company.b.SettingActivity;
import com.zendalor.company.core.PrefsStore;

import contentserver.ContentServer;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the settings screen, reached from MainActivity, and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;
    private ActivityController<SettingActivity> screen;
    private Activity settings;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        PrefsStore prefs = new PrefsStore(app);
        prefs.putString("domain", server.baseUrl());
        // These values reappear word for word in the Facebook, YouTube and player addresses
        // expected in eachGoButtonStartsItsIntent.
        prefs.putString("page", "100000000000001");
        prefs.putString("youtube", "UC0000000000000000000001");
        prefs.putString("player", "com.example.player");
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.brnrequest).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent gives the screen the same extras the real navigation
        // passes.
        screen = Robolectric.buildActivity(SettingActivity.class, intent).setup();
        settings = screen.get();
    }

    @Test
    public void recreatedScreenHoldsOneSettingsFragment() {
        // recreate destroys the activity and rebuilds it from its saved state; the fragment tagged
        // "5" must come back exactly once and not be added a second time.
        screen.recreate();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream().filter(f -> "5".equals(f.getTag())).count());
    }

    @Test
    public void eachGoButtonStartsItsIntent() {
        // The rate button opens the store page for the app's own package, not for the stored
        // player.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), go(R.id.btnRate));
        assertEquals("fb://page/100000000000001", go(R.id.btnFacebook));
        assertEquals("https://www.youtube.com/channel/UC0000000000000000000001/?sub_confirmation=1", go(R.id.btnYoutube));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.player", go(R.id.btnPlayer));
    }

    @Test
    public void movieRequestNeedsBothFieldsThenReachesTheServer() throws Exception {
        // The server is shared across tests and keeps earlier requests, so the current count is
        // both the baseline and the index of the new request.
        int before = server.filmRequests().size();
        Dialog dialog = open(R.id.btnRequest);
        ((EditText) dialog.findViewById(R.id.etName)).setText("Silent Harbor");
        dialog.findViewById(R.id.btnSend).performClick();
        // With the email still empty the dialog only shows this toast; settle then allows 300 ms
        // for any request that went out anyway to arrive before the count is compared.
        assertEquals("Please enter email & name of movie", ShadowToast.getTextOfLatestToast());
        TestServer.settle(300);
        assertEquals(before, server.filmRequests().size());

        ((EditText) dialog.findViewById(R.id.etEmail)).setText("fan@example.com");
        dialog.findViewById(R.id.btnSend).performClick();
        // Waiting on the start of the text tolerates any earlier toast; the full message is
        // checked on the next line.
        assertTrue(TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("The requested")));
        assertEquals("The requested movie has been sent, please check your email after 1-7 days.", ShadowToast.getTextOfLatestToast());
        // The first request added after the baseline is the one this dialog sent.
        Map<String, String> request = server.filmRequests().get(before);
        assertEquals("Silent Harbor", request.get("name"));
        assertEquals("fan@example.com", request.get("email"));
    }

    private Dialog open(int entry) {
        settings.findViewById(entry).performClick();
        // Idling runs the work the click posted to the main looper, so the dialog is showing
        // before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the entry's dialog, taps its go button and gives the address of the started intent. */
    private String go(int entry) {
        open(entry).findViewById(R.id.btn_dialog).performClick();
        // Returns the intent's data URI; if the tap started nothing, the call throws.
        return shadowOf(app).getNextStartedActivity().getDataString();
    }
}
