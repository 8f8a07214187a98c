// Stand-in for Facebook Audience Network's InterstitialAd: no ad network here; every load ends in
// onError (no fill), posted to the main thread as the real SDK answers later and not inside loadAd.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    // Drops the listener, so a load still pending answers no one.
    public void destroy() {
        listener = null;
    }

    // Nothing is ever loaded, so there is nothing to show.
    public boolean show() {
        return false;
    }
}
