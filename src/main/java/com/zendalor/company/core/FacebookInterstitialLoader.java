/*
 * Shows Facebook interstitials in sequence. showInterstitial loads and shows the fullid placement
 * first, then the given placement, then runs the caller's callback. Each loadAndShow shows its ad
 * as soon as it loads and reports completion on error, on a thrown exception or on dismissal, so
 * the sequence moves on whether or not an ad appeared.
 */
package com.zendalor.company.core;

import android.content.Context;

import com.boxflix.ox.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public final class FacebookInterstitialLoader {
    InterstitialAd interstitialAd;

    /**
     * Both steps run on this one instance, so the second loadAndShow destroys the first ad before
     * replacing it. Passing fullid as placementId shows that placement twice.
     */
    public void showInterstitial(final Context context, final InterstitialShowCallback callback, final String placementId) {
        String firstPlacementId = context.getResources().getString(R.string.fullid);
        loadAndShow(context, firstPlacementId, new InterstitialShowCallback() {
            @Override
            public void onComplete() {
                loadAndShow(context, placementId, new InterstitialShowCallback() {
                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Completes through onError, a thrown exception or the shown ad's dismissal. The previous ad
     * in the interstitialAd field is destroyed before it is overwritten.
     */
    public void loadAndShow(Context context, String placementId, final InterstitialShowCallback callback) {
        try {
            if (interstitialAd != null) interstitialAd.destroy();
            interstitialAd = new InterstitialAd(context, placementId);
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // An error finishes the step without showing anything; the caller's chain
                    // still continues.
                    callback.onComplete();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Completion after display waits for the user to close the ad, so the next
                    // step never overlaps a visible interstitial.
                    callback.onComplete();
                }
            });
            interstitialAd.loadAd();
        } catch (Exception e) {
            callback.onComplete();
        }
    }

    public interface InterstitialShowCallback {
        void onComplete();
    }
}
