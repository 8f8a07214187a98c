/*
 * Custom row that shows a horizontal list of posts from one category, with a title and a more
 * button. showMovies starts an HTTP post for 20 posts of the given slug against the "domain"
 * preference. The reply is decrypted when the "encode" preference is "1" and parsed with
 * FeedParser. On the activity's UI thread the list goes to an ItemAdapter and the spinner is
 * hidden. The more button opens QuerryActivity with the slug. Views are looked up in initViews,
 * which the one-argument constructor does not call.
 */
package com.zendalor.company.v;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.boxflix.ox.R;
import com.zendalor.company.adapter.ItemAdapter;
import com.zendalor.company.b.QuerryActivity;
import com.zendalor.company.config.ApiEndpoints;
import com.zendalor.company.config.MovieItem;
import com.zendalor.company.core.AesDecryptor;
import com.zendalor.company.core.FeedParser;
import com.zendalor.company.core.HttpClient;
import com.zendalor.company.core.PrefsStore;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class MoviesViews extends RelativeLayout {
    /**
     * Set from the "domain" preference at every load, with the built-in default when nothing is
     * stored.
     */
    String domain;
    private Context context;
    private LayoutInflater inflater;
    private View rootView;
    private RecyclerView movieList;
    private ImageView moreButton;
    /**
     * Replaced by the parsed list on each response; the adapter built afterwards reads this field.
     */
    private ArrayList<MovieItem> movies = new ArrayList<>();
    private TextView titleView;

    AVLoadingIndicatorView loadingIndicator;

    /**
     * Does not call initViews, so titleView and the other widgets stay null until initViews is
     * called, and showMovies needs them.
     */
    public MoviesViews(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public MoviesViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews(); // Initialize views on custom view creation
    }

    public MoviesViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews(); // Initialize views on custom view creation
    }

    /**
     * Example: for slug "action" the request address is the domain, then categoryPostsQuery, then
     * "action", then "&count=20".
     */
    private void loadMovies(final Activity activity, String categorySlug, final MoviesCallback callback) {
        this.domain= new PrefsStore(activity).getString("domain", "https://moviesite.example/");
        HttpClient httpClient = new HttpClient();
        httpClient.post(domain+ApiEndpoints.categoryPostsQuery+categorySlug+"&count=20", new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // When the "encode" preference is "1", the body is AES-decrypted with the
                    // configured key before parsing; otherwise it is parsed as is. Parse or
                    // decrypt errors end like a failed request.
                    String data = new PrefsStore(getContext()).getString("encode", "0").equals("1") ? AesDecryptor.decrypt(ApiEndpoints.cipherKey, response).toString() : response;
                    FeedParser parser = new FeedParser(data);
                    movies = parser.parsePostList();
                    // A null list is treated as a failure. An empty list is still bound, and the
                    // spinner is hidden.
                    if (movies != null) {
                        // The adapter and widgets are changed inside runOnUiThread, so this work
                        // runs on the activity's main thread whichever thread delivers the
                        // response.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                    // If the list view is missing, the parsed data is dropped and
                                    // the spinner is not hidden.
                                    if (movieList != null) {
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                                        movieList.setLayoutManager(layoutManager);
                                        RecyclerView.Adapter adapter = new ItemAdapter(getContext(), movies);
                                        movieList.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                        loadingIndicator.hide();
                                    }
                            }
                        });
                    } else {
                        onFailure();
                    }
                } catch (Exception e) {
                    onFailure();
                }
            }

            // A failed request leaves the row empty and stops its spinner.
            @Override
            public void onFailure() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingIndicator.hide();
                    }
                });
            }
        });
    }



    /**
     * Public so that a view built with the one-argument constructor can still be set up. It only
     * inflates into this view and fetches the row's widgets; it does no network work.
     */
    public void initViews() {
        rootView = inflater.inflate(R.layout.layout_movies_view, this, true);
        movieList = rootView.findViewById(R.id.rcMovie);
        titleView = rootView.findViewById(R.id.tvTitle);
        moreButton = rootView.findViewById(R.id.btnMore);
        loadingIndicator = rootView.findViewById(R.id.aviLoad);
    }

    /**
     * Declares no methods, so the object passed to showMovies receives no calls from this class.
     */
    public interface MoviesCallback{

    }

   /**
    * Starts the request before setting the title and listener. Any exception thrown here, such as
    * from widgets that are not yet initialised, is printed and swallowed.
    */
   public void showMovies(Activity activity, String categorySlug, String title ,final MoviesCallback callback) {
       try {
           loadMovies(activity,categorySlug,callback);
           titleView.setText(title);
           moreButton.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View view) {
                   Intent intent = new Intent(getContext(), QuerryActivity.class);
                   // QuerryActivity gets the slug under "id" and, unlike the TV row, no "type"
                   // extra.
                   intent.putExtra("id", categorySlug);
                   // Needed because the view's context may not be an Activity, and starting an
                   // activity from a non-Activity context requires a new task.
                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   getContext().startActivity(intent);
               }
           });

       } catch (Exception exception) {
           exception.printStackTrace();
       }
    }
}
