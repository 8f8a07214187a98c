/*
 * Loads one page of recent posts, with ad entries mixed in by FeedParser, into a three-column
 * grid. A loading overlay covers the grid and a row of page-number buttons sits beside it.
 * onCreateView binds the views, requests page 1 and builds pagerAdapter over pageItems. The
 * response handler attaches that adapter once a page arrives, so pagerAdapter must exist by the
 * time a response is handled. Both request outcomes go through the single shared loader, and
 * tapping a page button simply calls loadPage again with that page number.
 */
package com.zendalor.company.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.boxflix.ox.R;
import com.zendalor.company.adapter.AdItemAdapter;
import com.zendalor.company.adapter.CategoryPickerAdapter;
import com.zendalor.company.config.ApiEndpoints;
import com.zendalor.company.config.MovieItem;
import com.zendalor.company.config.TitleUrl;
import com.zendalor.company.core.AesDecryptor;
import com.zendalor.company.core.FeedParser;
import com.zendalor.company.core.HttpClient;
import com.zendalor.company.core.PrefsStore;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONObject;

public final class MoviesFragment extends Fragment {
    private ArrayList<MovieItem> movies = new ArrayList<>();
    private RecyclerView moviesRecycler;
    /**
     * One client serves every page request made by this fragment.
     */
    private HttpClient loader = new HttpClient();
    private RecyclerView pagerRecycler;
    /**
     * Filled only by the first successful response, so later pages reuse the same button list.
     */
    private ArrayList<TitleUrl> pageItems = new ArrayList<>();
    private CategoryPickerAdapter pagerAdapter;
    private TextView pageLabel;
    private AVLoadingIndicatorView loadingIndicator;
    private LinearLayout loadingLayout;
    private NestedScrollView scrollView;

    public MoviesFragment() {
    }

    /**
     * The loading layout is hidden when a page succeeds with a positive count and a non-null list,
     * and with a message when the request fails or its answer cannot be read. A count of zero
     * leaves it visible.
     */
    private void loadPage(final int page) {
        // The page number is appended to the query, e.g. page 2 adds "2" to baseUrl +
        // recentPostsPageQuery.
        this.loader.post(ApiEndpoints.baseUrl + ApiEndpoints.recentPostsPageQuery + page, new HttpClient.ResponseCallback() {

            public void onFailure() {
                try {
                    // If the fragment is detached, getActivity() returns null and the exception is
                    // ignored, so no message is shown.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            Toast.makeText(getContext(), "Fail to connect server !", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception ignored) {
                }
            }

            public void onResponse(String response) {
                try {
                    PrefsStore prefsStore = new PrefsStore(getContext());
                    String encode = prefsStore.getString("encode", "0");
                    // Only the exact string "1" in the "encode" preference turns on decryption
                    // before the JSON is read.
                    if (encode.equals("1")) {
                        response = AesDecryptor.decrypt(ApiEndpoints.cipherKey, response).toString();
                    }
                    JSONObject json = new JSONObject(response);
                    // Both "count" and "pages" must be present; a missing key or a body that is
                    // not valid JSON throws, and control goes to the catch that reports failure.
                    int count = json.getInt("count");
                    int pageCount = json.getInt("pages");
                    if (count > 0) {
                        // parsePostListWithAds reads the whole response; a null result leaves the
                        // overlay shown and the grid unchanged.
                        movies = new FeedParser(response).parsePostListWithAds();
                        if (pageItems.size() == 0) {
                            // For pages = 3 this adds buttons "1", "2" and "3", with each number
                            // used as both title and url.
                            for (int i = 0; i < pageCount; i++) {
                                TitleUrl item = new TitleUrl();
                                item.title = String.valueOf(i + 1);
                                item.url = String.valueOf(i + 1);
                                pageItems.add(item);
                            }
                        }
                        if (movies != null) {
                            try {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The overlay is hidden only here or in onFailure.
                                        loadingLayout.setVisibility(View.GONE);
                                        int columnCount = 3;
                                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columnCount);
                                        // every tenth item spans the whole row
                                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                            @Override
                                            public int getSpanSize(int i) {
                                                // Positions 0, 10, 20 and so on fill all three
                                                // columns; position 11 takes one of three.
                                                if (i % 10 == 0) {
                                                    return 3;
                                                }
                                                return 1;
                                            }
                                        });
                                        moviesRecycler.setLayoutManager(gridLayoutManager);
                                        // A new adapter is built over the parsed list on every
                                        // load.
                                        RecyclerView.Adapter adapter = new AdItemAdapter(getContext(), movies);
                                        moviesRecycler.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        // Nested scrolling is turned off so the grid scrolls with
                                        // the enclosing NestedScrollView instead of by itself.
                                        moviesRecycler.setNestedScrollingEnabled(false);
                                        moviesRecycler.setHasFixedSize(false);
                                        LinearLayoutManager horizontalLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                                        pagerRecycler.setLayoutManager(horizontalLayout);
                                        adapter.notifyDataSetChanged();
                                        pagerRecycler.setAdapter(pagerAdapter);
                                        // Shows the requested page and the total from this
                                        // response, e.g. "Pages (2/7)".
                                        pageLabel.setText("Pages (" + page + "/" + pageCount + ")");

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reuses the failure path, so unreadable data hides the overlay and shows the
                    // same message as a failed connection.
                    onFailure();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mov, container, false);
        this.moviesRecycler = view.findViewById(R.id.rcMovies);
        this.loadingLayout = view.findViewById(R.id.layout_load);
        this.pageLabel = view.findViewById(R.id.tvPager);
        this.pagerRecycler = view.findViewById(R.id.rcPager);
        this.loadingIndicator = view.findViewById(R.id.aviLoad);
        this.scrollView = view.findViewById(R.id.nestCrollView);
        try {
            // The request is sent before pagerAdapter is assigned below; the UI runnable reads the
            // field only when it runs.
            loadPage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pagerAdapter = new CategoryPickerAdapter(getContext(), pageItems, new CategoryPickerAdapter.CategoryPickerClickListener() {
            @Override
            public void onItemClick(TitleUrl item) {
                Toast.makeText(getContext(), "Load movies...", Toast.LENGTH_SHORT).show();
                // item.url is the page number as text, written by loadPage, so it parses as an
                // int.
                loadPage(Integer.parseInt(item.url));
            }
        });
        return view;
    }
}
