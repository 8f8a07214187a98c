/*
 * Handles the reply to TvShowViews' recent-TV-shows request. The reply is decrypted when the
 * "encode" preference is "1" and parsed into the view's movies field. Then, on the activity's UI
 * thread, an ItemAdapter is bound to the view's horizontal list and the spinner is hidden. A null
 * list or any error only hides the spinner.
 */
package com.zendalor.company.v;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zendalor.company.adapter.ItemAdapter;
import com.zendalor.company.config.ApiEndpoints;
import com.zendalor.company.core.AesDecryptor;
import com.zendalor.company.core.FeedParser;
import com.zendalor.company.core.HttpClient;
import com.zendalor.company.core.PrefsStore;

public final class TvShowLoadCallback implements HttpClient.ResponseCallback {
    final TvShowViews views;

    final TvShowViews.TvShowCallback callback;

    final Activity activity;

    public TvShowLoadCallback(TvShowViews views, TvShowViews.TvShowCallback callback, Activity activity) {
        this.views = views;
        this.callback = callback;
        this.activity = activity;
    }


    /**
     * Works directly on the view's package-private movies, movieList and loadingIndicator fields,
     * so the view must have been set up by initViews.
     */
    @Override
    public final void onResponse(String response) {
        try {
            // When the "encode" preference is "1", the body is decrypted before parsing. Errors
            // end like a failed request.
            String data = new PrefsStore(views.getContext()).getString("encode", "0").equals("1") ? AesDecryptor.decrypt(ApiEndpoints.cipherKey, response).toString() : response;
            FeedParser parser = new FeedParser(data);
            views.movies = parser.parsePostList();
            if (views.movies != null) {
                // Catches errors from posting the Runnable. It catches errors inside run only when
                // runOnUiThread runs it at once because the caller is already on the UI thread.
                try {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayoutManager layoutManager = new LinearLayoutManager(views.getContext(), LinearLayoutManager.HORIZONTAL, false);
                            views.movieList.setLayoutManager(layoutManager);
                            RecyclerView.Adapter adapter = new ItemAdapter(views.getContext(), views.movies);
                            views.movieList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            views.loadingIndicator.hide();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null parse result is treated as a failure. An empty list is still bound.
                onFailure();
            }
        } catch (Exception e) {
            // Parse and decrypt errors are printed, then handled like a failed request.
            e.printStackTrace();
            onFailure();
        }

    }

    /**
     * A failed request leaves the row empty and stops its spinner.
     */
    @Override
    public final void onFailure() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                views.loadingIndicator.hide();
            }
        });
    }
}
