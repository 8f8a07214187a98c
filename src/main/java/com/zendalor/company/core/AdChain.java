package com.zendalor.company.core;

import android.content.Context;

import com.boxflix.ox.R;

/**
 * Starts an interstitial chain; the chained callbacks keep a reference to it but never read it.
 */
public final class AdChain {

    /**
     * Runs only when "vip" is false and the ads resource is "1". The "ads" preference picks the
     * chain as NativeExpressViews does: "1" starts with Facebook (fullid, then fullid2) and goes on
     * in AdChain$1, anything else starts with AdMob and goes on in AdChain$2.
     */
    public void loadInterstitialWithIntelligent(Context context) {
        if (!new PrefsStore(context).getBoolean("vip", false) && context.getResources().getString(R.string.ads).equals("1")) {
            if (new PrefsStore(context).getString("ads", "1").equals("1")) {
                new FacebookInterstitialLoader().showInterstitial(context, new AdChain$1(this, context), context.getResources().getString(R.string.fullid2));
            } else {
                new AdMobInterstitialLoader().loadInterstitial(context, new AdChain$2(this, context));
            }
        }
    }
}
