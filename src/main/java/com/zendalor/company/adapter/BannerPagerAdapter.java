/*
 * Supplies the pages of a ViewPager banner carousel, one page per MovieItem. instantiateItem
 * inflates a page, fills its image, number and quality label, adds it to the container and returns
 * the page view itself as the page key. isViewFromObject and destroyItem rely on that key being
 * the view. Tapping a page's image starts DetailActivity with that item's fields.
 */
package com.zendalor.company.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.boxflix.ox.R;
import com.bumptech.glide.Glide;
import com.zendalor.company.b.DetailActivity;
import com.zendalor.company.config.MovieItem;

import java.util.List;

public final class BannerPagerAdapter extends PagerAdapter {

    List<MovieItem> items;
    Context context;
    /**
     * These four are overwritten by each instantiateItem call, so they only point at the most
     * recently built page; the click listener reads items by position instead.
     */
    ImageView bannerImage;
    ImageView shadowImage;
    TextView titleView;
    TextView qualityView;

    public BannerPagerAdapter(Context context, List<MovieItem> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view, so identity comparison is enough.
        return view == object;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.newspage, container, false);
        bannerImage = view.findViewById(R.id.imgBanner);
        shadowImage = view.findViewById(R.id.imgShadow);
        titleView = view.findViewById(R.id.tvTitle);
        qualityView = view.findViewById(R.id.tvQuality);

        // Tablets show the wide banner image, other devices the poster.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            Glide.with(container.getContext()).load(items.get(position).banner).into(bannerImage);
        } else {
            Glide.with(container.getContext()).load(items.get(position).poster).into(bannerImage);
        }

        // The title view shows the 1-based page number rather than the item's title, for example
        // position 0 shows "1".
        titleView.setText(String.valueOf(position + 1));

        try {
            qualityView.setText(items.get(position).quality);
        } catch (Exception ignored) {
        }

        // A PagerAdapter must add the page to the container itself; ViewPager does not do it with
        // the returned key.
        container.addView(view);

        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(context, DetailActivity.class);
                // Items are read by the captured position at tap time, so the list must still hold
                // that index when the page is tapped.
                intent.putExtra("id", String.valueOf(items.get(position).id));
                intent.putStringArrayListExtra("server", items.get(position).servers);
                intent.putExtra("link", items.get(position).link);
                intent.putExtra("title", items.get(position).title);
                intent.putExtra("banner", items.get(position).banner);
                intent.putExtra("poster", items.get(position).poster);
                intent.putExtra("description", items.get(position).description);
                intent.putExtra("views", items.get(position).views);
                intent.putExtra("type", items.get(position).type);
                intent.putExtra("rate", items.get(position).rate);
                intent.putExtra("quality", items.get(position).quality);
                // NEW_TASK lets startActivity run from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
