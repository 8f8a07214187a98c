/*
 * Lists NameLink entries as text rows and reports the tapped entry to the StreamClickListener
 * given at construction; the adapter itself starts nothing. Rows use the stream layout. The
 * caller's list is kept by reference, so changes to it need an adapter notification.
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
import com.zendalor.company.config.NameLink;

import java.util.ArrayList;

public final class StreamAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Must be non-null when a row is tapped, since the click runs outside the try in
     * onBindViewHolder.
     */
    StreamClickListener listener;
    ArrayList<NameLink> items = new ArrayList<>();

    public StreamAdapter(Context context, ArrayList<NameLink> items, StreamClickListener listener) {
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
        ViewGroup root = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_stream, parent, false);
        return new StreamHolder(root);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates StreamHolder.
        StreamHolder holder = (StreamHolder) viewHolder;
        final NameLink item = items.get(i);

        try {

            // Only the title is shown; the listener receives the whole item.
            holder.title.setText(item.title);
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onItemClick(item);
                }
            });

        } catch (Exception ex) {
            // A failed bind is only logged, and the row keeps its previous content.
            ex.printStackTrace();
        }
    }

    public final class StreamHolder extends RecyclerView.ViewHolder {

        private ViewGroup root;
        private ImageView banner;
        private TextView title;

        public StreamHolder(ViewGroup itemView) {
            super(itemView);
            this.root = itemView;
            banner = itemView.findViewById(R.id.imgbanner);
            title = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Called once per tap, with the same NameLink instance that the list holds.
     */
    public interface StreamClickListener {
        void onItemClick(NameLink item);
    }
}
