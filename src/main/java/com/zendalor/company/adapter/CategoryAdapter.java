/*
 * Shows a list of TitleUrl categories as text rows, and tapping a row opens QuerryActivity for
 * that category. onCreateViewHolder inflates the category row, CategoryHolder caches its views,
 * and onBindViewHolder sets the title and the click listener. The adapter keeps the caller's list
 * by reference, so changes to that list need an adapter notification.
 */
package com.zendalor.company.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.boxflix.ox.R;
import com.zendalor.company.b.QuerryActivity;
import com.zendalor.company.config.TitleUrl;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<TitleUrl> items = new ArrayList<>();

    public CategoryAdapter(Context context, ArrayList<TitleUrl> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category, parent, false);
        return new CategoryHolder(root);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates CategoryHolder.
        CategoryHolder holder = (CategoryHolder) viewHolder;
        final TitleUrl item = items.get(i);

        try {

            holder.title.setText(item.title);

            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(context, QuerryActivity.class);
                    // The category's url travels under the "id" key, and that value is what
                    // QuerryActivity receives.
                    intent.putExtra("id", item.url);
                    // NEW_TASK lets startActivity run when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

        } catch (Exception ex) {
            // A failed bind is only logged; the row keeps whatever it showed before.
            ex.printStackTrace();
        }
    }

    public final class CategoryHolder extends RecyclerView.ViewHolder {

        private ViewGroup root;
        private ImageView banner;
        private TextView title;

        public CategoryHolder(ViewGroup itemView) {
            super(itemView);
            this.root = itemView;
            banner = itemView.findViewById(R.id.imgbanner);
            title = itemView.findViewById(R.id.tvTitle);
        }
    }
}
