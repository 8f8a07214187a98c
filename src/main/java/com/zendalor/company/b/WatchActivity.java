/*
 * Plays a movie link in a full-screen web view and runs a repeating interstitial ad task alongside
 * it. onCreate hides the system bars, keeps the screen on, schedules the ad task at once, and
 * builds the page link from the "link" intent extra. It also attaches a VideoChromeClient whose
 * listener switches window flags when a video enters or leaves fullscreen. The ad task reposts
 * itself every 45 minutes on the shared Handler until onDestroy removes it and destroys the web
 * view.
 */
package com.zendalor.company.b;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.boxflix.ox.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.zendalor.company.core.PrefsStore;
import com.zendalor.company.core.VideoChromeClient;
import com.zendalor.company.core.VideoEnabledWebView;

public class WatchActivity extends Activity {
    /**
     * The web view is destroyed in onDestroy, and the chrome client set up in onCreate is attached
     * to it.
     */
    private VideoEnabledWebView webView;
    private VideoChromeClient videoHelper;

    private RelativeLayout nonVideoLayout;
    private TextView adsLoadingText;
    Uri movieUri = Uri.parse("");
    /**
     * This Handler is created while the activity is constructed on the main thread. So the ad task
     * and the delayed hide of the loading text both run on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Set in onCreate. The ad task uses it for PrefsStore, for resources and for every ad object
     * it creates.
     */
    private Context appContext;


    private String adMobUnitId = "-app-pub-0000000000000000/0000000000";
    /**
     * The two Facebook parts are joined as A + "_" + B to form the placement ID passed to each
     * Facebook interstitial.
     */
    private String fbPlacementIdA = "YOUR_FB_PLACEMENT_ID_A";
    private String fbPlacementIdB = "YOUR_FB_PLACEMENT_ID_B";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // These flags give immersive sticky mode with the status and navigation bars hidden. The
        // fullscreen listener later replaces the whole value with LOW_PROFILE or VISIBLE, so this
        // setting holds only until a video first toggles fullscreen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        setContentView(R.layout.activity_watch);
        appContext = getApplicationContext();

        webView = findViewById(R.id.webView);
        nonVideoLayout = findViewById(R.id.nonVideoLayout);
        adsLoadingText = findViewById(R.id.tvLoadAds);

        // A delay of 0 still runs only after onCreate returns, on a later pass of the main looper.
        // So appContext is already set when the task first reads it.
        handler.postDelayed(adRunnable, 0); // Run Show Ads
        try {
            // The extra gets the suffix "&e=a/", so "x?id=5" becomes "x?id=5&e=a/". If the extra
            // is absent, string concatenation gives "null&e=a/", and that string is what gets
            // loaded.
            movieUri = Uri.parse(getIntent().getStringExtra("link") + "&e=a/");
            View nonVideoView = findViewById(R.id.nonVideoLayout);
            ViewGroup videoLayout = findViewById(R.id.videoLayout);
            // A plain ProgressBar is passed to the chrome client as its loading view, together
            // with the normal layout, the video container and the web view.
            View loadingView = new ProgressBar(this);
            videoHelper = new VideoChromeClient(nonVideoView, videoLayout, loadingView, webView)
            {
                // This override has an empty body, so this screen ignores page-load progress.
                @Override
                public void onProgressChanged(WebView webView, int progress) {
                }
            };
            // Set listener for fullscreen events:
            videoHelper.fullscreenListener = new VideoChromeClient.FullscreenListener() {
                // Fullscreen video toggles the window flags. Leaving fullscreen keeps
                // FLAG_KEEP_SCREEN_ON, added at the top of onCreate, as the video may still play.
                @Override
                public void onFullscreenChanged(boolean inFullscreen) {
                    if (inFullscreen) {
                        WindowManager.LayoutParams attrs = getWindow().getAttributes();
                        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getWindow().setAttributes(attrs);
                        // Setting LOW_PROFILE replaces the whole system UI visibility value set in
                        // onCreate rather than adding to it. The SDK check keeps this call off
                        // platform versions older than ICE_CREAM_SANDWICH.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        }
                    } else {
                        WindowManager.LayoutParams attrs = getWindow().getAttributes();
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getWindow().setAttributes(attrs);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            // VISIBLE clears every system UI flag, so after leaving fullscreen the
                            // bars show normally instead of staying in the immersive mode from
                            // onCreate.
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        }

                    }
                }
            };

            // The chrome client is attached before loadUrl, so fullscreen requests from the first
            // page load go to the listener above.
            webView.setWebChromeClient(videoHelper);
            webView.loadUrl(movieUri.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            // This runs when any step of the setup throws. The page is then not loaded, but the ad
            // task posted earlier keeps running.
            Toast.makeText(this, "Error ! Cant get server ! Please try another movies", Toast.LENGTH_SHORT).show();
        }

