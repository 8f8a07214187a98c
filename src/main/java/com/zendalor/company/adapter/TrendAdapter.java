/*
 * Feeds a RecyclerView with one trend card per MovieItem. Each card is inflated from
 * layout_items_trend and filled in onBindViewHolder. The adapter reads the list it was given
 * directly, so the list's size drives getItemCount and its positions map one to one onto rows.
 * Binding loads the banner and a shadow overlay with Glide, sets the title and description text,
 * and attaches a click handler. A click opens the item's link as a Facebook watch page through
 * FacebookOpener when the type is "facebook", and otherwise as a YouTube video, trying the app
 * first and the website second.
 */
package com.zendalor.company.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.boxflix.ox.R;
import com.bumptech.glide.Glide;
import com.zendalor.company.config.MovieItem;
import com.zendalor.company.dialog.FacebookOpener;

import java.util.ArrayList;

public final class TrendAdapter extends RecyclerView.Adapter {
    Activity activity;
    Context context;
    ArrayList<MovieItem> items = new ArrayList<>();
    int layoutId = R.layout.layout_items;

    /**
     * Stores the caller's list reference rather than a copy, replacing the empty list made by the
     * field initializer; the activity is used only by the Facebook path, the context by Glide and
     * the YouTube path.
     */
    public TrendAdapter(Activity activity, Context context, ArrayList<MovieItem> items) {
        this.items = items;
        this.context = context;
        this.activity = activity;

    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public final class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView banner;
        private TextView title;
        private TextView description;
        private TextView episode;
        private LinearLayout layout;
        private ViewGroup root;
        private ImageView playIcon;
        private ImageView shadow;

        /**
         * Looks up each child once here so binding does not repeat findViewById; an id missing
         * from the inflated layout leaves its field null.
         */
        public ItemHolder(ViewGroup itemView) {
            super(itemView);
            this.root = itemView;
            this.banner = itemView.findViewById(R.id.imgBanner);
            this.title = itemView.findViewById(R.id.tvTitle);
            this.episode = itemView.findViewById(R.id.tvEpisode);
            this.description = itemView.findViewById(R.id.tvDescription);
            this.layout = itemView.findViewById(R.id.layout_item);
            this.playIcon = itemView.findViewById(R.id.imgPlay);
            this.shadow = itemView.findViewById(R.id.imgShadow);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Inflates without attaching, since RecyclerView adds the row itself; the layout's root
        // must be a ViewGroup for the cast to hold.
        return new ItemHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_items_trend, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemHolder.
        ItemHolder itemHolder = (ItemHolder) holder;
        final MovieItem item = this.items.get(position);
        try {
            if (item.banner != null) {
                // Glide scales the banner to 480 by 270 pixels, a 16:9 frame; the shadow is drawn
                // only when there is a banner, and both are cleared otherwise so a recycled row
                // does not keep the previous item's images.
                Glide.with(this.context).load(item.banner).override(480, 270).into(itemHolder.banner);
                Glide.with(this.context).load(R.drawable.ic_bg_shadow).into(itemHolder.shadow);
            } else {
                Glide.with(this.context).clear(itemHolder.banner);
                Glide.with(this.context).clear(itemHolder.shadow);
            }
            itemHolder.episode.setVisibility(View.GONE);
            if (item.title != null) {
                // replaceAll takes a regex, but none of these characters is special in one, so
                // every occurrence of the entity is replaced literally.
                itemHolder.title.setText(item.title.replaceAll("&#8217;", "'"));
            }
            if (item.description != null) {
                try {
                    itemHolder.description.setText(item.description);
                } catch (Exception e) {
                }
            }
            itemHolder.root.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (item != null) {
                        // Any type other than "facebook", a null one included, opens YouTube.
                        if ("facebook".equals(item.type)) {
                            // The link is treated as a video id, so a link of 123 becomes the
                            // watch URL ending in v=123.
                            String fbLink = "https://www.facebook.com/watch/?v=" + item.link;
                            FacebookOpener.openFacebookPage(TrendAdapter.this.activity, fbLink);
                            return;
                        }
                        Context context = TrendAdapter.this.context;
                        String videoId = item.link;
                        // For a link of abc the app intent targets vnd.youtube:abc and the web
                        // intent the watch page with v=abc; startActivity throws
                        // ActivityNotFoundException when no activity can handle the first.
                        Intent appIntent = new Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:" + videoId));
                        Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.youtube.com/watch?v=" + videoId));
                        // Fall back to the browser when the YouTube app is missing
                        try {
                            context.startActivity(appIntent);
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(webIntent);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            // Any exception while binding is only printed, and the steps after it for this row are
            // skipped.
            ex.printStackTrace();
        }
    }
}
