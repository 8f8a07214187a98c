package com.zendalor.company.core;

import android.content.Context;

import com.boxflix.ox.R;

/**
 * Chain: Facebook fullid, AdMob, Facebook fullid then fullid2, then AdMob. Each step waits for the
 * previous one to complete.
 */
public final class AdChain$4
        implements AdMobInterstitialLoader.InterstitialCallback {

    final AdChain adChain;

    final Context context;

    public AdChain$4(AdChain adchain, Context context) {
        adChain = adchain;
        this.context = context;
    }

    public final void onComplete() {
        (new FacebookInterstitialLoader()).showInterstitial(this.context, new FacebookInterstitialLoader.InterstitialShowCallback() {
            @Override
            public void onComplete() {
                (new AdMobInterstitialLoader()).loadInterstitial(context, new AdMobInterstitialLoader.InterstitialCallback() {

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
        }, this.context.getString(R.string.fullid));
    }
}
