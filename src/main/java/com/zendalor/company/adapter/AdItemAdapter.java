/*
 * Binds a list of MovieItem rows into a RecyclerView, where each row with id "-1" is a placeholder
 * whose movie views are replaced by a native ad view. onCreateViewHolder picks the row layout from
 * the isTablet resource flag, and AdItemHolder looks up the row's child views once.
 * onBindViewHolder fills those views from the item and attaches a click listener that starts
 * DetailActivity with the item's fields as extras. getItemViewType splits ad rows and movie rows
 * into two view types, which is what lets the bind step clear an ad row's layout for good.
 */
package com.zendalor.company.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.boxflix.ox.R;
import com.bumptech.glide.Glide;
import com.zendalor.company.b.DetailActivity;
import com.zendalor.company.config.MovieItem;
import com.zendalor.company.v.NativeExpressViews;

import java.util.ArrayList;

public final class AdItemAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * The constructor replaces this empty list with the caller's own list rather than a copy, so a
     * caller that changes that list must notify the adapter.
     */
    ArrayList<MovieItem> items = new ArrayList<>();
    /**
     * Phone row layout; the constructor always switches it to the full-width layout, and tablets
     * ignore it in favour of the table layout.
     */
    int layoutResId = R.layout.layout_items;

    public AdItemAdapter(Context context, ArrayList<MovieItem> items) {
        this.items = items;
        this.context = context;
        this.layoutResId = R.layout.layout_items_full;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    // Placeholder rows get their own view type, so a holder that shows an ad is never reused for
    // a movie.
    @Override
    public final int getItemViewType(int position) {
        // A null id counts as a movie row, because the literal is the receiver of equals.
        return "-1".equals(items.get(position).id) ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The tablet choice comes from a boolean resource, so it follows the device configuration;
        // viewType is not consulted, and ad rows and movie rows get the same layout.
        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        // this first inflation is discarded; the layout chosen below is used
        ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_items, parent, false);

        if (isTablet) {
            root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_items_table, parent, false);
        } else {
            root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        return new AdItemHolder(root);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever creates AdItemHolder.
        AdItemHolder holder = (AdItemHolder) viewHolder;
        final MovieItem item = items.get(i);

        try {
            // No image is loaded when poster is null, even on tablets where banner is the image
            // actually shown.
            if (item.poster != null) {
                if (context.getResources().getBoolean(R.bool.isTablet)) {
                    Glide.with(context).load(item.banner).into(holder.banner);
                    holder.title.setTextSize(18f);
                } else {
                    // On phones Glide requests the poster at 180 by 280 pixels through override.
                    Glide.with(context).load(item.poster).override(180, 280).into(holder.banner);
                }
            }

            // The label is hidden first so a reused holder does not keep the previous row's text;
            // it shows again only if quality or epCount is set.
            holder.episode.setVisibility(View.GONE);
            if (item.quality != null) {
                if ("tvshows".equals(item.type)) {
                    // For example, "Episode 5" and "5" both show as "Episode 5".
                    holder.episode.setText("Episode " + item.quality.replaceAll("Episode", "").trim());
                } else {
                    holder.episode.setText(item.quality);
                }
                holder.episode.setVisibility(View.VISIBLE);
            }

            // epCount is applied after quality, so when both are set the episode count text wins.
            if (item.epCount != null) {
                holder.episode.setText(item.epCount);
                holder.episode.setVisibility(View.VISIBLE);
            }

            if (item.title != null) {
                // The two numeric character references become a plain apostrophe and hyphen; any
                // other entity passes through unchanged.
                holder.title.setText(item.title.replaceAll("&#8217;", "'").replaceAll("&#8211;", "-"));
            }

            if (item.description != null) {
                try {
                    holder.description.setText(item.description);
                } catch (Exception ex) {
                }
            }

            // rows with id "-1" are placeholders that show a native ad instead
            if ("-1".equals(item.id)) {

                NativeExpressViews nativeExpressViews = new NativeExpressViews(context);
                nativeExpressViews.initViews();
                // Clearing layout_item drops the movie views bound above; such a holder is bound
                // only to placeholder rows again, as getItemViewType keeps them apart.
                holder.itemLayout.removeAllViews();
                holder.itemLayout.addView(nativeExpressViews);
            }

            // Ad placeholder rows also get this listener, but a tap on one opens nothing; the ad
            // handles its own clicks.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (item != null && !"-1".equals(item.id)) {
                        Intent intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("id", item.id);
                        intent.putStringArrayListExtra("server", item.servers);
                        intent.putExtra("link", item.link);
                        intent.putExtra("title", item.title);
                        intent.putExtra("banner", item.banner);
                        intent.putExtra("poster", item.poster);
                        intent.putExtra("description", item.description);
                        intent.putExtra("views", item.views);
                        intent.putExtra("rate", item.rate);
                        intent.putExtra("type", item.type);
                        intent.putExtra("quality", item.quality);

                        // epcount is added only when present, so DetailActivity finds the key
                        // missing for items without it.
                        if (item.epCount != null) {
                            intent.putExtra("epcount", item.epCount);
                        }

                        // epSlugs is sent whenever epTitles is non-null, with whatever value it
                        // holds.
                        if (item.epTitles != null) {
                            intent.putStringArrayListExtra("eptitle", item.epTitles);
                            intent.putStringArrayListExtra("epslug", item.epSlugs);
                        }

                        // NEW_TASK lets startActivity run when context is not an Activity, such as
                        // an application context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });

        } catch (Exception ex) {
            // Any failure during binding is logged and swallowed, so the row may be left partly
            // filled.
            ex.printStackTrace();
        }
    }

    /**
     * Each child view is looked up once when the holder is built; a layout lacking one of these
     * ids leaves that field null, and the bind step's catch absorbs the resulting failure.
     */
    public final class AdItemHolder extends RecyclerView.ViewHolder {

        private ViewGroup root;
        private ImageView banner;
        private TextView title;
        private TextView episode;
        private TextView description;
        private LinearLayout itemLayout;

        public AdItemHolder(ViewGroup itemView) {
            super(itemView);
            this.root = itemView;
            banner = itemView.findViewById(R.id.imgBanner);
            title = itemView.findViewById(R.id.tvTitle);
            episode = itemView.findViewById(R.id.tvEpisode);
            description = itemView.findViewById(R.id.tvDescription);
            itemLayout = itemView.findViewById(R.id.layout_item);
        }
    }
}
