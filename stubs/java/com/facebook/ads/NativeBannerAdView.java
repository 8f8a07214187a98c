// Stand-in for Facebook Audience Network's NativeBannerAdView: renders a native banner ad into a
// view of the given height. No ad ever loads here, so the view is an empty NativeAdLayout.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {

    public enum Type {
        HEIGHT_120
    }

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type) {
        return new NativeAdLayout(context);
    }
}
