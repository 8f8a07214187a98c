/*
 * Builds the home screen: a looping banner carousel, a horizontal genre list, a set of category
 * rows and a recent TV-show row, plus buttons for profiles, settings, a notice link, search and
 * watching the shown banner item. Almost everything depends on values saved in PrefsStore: notice
 * texts, the "showpro" and "vip" flags, the API domain, a cached version string and the
 * "hd"/"packagename" gate that decides whether any content is loaded at all. When the gate passes,
 * a recent-posts request fills the shared movies list. The banner adapter, the page listener and
 * the watch button all read that list by the pager's current index, while each category row and
 * the TV-show row load their own data through their own views.
 */
package com.zendalor.company.b;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amsen.par.searchview.AutoCompleteSearchView;
import com.boxflix.ox.R;
import com.zendalor.company.adapter.BannerPagerAdapter;
import com.zendalor.company.adapter.CategoryAdapter;
import com.zendalor.company.config.ApiEndpoints;
import com.zendalor.company.config.MovieItem;
import com.zendalor.company.config.TitleUrl;
import com.zendalor.company.core.AesDecryptor;
import com.zendalor.company.core.FeedParser;
import com.zendalor.company.core.HttpClient;
import com.zendalor.company.core.LinkExtractor;
import com.zendalor.company.core.PrefsStore;
import com.zendalor.company.core.VipManager;
import com.zendalor.company.dialog.UpdateChecker;
import com.zendalor.company.v.MoviesViews;
import com.zendalor.company.v.TvShowViews;
import com.tmall.ultraviewpager.UltraViewPager;
import com.tmall.ultraviewpager.UltraViewPagerView;

import java.util.ArrayList;

/**
 * Home screen activity; all setup happens in onCreate, and no other lifecycle callback is
 * overridden here.
 */
public class MainActivity extends AppCompatActivity {
    UltraViewPagerView bannerPager;
    TextView titleText;
    TextView descriptionText;
    CardView watchButton;
    private LinearLayout noticeLayout;
    private LinkExtractor linkExtractor = new LinkExtractor();
    /**
     * Used once, for the recent-posts request behind the banner; its response callback posts view
     * changes back through runOnUiThread.
     */
    private HttpClient apiClient = new HttpClient();
    /**
     * Default domain, replaced in onCreate by the "domain" preference before the request is built;
     * the request appends a query string directly, so the value is expected to end with a slash.
     */
    private String baseUrl = "https://movies.example/";
    /**
     * Banner data shared by the adapter, the page listener and the watch button, all indexed by
     * bannerPager.getCurrentItem(); it starts empty and is replaced, not appended to, when the
     * response is parsed.
     */
    ArrayList<MovieItem> movies  = new ArrayList<>();
    private RecyclerView genresList;
    private FrameLayout profilesButton;
    private FrameLayout settingsButton;
    private TextView noticeText;
    private NestedScrollView topScroll;

