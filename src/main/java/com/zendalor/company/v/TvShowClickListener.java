/*
 * Click handler for the TV row's more button. It opens QuerryActivity for the stored id and marks
 * the request as a TV show.
 */
package com.zendalor.company.v;

import android.content.Intent;
import android.view.View;

import com.zendalor.company.b.QuerryActivity;

public final class TvShowClickListener implements View.OnClickListener {

    final TvShowViews views;

    /**
     * Category slug sent as the "id" extra; TvShowViews passes "tvshows".
     */
    final String id;

    public TvShowClickListener(TvShowViews views, String id) {
        this.views = views;
        this.id = id;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(views.getContext(), QuerryActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", "tvshow");
        // Required because the view's context may not be an Activity, and starting an activity
        // from a non-Activity context needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        views.getContext().startActivity(intent);
    }
}
