/*
 * Shows a paged, three-column grid of movies from the server while the player app is missing, and
 * offers a button that opens that app's store page. onCreate reads the base URL from PrefsStore,
 * sets the region, asks loadMovies for page 1 and then builds the pager adapter over pageItems.
 * loadMovies posts the query, decrypts the reply when the "encode" flag is "1", parses the JSON
 * and fills pageItems once from "pages". It then swaps in a new grid adapter on the UI thread.
 * Tapping a page number calls loadMovies again with that number. onResume leaves for MainActivity
 * as soon as the player package is installed.
 */
package com.zendalor.company.b;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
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
import com.zendalor.company.adapter.CategoryPickerAdapter;
import com.zendalor.company.adapter.ItemAdapter;
import com.zendalor.company.config.ApiEndpoints;
import com.zendalor.company.config.MovieItem;
import com.zendalor.company.config.TitleUrl;
import com.zendalor.company.core.AesDecryptor;
import com.zendalor.company.core.FeedParser;
import com.zendalor.company.core.HttpClient;
import com.zendalor.company.core.PrefsStore;
import com.zendalor.company.v.NativeExpressViews;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NoAuthorActivity extends AppCompatActivity {
    /**
     * Replaced by each successful parse; the ItemAdapter built in the UI runnable reads this field
     * when the runnable runs, not when the request was sent.
     */
    ArrayList<MovieItem> movies = new ArrayList<>();
    private RecyclerView movieRecycler;
    private CategoryPickerAdapter pagerAdapter;
    private TextView installButton;
    private String baseUrl;
    /**
     * Empty until onCreate sets it, and appended directly after urlPath in the request URL.
     */
    private String region = "";
    private RecyclerView pagerRecycler;
    /**
     * Sent as the count parameter of every request, so each page asks the server for 48 movies.
     */
    private int pageSize = 48;
    private NativeExpressViews adView;
    private NestedScrollView scrollView;
    private TextView pageText;
    private String urlPath = ApiEndpoints.categoryPostsQuery;
    /**
     * Page buttons shared with pagerAdapter; each entry holds the same 1-based number as both
     * title and url.
     */
    private ArrayList<TitleUrl> pageItems = new ArrayList<>();

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so the catch is how
     * a missing app is detected.
     */
    private static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Fetches one page and shows it, calling listener only on the success path. The failure paths
     * show a toast instead.
     */
    public final void loadMovies(final int page, final QuerryActivity.OnFinishedListener listener) {
        HttpClient httpClient = new HttpClient();
        // For page 2 the URL ends with the region followed by "&count=48&page=2"; baseUrl comes
        // from the "domain" preference.
        httpClient.post(baseUrl + urlPath + region + "&count=" + pageSize + "&page=" + page, new HttpClient.ResponseCallback() {
            @Override
            public final void onResponse(String responseData) {
                try {
                    String response = responseData;
                    // the server sends encrypted responses when the "encode" flag is set
                    if (new PrefsStore(getApplicationContext()).getString("encode", "0").equals("1")) {
                        // The plain body is used unless the flag is exactly "1"; the decrypted
                        // text replaces response so both the JSON parse and FeedParser see plain
                        // JSON.
                        response = AesDecryptor.decrypt(ApiEndpoints.cipherKey, responseData).toString();
                    }
                    final JSONObject jsonObject = new JSONObject(response);
                    final int count = jsonObject.getInt("count");
                    final int pages = jsonObject.getInt("pages");
                    // A count of zero or less skips parsing and only shows the connection toast,
                    // and the loading indicator stays visible.
                    if (count > 0) {
                        FeedParser feedParser = new FeedParser(response);
                        movies = feedParser.parsePostList();
                        // The page list is built only while it is empty, so later page loads do
                        // not append duplicate numbers. With "pages" equal to 5 it holds "1"
                        // through "5".
                        if (pageItems.size() == 0) {
                            for (int i = 0; i < pages; i++) {
                                TitleUrl pageItem = new TitleUrl();
                                pageItem.title = String.valueOf(i + 1);
                                pageItem.url = String.valueOf(i + 1);
                                pageItems.add(pageItem);
                            }
                        }
                        // When parsePostList returns null nothing is shown and the method returns
                        // without a toast or listener call.
                        if (movies != null) {
                            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
                            try {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // A new adapter is created for each load instead of
                                        // updating the old one, so the grid always shows exactly
                                        // the latest page.
                                        final RecyclerView.Adapter movieAdapter = new ItemAdapter(getApplicationContext(), movies);
                                        movieRecycler.setLayoutManager(gridLayoutManager);
                                        movieRecycler.setAdapter(movieAdapter);
                                        listener.onFinished();
                                        pagerRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                                        movieAdapter.notifyDataSetChanged();
                                        // pagerAdapter is assigned in onCreate only after the
                                        // first loadMovies call returns, and it is read only here,
                                        // inside the UI runnable.
                                        pagerRecycler.setAdapter(pagerAdapter);
                                        // With page 2 of 5 the label reads "Pages (2/5)".
                                        pageText.setText("Pages (" + page + "/" + pages + ")");
                                    }
                                });

                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        Toast.makeText(getApplicationContext(), "Fail to connect server !", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                return;
                            }
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    Toast.makeText(getApplicationContext(), "Fail to connect server !", Toast.LENGTH_SHORT).show();
                                } catch (Exception ignored) {
                                }
                            }
                        });
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is handled like a network failure: a toast, and the
                    // loading indicator is hidden.
                    onFailure();
                }
                return;
            }

            @Override
            public final void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        Toast.makeText(getApplicationContext(), "Fail to connect server !", Toast.LENGTH_SHORT).show();
                        loadingIndicator.hide();
                    }
                });
            }
        });

    }

    private AVLoadingIndicatorView loadingIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets are locked to landscape and other devices to portrait, using the isTablet
        // resource flag.
        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_film_dmca);
        region = "china";
        // The fallback host is used only when no "domain" preference has been stored.
        baseUrl = new PrefsStore(getApplicationContext()).getString("domain", "https://streamhost.example/");

        movieRecycler = findViewById(R.id.rcMovie);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        movieRecycler.setLayoutManager(gridLayoutManager);

        pagerRecycler = findViewById(R.id.rcPager);
        scrollView = findViewById(R.id.nestCrollView);
        pageText = findViewById(R.id.tvPager);

        loadingIndicator = findViewById(R.id.avLoad);

        adView = findViewById(R.id.viewAd);
        installButton = findViewById(R.id.btnInstallAD);
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the player package id from the same "player" preference that onResume
                // checks, so the store page opened here is for the app whose install ends this
                // screen.
                String packageName = new PrefsStore(getApplicationContext()).getString("player", "");
                String playstoreLink = "https://play.google.com/store/apps/details?id=" + packageName;
                Intent linkOpenIntent = new Intent("android.intent.action.VIEW");
                linkOpenIntent.setData(Uri.parse(playstoreLink));
                startActivity(linkOpenIntent);
            }
        });

        try {
            // The first page hides the loading indicator when shown. Later pages instead scroll
            // back to the top.
            loadMovies(1, new QuerryActivity.OnFinishedListener() {
                @Override
                public final void onFinished() {
                    loadingIndicator.hide();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        pagerAdapter = new CategoryPickerAdapter(getApplicationContext(), pageItems, new CategoryPickerAdapter.CategoryPickerClickListener() {
            @Override
            public final void onItemClick(TitleUrl item) {
                Toast.makeText(NoAuthorActivity.this, "Load movies...", Toast.LENGTH_SHORT).show();
                adView.loadNativeAds();
                // The tapped item's url holds its page number as text, and it is parsed back to
                // the int that loadMovies sends.
                loadMovies(Integer.parseInt(item.url), new QuerryActivity.OnFinishedListener() {
                    @Override
                    public void onFinished() {
                        scrollView.fullScroll(NestedScrollView.FOCUS_UP);
                    }
                });
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        PackageManager packageManager = getPackageManager();
        // once the player app is installed, go on to the main screen
        boolean playerInstalled = isPackageInstalled(new PrefsStore(getApplicationContext()).getString("player", ""), packageManager);
        if (playerInstalled) {
            Intent playerIntent = new Intent(getApplicationContext(), MainActivity.class);
            playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(playerIntent);
            // Finishing removes this screen from the back stack, so back does not return to it
            // from MainActivity.
            finish();
        }
    }


}
