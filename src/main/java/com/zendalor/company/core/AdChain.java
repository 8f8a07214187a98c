/*
 * Runs a cascade of interstitial attempts that alternates between the Facebook and AdMob loaders,
 * each step started from the completion callback of the step before. A Facebook step reports
 * completion when its ad errors, throws or is dismissed, so the cascade moves on after every
 * Facebook ad. An AdMob step reports completion only when its ad fails to load, so a loaded AdMob
 * ad is shown and ends the cascade. Every step builds a fresh loader, so no ad object is shared
 * between steps.
 */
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
     * in FacebookFirstChain, anything else starts with AdMob and goes on in AdMobFirstChain.
     */
    public void loadInterstitialWithIntelligent(Context context) {
        // Both checks build a fresh PrefsStore. A missing "vip" key reads as false, so ads run
        // unless true was stored.
        if (!new PrefsStore(context).getBoolean("vip", false) && context.getResources().getString(R.string.ads).equals("1")) {
            if (new PrefsStore(context).getString("ads", "1").equals("1")) {
                new FacebookInterstitialLoader().showInterstitial(context, new FacebookFirstChain(this, context), context.getResources().getString(R.string.fullid2));
            } else {
                // AdMobFirstChain runs only if this first AdMob ad fails to load; if it loads, it
                // is shown and no further step runs.
                new AdMobInterstitialLoader().loadInterstitial(context, new AdMobFirstChain(this, context));
            }
        }
    }

    /**
     * Continuation of the Facebook-first path, run once both Facebook placements of the opening
     * step have completed.
     */
    public static final class FacebookFirstChain
            implements FacebookInterstitialLoader.InterstitialShowCallback {

        final AdChain adChain;

        final Context context;


        public FacebookFirstChain(AdChain adchain, Context context) {
            adChain = adchain;
            this.context = context;
        }

        /**
         * Tries AdMob first. Only if that fails to load does it show Facebook fullid and fullid2
         * again, then make a last AdMob attempt whose callback is empty. Example: AdMob fails,
         * both Facebook ads are dismissed, the last AdMob ad loads and is shown, and the cascade
         * stops.
         */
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

    /**
     * Callback for the opening AdMob attempt, so it runs only when that ad failed to load.
     */
    public static final class AdMobFirstChain
            implements AdMobInterstitialLoader.InterstitialCallback {

        final AdChain adChain;

        final Context context;


        public AdMobFirstChain(AdChain adchain, Context context) {
            adChain = adchain;
            this.context = context;
        }

        /**
         * Passing fullid makes this Facebook step show fullid twice, since showInterstitial always
         * leads with fullid. Two AdMob attempts follow, the second only if the first fails, then
         * Facebook fullid and fullid2, then a final AdMob attempt. Wherever an AdMob ad loads, it
         * is shown and the rest is skipped.
         */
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

    /**
     * Its onComplete does nothing, so passing it as a callback ends a cascade at that step.
     */
    public static final class ChainEnd
            implements AdMobInterstitialLoader.InterstitialCallback {

        final AdChain adChain;

        public ChainEnd(AdChain adchain) {
            adChain = adchain;
        }

        public final void onComplete() {
        }
    }

    /**
     * Same shape as AdMobFirstChain but with a single AdMob attempt between the two Facebook
     * steps.
     */
    public static final class ShortAdMobFirstChain
            implements AdMobInterstitialLoader.InterstitialCallback {

        final AdChain adChain;

        final Context context;

        public ShortAdMobFirstChain(AdChain adchain, Context context) {
            adChain = adchain;
            this.context = context;
        }

        /**
         * Order: Facebook fullid twice, one AdMob attempt that continues only on load failure,
         * Facebook fullid then fullid2, and a final AdMob attempt with an empty callback.
         */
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
}
