/*
 * Binds MovieItem rows into a RecyclerView and opens DetailActivity when a row is tapped.
 * onCreateViewHolder chooses the row layout from the isTablet resource flag and layoutResId, and
 * ItemHolder caches the row's views. onBindViewHolder fills them from the item: the image through
 * Glide, an episode or quality label, a cleaned title and the description. Every row here is a
 * movie row of a single view type, and the caller's list is kept by reference.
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

import java.util.ArrayList;

public final class ItemAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<MovieItem> items = new ArrayList<>();
    /**
     * Phone row layout; the two-argument constructor keeps this compact one, the three-argument
     * one switches to full width, and tablets ignore it.
     */
    int layoutResId = R.layout.layout_items;

    public ItemAdapter(Context context, ArrayList<MovieItem> items) {
        this.items = items;
        this.context = context;
    }

    // the extra argument only selects the full-width item layout
    public ItemAdapter(Context context, ArrayList<MovieItem> items, byte fullLayout) {
        this.items = items;
        this.context = context;
        this.layoutResId = R.layout.layout_items_full;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The tablet choice comes from a boolean resource, so it follows the device configuration.
        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        // this first inflation is discarded; the layout chosen below is used
        ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_items, parent, false);

        if (isTablet) {
            root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_items_table, parent, false);
        } else {
            root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        return new ItemHolder(root);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates ItemHolder.
        ItemHolder holder = (ItemHolder) viewHolder;
        final MovieItem item = items.get(i);

        try {
            // No image is loaded when poster is null, even on tablets where banner is the image
            // shown.
            if (item.poster != null) {
                if (context.getResources().getBoolean(R.bool.isTablet)) {
                    Glide.with(context).load(item.banner).into(holder.banner);
                    holder.title.setTextSize(18f);
                } else {
                    // On phones Glide requests the poster at 180 by 280 pixels through override.
                    Glide.with(context).load(item.poster).override(180, 280).into(holder.banner);
                }
            }

            // The label is hidden first so a reused holder drops the previous row's text; it shows
            // again only if quality or epCount is set.
            holder.episode.setVisibility(View.GONE);
            if (item.quality != null) {
                if ("tvshows".equals(item.type)) {
                    // For example, quality "Episode 5" and "5" both become "Episode 5".
                    holder.episode.setText("Episode " + item.quality.replaceAll("Episode", "").trim());
                } else {
                    holder.episode.setText(item.quality);
                }
                holder.episode.setVisibility(View.VISIBLE);
            }

            // epCount is applied after quality, so when both are set the count text wins.
            if (item.epCount != null) {
                holder.episode.setText(item.epCount);
                holder.episode.setVisibility(View.VISIBLE);
            }

            if (item.title != null) {
                // The two numeric character references become a plain apostrophe and hyphen; other
                // entities are left as they are.
                holder.title.setText(item.title.replaceAll("&#8217;", "'").replaceAll("&#8211;", "-"));
            }

            if (item.description != null) {
                try {
                    holder.description.setText(item.description);
                } catch (Exception ex) {
                }
            }

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // item is final and taken from the list at bind time, so this check only
                    // covers a null element in the list.
                    if (item != null) {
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

                        if (item.epTitles != null) {
                            intent.putStringArrayListExtra("eptitle", item.epTitles);
                            intent.putStringArrayListExtra("epslug", item.epSlugs);
                        }

                        // NEW_TASK lets startActivity run when context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });

        } catch (Exception ex) {
            // Failures while binding are logged and swallowed, so the row may be left partly
            // filled.
            ex.printStackTrace();
        }
    }

    /**
     * Child views are looked up once; a layout without one of these ids leaves that field null,
     * and the bind step's catch absorbs the failure.
     */
    public final class ItemHolder extends RecyclerView.ViewHolder {

        private ViewGroup root;
        private ImageView banner;
        private TextView title;
        private TextView episode;
        private TextView description;
        private LinearLayout itemLayout;

        public ItemHolder(ViewGroup itemView) {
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
