/*
 * Shows one post's details straight from the launching intent's extras, then posts a query for the
 * full post by id to the stored domain and fills in only what the extras left empty, rebuilding
 * the server and episode lists. Every response first passes through decode, which decrypts it when
 * the "encode" preference is "1". Watch plays the direct link, else the first server, else asks
 * the server for the first episode's player link. Each play writes the current fields to the
 * history before WatchActivity starts, and Favourite writes the same fields to the favourites. The
 * fields are shared state: the response callback overwrites them on the UI thread, and the click
 * handlers read whatever they hold at tap time.
 */
package com.zendalor.company.b;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.boxflix.ox.R;
import com.bumptech.glide.Glide;
import com.zendalor.company.adapter.StreamAdapter;
import com.zendalor.company.adapter.StreamPickerAdapter;
import com.zendalor.company.config.ApiEndpoints;
import com.zendalor.company.config.MovieItem;
import com.zendalor.company.config.NameLink;
import com.zendalor.company.config.TitleUrl;
import com.zendalor.company.core.AesDecryptor;
import com.zendalor.company.core.FavoriteDatabase;
import com.zendalor.company.core.FeedParser;
import com.zendalor.company.core.HttpClient;
import com.zendalor.company.core.LinkExtractor;
import com.zendalor.company.core.PrefsStore;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Detail screen between the lists and the player. It shows the extras at once, then loads the whole
 * post by id and takes from it what the extras lack: servers, episodes, description and link.
 */
public class DetailActivity extends AppCompatActivity {
    /**
     * Any of these may be null when the extra is absent. The post-by-id response only replaces the
     * empty ones, so values from the extras always win. domain is set in onCreate before the first
     * request and reused by playEpisode.
     */
    private String id, link, title, banner, poster, description, views, rate, type, quality, domain;
    /**
     * epTitles and epSlugs are read in parallel by index, so epSlugs must be at least as long as
     * epTitles. The response callback replaces both together to keep that pairing.
     */
    private ArrayList<String> servers, epTitles, epSlugs;
    private TextView descriptionText, countryText, runtimeText;
    private RecyclerView serverList, episodeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        link = intent.getStringExtra("link");
        title = intent.getStringExtra("title");
        banner = intent.getStringExtra("banner");
        poster = intent.getStringExtra("poster");
        description = intent.getStringExtra("description");
        views = intent.getStringExtra("views");
        rate = intent.getStringExtra("rate");
        type = intent.getStringExtra("type");
        quality = intent.getStringExtra("quality");
        servers = intent.getStringArrayListExtra("server");
        epTitles = intent.getStringArrayListExtra("eptitle");
        epSlugs = intent.getStringArrayListExtra("epslug");

        // Tablets show the wide banner, phones the poster.
        Glide.with(this).load(getResources().getBoolean(R.bool.isTablet) ? banner : poster).into((ImageView) findViewById(R.id.imgPoster));
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        ((TextView) findViewById(R.id.tvViews)).setText(views);
        ((TextView) findViewById(R.id.tvRate)).setText(rate);
        ((TextView) findViewById(R.id.tvQuality)).setText(quality);
        descriptionText = findViewById(R.id.tvDescription);
        descriptionText.setText(description);
        countryText = findViewById(R.id.tvCountry);
        runtimeText = findViewById(R.id.tvRuntime);
        serverList = findViewById(R.id.rcServer);
        serverList.setLayoutManager(new LinearLayoutManager(this));
        serverList.setNestedScrollingEnabled(false);
        episodeList = findViewById(R.id.rcEpisode);
        episodeList.setLayoutManager(new LinearLayoutManager(this));
        episodeList.setNestedScrollingEnabled(false);
        // First pass with the extras only, so the lists show before any network reply. The
        // response callback runs it again with the merged lists.
        showLists();

        findViewById(R.id.btnWatch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Short-circuiting makes servers.get(0) run only when link is empty and servers is
                // non-empty. For example, link "" with servers [a, b] plays a, and a non-empty
                // link plays the link whatever servers holds.
                if (!TextUtils.isEmpty(link) || (servers != null && servers.size() > 0)) {
                    play(TextUtils.isEmpty(link) ? servers.get(0) : link);
                } else if (epSlugs != null && epSlugs.size() > 0) {
                    // This branch is asynchronous: nothing plays until the episode request
                    // answers, and nothing happens if it fails.
                    playEpisode(epSlugs.get(0));
                } else {
                    Toast.makeText(DetailActivity.this, "No link for this episode, please try another one", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.btnFavorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is stored in whole seconds. Description and link are saved as they
                // stand at tap time, so a tap before the response arrives stores the extras'
                // values.
                openDatabase().addToFavorite(getApplicationContext(), title, id, description, poster, banner, link, rate, quality, (int) (System.currentTimeMillis() / 1000), type);
                Toast.makeText(DetailActivity.this, "Added to favorites", Toast.LENGTH_SHORT).show();
            }
        });

