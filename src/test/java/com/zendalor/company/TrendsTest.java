/*
 * Checks HomeActivity's Facebook and YouTube tabs: tapping a bottom tab loads four trend items and
 * one page button from the content server, and tapping the first item starts a view intent for a
 * Facebook watch page or a vnd.youtube address. A last case gives TrendAdapter an item that has
 * only a link and expects it to open as a YouTube video too. The screen takes its server from the
 * stored "domain", and the "hd" and "packagename" values are set before the activity is built.
 */
package com.zendalor.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.boxflix.ox.R;
import com.zendalor.company.adapter.TrendAdapter;
import com.zendalor.company.b.HomeActivity;
import com.zendalor.company.config.MovieItem;
import com.zendalor.company.core.PrefsStore;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: HomeActivity's Facebook and YouTube tabs list their trends and open a tapped video. */
@RunWith(RobolectricTestRunner.class)
public class TrendsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void facebookAndYoutubeTabsListTrendsAndOpenTheTappedVideo() throws Exception {
        PrefsStore prefs = new PrefsStore(app);
        prefs.putString("domain", TestServer.start().baseUrl());
        prefs.putString("hd", "1");
        prefs.putString("packagename", app.getPackageName());
        // Built only after the preferences are stored, because the screen reads them when it
        // starts.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Tab 1 is the Facebook tab; the item's id is placed into the watch page's v parameter.
        assertEquals("https://www.facebook.com/watch/?v=10150000000000001",
                openFirst(home, 1, R.id.layout_discover, "Iron Circuit: behind the suit").getDataString());
        // Tab 2 is the YouTube tab; the item opens through the vnd.youtube scheme and not a web
        // address.
        assertEquals("vnd.youtube:IrnCrct0001",
                openFirst(home, 2, R.id.layout_ytb, "Iron Circuit official trailer").getDataString());

        // An item with no type set and only a link; the adapter is expected to fall back to
        // opening it as a YouTube id.
        MovieItem noType = new MovieItem();
        noType.link = "NoType00001";
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        list.setAdapter(new TrendAdapter(home, home, new ArrayList<>(Arrays.asList(noType))));
        // A detached RecyclerView creates no rows until it is measured and laid out, so it is
        // sized to 480 by 800 by hand to make the first row child 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        assertEquals("vnd.youtube:NoType00001", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** Taps the tab, waits for its four trends and one page button, checks the first title, taps it. */
    private Intent openFirst(HomeActivity home, int tab, int layout, String firstTitle) throws Exception {
        ((ViewGroup) home.findViewById(R.id.mentBottom)).getChildAt(tab).performClick();
        // Each tab shows its own layout, and the data and pager lists are looked up inside it so
        // the two tabs' lists are not mixed up.
        View tabView = home.findViewById(layout);
        RecyclerView data = tabView.findViewById(R.id.rcData);
        RecyclerView pager = tabView.findViewById(R.id.rcPager);
        // Counts laid-out rows rather than adapter items, so the wait also covers the lists being
        // laid out before the first row is read.
        assertTrue(TestServer.waitFor(() -> data.getChildCount() == 4 && pager.getChildCount() == 1));
        assertEquals(firstTitle, ((TextView) data.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        data.getChildAt(0).performClick();
        // Takes the intent the row's click started; it is null if the click started nothing.
        return shadowOf(app).getNextStartedActivity();
    }
}
