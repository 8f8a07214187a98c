/*
 * Builds post JSON in the shape the content server serves, with each custom field a one-element
 * array, feeds it to a FeedParser and compares the MovieItem results, mostly by id through the ids
 * helper. The tests cover range skipping, dropping a post whose player count is "0", ad
 * placeholders with id "-1", TV-show episode lists, trend items and the decoding of a single
 * post's fields. Each test builds its own parser, so no state is shared between them.
 */
package com.zendalor.company.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zendalor.company.config.MovieItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parsing rules behind every list, detail screen and trend tab; posts written as the content server serves them. */
@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {

    /**
     * The fields argument must already be JSON members, or empty. They are wrapped in a post of
     * type "post" titled "Film <id>" whose content is a one-paragraph HTML body.
     */
    private static String movie(String id, String fields) {
        return "{\"id\":\"" + id + "\",\"type\":\"post\",\"title\":\"Film " + id + "\",\"content\":\"<p>About " + id + "</p>\","
                + "\"custom_fields\":{" + fields + "}}";
    }

    /**
     * A playable movie has player count "1" and one embed link ending in its id, which the asserts
     * later read back as item.link.
     */
    private static String movie(String id) {
        return movie(id, "\"player\":[\"1\"],\"player_0_embed_player\":[\"https://player.example/embed/" + id + "\"]");
    }

    private static String posts(List<String> posts) {
        return "{\"status\":\"ok\",\"posts\":[" + String.join(",", posts) + "]}";
    }

    /**
     * Keeps the order of the items, so the asserts check both which items are present and their
     * sequence; ad placeholders appear as "-1".
     */
    private static List<String> ids(List<MovieItem> items) {
        List<String> ids = new ArrayList<>();
        for (MovieItem item : items) {
            ids.add(item.id);
        }
        return ids;
    }

    @Test
    public void rangeKeepsIndicesBelowStartAndAboveEnd() {
        FeedParser parser = new FeedParser(posts(Arrays.asList(movie("0"), movie("1"), movie("2"), movie("3"), movie("4"), movie("5"))));
        assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5"), ids(parser.parsePostList()));
        // Indices 2 through 3 inclusive are left out, so six posts become 0, 1, 4, 5.
        parser.rangeStart = 2;
        parser.rangeEnd = 3;
        assertEquals(Arrays.asList("0", "1", "4", "5"), ids(parser.parsePostList()));
    }

    @Test
    public void listsDropPostsWithoutPlayerAndPutAnAdBeforeEveryNinth() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            // Post 3 has player "0" and no embed link, and it is the only post expected to be
            // dropped.
            list.add(i == 3 ? movie("3", "\"player\":[\"0\"],\"imdbRating\":[\"7.0\"]") : movie(String.valueOf(i)));
        }
        FeedParser parser = new FeedParser(posts(list));
        assertEquals(Arrays.asList("0", "1", "2", "4", "5", "6", "7", "8", "9", "10"), ids(parser.parsePostList()));
        ArrayList<MovieItem> withAds = parser.parsePostListWithAds();
        // An ad placeholder leads the list, and after eight movies a second one comes before the
        // ninth, so ten movies give twelve items.
        assertEquals(Arrays.asList("-1", "0", "1", "2", "4", "5", "6", "7", "8", "-1", "9", "10"), ids(withAds));
        // Index 10 is movie 9, counted after the two ads; its link is its embed player.
        assertEquals("https://player.example/embed/9", withAds.get(10).link);
        // Input that is not JSON gives null, not an empty list.
        assertNull(new FeedParser("not json").parsePostList());
    }

    @Test
    public void tvShowKeepsItsEpisodesAndEpisodeCount() {
        String show = "{\"id\":\"201\",\"type\":\"tvshows\",\"title\":\"Night Shift Diaries\",\"content\":\"<p>Night shift.</p>\","
                + "\"custom_fields\":{\"tv_eps_num\":[\"2\"],\"temporadas_0_episodios\":[\"2\"],"
                + "\"temporadas_0_episodios_0_slug\":[\"night-shift-diaries-1x1\"],\"temporadas_0_episodios_0_titlee\":[\"Episode 1: First Night\"],"
                + "\"temporadas_0_episodios_1_slug\":[\"night-shift-diaries-1x2\"],\"temporadas_0_episodios_1_titlee\":[\"Episode 2: Code Blue\"]}}";
        // This copy, id 202, also carries an embed player, while show 201 has no player fields at
        // all.
        String showWithPlayer = show.replace("\"201\"", "\"202\"").replace("{\"tv_eps_num\"",
                "{\"player_0_embed_player\":[\"https://player.example/embed/night-shift-diaries\"],\"tv_eps_num\"");
        FeedParser parser = new FeedParser(posts(Arrays.asList(show, showWithPlayer)));
        // Both shows are kept even though 201 has no player, and the ad placeholder still leads.
        assertEquals(Arrays.asList("-1", "201", "202"), ids(parser.parsePostListWithAds()));
        ArrayList<MovieItem> items = parser.parsePostList();
        assertEquals(Arrays.asList("201", "202"), ids(items));
        assertEquals("https://player.example/embed/night-shift-diaries", items.get(1).link);
        MovieItem item = items.get(0);
        assertEquals("tvshows", item.type);
        assertEquals(Arrays.asList("Episode 1: First Night", "Episode 2: Code Blue"), item.epTitles);
        assertEquals(Arrays.asList("night-shift-diaries-1x1", "night-shift-diaries-1x2"), item.epSlugs);
        // For a show, quality carries the episode count, "2" here.
        assertEquals("2", item.quality);
    }

    @Test
    public void parseDataListReadsTrendItemsAndDropsIncompleteOnes() {
        String json = "{\"pages\":1,\"data\":["
                + "{\"title\":\"Iron Circuit official trailer\",\"banner\":\"http://127.0.0.1:1/img/trend-yt-1.png\",\"link\":\"IrnCrct0001\",\"type\":\"youtube\"},"
                + "{\"title\":\"No link\",\"banner\":\"http://127.0.0.1:1/img/trend-yt-2.png\",\"type\":\"youtube\"}]}";
        // The second trend lacks a link and is dropped, leaving one item.
        ArrayList<MovieItem> items = new FeedParser(json).parseDataList();
        assertEquals(1, items.size());
        MovieItem item = items.get(0);
        assertEquals("Iron Circuit official trailer", item.title);
        assertEquals("http://127.0.0.1:1/img/trend-yt-1.png", item.banner);
        assertEquals("IrnCrct0001", item.link);
        assertEquals("youtube", item.type);
    }

    @Test
    public void parseSinglePostReadsEveryFieldAndMakesPlayersHttps() {
        String json = "{\"status\":\"ok\",\"post\":{\"id\":\"101\",\"type\":\"post\",\"title\":\"Iron Circuit&#8217;s &#038; Co\","
                + "\"content\":\"<p>An engineer builds an <b>armoured</b> suit.</p>\",\"custom_fields\":{"
                + "\"featureds_img\":[\"http://127.0.0.1:1/img/iron-circuit-banner.png\"],\"poster_url\":[\"http://127.0.0.1:1/img/iron-circuit.png\"],"
                + "\"imdbRating\":[\"7.6\"],\"player\":[\"2\"],\"player_0_quality_player\":[\"HD\"],"
                + "\"player_0_embed_player\":[\"https://player.example/embed/iron-circuit\"],"
                + "\"player_1_embed_player\":[\"http://mirror.example/embed/iron-circuit\"]}}}";
        MovieItem item = new FeedParser(json).parseSinglePost();
        assertEquals("101", item.id);
        // The numeric HTML entities in the title are decoded into plain characters.
        assertEquals("Iron Circuit's & Co", item.title);
        // Tags are stripped from the content; trim absorbs any whitespace left at the ends.
        assertEquals("An engineer builds an armoured suit.", item.description.trim());
        assertEquals("http://127.0.0.1:1/img/iron-circuit-banner.png", item.banner);
        assertEquals("http://127.0.0.1:1/img/iron-circuit.png", item.poster);
        assertEquals("7.6", item.rate);
        assertEquals("HD", item.quality);
        // Both embeds are kept in order, and the http mirror comes back as https.
        assertEquals(Arrays.asList("https://player.example/embed/iron-circuit", "https://mirror.example/embed/iron-circuit"), item.servers);
        // The item's link is the first of its servers.
        assertEquals("https://player.example/embed/iron-circuit", item.link);
    }
}
