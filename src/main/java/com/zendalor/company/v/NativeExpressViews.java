/*
 * Custom layout that fills one ad slot by trying native ads and banners in a fixed order until one
 * works. Ads are skipped and contentLayout is emptied when the "vip" preference is true or the ads
 * string resource is not "1". Otherwise the "ads" preference picks the chain: "1" (the default)
 * starts with a native ad and makes up to nine attempts, and any other value starts with a banner
 * and makes up to fifteen. NativeAdLoader draws native ads through adLayout and rootView, and
 * BannerAdLoader puts banners into contentLayout. Each attempt starts only from the previous
 * attempt's failure callback, and banner success callbacks are empty.
 */
package com.zendalor.company.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.boxflix.ox.R;
import com.facebook.ads.NativeAdLayout;
import com.google.android.ads.nativetemplates.TemplateView;
import com.zendalor.company.core.BannerAdLoader;
import com.zendalor.company.core.NativeAdLoader;
import com.zendalor.company.core.PrefsStore;

public class NativeExpressViews extends RelativeLayout {

    private Context context;
    private LayoutInflater inflater;
    private View rootView;

    /**
     * Receives every banner; emptied when ads are off or when the exception fallback fails.
     */
    LinearLayout contentLayout;

    TemplateView templateView;

    FrameLayout contentAds;

    /**
     * Passed with rootView to each NativeAdLoader as the place where native ads are drawn.
     */
    NativeAdLayout adLayout;


    /**
     * Skips initViews, so no layout is inflated and no ad is requested.
     */
    public NativeExpressViews(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public NativeExpressViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews(); // Initialize views on custom view creation
    }

