/*
 * Profile screen with two lists read from FavoriteDatabase: recent favourites in a horizontal row
 * and watch history in a three-column grid. The database is opened and closed once for each list.
 * An SQLException from either pass is printed and the other pass still runs. A button opens
 * FavoriteActivity, and the "load ads" text is hidden once onCreate has finished.
 */
package com.zendalor.company.b;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.boxflix.ox.R;
import com.zendalor.company.adapter.ItemAdapter;
import com.zendalor.company.config.MovieItem;
import com.zendalor.company.core.FavoriteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;

public class ProfilesActivity extends AppCompatActivity {
    private RecyclerView favoriteRecycler;
    private RecyclerView historyRecycler;
    private ItemAdapter adapter;
    private NestedScrollView scrollView;
    private TextView moreFavoriteButton;
    private TextView loadAdsText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_profiles);
        favoriteRecycler = findViewById(R.id.rcFavorite);
        historyRecycler = findViewById(R.id.rcHistory);
        // Nested scrolling is off for both lists, so they move with the outer NestedScrollView and
        // do not scroll inside it.
        favoriteRecycler.setNestedScrollingEnabled(false);
        favoriteRecycler.setHasFixedSize(true);
        historyRecycler.setHasFixedSize(true);

        historyRecycler.setNestedScrollingEnabled(false);

        scrollView = findViewById(R.id.nsTop);
        moreFavoriteButton = findViewById(R.id.btnMoreFavorite);
        moreFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent activityIntent = new Intent(getApplication(), FavoriteActivity.class);
                startActivity(activityIntent);
            }
        });

        loadAdsText = findViewById(R.id.tvLoadAds);

        FavoriteDatabase database = new FavoriteDatabase(getApplicationContext());
        try {
            database.openDatabase();
            ArrayList<MovieItem> favorites = database.getRecentFavorites(66);
            // The adapter is attached before the null check, so favoriteRecycler has it even when
            // no layout manager is set below.
            adapter = new ItemAdapter(getApplicationContext(), favorites);
            favoriteRecycler.setAdapter(adapter);
            if (favorites != null) {
                final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                try {
                    // onCreate runs on the UI thread, so runOnUiThread runs this block at once,
                    // before the database is closed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            adapter.notifyDataSetChanged();
                            favoriteRecycler.setLayoutManager(layoutManager);
                            favoriteRecycler.setBackgroundColor(Color.parseColor("#141414"));
                        }
                    });
                } catch (Exception e) {
                }
            }
            // Skipped when openDatabase or the query throws, because control jumps to the catch.
            database.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        try {
            database.openDatabase();
            // Final so the UI runnable can capture it; a null result leaves historyRecycler
            // without an adapter or layout manager.
            final ArrayList<MovieItem> history = database.getHistory();
            if (history != null) {
                final GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            RecyclerView.Adapter historyAdapter = new ItemAdapter(getApplicationContext(), history);
                            historyAdapter.notifyDataSetChanged();
                            historyRecycler.setLayoutManager(gridLayoutManager);
                            historyRecycler.setAdapter(historyAdapter);
                        }
                    });
                } catch (Exception e) {
                }
            }
            database.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        // A zero delay still defers the hide until the current message, this onCreate, has
        // returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAdsText.setVisibility(View.GONE);
            }
        }, 0);
    }


}
