/*
 * Fetches one page of the "facebook" trend listing, 15 items per page, from a server domain stored
 * in preferences, then shows it as a one-column list with a horizontal row of page-number buttons
 * below it. onCreateView binds the views, requests page 1 and builds pagerAdapter over pageItems.
 * loadPage's UI runnable later attaches that adapter to pagerRecycler, so pagerAdapter must be
 * assigned before any response is handled. The first response fixes the page buttons through
 * pageItems. Every response updates pageCount and replaces movies, and the callback fires only
 * after the list has been rebuilt on the UI thread.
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
import android.widget.TextView;
import android.widget.Toast;

import com.boxflix.ox.R;
import com.zendalor.company.adapter.CategoryPickerAdapter;
import com.zendalor.company.adapter.TrendAdapter;
import com.zendalor.company.config.ApiEndpoints;
import com.zendalor.company.config.MovieItem;
import com.zendalor.company.config.TitleUrl;
import com.zendalor.company.core.AesDecryptor;
import com.zendalor.company.core.FeedParser;
import com.zendalor.company.core.HttpClient;
import com.zendalor.company.core.PrefsStore;

import java.util.ArrayList;

import org.json.JSONObject;

public final class FacebookFragment extends Fragment {
    private int page = 1;
    private HttpClient loader = new HttpClient();
    private ArrayList<MovieItem> movies = new ArrayList<>();
    RecyclerView dataRecycler;
    private RecyclerView pagerRecycler;
    private TextView pageLabel;
    private CategoryPickerAdapter pagerAdapter;
    /**
     * Overwritten from each response's "pages" value; it keeps its previous value (initially 1)
     * when that value cannot be read.
     */
    int pageCount = 1;
    /**
     * Filled once, from the first response that finds it empty, so the page buttons never change
     * after that.
     */
    private ArrayList<TitleUrl> pageItems = new ArrayList<>();
    private NestedScrollView scrollView;

    public FacebookFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_discover, container, false);
        this.pageLabel = view.findViewById(R.id.tvPager);
        this.pagerRecycler = view.findViewById(R.id.rcPager);
        this.dataRecycler = view.findViewById(R.id.rcData);
        this.scrollView = view.findViewById(R.id.nestCrollView);
        // The initial load needs nothing after the list is shown, so its callback is empty.
        loadPage(1, new Callback() {
            @Override
            public void onLoaded() {
            }
        });
        pagerAdapter = new CategoryPickerAdapter(getContext(), this.pageItems, new CategoryPickerAdapter.CategoryPickerClickListener() {
            @Override
            public void onItemClick(final TitleUrl item) {
                Toast.makeText(getActivity(), "Load movies...", Toast.LENGTH_SHORT).show();
                // item.url holds the 1-based page number as text, written by the loop in loadPage,
                // so it parses cleanly; this local shadows the field of the same name.
                final int page = Integer.parseInt(item.url);
                // The chosen page is loaded, and once it is shown it is loaded again. Only after
                // that second load completes is the scroll view moved to the top.
                loadPage(page, new Callback() {
                    @Override
                    public void onLoaded() {
                        loadPage(Integer.parseInt(item.url), new Callback() {
                            @Override
                            public void onLoaded() {
                                scrollView.fullScroll(View.FOCUS_UP);
                            }
                        });
                    }
                });
            }
        });
        return view;
    }

    public void loadPage(final int page, final Callback callback) {
        PrefsStore prefsStore = new PrefsStore(getContext());
        // The "domain" preference is the base for the request, with a built-in default when it is
        // not set.
        String domain = prefsStore.getString("domain", "https://media-server.example/");
        // For domain D and page 3 this is D + trendsPath + "facebook&page=3&limit=15".
        String url = domain + ApiEndpoints.trendsPath + "facebook&page=" + page + "&limit=15";
        HttpClient client = new HttpClient();
        // onFailure is empty, so a failed request leaves the current list in place and never calls
        // the callback.
        client.post(url, new HttpClient.ResponseCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onResponse(String response) {
                PrefsStore prefsStore = new PrefsStore(getContext());
                String encode = prefsStore.getString("encode", "0");
                // Only the exact string "1" in the "encode" preference turns on decryption; the
                // decrypted text is then parsed the same way as a plain body.
                if (encode.equals("1")) {
                    response = AesDecryptor.decrypt(ApiEndpoints.cipherKey, response).toString();
                }
                try {
                    JSONObject json = new JSONObject(response);
                    // Parsing failures are only printed, so processing continues with the old
                    // pageCount.
                    pageCount = json.getInt("pages");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (pageItems.size() == 0) {
                        // For example, pages = 4 yields items "1" to "4", and each item uses the
                        // number as both its title and its url.
                        for (int i = 0; i < pageCount; i++) {
                            TitleUrl item = new TitleUrl();
                            item.title = String.valueOf(i + 1);
                            item.url = String.valueOf(i + 1);
                            pageItems.add(item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The whole response is handed to FeedParser; a null result skips the UI
                    // update and the callback.
                    movies = new FeedParser(response).parseDataList();
                    if (movies != null) {
                        try {
                            // If the fragment is detached, getActivity() returns null and the
                            // exception is caught below, so nothing is shown and the callback is
                            // skipped.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // One column, with each position taking one span, gives a
                                    // plain vertical list.
                                    int columnCount = 1;
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columnCount);
                                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                        @Override
                                        public int getSpanSize(int i) {
                                            if (i % 8 == 0) {
                                                return 1;
                                            }
                                            return 1;
                                        }
                                    });
                                    dataRecycler.setLayoutManager(gridLayoutManager);
                                    // A new adapter is built over the freshly parsed list on every
                                    // load.
                                    RecyclerView.Adapter adapter = new TrendAdapter(getActivity(), getContext(), movies);
                                    dataRecycler.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    try {
                                        LinearLayoutManager horizontalLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                                        pagerRecycler.setLayoutManager(horizontalLayout);
                                        adapter.notifyDataSetChanged();
                                        pagerRecycler.setAdapter(pagerAdapter);
                                        // Uses the requested page, not the field, e.g. page 2 of 5
                                        // reads "Pages (2/5)".
                                        pageLabel.setText("Pages ("+page+"/"+pageCount+")");

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // This runs outside the inner try, so a failure while setting
                                    // up the pager still lets the callback run.
                                    callback.onLoaded();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Notifies the caller on the UI thread once a page has been displayed.
     */
    interface Callback {
        void onLoaded();
    }
}
