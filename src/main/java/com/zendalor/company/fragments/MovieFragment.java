/*
 * Shows a paged grid of recent TV show items fetched over HTTP, with a horizontal strip of page
 * numbers for jumping between pages. onCreateView binds the views, calls loadPage(1), then builds
 * the page-picker adapter over the shared pages list, and each picker click calls loadPage again.
 * loadPage posts the request, decrypts the reply when the "encode" preference asks for it, and
 * reads count and pages from its JSON. It fills pages once and, on the UI thread, rebuilds the
 * grid's layout and AdItemAdapter. The pages list and pagerAdapter are shared between the response
 * callback and the picker.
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
import com.zendalor.company.core.HttpClient.ResponseCallback;
import com.zendalor.company.core.PrefsStore;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONObject;

public final class MovieFragment extends Fragment {
  private RecyclerView movieList;
  private LinearLayout loadLayout;
  private TextView pagerText;
  private RecyclerView pagerList;
  private AVLoadingIndicatorView loadIndicator;
  private NestedScrollView scrollView;

  /**
   * One client is reused for every page request from this fragment.
   */
  private HttpClient httpClient = new HttpClient();
  /**
   * Replaced by each parsed response. The adapter is built from whatever list this field holds
   * when the UI Runnable runs.
   */
  private ArrayList<MovieItem> movies = new ArrayList<>();
  private CategoryPickerAdapter pagerAdapter;
  /**
   * Page-number entries for the picker, built only while the list is empty. The first response
   * with count > 0 therefore sets how many entries appear, and later responses never resize the
   * list.
   */
  private ArrayList<TitleUrl> pages = new ArrayList<>();

  /**
   * The page number is appended as-is to the query, so page 1 requests the first page. A failed
   * request or an unreadable answer hides the loading layout and says so.
   */
  private void loadPage(final int page) {
    httpClient.post(
        ApiEndpoints.baseUrl + ApiEndpoints.recentTvShowsPageQuery + page,
        new ResponseCallback() {

          @Override
          public void onResponse(String response) {
            try {
              // The "encode" preference decides whether the body is AES-decrypted with
              // ApiEndpoints.cipherKey before parsing. The default "0" leaves the body as
              // received.
              if (new PrefsStore(getContext()).getString("encode", "0").equals("1")) {
                response = AesDecryptor.decrypt(ApiEndpoints.cipherKey, response).toString();
              }
              JSONObject jsonObject = new JSONObject(response);
              // A missing "count" or "pages" key throws a JSONException, which the outer catch
              // handles.
              int count = jsonObject.getInt("count");
              int totalPages = jsonObject.getInt("pages");
              // With a count of 0, nothing on screen changes, including the loading layout.
              if (count > 0) {
                FeedParser parser = new FeedParser(response);
                movies = parser.parsePostListWithAds();
                if (pages.size() == 0) {
                  // Example: pages = 4 yields entries titled and keyed "1" through "4". url holds
                  // the same number that the picker later parses back with Integer.parseInt.
                  for (int i = 0; i < totalPages; i++) {
                    TitleUrl item = new TitleUrl();
                    item.title = String.valueOf(i + 1);
                    item.url = String.valueOf(i + 1);
                    pages.add(item);
                  }
                }
                if (movies != null) {
                  try {
                    getActivity()
                        .runOnUiThread(
                            new Runnable() {

                              @Override
                              public void run() {
                                loadLayout.setVisibility(View.GONE);
                                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
                                layoutManager.setSpanSizeLookup(
                                    new GridLayoutManager.SpanSizeLookup() {
                                      @Override
                                      public int getSpanSize(int position) {
                                        // Positions 0, 10, 20 and so on take all three spans,
                                        // giving a full-width row. Every other position takes one
                                        // of three columns, so position 10 gets 3 and position 11
                                        // gets 1.
                                        if (position % 10 == 0) {
                                          return 3;
                                        } else {
                                          return 1;
                                        }
                                      }
                                    });
                                movieList.setLayoutManager(layoutManager);
                                // A new AdItemAdapter is made for every loaded page, so the
                                // previous page's adapter is replaced rather than updated.
                                AdItemAdapter adapter = new AdItemAdapter(getContext(), movies);
                                movieList.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                movieList.setNestedScrollingEnabled(false);
                                movieList.setHasFixedSize(false);
                                LinearLayoutManager hLayoutManager =
                                    new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                                pagerList.setLayoutManager(hLayoutManager);
                                adapter.notifyDataSetChanged();
                                pagerList.setAdapter(pagerAdapter);
                                // page is the number requested, not a value read from the reply.
                                // Loading page 2 of 5 shows "Pages (2/5)".
                                pagerText.setText("Pages (" + page + "/" + totalPages + ")");
                              }
                            });
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
              onFailure();
            }
          }

          @Override
          public void onFailure() {
            try {
              // If getActivity() returns null once the fragment is detached, the exception is
              // caught and no toast appears.
              getActivity()
                  .runOnUiThread(
                      new Runnable() {
                        @Override
                        public void run() {
                          loadLayout.setVisibility(View.GONE);
                          Toast.makeText(getContext(), "Fail to connect server !", Toast.LENGTH_SHORT).show();
                        }
                      });
            } catch (Exception ignored) {
            }
          }
        });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View fragmentView = inflater.inflate(R.layout.fragment_mov, container, false);
    movieList = fragmentView.findViewById(R.id.rcMovies);
    loadLayout = fragmentView.findViewById(R.id.layout_load);
    pagerText = fragmentView.findViewById(R.id.tvPager);
    pagerList = fragmentView.findViewById(R.id.rcPager);
    loadIndicator = fragmentView.findViewById(R.id.aviLoad);
    scrollView = fragmentView.findViewById(R.id.nestCrollView);
    try {
      // The first page is requested as soon as the views are bound. pagerAdapter is assigned only
      // after this call returns.
      loadPage(1);
    } catch (Exception e) {
      e.printStackTrace();
    }
    pagerAdapter =
        new CategoryPickerAdapter(
            getContext(),
            pages,
            new CategoryPickerAdapter.CategoryPickerClickListener() {
              @Override
              public void onItemClick(TitleUrl titleUrl) {
                Toast.makeText(getContext(), "Load movies...", Toast.LENGTH_SHORT).show();
                // Picker entries carry their page number in url, so this reloads the grid for that
                // page. The pages list is left as it is, because it already holds the entries
                // being clicked.
                loadPage(Integer.parseInt(titleUrl.url));
              }
            });
    return fragmentView;
  }
}