        // Read once per screen. The default applies only when no domain was stored.
        domain = new PrefsStore(getApplicationContext()).getString("domain", "https://moviesite.example/");
        // The id is appended as is. Parsing happens in the callback, and every view and field
        // update is posted with runOnUiThread.
        new HttpClient().post(domain + ApiEndpoints.postByIdQuery + id, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                final MovieItem post = new FeedParser(decode(response)).parseSinglePost();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countryText.setText(post.country);
                        runtimeText.setText(post.runtime);
                        // Each field is replaced only when the extras left it empty, so a
                        // description passed in by a listing is kept over the post's.
                        if (TextUtils.isEmpty(description)) {
                            description = post.description;
                            descriptionText.setText(description);
                        }
                        if (TextUtils.isEmpty(link)) {
                            link = post.link;
                        }
                        // Servers are taken from the post only when the extras gave none or an
                        // empty list.
                        if (servers == null || servers.size() == 0) {
                            servers = post.servers;
                        }
                        // The emptiness test looks only at epTitles, and epSlugs is replaced along
                        // with it, so slugs from the extras are dropped whenever titles were
                        // missing.
                        if (epTitles == null || epTitles.size() == 0) {
                            epTitles = post.epTitles;
                            epSlugs = post.epSlugs;
                        }
                        showLists();
                    }
                });
            }

            // On failure the screen keeps only what the extras gave: country and runtime stay
            // blank and the lists stay as first built.
            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * The body as the other loaders read it: AES-decrypted when the "encode" preference is "1".
     */
    private String decode(String response) {
        // The preference is read on each call, and the default "0" returns the body unchanged.
        return new PrefsStore(getApplicationContext()).getString("encode", "0").equals("1") ? AesDecryptor.decrypt(ApiEndpoints.cipherKey, response).toString() : response;
    }

    /**
     * Lists the servers as "Server 1", "Server 2", ... and the episodes by title; a server tap plays
     * its link, an episode tap loads that episode's player link.
     */
    private void showLists() {
        // Servers are named by position. For servers [x, y] the list shows "Server 1" for x and
        // "Server 2" for y, and a tap plays that url.
        ArrayList<NameLink> serverItems = new ArrayList<>();
        for (int i = 0; servers != null && i < servers.size(); i++) {
            NameLink item = new NameLink();
            item.title = "Server " + (i + 1);
            item.url = servers.get(i);
            serverItems.add(item);
        }
        serverList.setAdapter(new StreamAdapter(this, serverItems, new StreamAdapter.StreamClickListener() {
            @Override
            public void onItemClick(NameLink item) {
                play(item.url);
            }
        }));
        ArrayList<TitleUrl> episodeItems = new ArrayList<>();
        // The null check sits in the loop condition, so a missing title list gives an empty
        // adapter. epSlugs.get(i) needs a slug for each title index.
        for (int i = 0; epTitles != null && i < epTitles.size(); i++) {
            TitleUrl item = new TitleUrl();
            item.title = epTitles.get(i);
            item.url = epSlugs.get(i);
            episodeItems.add(item);
        }
        episodeList.setAdapter(new StreamPickerAdapter(this, episodeItems, new StreamPickerAdapter.StreamPickerClickListener() {
            @Override
            public void onItemClick(TitleUrl item) {
                playEpisode(item.url);
            }
        }));
    }

    /**
     * Asks for the episode by slug and plays its first player, made a full https link as FeedParser
     * makes the players of a post.
     */
    private void playEpisode(String slug) {
        // The slug is appended to the stored domain and the episode query, in the same way the
        // post request builds its URL.
        new HttpClient().post(domain + ApiEndpoints.episodeBySlugQuery + slug, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                final String player = LinkExtractor.extractPlayerLink(decode(response));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result means no player link was found in the response, and the
                        // user sees the same message as an empty Watch tap.
                        if (player != null) {
                            play("https://" + player.replace("\\/", "/").replaceAll("https://", "").replaceAll("http://", "").replaceAll("//", ""));
                        } else {
                            Toast.makeText(DetailActivity.this, "No link for this episode, please try another one", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * The favourites database, opened for one write.
     */
    private FavoriteDatabase openDatabase() {
        // A new database is opened for each write. If openDatabase throws SQLException, the trace
        // is printed and the object is returned anyway.
        FavoriteDatabase database = new FavoriteDatabase(getApplicationContext());
        try {
            database.openDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return database;
    }

    /**
     * Records the item in the history, then opens the player on the given link.
     */
    private void play(String playLink) {
        // History gets the field link, not playLink, so an episode or server play records the
        // post's link while the player receives the chosen one.
        openDatabase().addToHistory(getApplicationContext(), title, id, description, poster, banner, link, rate, quality, (int) (System.currentTimeMillis() / 1000), type);
        // WatchActivity receives only the link extra.
        Intent intent = new Intent(getApplicationContext(), WatchActivity.class);
        intent.putExtra("link", playLink);
        startActivity(intent);
    }
}