    /**
     * Builds one TitleUrl per fixed genre name, using the lowercased name as its url key, so
     * "Reality-TV" becomes "reality-tv" and "Sci-fi" becomes "sci-fi", then attaches a horizontal
     * CategoryAdapter to genresList.
     */
    private void loadGenres() {
        final ArrayList<TitleUrl> genres = new ArrayList<>();
        String[] genreNames = {"Action","Animation","Adventure","Biography","Bollywood","Comedy","Crime","Drama","Family","Fantasy","History","Horror","Music","Musical","Mystery","Reality-TV","Romance","Sci-fi","Short","Sport","Thriller","Western"};
        for (int i = 0; i < genreNames.length; i++) {
            TitleUrl genre = new TitleUrl();
            genre.title = genreNames[i];
            genre.url = genreNames[i].toLowerCase();
            genres.add(genre);

        }
        // Posting through runOnUiThread lets this method be called from any thread; from onCreate
        // it is already on the UI thread, so the runnable runs at once.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this.getApplicationContext(),LinearLayoutManager.HORIZONTAL,false);
                genresList.setLayoutManager(layoutManager);
                RecyclerView.Adapter adapter = new CategoryAdapter(MainActivity.this.getApplicationContext(),genres);
                adapter.notifyDataSetChanged();
                genresList.setAdapter(adapter);
                genresList.setHasFixedSize(true);
                // With nested scrolling off, the enclosing scroll view handles vertical scrolling
                // instead of this horizontal list.
                genresList.setNestedScrollingEnabled(false);


            }
        });


    }

    /**
     * One row per category, bound in onCreate and filled later through showMovies with a category
     * key and a heading.
     */
    private MoviesViews actionRow;
    private MoviesViews scifiRow;
    private MoviesViews comedyRow;
    private MoviesViews horrorRow;
    private MoviesViews animationRow;
    private MoviesViews familyRow;
    private MoviesViews bollywoodRow;
    private MoviesViews musicRow;
    private MoviesViews fantasyRow;
    private MoviesViews romanceRow;
    private MoviesViews thrillerRow;
    private MoviesViews bestRow;
    private MoviesViews requestRow;
    private MoviesViews year2019Row;
    private TextView linkText;
    private TvShowViews recentTvShows;
    /**
     * Wired only when the content gate passes; a submitted query opens QuerryActivity.
     */
    private AutoCompleteSearchView searchView;


    /**
     * Order matters: window features come before setContentView, every findViewById comes after
     * it, the preference checks run next, and network loading starts only at the end, behind the
     * content gate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature throws if content has already been set, so it must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The isTablet resource boolean locks tablets to landscape and other devices to portrait.
        if(getResources().getBoolean(R.bool.isTablet)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_main);

        titleText = findViewById(R.id.tvTitle);
        descriptionText = findViewById(R.id.tvDescription);
        searchView = findViewById(R.id.svText);
        bannerPager = findViewById(R.id.ultraViewpager);
        // Each page takes 65% of the width so its neighbours show at the edges, the pages loop,
        // every item keeps a 1.0 ratio, and pages are scaled while they scroll.
        bannerPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        bannerPager.setMultiScreen(0.65f);
        bannerPager.setEnableLoop(true);
        bannerPager.setItemRatio(1.0d);
        bannerPager.setPageTransformer(true,new com.tmall.ultraviewpager.transformer.UltraScaleTransformer());
        watchButton = findViewById(R.id.btnWatch);
        noticeLayout = findViewById(R.id.layout_notice);
        genresList = findViewById(R.id.rcGenres);
        profilesButton = findViewById(R.id.btnProfiles);
        settingsButton = findViewById(R.id.brnrequest);
        profilesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ProfilesActivity.class);
                startActivity(intent);
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                startActivity(intent);

            }
        });
        noticeText = findViewById(R.id.tvNotice);
        topScroll = findViewById(R.id.nsTop);
        PrefsStore prefsStore = new PrefsStore(getApplicationContext());
        String notice = prefsStore.getString("notice", "");

        // An empty "notice" hides both the text and its container; the text is set either way, so
        // an empty value simply clears it.
        if(notice.length() <= 0){
            noticeText.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.GONE);


        }
        noticeText.setText(notice);

        //Categories rows
        actionRow = findViewById(R.id.rcAction);
        scifiRow= findViewById(R.id.rcScifi);
        comedyRow = findViewById(R.id.rcComedy);
        horrorRow = findViewById(R.id.rcHorror);
        animationRow= findViewById(R.id.rcAnimation);
        familyRow = findViewById(R.id.rcFamily);
        bollywoodRow= findViewById(R.id.rcBollyWood);
        musicRow= findViewById(R.id.rcMusic);
        fantasyRow = findViewById(R.id.rcFantasy);
        romanceRow= findViewById(R.id.rcRomance);
        thrillerRow = findViewById(R.id.rcThriller);
        bestRow= findViewById(R.id.rcBest);
        requestRow = findViewById(R.id.rcRequest);
        year2019Row= findViewById(R.id.rc2019);
        linkText = findViewById(R.id.tvLink);
        // The link label shows the "notice_title" text and is hidden when that preference is
        // empty.
        String title = prefsStore.getString("notice_title","");
        if(title.length() <= 0){
            linkText.setVisibility(View.GONE);
        } else {
            linkText.setText(title);
        }
        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read again at click time, so a value saved after onCreate is still
                // used; values of one character or less are ignored instead of being opened.
                String url = new PrefsStore(getApplicationContext()).getString("notice_link","");
                if(url.length() > 1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new PrefsStore(getApplicationContext()).getString("notice_link", "")));
                    startActivity(intent);
                }
            }
        });
        recentTvShows = findViewById(R.id.tvShowRecent);

        // Called before the "vip" flag is read by the check below.
        VipManager.checkVip(getApplicationContext());

        // ProActivity opens on top when "showpro" is "1" and "vip" is false; onCreate still goes
        // on and builds this screen beneath it.
        if(new PrefsStore(getApplicationContext()).getString("showpro","0").equals("1") && !new PrefsStore(getApplicationContext()).getBoolean("vip",false)){
            Intent intent = new Intent(getApplicationContext(), ProActivity.class);
            startActivity(intent);
        }

        baseUrl = new PrefsStore(getApplicationContext()).getString("domain","https://movies.example/");




        try {
            // The stored "version" defaults to the running version, so with nothing cached no
            // prompt appears; any other stored string, higher or lower, triggers UpdateChecker
            // with the saved "link". For example, a stored "2.1" against a running "2.0" shows the
            // dialog.
            final String currentVersion = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(),0).versionName;
            //Checks cached version
            final String storedVersion = new PrefsStore(getApplicationContext()).getString("version",currentVersion);
            final String link = new PrefsStore(getApplicationContext()).getString("link","");

            try {
                if(storedVersion.equals(currentVersion)){
                    //Up to date.
                } else {
                    // Any exception from building or showing the dialog is caught here, so it
                    // cannot abort onCreate.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                UpdateChecker checker = new UpdateChecker();
                                checker.showUpdate(MainActivity.this, link);
                            } catch (Exception e){
                            }
                        }
                    });
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception e){
            e.printStackTrace();
        }






        // Content is only loaded when enabled for this package.
        if (new PrefsStore(getApplicationContext()).getString("hd","0").equals("1") && new PrefsStore(getApplicationContext()).getString("packagename","").equals(getPackageName())) {


            apiClient.post(this.baseUrl + "?json=get_recent_posts&count=5", new HttpClient.ResponseCallback() {
                @Override
                public void onResponse(String json) {
                    String postsJson = "";
                    try {
                        // With "encode" set to "1" the body is AES-decrypted with the configured
                        // key before parsing; otherwise it is parsed as received.
                        if(new PrefsStore(getApplicationContext()).getString("encode","0").equals("1")){
                            postsJson = AesDecryptor.decrypt(ApiEndpoints.cipherKey,json).toString();
                        } else {
                            postsJson = json;
                        }
                        //Use the parser class to parse json into movies.
                        movies = new FeedParser(postsJson).parsePostList();
                        // A non-null list goes to the banner adapter on the UI thread, and the
                        // watch button becomes visible at the same moment, so the button only
                        // appears once banner data exists.
                        if (movies != null) {
                            try {
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(MainActivity.this.getApplicationContext(), movies);
                                        bannerPager.setAdapter(bannerAdapter);
                                        watchButton.setVisibility(View.VISIBLE);
                                    }
                                });
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                // On failure nothing is shown and the banner keeps no adapter.
                @Override
                public void onFailure() {

                }
            });

            // Genres are built locally, so they load at once without waiting for the request.
            loadGenres();

            // On each page selection the title and description are taken from movies at the
            // pager's current index.
            bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    titleText.setText(movies.get(bannerPager.getCurrentItem()).title);
                    descriptionText.setText(movies.get(bannerPager.getCurrentItem()).description);

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });




            //Show mixed categories movies.
            scifiRow.showMovies(this, "sci-fi", "Sci-fi movies", new MoviesViews.MoviesCallback() {
            });
            // Each row gets this activity, a category key and a heading; the callbacks are empty
            // anonymous subclasses, so no result comes back to this activity.
            bestRow.showMovies(this, "cinema", "Top Rated Movies", new MoviesViews.MoviesCallback() {
            });
            requestRow.showMovies(this, "request", "Request Movies", new MoviesViews.MoviesCallback() {
            });

            actionRow.showMovies(this, "action", "Action movies", new MoviesViews.MoviesCallback() {
            });
            year2019Row.showMovies(this, "2019", "2019 movies", new MoviesViews.MoviesCallback() {
            });
            comedyRow.showMovies(this, "comedy", "Comedy movies", new MoviesViews.MoviesCallback() {
            });
            horrorRow.showMovies(this, "horror", "Horror movies", new MoviesViews.MoviesCallback() {
            });
            animationRow.showMovies(this, "animation", "Animation movies", new MoviesViews.MoviesCallback() {
            });

            familyRow.showMovies(this, "family", "Family movies", new MoviesViews.MoviesCallback() {
            });

            bollywoodRow.showMovies(this, "bollywood", "Bollywood movies", new MoviesViews.MoviesCallback() {
            });

            musicRow.showMovies(this, "music", "Music movies", new MoviesViews.MoviesCallback() {
            });

            fantasyRow.showMovies(this, "fantasy", "Fantasy movies", new MoviesViews.MoviesCallback() {
            });

            romanceRow.showMovies(this, "romance", "Romance movies", new MoviesViews.MoviesCallback() {
            });

            thrillerRow.showMovies(this, "thriller", "Thriller movies", new MoviesViews.MoviesCallback() {
            });


            //Kola TV

            recentTvShows.showTvShows(this, new TvShowViews.TvShowCallback() {
            });







            // Submitting opens QuerryActivity with the search endpoint as "url" and the raw query
            // as "id"; returning true marks the submit as handled. Text changes also return true,
            // so typing alone starts nothing.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    Intent intent = new Intent(getApplicationContext(), QuerryActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url",ApiEndpoints.searchQuery);
                    intent.putExtra("id",query);
                    startActivity(intent);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    return true;
                }
            });

            // Copies every field of the movie at the pager's current index into extras for
            // DetailActivity; any exception, such as an index outside the list, is caught and
            // printed, so the tap then does nothing.
            watchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
                        intent.putExtra("id",movies.get(bannerPager.getCurrentItem()).id);
                        intent.putExtra("link",movies.get(bannerPager.getCurrentItem()).link);
                        intent.putExtra("title",movies.get(bannerPager.getCurrentItem()).title);
                        intent.putExtra("banner",movies.get(bannerPager.getCurrentItem()).banner);
                        intent.putExtra("poster",movies.get(bannerPager.getCurrentItem()).poster);
                        intent.putExtra("description",movies.get(bannerPager.getCurrentItem()).description);
                        intent.putExtra("views",movies.get(bannerPager.getCurrentItem()).views);
                        intent.putExtra("rate",movies.get(bannerPager.getCurrentItem()).rate);
                        intent.putExtra("quality",movies.get(bannerPager.getCurrentItem()).quality);
                        intent.putExtra("type",movies.get(bannerPager.getCurrentItem()).type);

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    } catch (Exception e){
                        e.printStackTrace();
                    }


                }
            });


        }



    }

}
