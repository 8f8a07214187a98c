package com.zendalor.company.core;

/**
 * Callback that ends a chain with no further action.
 */
public final class AdChain$3
        implements AdMobInterstitialLoader.InterstitialCallback {

    final AdChain adChain;

    public AdChain$3(AdChain adchain) {
        adChain = adchain;
    }

    /**
     * Does nothing on completion.
     */
    public final void onComplete() {
    }
}
