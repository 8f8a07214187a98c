// Stand-in for the in-app billing library's BillingHelper: there is no store here, so it answers
// unpaid: the service is unavailable, nothing is owned, no product is subscribed unless a test
// marked it, and a purchase ends in onBillingFailed, posted to the main thread.
package com.inapp.billing.library.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BillingHelper {
    // Static, so every helper in the process sees what a test marked.
    private static final Set<String> subscribedForTest = new HashSet<>();

    private final BillingListener listener;
    private boolean initialized;

    public BillingHelper(Context context, String licenseKey, BillingListener listener) {
        this.listener = listener;
    }

    // Only tests call this: it marks a product as subscribed, as a store would after a purchase.
    public static void markSubscribedForTest(String productId) {
        subscribedForTest.add(productId);
    }

    public static boolean isServiceAvailable(Context context) {
        return false;
    }

    public void initialize() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    // No store to ask: nothing is owned beyond what a test marked.
    public void loadOwnedPurchases() {
    }

    public boolean isSubscribed(String productId) {
        return subscribedForTest.contains(productId);
    }

    public void purchase(Activity activity, String productId, String type) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingFailed();
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public interface BillingListener {
        void onBillingReady();

        void onPurchaseComplete();

        void onPurchasesRestored();

        void onBillingFailed();
    }
}
