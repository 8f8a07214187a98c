/*
 * Shows a one-column list of trend entries for the "youtube" source, requested with limit=15 per
 * page, with a horizontal page picker above it. onCreateView binds the views, requests page 1 with
 * a callback that does nothing, then builds pagerAdapter over the shared pages list. loadPage
 * builds its URL from the "domain" preference and creates a new HttpClient for each call. It reads
 * the total page count from the JSON reply, fills pages once and parses the items with FeedParser.
 * On the UI thread it sets a new TrendAdapter, rebinds the picker, then calls the supplied
 * callback. A failed request does nothing.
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
import com.zendalor.company.core.HttpClient.ResponseCallback;
import com.zendalor.company.core.PrefsStore;

import java.util.ArrayList;

import org.json.JSONObject;

public final class YoutubeFragment extends Fragment {
  RecyclerView dataList;
  private TextView pagerText;
  private RecyclerView pagerList;
  /**
   * Starts at 1 and is overwritten from the "pages" key of each reply. If that key can't be read,
   * the previous value stays and the picker and label use it.
   */
  int totalPages = 1;
  private NestedScrollView scrollView;

  private HttpClient httpClient = new HttpClient();
  private ArrayList<MovieItem> movies = new ArrayList<>();
  private CategoryPickerAdapter pagerAdapter;
  private ArrayList<TitleUrl> pages = new ArrayList<>();
  private int currentPage = 1;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View fragmentView = inflater.inflate(R.layout.fragment_youtube, container, false);
    pagerText = fragmentView.findViewById(R.id.tvPager);
    pagerList = fragmentView.findViewById(R.id.rcPager);
    dataList = fragmentView.findViewById(R.id.rcData);
    scrollView = fragmentView.findViewById(R.id.nestCrollView);
    // Page 1 is loaded with a no-op callback, so the first load does not scroll.
    loadPage(
        1,
        new FacebookFragment.Callback() {
          @Override
          public void onLoaded() {}
        });
    pagerAdapter =
        new CategoryPickerAdapter(
            getContext(),
            pages,
            new CategoryPickerAdapter.CategoryPickerClickListener() {
              @Override
              public void onItemClick(final TitleUrl item) {
                Toast.makeText(getActivity(), "Load movies...", Toast.LENGTH_SHORT).show();
                // Clicking a page loads it, and the callback then loads the same page again. Only
                // that second load scrolls the view, through scrollView.fullScroll(View.FOCUS_UP). Each load creates a
                // new adapter on the list.
                loadPage(
                    Integer.parseInt(item.url),
                    new FacebookFragment.Callback() {
                      @Override
                      public void onLoaded() {
                        loadPage(
                            Integer.parseInt(item.url),
                            new FacebookFragment.Callback() {
                              @Override
                              public void onLoaded() {
                                scrollView.fullScroll(View.FOCUS_UP);
                              }
                            });
                      }
                    });
              }
            });
    return fragmentView;
  }

  public void loadPage(final int page, final FacebookFragment.Callback callback) {
    // The base comes from the "domain" preference, defaulting to the URL shown, followed by
    // ApiEndpoints.trendsPath and the query. For example, page 3 ends in
    // "youtube&page=3&limit=15".
    String url = new PrefsStore(getContext()).getString("domain", "https://media.example/") + ApiEndpoints.trendsPath + "youtube&page=" + page + "&limit=15";
    new HttpClient()
        .post(
            url,
            new ResponseCallback() {
              @Override
              public void onResponse(String response) {
                // Decrypted first when "encode" is "1", as the Facebook tab does.
                if (new PrefsStore(getContext()).getString("encode", "0").equals("1")) {
                  response = AesDecryptor.decrypt(ApiEndpoints.cipherKey, response).toString();
                }
                // The steps sit in separate try blocks, so a failure in one does not stop the
                // next. An unreadable page count still lets the items be parsed.
                try {
                  JSONObject json = new JSONObject(response);
                  totalPages = json.getInt("pages");
                } catch (Exception e) {
                  e.printStackTrace();
                }
                try {
                  // Filled only while empty, so the page count of the first reply sets how many
                  // picker entries exist. For example, pages = 3 gives entries "1", "2" and "3",
                  // each with a matching url.
                  if (pages.size() == 0) {
                    for (int i = 0; i < totalPages; i++) {
                      TitleUrl item = new TitleUrl();
                      item.title = String.valueOf(i + 1);
                      item.url = String.valueOf(i + 1);
                      pages.add(item);
                    }
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
                try {
                  FeedParser parser = new FeedParser(response);
                  movies = parser.parseDataList();
                  if (movies != null) {
                    try {
                      getActivity()
                          .runOnUiThread(
                              new Runnable() {
                                @Override
                                public void run() {
                                  // With one span, every item fills its row. The lookup returns 1
                                  // for every position, whichever branch of the % 8 test is taken.
                                  GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
                                  layoutManager.setSpanSizeLookup(
                                      new GridLayoutManager.SpanSizeLookup() {
                                        @Override
                                        public int getSpanSize(int position) {
                                          if (position % 8 == 0) {
                                          } else {
                                          }
                                          return 1;
                                        }
                                      });
                                  dataList.setLayoutManager(layoutManager);
                                  // Each load sets a new TrendAdapter built from the movies field.
                                  // It replaces the previous adapter on the list.
                                  TrendAdapter adapter = new TrendAdapter(getActivity(), getContext(), movies);
                                  dataList.setAdapter(adapter);
                                  adapter.notifyDataSetChanged();
                                  // Picker and label errors are caught here, so
                                  // callback.onLoaded() still runs after them.
                                  try {
                                    LinearLayoutManager hLayoutManager =
                                        new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
                                    pagerList.setLayoutManager(hLayoutManager);
                                    adapter.notifyDataSetChanged();
                                    pagerList.setAdapter(pagerAdapter);
                                    // Shows the requested page over totalPages, for example "Pages
                                    // (2/7)" for page 2 of 7.
                                    pagerText.setText(
                                        "Pages (" + page + "/" + totalPages + ")");
                                  } catch (Exception e) {
                                    e.printStackTrace();
                                  }
                                  // Runs only after the list adapter is set, and only when parsing
                                  // returned a non-null list and getActivity() was available.
                                  // Otherwise the callback never fires.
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

              @Override
              public void onFailure() {}
            });
  }
}
