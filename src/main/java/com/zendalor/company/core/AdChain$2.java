package com.zendalor.company.core;

import android.content.Context;

import com.boxflix.ox.R;

/**
 * Chain: Facebook fullid, then AdMob twice, then Facebook fullid then fullid2, then AdMob. A step
 * that never completes stops the rest of the chain.
 */
public final class AdChain$2
        implements AdMobInterstitialLoader.InterstitialCallback {

    final AdChain adChain;

    final Context context;


    public AdChain$2(AdChain adchain, Context context) {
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
                                }, context.getResources().getString(R.string.fullid2));

                            }
                        });


                    }
                });


            }
        }, this.context.getResources().getString(R.string.fullid));
    }
}
