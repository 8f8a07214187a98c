package com.zendalor.company.core;

import android.content.Context;

import com.boxflix.ox.R;

/**
 * Chain: AdMob, then Facebook with fullid then fullid2, then AdMob again. Each step moves on only
 * when the previous one completes.
 */
public final class AdChain$1
        implements FacebookInterstitialLoader.InterstitialShowCallback {

    final AdChain adChain;

    final Context context;


    public AdChain$1(AdChain adchain, Context context) {
        adChain = adchain;
        this.context = context;
    }

    public final void onComplete() {
        (new AdMobInterstitialLoader()).loadInterstitial(this.context, new AdMobInterstitialLoader.InterstitialCallback() {
            @Override
            public void onComplete() {
                (new FacebookInterstitialLoader()).showInterstitial(context, new FacebookInterstitialLoader.InterstitialShowCallback() {
                    @Override
                    public void onComplete() {
                        (new AdMobInterstitialLoader()).loadInterstitial(context, new AdMobInterstitialLoader.InterstitialCallback() {
                            @Override
                            public void onComplete() {
                            }
                        });
                    }
                }, context.getString(R.string.fullid2));
            }
        });
    }
}
