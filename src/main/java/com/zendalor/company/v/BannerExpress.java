/*
 * Custom layout that inflates a small ad slot and fills it with one banner. Unless the "vip"
 * preference is true or the ads string resource is not "1", it requests a native banner ad. When
 * that reports an error, or the setup throws, it falls back to BannerAdLoader up to twice. The ad
 * goes into adContainer and the spinner is hidden on success, while contentLayout is emptied when
 * ads are off. Loading starts from initViews, which only the constructors that take attributes
 * call.
 */
package com.zendalor.company.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.boxflix.ox.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.zendalor.company.core.BannerAdLoader;
import com.zendalor.company.core.PrefsStore;
import com.wang.avi.AVLoadingIndicatorView;

public class BannerExpress extends RelativeLayout {

    private Context context;

    private LayoutInflater inflater;

    private View rootView;

    /**
     * Target of both the rendered native banner and BannerAdLoader; emptied when the second
     * fallback fails.
     */
    LinearLayout adContainer;


    /**
     * Whole slot, emptied when the user is vip or ads are switched off, so nothing ad-related
     * shows.
     */
    LinearLayout contentLayout;
    AVLoadingIndicatorView loadingIndicator;

    /**
     * Skips initViews, so no layout is inflated, the view fields stay null and no ad is requested.
     */
    public BannerExpress(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public BannerExpress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public BannerExpress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    /**
     * Ends in one of three outcomes: no ads (contentLayout cleared), a native banner request, or,
     * if anything before the request throws, the same two-step banner fallback that onError uses.
     */
    private void loadBannerAd() {
        try {
            // "vip" defaults to false, so a missing preference still shows ads.
            if (!new PrefsStore(context).getBoolean("vip", false)) {
                // Only the exact string "1" enables ads; any other value clears the slot.
                if (context.getResources().getString(R.string.ads).equals("1")) {
                    // The placement id comes from the facebook string resource. bannerAd is
                    // captured by the listener below, so it must stay effectively final.
                    NativeBannerAd bannerAd = new NativeBannerAd(getContext(),context.getResources().getString(R.string.facebook));
                    bannerAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {
                            // Native ad finished downloading all assets
                        }
                        // On a native failure the banner loader is tried once and, if that fails,
                        // tried again. Either attempt stops the spinner on success; the second
                        // clears the container on failure.
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Native ad failed to load
                            new BannerAdLoader().loadBanner(getContext(), adContainer, new BannerAdLoader.BannerAdCallback() {
                                @Override
                                public void onSuccess() {
                                    loadingIndicator.hide();
                                }

                                @Override
                                public void onFailure() {
                                    new BannerAdLoader().loadBanner(getContext(), adContainer, new BannerAdLoader.BannerAdCallback() {
                                        @Override
                                        public void onSuccess() {
                                            loadingIndicator.hide();
                                        }

                                        @Override
                                        public void onFailure() {
                                            adContainer.removeAllViews();
                                        }
                                    });
                                }
                            });
                        }
                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Inflate Native Banner Ad into Container
                            View adView = NativeBannerAdView.render(context, bannerAd, NativeBannerAdView.Type.HEIGHT_120);
                            loadingIndicator.hide();
                            adContainer.addView(adView);
                        }
                        @Override
                        public void onAdClicked(Ad ad) {
                            // Native ad clicked
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Native ad impression
                        }
                    });

                    // load the ad
                    bannerAd.loadAd();
                } else {
                    contentLayout.removeAllViews();
                }
            } else {
                contentLayout.removeAllViews();
            }
        } catch (Exception e) {
            // Any exception from the preference, resource or ad setup calls above lands here and
            // runs the same banner fallback as onError.
            new BannerAdLoader().loadBanner(getContext(), adContainer, new BannerAdLoader.BannerAdCallback() {
                @Override
                public void onSuccess() {
                    loadingIndicator.hide();
                }

                @Override
                public void onFailure() {
                    new BannerAdLoader().loadBanner(getContext(), adContainer, new BannerAdLoader.BannerAdCallback() {
                        @Override
                        public void onSuccess() {
                            loadingIndicator.hide();
                        }

                        @Override
                        public void onFailure() {
                            adContainer.removeAllViews();
                        }
                    });
                }
            });
        }
    }



    private void initViews() {
        // Inflates with attachToRoot true, so the layout is added to this view and rootView is
        // this view itself.
        rootView = inflater.inflate(R.layout.layout_bieungu, this, true);
        adContainer = rootView.findViewById(R.id.native_banner_ad_container);
        contentLayout = rootView.findViewById(R.id.content);
        loadingIndicator = rootView.findViewById(R.id.aviLoad);

        // Must come after the lookups, because loadBannerAd uses adContainer, contentLayout and
        // loadingIndicator.
        loadBannerAd();
    }
}