        // This is a one-shot post: the ads loading text is hidden after 3789 ms, whether or not an
        // ad has shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adsLoadingText.setVisibility(View.GONE);
            }
        }, 3789);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Removing the ad task stops its 45-minute self-reposting. Without this the handler
            // would keep running the task after the activity is gone.
            handler.removeCallbacks(adRunnable);
        } catch (Exception ex) {

        }
        try {
            // This sits in its own try, so a failure while removing callbacks does not skip
            // destroying the web view.
            webView.destroy();

        } catch (Exception e) {
        }
    }

    /**
     * This is the repeating ad task. It first tries the Facebook interstitial. On error it falls
     * back to AdMob. If AdMob fails, it tries Facebook once more, and that attempt's error falls back to AdMob
     * one last time. At most four loads are tried per cycle.
     */
    private Runnable adRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Ads are tried only when the vip preference is false (false when unset) and the
                // ads string resource equals "1". Otherwise this cycle loads nothing but still
                // reposts itself below.
                if (!new PrefsStore(appContext).getBoolean("vip", Boolean.FALSE) && appContext.getResources().getString(R.string.ads).equals("1")) {
                    try {
                        if (!new PrefsStore(appContext).getBoolean("vip", Boolean.FALSE) && appContext.getResources().getString(R.string.ads).equals("1")) {
                            // Each cycle creates a new Facebook interstitial. It is shown from
                            // onAdLoaded, so it is displayed only once the load has finished.
                            final InterstitialAd interstitialAd = new InterstitialAd(appContext, fbPlacementIdA + "_" + fbPlacementIdB);
                            interstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Ad error callback
                                    try {
                                        // This is the second step: after a Facebook error, an
                                        // AdMob interstitial is built and shown as soon as it
                                        // loads.
                                        com.google.android.gms.ads.InterstitialAd admobInt = new com.google.android.gms.ads.InterstitialAd(appContext);
                                        // The prefix "ca" is prepended to adMobUnitId to form the
                                        // unit ID passed to the AdMob interstitial.
                                        admobInt.setAdUnitId("ca" + adMobUnitId);

                                        admobInt.setAdListener(new AdListener() {
                                            @Override
                                            public void onAdLoaded() {
                                                admobInt.show();
                                            }

                                            @Override
                                            public void onAdFailedToLoad(int errorCode) {
                                                try {
                                                    // This is the third step: an AdMob load failure
                                                    // starts a fresh Facebook interstitial with the same
                                                    // joined placement ID.
                                                    InterstitialAd interstitialAd = new InterstitialAd(appContext, fbPlacementIdA + "_" + fbPlacementIdB);
                                                    interstitialAd.setAdListener(new InterstitialAdListener() {
                                                        @Override
                                                        public void onError(Ad ad, AdError adError) {
                                                            // Ad error callback
                                                            try {
                                                                // This is the fourth and last step. Its
                                                                // onAdFailedToLoad is empty, so a failure here ends
                                                                // the chain until the next 45-minute cycle.
                                                                com.google.android.gms.ads.InterstitialAd admobInt = new com.google.android.gms.ads.InterstitialAd(appContext);
                                                                admobInt.setAdUnitId("ca" + adMobUnitId);

                                                                admobInt.setAdListener(new AdListener() {
                                                                    @Override
                                                                    public void onAdLoaded() {
                                                                        admobInt.show();
                                                                    }

                                                                    @Override
                                                                    public void onAdFailedToLoad(int errorCode) {

                                                                    }

                                                                    @Override
                                                                    public void onAdOpened() {

                                                                    }

                                                                    @Override
                                                                    public void onAdClosed() {

                                                                    }

                                                                    @Override
                                                                    public void onAdLeftApplication() {

                                                                    }
                                                                });
                                                                admobInt.loadAd(new AdRequest.Builder().build());

                                                            } catch (Exception ex) {
                                                            }
                                                        }

                                                        @Override
                                                        public void onAdLoaded(Ad ad) {
                                                            // The inner Facebook ad is shown on load, the same
                                                            // way as the first one.
                                                            interstitialAd.show();

                                                        }

                                                        @Override
                                                        public void onAdClicked(Ad ad) {
                                                            // Ad clicked callback
                                                        }

                                                        @Override
                                                        public void onLoggingImpression(Ad ad) {
                                                            // Ad impression logged callback
                                                        }

                                                        @Override
                                                        public void onInterstitialDisplayed(Ad ad) {
                                                        }

                                                        @Override
                                                        public void onInterstitialDismissed(Ad ad) {
                                                        }
                                                    });
                                                    interstitialAd.loadAd();
                                                } catch (Exception ex) {
                                                }
                                            }

                                            @Override
                                            public void onAdOpened() {

                                            }

                                            @Override
                                            public void onAdClosed() {

                                            }

                                            @Override
                                            public void onAdLeftApplication() {

                                            }
                                        });
                                        // loadAd starts the load. The listener set just above
                                        // decides whether the AdMob ad is shown or the chain moves
                                        // on to the next Facebook attempt.
                                        admobInt.loadAd(new AdRequest.Builder().build());
                                    } catch (Exception ex) {
                                    }
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // Interstitial ad is loaded and ready to be displayed
                                    interstitialAd.show();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    // Ad clicked callback
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    // Ad impression logged callback
                                }

                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                }
                            });

                            // The listener is set before loadAd, so this load's onError and
                            // onAdLoaded go to the handlers above.
                            interstitialAd.loadAd();

                        }
                    } catch (Exception ex) {
                    }
                }
                // 1000 * 60 * 45 = 2,700,000 ms, which is 45 minutes, counted from this post
                // whether or not an ad showed. The repost sits outside the ads check, so the task
                // keeps cycling even when ads are off. A throw from the outer check skips the
                // repost and ends the cycle.
                handler.postDelayed(this, 1000 * 60 * 45);
            } catch (Exception ex) {
            }
        }
    };
}
