package com.zendalor.company.core;

import android.content.Context;

import com.boxflix.ox.R;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.h;

/**
 * Loads an interstitial and shows it as soon as it loads.
 */
public final class AdMobInterstitialLoader {
    h interstitial;

    public void loadInterstitial(final Context context, final InterstitialCallback callback) {
        try {
            interstitial = new h(context);
            String adUnitId = context.getResources().getString(R.string.gain);
            interstitial.a(adUnitId);
            interstitial.a(new com.google.android.gms.ads.a_2() {
                @Override
                public void a(int errorCode) {
                    // A failed load ends the step by calling onComplete. Loads that succeed never
                    // call it.
                    callback.onComplete();
                }

                @Override
                public void a() {
                    // Shows immediately inside the loaded callback.
                    interstitial.a.b();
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
            c_2 adRequest = new c_2.a_2().a();
            interstitial.a(adRequest);
        } catch (Exception e) {
        }
    }

    public interface InterstitialCallback {
        void onComplete();
    }
}
