/*
 * Replaces the container's content with one AdMob smart banner using the unit id from
 * R.string.gabn and reports load success or failure through the callback. Any exception during
 * setup is swallowed, so the callback may then never run.
 */
package com.zendalor.company.core;

import android.content.Context;
import android.widget.LinearLayout;

import com.boxflix.ox.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class BannerAdLoader {
    public void loadBanner(final Context context, LinearLayout container, final BannerAdCallback callback) {
        try {
            // Clearing first keeps a single banner in the container when this is called again.
            container.removeAllViews();
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);

            String adUnitId = context.getResources().getString(R.string.gabn);
            adView.setAdUnitId(adUnitId);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    callback.onFailure();
                }

                @Override
                public void onAdLoaded() {
                    callback.onSuccess();
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLeftApplication() {
                }
            });
            // The view joins the layout while its request is still in flight.
            container.addView(adView);
        } catch (Exception e) {
        }
    }

    public interface BannerAdCallback {
        void onSuccess();

        void onFailure();
    }
}
