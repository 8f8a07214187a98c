/*
 * Lists TitleUrl categories for picking: each row shows the title and hands the tapped item to the
 * CategoryPickerClickListener given at construction, with no navigation of its own. It uses the
 * same category row layout as the plain category list. The caller's list is kept by reference, so
 * changes to it need an adapter notification.
 */
package com.zendalor.company.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.boxflix.ox.R;
import com.zendalor.company.config.TitleUrl;

import java.util.ArrayList;

public final class CategoryPickerAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Must be non-null by the time a row is tapped; the click runs later, outside the try in
     * onBindViewHolder, so a failure there is not caught.
     */
    CategoryPickerClickListener listener;
    ArrayList<TitleUrl> items = new ArrayList<>();

    public CategoryPickerAdapter(Context context, ArrayList<TitleUrl> items, CategoryPickerClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category, parent, false);
        return new CategoryPickerHolder(root);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates CategoryPickerHolder.
        CategoryPickerHolder holder = (CategoryPickerHolder) viewHolder;
        final TitleUrl item = items.get(i);

        try {

            holder.title.setText(item.title);
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The listener receives the same TitleUrl instance that the list holds.
                    listener.onItemClick(item);
                }
            });

        } catch (Exception ex) {
            // A failed bind is only logged, and the row keeps its previous content.
            ex.printStackTrace();
        }
    }

    public final class CategoryPickerHolder extends RecyclerView.ViewHolder {

        private ViewGroup root;
        private ImageView banner;
        private TextView title;

        public CategoryPickerHolder(ViewGroup itemView) {
            super(itemView);
            this.root = itemView;
            banner = itemView.findViewById(R.id.imgbanner);
            title = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Called once per tap, with the tapped row's item.
     */
    public interface CategoryPickerClickListener {
        void onItemClick(TitleUrl item);
    }
}
