package com.zendalor.company.core;

import android.content.Context;
import android.widget.LinearLayout;

import com.boxflix.ox.R;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e;

/**
 * Loads one banner into a container; any exception while setting it up is swallowed, and no
 * callback is made in that case.
 */
public final class BannerAdLoader {
    public void loadBanner(final Context context, LinearLayout container, final BannerAdCallback callback) {
        try {
            // Clears the container so repeated calls do not stack banners.
            container.removeAllViews();
            e adView = new e(context);
            adView.setAdSize(d_2.g);

            String adUnitId = context.getResources().getString(R.string.gabn);
            adView.setAdUnitId(adUnitId);

            c_2 adRequest = new c_2.a_2().a();
            // The request is started before the listener is attached.
            adView.a(adRequest);
            adView.setAdListener(new com.google.android.gms.ads.a_2() {
                @Override
                public void a(int errorCode) {
                    callback.onFailure();
                }

                @Override
                public void a() {
                    callback.onSuccess();
                }

                @Override
                public void b() {
                }

                @Override
                public void c() {
                }

                @Override
                public void d() {
                }
            });
            container.addView(adView);
        } catch (Exception e) {
        }
    }

    public interface BannerAdCallback {
        void onSuccess();

        void onFailure();
    }
}
