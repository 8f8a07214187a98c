/*
 * Custom row that lists recent TV shows horizontally, reusing the movies row layout. showTvShows
 * sets the title, fires the request and wires the more button. TvShowLoadCallback handles the
 * reply and fills this view's package-private movies, movieList and loadingIndicator fields, and
 * TvShowClickListener handles clicks. Widgets are looked up in initViews, which only the
 * constructors that take attributes call.
 */
package com.zendalor.company.v;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.boxflix.ox.R;
import com.zendalor.company.config.ApiEndpoints;
import com.zendalor.company.config.MovieItem;
import com.zendalor.company.core.HttpClient;
import com.zendalor.company.core.PrefsStore;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class TvShowViews extends RelativeLayout {
    private Context context;
    private LayoutInflater inflater;
    private View rootView;
    /**
     * Package-private so that TvShowLoadCallback can set its layout manager and adapter.
     */
    RecyclerView movieList;
    public ImageView moreButton;
    public TextView titleView;
    /**
     * Set to "tvshows" by showTvShows and handed to the click listener as the id.
     */
    public String categorySlug;
    ArrayList<MovieItem> movies = new ArrayList<>();
    AVLoadingIndicatorView loadingIndicator;

    /**
     * Skips the private initViews, so a view built this way keeps null widgets, and showTvShows
     * throws at setText.
     */
    public TvShowViews(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public TvShowViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews(); // Initialize views on custom view creation
    }

    public TvShowViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews(); // Initialize views on custom view creation
    }

    /**
     * Declares no methods, so the object passed to showTvShows receives no calls from it.
     */
    public interface TvShowCallback {

    }

    /**
     * Titles the row, loads the 20 most recent TV shows into it and makes the more button open the
     * whole TV list. The base address is the "domain" preference, defaulting as MoviesViews does.
     */
    public void showTvShows(Activity activity, TvShowCallback callback) {
        titleView.setText("TV Shows");
        categorySlug = "tvshows";
        String domain = new PrefsStore(activity).getString("domain", "https://moviesite.example/");
        // The address is the domain, then recentTvShowsQuery, then "&count=20". The response goes
        // to TvShowLoadCallback.
        new HttpClient().post(domain + ApiEndpoints.recentTvShowsQuery + "&count=20", new TvShowLoadCallback(this, callback, activity));
        // The listener copies categorySlug's current value, so later changes to the field do not
        // reach it.
        moreButton.setOnClickListener(new TvShowClickListener(this, categorySlug));
    }

    private void initViews() {
        // Uses the same layout and widget ids as MoviesViews.
        rootView = inflater.inflate(R.layout.layout_movies_view, this, true);
        movieList = rootView.findViewById(R.id.rcMovie);
        titleView = rootView.findViewById(R.id.tvTitle);
        moreButton = rootView.findViewById(R.id.btnMore);
        loadingIndicator = rootView.findViewById(R.id.aviLoad);
    }
}
