/*
 * Loads one Facebook native ad for the given placement. Once it loads, layout_ads_custom is
 * inflated into the supplied NativeAdLayout, the texts and sponsored label are filled, an
 * AdOptionsView is added, and the views are registered with the SDK. The callback hears only about
 * errors; a successful load is reported to no one, and the ad simply appears in the layout.
 */
package com.zendalor.company.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.boxflix.ox.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdLoader {
    Context context;
    LinearLayout adContainer;
    String placementId;
    private View hostView;
    NativeAdLayout adLayout;
    NativeAd nativeAd;

    public NativeAdLoader(Context context, NativeAdLayout adLayout, View nativeLoadingView, String placementId) {
        this.hostView = nativeLoadingView;
        this.context = context;
        this.placementId = placementId;
        this.adLayout = adLayout;
    }

    public void loadAd(final NativeAdCallback callback) {
        // Each call replaces nativeAd, so a listener from an earlier call ignores its own ad
        // through the identity check in onAdLoaded.
        nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                callback.onFailure();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                NativeAd nativeAd = NativeAdLoader.this.nativeAd;
                // Detaches any views registered earlier for this ad before new ones are registered
                // below.
                nativeAd.unregisterView();
                // Inflated without attaching so that adLayout supplies the layout params, then
                // added explicitly. Each successful load adds another child, because adLayout is
                // never cleared here.
                adContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_ads_custom, NativeAdLoader.this.adLayout, false);
                if (adContainer == null) {
                    return;
                }
                NativeAdLoader.this.adLayout.addView(adContainer);
                LinearLayout adChoicesContainer = adContainer.findViewById(R.id.ad_choices_container);
                // Built against adLayout and placed first in the choices container after clearing
                // it, so a reload leaves one options view there.
                AdOptionsView adOptionsView = new AdOptionsView(
                        context,
                        nativeAd,
                        NativeAdLoader.this.adLayout);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);
                AdIconView nativeAdIcon = adContainer.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adContainer.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adContainer.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE keeps the button's space in the layout when the ad has no call to
                // action.
                nativeAdCallToAction.setVisibility(
                        nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdCallToAction);
                // Media and icon views are passed on their own; the list decides which other views
                // respond to clicks, here only the button.
                nativeAd.registerViewForInteraction(
                        adContainer,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Failure-only callback; the caller learns of success only by the ad appearing in adLayout.
     */
    public interface NativeAdCallback {
        void onFailure();

    }
}
