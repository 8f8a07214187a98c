/*
 * Shows TitleUrl entries in the stream row layout and hands the tapped one to the
 * StreamPickerClickListener given at construction. It follows the same bind-and-delegate flow as
 * the category picker, starting nothing itself. The caller's list is kept by reference, so changes
 * to it need an adapter notification.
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

public final class StreamPickerAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Must be non-null when a row is tapped; the click runs outside the try in onBindViewHolder,
     * so a failure there is not caught.
     */
    StreamPickerClickListener listener;
    ArrayList<TitleUrl> items = new ArrayList<>();

    public StreamPickerAdapter(Context context, ArrayList<TitleUrl> items, StreamPickerClickListener listener) {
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
        return new StreamPickerHolder(root);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only creates StreamPickerHolder.
        StreamPickerHolder holder = (StreamPickerHolder) viewHolder;
        final TitleUrl item = items.get(i);

        try {

            // Only the title is shown; the listener gets the whole TitleUrl.
            holder.title.setText(item.title);
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    listener.onItemClick(item);
                }
            });
        } catch (Exception ex) {
            // A failed bind is only logged, and the row keeps what it showed before.
            ex.printStackTrace();
        }
    }

    public final class StreamPickerHolder extends RecyclerView.ViewHolder {

        private ViewGroup root;
        private ImageView banner;
        private TextView title;

        public StreamPickerHolder(ViewGroup itemView) {
            super(itemView);
            this.root = itemView;
            banner = itemView.findViewById(R.id.imgbanner);
            title = itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Called once per tap, with the same TitleUrl instance that the list holds.
     */
    public interface StreamPickerClickListener {
        void onItemClick(TitleUrl item);
    }
}
