/*
 * Loads one AdMob interstitial with the unit id from R.string.gain and shows it as soon as it
 * loads. The callback is a failure path only: it runs when loading fails, never after a shown ad
 * is closed. It also does not run when setup throws, since the catch is empty. Each call replaces
 * the interstitial field.
 */
package com.zendalor.company.core;

import android.content.Context;

import com.boxflix.ox.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class AdMobInterstitialLoader {
    InterstitialAd interstitial;

    public void loadInterstitial(final Context context, final InterstitialCallback callback) {
        try {
            interstitial = new InterstitialAd(context);
            String adUnitId = context.getResources().getString(R.string.gain);
            interstitial.setAdUnitId(adUnitId);
            interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The only place the callback runs, which is what lets a cascade in AdChain
                    // move to its next step.
                    callback.onComplete();
                }

                @Override
                public void onAdLoaded() {
                    interstitial.show();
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
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    public interface InterstitialCallback {
        void onComplete();
    }
}
