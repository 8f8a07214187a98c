/*
 * Shows the user's saved favorites in a full-screen, three-column grid and may request an
 * interstitial ad on the way in. onCreate opens FavoriteDatabase, reads the list, binds it to the
 * RecyclerView through an ItemAdapter, then closes the database. A delayed task hides the
 * ad-loading label after a fixed pause, and the interstitial is requested only when the ads string
 * resource equals "1".
 */
package com.zendalor.company.b;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.boxflix.ox.R;
import com.zendalor.company.adapter.ItemAdapter;
import com.zendalor.company.core.AdChain;
import com.zendalor.company.core.AdMobInterstitialLoader;
import com.zendalor.company.core.FavoriteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;

public class FavoriteActivity extends AppCompatActivity {
    private RecyclerView movieList;
    TextView adsText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or Android throws once
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_favorite);
        movieList = findViewById(R.id.rcMovie);
        adsText = findViewById(R.id.tvLoadAds);
        Handler handler = new Handler();
        // Hides the label after 3456 ms whatever the ad outcome; the label is never hidden
        // earlier.
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public final void run() {
                    adsText.setVisibility(View.GONE);
                    }
                }
                ,3456);
        AdChain adChain = new AdChain();
        Context applicationContext = getApplicationContext();
        if(applicationContext.getResources().getString(R.string.ads).equals("1")){
            new AdMobInterstitialLoader().loadInterstitial(applicationContext,new AdChain.ShortAdMobFirstChain(adChain, applicationContext));
        }
        final FavoriteDatabase db = new FavoriteDatabase(getApplicationContext());
        try {
            db.openDatabase();
            // A null result shows the toast instead, while a non-null empty list still gets an
            // adapter and yields an empty grid.
            final ArrayList listFavorite = db.getFavorites();
            if(listFavorite!=null) {
                final GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),3);
                try {
                    // onCreate already runs on the main thread, so this Runnable executes
                    // immediately rather than being queued.
                    runOnUiThread(
                            new Runnable() {
                                @Override
                                public final void run() {
                                    ItemAdapter adapter = new ItemAdapter(getApplicationContext(), listFavorite, (byte) 0);
                                    adapter.notifyDataSetChanged();
                                    movieList.setLayoutManager(layoutManager);
                                    movieList.setHasFixedSize(true);
                                    movieList.setAdapter(adapter);
                                    movieList.setNestedScrollingEnabled(false);
                                }
                            }
                    );
                } catch(Exception e){}
            } else {
                Toast.makeText(this, "No Movie Favorite !", Toast.LENGTH_SHORT).show();
            }

            // Reached only when openDatabase and getFavorites did not throw; on SQLException the
            // trace is printed and close is not called.
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
