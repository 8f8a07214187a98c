/*
 * Builds a user screen with two three-column grids, one filled from a favorites query and one from
 * a history query, both against the same FavoriteDatabase, plus a button that opens
 * FavoriteActivity. All loading happens inside onCreateView. The database is opened, queried and
 * closed twice in sequence. Each result list is handed to an ItemAdapter, and the layout managers
 * are attached through runOnUiThread on the host activity.
 */
package com.zendalor.company.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.boxflix.ox.R;
import com.zendalor.company.b.FavoriteActivity;
import com.zendalor.company.adapter.ItemAdapter;
import com.zendalor.company.config.MovieItem;
import com.zendalor.company.core.FavoriteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;

public final class FavoriteFragment extends Fragment {
  RecyclerView favoriteList;
  RecyclerView historyList;
  private NestedScrollView scrollView;
  private TextView moreFavoriteButton;
  private TextView adsText;

  /**
   * Kept as a field so the Runnable posted below can refresh the favorites adapter after it has
   * been attached.
   */
  ItemAdapter favoriteAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View fragmentView = inflater.inflate(R.layout.fragment_user, container, false);
    favoriteList = fragmentView.findViewById(R.id.rcFavorite);
    historyList = fragmentView.findViewById(R.id.rcHistory);
    // Nested scrolling is turned off on both grids so the enclosing NestedScrollView does the
    // scrolling. setHasFixedSize tells RecyclerView that adapter changes won't alter the list
    // view's own size.
    favoriteList.setNestedScrollingEnabled(false);
    favoriteList.setHasFixedSize(true);
    historyList.setHasFixedSize(true);
    historyList.setNestedScrollingEnabled(false);
    scrollView = fragmentView.findViewById(R.id.nsTop);
    moreFavoriteButton = fragmentView.findViewById(R.id.btnMoreFavorite);
    moreFavoriteButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent i = new Intent(getContext(), FavoriteActivity.class);
            startActivity(i);
          }
        });
    adsText = fragmentView.findViewById(R.id.tvLoadAds);
    // One FavoriteDatabase instance serves both queries. Each block opens it before querying and
    // closes it afterwards, so the second block must reopen it.
    FavoriteDatabase favoriteDatabase = new FavoriteDatabase(getContext());
    try {
      favoriteDatabase.openDatabase();
      final ArrayList<MovieItem> list = favoriteDatabase.getRecentFavorites(666);
      // The adapter is set even when list is null. In that case only the layout manager assignment
      // below is skipped, so the grid has an adapter but no layout manager.
      favoriteAdapter = new ItemAdapter(getContext(), list);
      favoriteList.setAdapter(favoriteAdapter);
      if (list != null) {
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        try {
          // onCreateView runs on the UI thread, so runOnUiThread runs the Runnable at once. An
          // exception from the Runnable, or from a null getActivity(), is caught and ignored.
          getActivity()
              .runOnUiThread(
                  new Runnable() {
                    @Override
                    public void run() {
                      favoriteAdapter.notifyDataSetChanged();
                      favoriteList.setLayoutManager(manager);
                    }
                  });
        } catch (Exception ignored) {
        }
      }
      // close() is only reached when no SQLException was thrown. On that exception the trace is
      // printed and the history block still runs.
      favoriteDatabase.close();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    try {
      favoriteDatabase.openDatabase();
      final ArrayList<MovieItem> list = favoriteDatabase.getHistory();
      if (list != null) {
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        try {
          getActivity()
              .runOnUiThread(
                  new Runnable() {
                    @Override
                    public void run() {
                      // Unlike the favorites grid, the history adapter is created inside the
                      // Runnable, so it is attached only when the list is non-null.
                      final ItemAdapter adapter = new ItemAdapter(getContext(), list);
                      adapter.notifyDataSetChanged();
                      historyList.setLayoutManager(manager);
                      historyList.setAdapter(adapter);
                    }
                  });
        } catch (Exception ignored) {
        }
      }
      favoriteDatabase.close();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return fragmentView;
  }
}
