/*
 * Shows one page of a paged movie listing fetched from a server, with a horizontal row of page
 * numbers for moving between pages. onCreate reads the "id", "url" and "type" extras and the
 * stored domain, requests page 1, and builds the page-number adapter whose clicks request other
 * pages. loadPage builds the request URL and may first start an interstitial ad chain. On a
 * response it optionally decrypts the body, parses it, fills the page list once, and swaps the
 * grid's adapter on the UI thread. The fields movies, pageItems and currentUrl are rewritten by
 * these calls and shared between them.
 */
package com.zendalor.company.b;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.boxflix.ox.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.zendalor.company.adapter.CategoryPickerAdapter;
import com.zendalor.company.adapter.ItemAdapter;
import com.zendalor.company.config.ApiEndpoints;
import com.zendalor.company.config.MovieItem;
import com.zendalor.company.config.TitleUrl;
import com.zendalor.company.core.AdChain;
import com.zendalor.company.core.AesDecryptor;
import com.zendalor.company.core.FeedParser;
import com.zendalor.company.core.HttpClient;
import com.zendalor.company.core.PrefsStore;
import com.zendalor.company.v.NativeExpressViews;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QuerryActivity extends AppCompatActivity {
    /**
     * Rewritten on every loadPage call, so it always holds the URL of the most recent request.
     */
    String currentUrl;
    private RecyclerView movieList;
    private RecyclerView pagerView;
    private CategoryPickerAdapter adapter;
    private NestedScrollView scrollView;
    private TextView pagerText, adsText ;
    private AVLoadingIndicatorView loadingView;
    private NativeExpressViews adView, adView2;
    private TextView searchText;
    /**
     * Replaced by a new list on each successful response rather than appended to, so the grid only
     * ever shows the latest page.
     */
    ArrayList<MovieItem> movies = new ArrayList<>();
    /**
     * Set from the "id" extra in onCreate; shown upper-cased in the search label and appended,
     * URL-encoded, to requests that are not type lists.
     */
    private String filmId = "";
    private String domain;
    /**
     * Sent as the count parameter, so each request asks for at most this many items.
     */
    private int pageSize = 12;
    /**
     * Starts as the category query, is replaced by the "url" extra when one is given, and is
     * replaced again by the recent TV shows query when a "type" extra is present.
     */
    private String urlPath = ApiEndpoints.categoryPostsQuery;
    /**
     * True only when the launching intent carries a "type" extra; it leaves filmId out of the
     * request URL.
     */
    private boolean isTypeList = false;
    /**
     * The AdMob unit id is formed by putting "ca" in front of adMobId, and the Facebook placement
     * id joins the two parts with an underscore.
     */
    private String adMobId = "-app-pub-0000000000000000/0000000000" , fbAdIdPart1 = "YOUR_FB_APP_ID", fbAdIdPart2 = "YOUR_FB_PLACEMENT_ID";
    /**
     * One entry per page, with title and url both set to the 1-based page number as text. It is
     * filled only while empty, so the page count from the first non-empty response is kept for
     * every later page.
     */
    private ArrayList<TitleUrl> pageItems = new ArrayList<>();
    /**
     * Called on the UI thread after a page's movies are bound, so each caller chooses its own
     * follow-up: hiding the spinner or scrolling to the top.
     */
    interface OnFinishedListener {
        void onFinished();
    }

    /**
     * The page number is 1-based. The request is asynchronous, so the method returns before any
     * result arrives, and the listener runs only when count is above zero and parsing gives a
     * non-null list.
     */
    public final void loadPage(int page, final OnFinishedListener listener) {
        searchText.setText(filmId.toUpperCase());
        // Ads run only on pages that are positive multiples of 3, e.g. 3, 6 and 9. Pages 1, 2, 4
        // and 5 go straight to the request.
        if (page % 3 == 0 && page >0)
        {
            try {
                final Context context = getApplicationContext();
                PrefsStore appPreferences =new PrefsStore(context) ;
                // Skipped when the stored "vip" flag is true, or when the ads string resource is
                // anything but "1".
                if (!appPreferences.getBoolean("vip", false) && context.getResources().getString(R.string.ads).equals("1")) {
                    // The chain alternates Facebook, AdMob, Facebook, AdMob, with each failure
                    // handing over to the next network, and it stops silently after the second
                    // AdMob failure. Whichever ad loads first is shown at once.
                    final InterstitialAd interstitial = new InterstitialAd(context, fbAdIdPart1 + "_" + fbAdIdPart2);
                    interstitial.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Fall back to AdMob when the Facebook ad fails
                            try {
                                String finalAdMobID = "ca" + adMobId;
                                final com.google.android.gms.ads.InterstitialAd admobAds = new com.google.android.gms.ads.InterstitialAd(context);
                                admobAds.setAdUnitId(finalAdMobID);
                                admobAds.setAdListener(new com.google.android.gms.ads.AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        admobAds.show();
                                    }
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        // Retry with Facebook when AdMob fails
                                        try {
                                            final InterstitialAd interstitial = new InterstitialAd(context, fbAdIdPart1 + "_" + fbAdIdPart2);
                                            interstitial.setAdListener(new InterstitialAdListener() {
                                                @Override
                                                public void onError(Ad ad, AdError adError) {
                                                    // Last fallback to AdMob
                                                    try {
                                                        String finalAdMobID = "ca" + adMobId;
                                                        final com.google.android.gms.ads.InterstitialAd admobAds = new com.google.android.gms.ads.InterstitialAd(context);
                                                        admobAds.setAdUnitId(finalAdMobID);
                                                        admobAds.setAdListener(new com.google.android.gms.ads.AdListener() {
                                                            @Override
                                                            public void onAdLoaded() {
                                                                admobAds.show();
                                                            }
                                                            @Override
                                                            public void onAdFailedToLoad(int errorCode) {
                                                            }
                                                            @Override
                                                            public void onAdOpened() {
                                                            }
                                                            @Override
                                                            public void onAdClosed() {
                                                            }
                                                            @Override
                                                            public void onAdLeftApplication() {
                                                            }
                                                        });
                                                        admobAds.loadAd(new AdRequest.Builder().build());
                                                    } catch (Exception e) {
                                                        // ad errors are ignored
                                                    }
                                                }

                                                @Override
                                                public void onAdLoaded(Ad ad) {
                                                    // Ad loaded callback
                                                    // Show the ad
                                                    interstitial.show();
                                                }

                                                @Override
                                                public void onAdClicked(Ad ad) {
                                                    // Ad clicked callback
                                                }

                                                @Override
                                                public void onInterstitialDisplayed(Ad ad) {
                                                    // Interstitial displayed callback
                                                }

                                                @Override
                                                public void onInterstitialDismissed(Ad ad) {
                                                }

                                                @Override
                                                public void onLoggingImpression(Ad ad) {
                                                    // Interstitial ad impression logged callback
                                                }
                                            });
                                            interstitial.loadAd();
                                        } catch (Exception e) {
                                            // ad errors are ignored
                                        }
                                    }
                                    @Override
                                    public void onAdOpened() {
                                    }
                                    @Override
                                    public void onAdClosed() {
                                    }
                                    @Override
                                    public void onAdLeftApplication() {
                                    }
                                });
                                admobAds.loadAd(new AdRequest.Builder().build());
                            } catch (Exception e) {
                                // ad errors are ignored
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Ad loaded callback
                            // Show the ad
                            interstitial.show();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial displayed callback
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Interstitial ad impression logged callback
                        }
                    });

                    // Loading is asynchronous, so the page request below goes out without waiting
                    // for the ad.
                    interstitial.loadAd();
                }
            }catch (Exception e){

            }
        }

        HttpClient client = new HttpClient();
        // The type list URL has no filmId; otherwise filmId is appended directly after urlPath, so
        // urlPath must end with the query parameter that takes the id. Example: page 2 gives
        // domain + urlPath + id + "&count=12&page=2".
        if(isTypeList){
            currentUrl = domain + urlPath + "&count=" + pageSize + "&page=" + page  ;
        }else {
            currentUrl = domain + urlPath + Uri.encode(filmId) + "&count=" + pageSize + "&page=" + page  ;
        }

        // View changes in both callbacks are posted with runOnUiThread so they run on the main
        // thread.
        client.post(currentUrl, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure() {
                // On failure, only a toast is shown and the spinner hidden; the listener is not
                // called, so the grid keeps the previous page.
                QuerryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(QuerryActivity.this, "Fail to connect server !", Toast.LENGTH_SHORT).show();
                        loadingView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(String result) {
                try {
                    PrefsStore appPreferences =new PrefsStore(getApplicationContext()) ;

                    // When the stored "encode" preference is "1", the body is decrypted with
                    // ApiEndpoints.cipherKey first, because everything below expects plain JSON
                    // text.
                    if(appPreferences.getString("encode","0").equals("1")){
                        result = AesDecryptor.decrypt(ApiEndpoints.cipherKey,result).toString() ;
                    }
                    JSONObject object = new JSONObject(result);

                    // Both "count" and "pages" must be present, or a JSONException turns the whole
                    // response into a failure.
                    int count = object.getInt("count");
                    int totalPages = object.getInt("pages");
                    // A count of zero shows a "No movies" toast and leaves the grid unchanged.
                    if (count > 0) {
                        // FeedParser reads the same response text again to build the item list.
                        movies = new FeedParser(result).parsePostList();
                        // Example: a first response with pages = 4 creates items "1", "2", "3" and
                        // "4".
                        if (pageItems.size() == 0) {
                            for (int i = 0; i < totalPages; i++) {
                                TitleUrl item = new TitleUrl();
                                item.title = String.valueOf(i + 1);
                                item.url = String.valueOf(i + 1);
                                pageItems.add(item);
                            }
                        }
                        // When the parser returns null, nothing is bound and the spinner stays
                        // visible.
                        if (movies != null) {

                            // Three columns replace the two-column manager set in onCreate on
                            // every successful load.
                            final GridLayoutManager layoutManagerList = new GridLayoutManager(getApplicationContext(), 3);
                            try {
                                QuerryActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A new adapter is built for each page instead of updating
                                        // the previous one.
                                        RecyclerView.Adapter itemAdapter = new ItemAdapter(getApplicationContext(), movies);
                                        movieList.setLayoutManager(layoutManagerList);
                                        movieList.setAdapter(itemAdapter);
                                        listener.onFinished();
                                        LinearLayoutManager layoutManagerPager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                                        pagerView.setLayoutManager(layoutManagerPager);
                                        itemAdapter.notifyDataSetChanged();
                                        // Re-attaches the same page adapter over pageItems on each
                                        // load; this is the only place it is attached to the
                                        // pager.
                                        pagerView.setAdapter(adapter);
                                        // Example: page 2 of 4 shows "Pages (2/4)".
                                        pagerText.setText("Pages (" + page + "/" + totalPages + ")");
                                    }
                                });
                            } catch (Exception e) {
                                // This catch covers only posting the runnable; code inside run
                                // executes later on the UI thread, outside this try.
                                e.printStackTrace();
                                QuerryActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        QuerryActivity.this.runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(QuerryActivity.this, "No movies !" + filmId, Toast.LENGTH_SHORT).show();
                                                loadingView.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    } else {
                        QuerryActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(QuerryActivity.this, "No movies !" + filmId, Toast.LENGTH_SHORT).show();
                                loadingView.setVisibility(View.GONE);
                            }
                        });
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    // A malformed body, or one without "count" or "pages", is handled like a
                    // network failure and shows the connection toast.
                    onFailure();
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A resource boolean picks the orientation: landscape on tablets, portrait otherwise.
        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_listfilm);
        Intent intent = getIntent();
        filmId = intent.getStringExtra("id");

        // The "url" extra is read before the "type" check, so when both are present the type query
        // wins.
        if (intent.getStringExtra("url") != null) {
            urlPath = intent.getStringExtra("url");
        }
        PrefsStore appPreferences = new PrefsStore(getApplicationContext()) ;
        // Every request URL starts with this stored domain, falling back to the default when none
        // is stored.
        domain = appPreferences.getString("domain", "https://media.example/");

        if (intent.getStringExtra("type") != null) {
            isTypeList = true;
            urlPath = ApiEndpoints.recentTvShowsQuery;
        }
        movieList = findViewById(R.id.rcMovie);
        // An initial two-column layout, replaced once the first page is bound.
        final GridLayoutManager layoutManagerList = new GridLayoutManager(getApplicationContext(), 2);
        movieList.setLayoutManager(layoutManagerList);
        pagerView = findViewById(R.id.rcPager);
        scrollView = findViewById(R.id.nestCrollView);
        pagerText = findViewById(R.id.tvPager);
        adsText = findViewById(R.id.tvLoadAds);
        loadingView = findViewById(R.id.avLoad);
        adView = findViewById(R.id.viewAd);
        adView2 = findViewById(R.id.viewAd2);
        searchText = findViewById(R.id.tvSearch);
        try {
            // The page adapter is created below this call; it reaches the pager only inside the
            // response callback.
            this.loadPage(1, new OnFinishedListener() {
                @Override
                public void onFinished() {
                    // On the first load, the listener only hides the spinner.
                    loadingView.hide();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        adapter = new CategoryPickerAdapter(getApplicationContext(), pageItems, new CategoryPickerAdapter.CategoryPickerClickListener() {
            @Override
            public void onItemClick(TitleUrl item) {
                Toast.makeText(QuerryActivity.this, "Load movies...", Toast.LENGTH_SHORT).show();

                // Both native ad views are refreshed on every page click.
                adView.loadNativeAds();
                adView2.loadNativeAds();

                // item.url holds the page number as text, e.g. "3" becomes loadPage(3), which also
                // starts the interstitial chain.
                loadPage(Integer.parseInt(item.url), new OnFinishedListener() {
                    public void onFinished() {
                        // After a new page is bound, the view scrolls back to the top so the grid
                        // starts at its first row.
                        scrollView.fullScroll(View.FOCUS_UP);

                    }
                });
            }
        });
        // Interstitial ad chain for this screen
        AdChain adChain = new AdChain() ;
        // A separate interstitial chain starts once when the screen opens, independent of the
        // every-third-page chain in loadPage.
        adChain.loadInterstitialWithIntelligent(getApplicationContext());

        // The handler is created on the main thread, so hiding the ads notice 5555 ms after
        // onCreate runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adsText.setVisibility(View.GONE);
            }
        }, 5555);

    }

}