    public NativeExpressViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews(); // Initialize views on custom view creation
    }

    /**
     * initViews calls this once, after the lookups. Calling it before them leaves contentLayout
     * and adLayout null, and each call starts a fresh chain.
     */
    public void loadNativeAds(){
        try {
            // "vip" defaults to false, so a missing preference still shows ads.
            if (!new PrefsStore(context).getBoolean("vip", false)) {
                // Only the exact string "1" enables ads; any other value clears the slot.
                if (context.getResources().getString(R.string.ads).equals("1")) {
                    // "ads" defaults to "1", so with nothing stored the native-first chain runs.
                    String chain = new PrefsStore(context).getString("ads", "1");
                    if (chain.equals("1")) {
                        // Attempt 1 of 9: a native ad with the bannerid3 unit. A new loader is
                        // built from context, adLayout, rootView and the unit id for every
                        // attempt, and loadAd starts it.
                        new NativeAdLoader(context,adLayout, rootView, context.getResources().getString(R.string.bannerid3)).loadAd(new NativeAdLoader.NativeAdCallback() {
                            @Override
                            public void onFailure() {
                                // Attempt 2: a banner. On success nothing further happens.
                                new BannerAdLoader().loadBanner(getContext(), contentLayout, new BannerAdLoader.BannerAdCallback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onFailure() {
                                        // Attempt 3: the bannerid3 native unit again.
                                        new NativeAdLoader(context,adLayout, rootView,context.getResources().getString(R.string.bannerid3)).loadAd(new NativeAdLoader.NativeAdCallback() {
                                            @Override
                                            public void onFailure() {
                                                // Attempt 4: a native ad with the bannerid unit.
                                                new NativeAdLoader(context,adLayout, rootView,context.getResources().getString(R.string.bannerid)).loadAd(new NativeAdLoader.NativeAdCallback() {
                                                    @Override
                                                    public void onFailure() {

                                                        // Attempt 5: a banner.
                                                        new BannerAdLoader().loadBanner(getContext(), contentLayout, new BannerAdLoader.BannerAdCallback() {
                                                            @Override
                                                            public void onSuccess() {
                                                            }

                                                            @Override
                                                            public void onFailure() {

                                                                // Attempt 6: a bannerid3 native ad.
                                                                new NativeAdLoader(context,adLayout, rootView,context.getResources().getString(R.string.bannerid3)).loadAd(new NativeAdLoader.NativeAdCallback() {
                                                                    @Override
                                                                    public void onFailure() {

                                                                        // Attempt 7: a bannerid3 native ad once more,
                                                                        // straight after attempt 6.
                                                                        new NativeAdLoader(context,adLayout, rootView,context.getResources().getString(R.string.bannerid3)).loadAd(new NativeAdLoader.NativeAdCallback() {
                                                                            @Override
                                                                            public void onFailure() {

                                                                                // Attempt 8: a banner.
                                                                                new BannerAdLoader().loadBanner(getContext(), contentLayout, new BannerAdLoader.BannerAdCallback() {
                                                                                    @Override
                                                                                    public void onSuccess() {
                                                                                    }

                                                                                    @Override
                                                                                    public void onFailure() {
                                                                                        // Attempt 9: a native ad with the bannerid2 unit,
                                                                                        // the only place that unit is used. Its failure does
                                                                                        // nothing, so the slot is left as the earlier
                                                                                        // attempts left it.
                                                                                        new NativeAdLoader(context,adLayout, rootView,context.getResources().getString(R.string.bannerid2)).loadAd(new NativeAdLoader.NativeAdCallback() {
                                                                                            @Override
                                                                                            public void onFailure() {

                                                                                            }
                                                                                        });
                                                                                    }
                                                                                });


                                                                            }
                                                                        });
                                                                    }
                                                                });
                                                            }
                                                        });

                                                    }
                                                });
                                            }
                                        });
                                    }
                                });

                            }
                        });

                    }else {

                        // Reached for any "ads" value other than "1". Attempt 1 of 15, in this
                        // order: banner, bannerid3, banner, banner, bannerid3, banner, bannerid,
                        // banner, banner, bannerid3, banner, bannerid3, banner, banner, bannerid3.
                        new BannerAdLoader().loadBanner(getContext(), contentLayout, new BannerAdLoader.BannerAdCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure() {

                                // Attempt 2: a bannerid3 native ad. This chain reads ids with
                                // context.getString, which returns the same string resources as
                                // getResources().getString.
                                new NativeAdLoader(context,adLayout, rootView,context.getString(R.string.bannerid3)).loadAd(new NativeAdLoader.NativeAdCallback() {
                                    @Override
                                    public void onFailure() {
                                        // Attempt 3: a banner.
                                        new BannerAdLoader().loadBanner(getContext(), contentLayout, new BannerAdLoader.BannerAdCallback() {
                                            @Override
                                            public void onSuccess() {
                                            }

                                            @Override
                                            public void onFailure() {
                                                // Attempt 4: a second banner right after the third.
                                                new BannerAdLoader().loadBanner(getContext(), contentLayout, new BannerAdLoader.BannerAdCallback() {
                                                    @Override
                                                    public void onSuccess() {
                                                    }

                                                    @Override
                                                    public void onFailure() {

                                                        // Attempt 5: a bannerid3 native ad.
                                                        new NativeAdLoader(context,adLayout, rootView,context.getString(R.string.bannerid3)).loadAd(new NativeAdLoader.NativeAdCallback() {
                                                            @Override
                                                            public void onFailure() {


                                                                // Attempt 6: a banner.
                                                                new BannerAdLoader().loadBanner(getContext(), contentLayout, new BannerAdLoader.BannerAdCallback() {
                                                                    @Override
                                                                    public void onSuccess() {
                                                                    }

                                                                    @Override
                                                                    public void onFailure() {

                                                                        // Attempt 7: a native ad with the bannerid unit, its
                                                                        // only use in this chain.
                                                                        new NativeAdLoader(context,adLayout, rootView,context.getString(R.string.bannerid)).loadAd(new NativeAdLoader.NativeAdCallback() {
                                                                            @Override
                                                                            public void onFailure() {


                                                                                // Attempt 8: a banner.
                                                                                new BannerAdLoader().loadBanner(getContext(), contentLayout, new BannerAdLoader.BannerAdCallback() {
                                                                                    @Override
                                                                                    public void onSuccess() {
                                                                                    }

                                                                                    @Override
                                                                                    public void onFailure() {


                                                                                        // Attempt 9: a banner again.
                                                                                        new BannerAdLoader().loadBanner(getContext(), contentLayout, new BannerAdLoader.BannerAdCallback() {
                                                                                            @Override
                                                                                            public void onSuccess() {
                                                                                            }

                                                                                            @Override
                                                                                            public void onFailure() {

                                                                                                // Attempt 10: a bannerid3 native ad.
                                                                                                new NativeAdLoader(context,adLayout, rootView,context.getString(R.string.bannerid3)).loadAd(new NativeAdLoader.NativeAdCallback() {
                                                                                                    @Override
                                                                                                    public void onFailure() {

                                                                                                        // Attempt 11: a banner.
                                                                                                        new BannerAdLoader().loadBanner(getContext(), contentLayout, new BannerAdLoader.BannerAdCallback() {
                                                                                                            @Override
                                                                                                            public void onSuccess() {
                                                                                                            }

                                                                                                            @Override
                                                                                                            public void onFailure() {


                                                                                                                // Attempt 12: a bannerid3 native ad.
                                                                                                                new NativeAdLoader(context,adLayout, rootView,context.getString(R.string.bannerid3)).loadAd(new NativeAdLoader.NativeAdCallback() {
                                                                                                                    @Override
                                                                                                                    public void onFailure() {

                                                                                                                        // Attempt 13: a banner.
                                                                                                                        new BannerAdLoader().loadBanner(getContext(), contentLayout, new BannerAdLoader.BannerAdCallback() {
                                                                                                                            @Override
                                                                                                                            public void onSuccess() {
                                                                                                                            }

                                                                                                                            @Override
                                                                                                                            public void onFailure() {


                                                                                                                                // Attempt 14: a banner again.
                                                                                                                                new BannerAdLoader().loadBanner(getContext(), contentLayout, new BannerAdLoader.BannerAdCallback() {
                                                                                                                                    @Override
                                                                                                                                    public void onSuccess() {
                                                                                                                                    }

                                                                                                                                    @Override
                                                                                                                                    public void onFailure() {

                                                                                                                                        // Attempt 15: a bannerid3 native ad. Its failure
                                                                                                                                        // does nothing, so after fifteen failures the slot
                                                                                                                                        // is left as it is rather than cleared.
                                                                                                                                        new NativeAdLoader(context,adLayout, rootView,context.getString(R.string.bannerid3)).loadAd(new NativeAdLoader.NativeAdCallback() {
                                                                                                                                            @Override
                                                                                                                                            public void onFailure() {

                                                                                                                                            }
                                                                                                                                        });


                                                                                                                                    }
                                                                                                                                });


                                                                                                                            }
                                                                                                                        });
                                                                                                                    }
                                                                                                                });
                                                                                                            }
                                                                                                        });
                                                                                                    }
                                                                                                });


                                                                                            }
                                                                                        });


                                                                                    }
                                                                                });
                                                                            }
                                                                        });

                                                                    }
                                                                });
                                                            }
                                                        });

                                                    }
                                                });
                                            }
                                        });
                                    }
                                });


                            }
                        });

                    }
                } else {
                    // Ads switched off by the resource, so the banner area is emptied.
                    contentLayout.removeAllViews();
                }
            } else {
                // Vip users get an empty banner area.
                contentLayout.removeAllViews();
            }
        } catch (Exception e) {
            // An exception while reading preferences or resources, or while starting the first
            // loader, ends up here. One banner is tried, and if it fails contentLayout is cleared.
            e.printStackTrace();
            new BannerAdLoader().loadBanner(getContext(), contentLayout, new BannerAdLoader.BannerAdCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure() {
                    contentLayout.removeAllViews();
                }
            });
        }
    }


    public void initViews() {
        // Inflates with attachToRoot true, so rootView is this view itself.
        rootView = inflater.inflate(R.layout.layout_banner_ads_small, this, true);
        adLayout = rootView.findViewById(R.id.adsvuew);
        contentLayout = rootView.findViewById(R.id.content);
        templateView = rootView.findViewById(R.id.my_template);
        contentAds = rootView.findViewById(R.id.content_ads);
        // Must follow the lookups, because the chains pass adLayout, rootView and contentLayout to
        // the loaders.
        loadNativeAds();
    }
}
