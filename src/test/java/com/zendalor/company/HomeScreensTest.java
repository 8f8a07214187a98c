/*
 * Robolectric tests of the two home screens, the ad-placeholder adapter and the update prompt.
 * Before each test the preferences a splash screen would leave are stored, with the domain
 * pointing at TestServer. MainActivity must fill its banner and rows, start QuerryActivity from a
 * search, and show or hide the notice by its preference. HomeActivity must load the Movies page,
 * show one layout per bottom tab, warn on the first back press and keep a single tagged fragment
 * after recreation.
 */
package com.zendalor.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.boxflix.ox.R;
import com.tmall.ultraviewpager.UltraViewPagerAdapter;
import com.tmall.ultraviewpager.UltraViewPagerView;
import com.zendalor.company.adapter.AdItemAdapter;
import com.zendalor.company.b.HomeActivity;
import com.zendalor.company.b.MainActivity;
import com.zendalor.company.b.QuerryActivity;
import com.zendalor.company.config.ApiEndpoints;
import com.zendalor.company.config.MovieItem;
import com.zendalor.company.core.PrefsStore;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4, 5 and 15 of the tests issue: the two home screens and the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsStore prefs = new PrefsStore(app);

    /**
     * Runs before every test, so each one starts with its own server and stored domain.
     */
    @Before
    public void storeSplashConfig() throws Exception {
        prefs.putString("hd", "1");
        prefs.putString("packagename", app.getPackageName());
        prefs.putString("domain", TestServer.start().baseUrl());
    }

    @Test
    public void themeOneHomeFillsBannerAndRows_searchStartsListing_noticeFollowsItsPreference() throws Exception {
        // Stored before the activity is built, because the notice is read while the screen is
        // being created.
        prefs.putString("notice", "New movies every week");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        UltraViewPagerView banner = home.findViewById(R.id.ultraViewpager);
        RecyclerView actionRow = home.findViewById(R.id.rcAction).findViewById(R.id.rcMovie);
        // Waits for both the banner adapter and two items in the action row. The banner must then
        // hold 5 items.
        assertTrue(TestServer.waitFor(() -> banner.getAdapter() != null && count(actionRow) == 2));
        assertEquals(5, ((UltraViewPagerAdapter) banner.getAdapter()).getRealCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_notice).getVisibility());
        assertEquals("New movies every week", ((TextView) home.findViewById(R.id.tvNotice)).getText().toString());

        ((SearchView) home.findViewById(R.id.svText)).setQuery("iron", true);
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(QuerryActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(ApiEndpoints.searchQuery, search.getStringExtra("url"));
        assertEquals("iron", search.getStringExtra("id"));

        // An empty notice must hide both the text and its layout.
        prefs.putString("notice", "");
        MainActivity noNotice = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, noNotice.findViewById(R.id.tvNotice).getVisibility());
        assertEquals(View.GONE, noNotice.findViewById(R.id.layout_notice).getVisibility());
    }

    @Test
    public void themeTwoHomeLoadsMoviesPages_tabTapShowsOnlyItsLayout_firstBackOnlyWarns() throws Exception {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        Fragment tabs = home.getSupportFragmentManager().findFragmentByTag("com.boxflix.ox.DEBUG_EXAMPLE_TWO_FRAGMENT_TAG");
        ViewPager pages = tabs.getView().findViewById(R.id.pager);
        // The page at index 1 must be titled "Movies".
        assertEquals("Movies", pages.getAdapter().getPageTitle(1));
        Fragment movies = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1);
        assertTrue(TestServer.waitFor(() -> movies.getView() != null && count(movies.getView().findViewById(R.id.rcMovies)) > 0));
        // A single page of results shows as "Pages (1/1)".
        assertEquals("Pages (1/1)", ((TextView) movies.getView().findViewById(R.id.tvPager)).getText().toString());

        ((ViewGroup) home.findViewById(R.id.mentBottom)).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_discover).getVisibility());
        for (int other : new int[] {R.id.layout_content, R.id.layout_ytb, R.id.layout_profile, R.id.layout_about}) {
            assertEquals(View.GONE, home.findViewById(other).getVisibility());
        }

        // The first back press must only show the toast and leave the activity running.
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // After recreation exactly one fragment tagged "4" may exist.
        screen.recreate();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream().filter(f -> "4".equals(f.getTag())).count());
    }

    @Test
    public void scrolledMovieRowsNeverShowAnAdPlaceholdersViews() {
        // Every tenth item gets id "-1", at positions 0, 10 and 20, while the other 27 are
        // ordinary items.
        ArrayList<MovieItem> items = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            MovieItem item = new MovieItem();
            item.id = i % 10 == 0 ? "-1" : String.valueOf(i);
            item.title = "Film " + i;
            items.add(item);
        }
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(new AdItemAdapter(app, items));
        // Measuring and laying out at 480 by 800 px creates children without attaching the list to
        // a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Sixty 100 px steps scroll 6000 px, so views are recycled and rebound many times.
        for (int step = 0; step < 60; step++) {
            list.scrollBy(0, 100);
            for (int c = 0; c < list.getChildCount(); c++) {
                int position = list.getChildAdapterPosition(list.getChildAt(c));
                TextView title = list.getChildAt(c).findViewById(R.id.tvTitle);
                // Each position that is not a multiple of 10 must show its own title: position 13
                // must read "Film 13". A view without tvTitle gives null, which fails the assert.
                if (position % 10 != 0) {
                    assertEquals("Film " + position, title == null ? null : title.getText().toString());
                }
            }
        }
    }

    @Test
    public void storedVersionOtherThanAppsShowsUpdateDialogWhoseButtonOpensStoredLink() {
        // A version other than the app's own, plus a link, must bring up the update dialog when
        // MainActivity starts.
        prefs.putString("version", "2.0");
        prefs.putString("link", "https://moviesite.example/app-2.0.apk");
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("A new version is available: tap Go to download it.", ((TextView) update.findViewById(R.id.tvMessage)).getText().toString());
        // Go must start an ACTION_VIEW intent whose data is the stored link.
        update.findViewById(R.id.btn_dialog).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://moviesite.example/app-2.0.apk", open.getDataString());
    }

    /**
     * Counts adapter items, not laid-out children, and gives 0 until an adapter is set.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
