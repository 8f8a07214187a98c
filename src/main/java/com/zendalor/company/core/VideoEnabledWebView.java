package com.zendalor.company.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The player's WebView; VideoChromeClient takes it to show embedded video full screen.
 */
public class VideoEnabledWebView extends WebView {
    public VideoEnabledWebView(Context context) {
        super(context);
    }

    /**
     * The layout inflater calls this constructor when the view is declared in XML.
     */
    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
