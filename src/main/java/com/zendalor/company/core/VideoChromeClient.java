package com.zendalor.company.core;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Moves a page's full-screen video into videoLayout and back, and reports each switch to
 * fullscreenListener, which must be set before the page goes full screen. The web view argument
 * is the one this client is set on and is not kept.
 */
public class VideoChromeClient extends WebChromeClient {
    private View nonVideoView;
    private ViewGroup videoLayout;
    private View loadingView;
    private View videoView;
    private CustomViewCallback videoCallback;
    /**
     * This listener must be set before the first show or hide, or those calls throw
     * NullPointerException.
     */
    public FullscreenListener fullscreenListener;

    public VideoChromeClient(View nonVideoView, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
        this.nonVideoView = nonVideoView;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // The view and callback are kept so onHideCustomView can remove the view and release it.
        videoView = view;
        videoCallback = callback;
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        nonVideoView.setVisibility(View.INVISIBLE);
        videoLayout.setVisibility(View.VISIBLE);
        // The listener is told only after the views have switched.
        fullscreenListener.onFullscreenChanged(true);
    }

    @Override
    public void onHideCustomView() {
        // This expects an earlier onShowCustomView; until then videoCallback is null.
        videoLayout.removeView(videoView);
        // INVISIBLE, unlike GONE, keeps the layout's space.
        videoLayout.setVisibility(View.INVISIBLE);
        nonVideoView.setVisibility(View.VISIBLE);
        videoCallback.onCustomViewHidden();
        fullscreenListener.onFullscreenChanged(false);
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The WebView shows this view while the video buffers.
        return loadingView;
    }

    public interface FullscreenListener {
        void onFullscreenChanged(boolean fullscreen);
    }
}
