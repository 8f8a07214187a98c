/*
 * Subscription upgrade screen that records the result in the "vip" preference. The subscription id
 * and channel key are read from PrefsStore in onCreate and again in onResume. A BillingHelper is
 * built only when the channel key is longer than one character. Each later check asks the helper
 * whether subKey is subscribed: if it is, "vip" is set true and the screen closes; otherwise "vip"
 * is set false.
 */
package com.zendalor.company.b;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.inapp.billing.library.client.BillingHelper;
import com.boxflix.ox.R;
import com.zendalor.company.core.PrefsStore;

public class ProActivity extends Activity implements BillingHelper.BillingListener {
    private Button cancelButton;
    private Button upgradeButton;
    BillingHelper billing;
    /**
     * Static, so the value survives across instances; it is reloaded from "sub_key" in onCreate
     * and onResume before any subscription check.
     */
    static String subKey = "";
    private static String channelKey = "";

    private static String channelKeyCopy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro);
        upgradeButton = ((Button) findViewById(R.id.btnUpgrade));
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                // Starts a purchase of subKey as a "subs" item through the helper, with this
                // activity as host.
                billing.purchase(ProActivity.this, subKey, "subs");
            }
        });
        cancelButton = ((Button) findViewById(R.id.btnCancel));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                finish();
            }
        });
        subKey = new PrefsStore(getApplicationContext()).getString("sub_key", "");
        channelKey = new PrefsStore(getApplicationContext()).getString("key_chanel", "");
        channelKeyCopy = new PrefsStore(getApplicationContext()).getString("key_chanel", "");
        // Only a toast is shown when the service is unavailable; setup continues and the helper
        // may still be built.
        if (!BillingHelper.isServiceAvailable(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16", Toast.LENGTH_SHORT).show();
        }
        // A channel key of zero or one character leaves billing null, so later calls on it throw.
        if (channelKey.length() > 1) {
            // The helper gets this empty anonymous listener, not the activity itself.
            billing = new BillingHelper(getApplicationContext(), channelKey, new BillingHelper.BillingListener() {
                @Override
                public final void onBillingReady() {
                }

                @Override
                public final void onPurchaseComplete() {
                }

                @Override
                public final void onPurchasesRestored() {
                }

                @Override
                public final void onBillingFailed() {
                }
            });
            billing.initialize();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        subKey = new PrefsStore(getApplicationContext()).getString("sub_key", "");
        channelKey = new PrefsStore(getApplicationContext()).getString("key_chanel", "");
        channelKeyCopy = new PrefsStore(getApplicationContext()).getString("key_chanel", "");
        try {
            // If billing was never built, the call throws and the empty catch leaves "vip"
            // unchanged.
            if (billing.isInitialized()) {
                if (billing.isSubscribed(subKey)) {
                    new PrefsStore(getApplicationContext()).putBoolean("vip", true);
                    finish();
                } else {
                    new PrefsStore(getApplicationContext()).putBoolean("vip", false);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        // Results the helper handles itself end here; only the others go to super and trigger a
        // fresh subscription check.
        if (!this.billing.handleActivityResult(paramInt1, paramInt2, paramIntent)) {
            super.onActivityResult(paramInt1, paramInt2, paramIntent);
            if (this.billing.isSubscribed(subKey)) {
                new PrefsStore(getApplicationContext()).putBoolean("vip", true);
                finish();
                return;
            }
            new PrefsStore(getApplicationContext()).putBoolean("vip", false);
        }
    }

    @Override
    public final void onBillingReady() {
        if (this.billing.isSubscribed(subKey)) {
            new PrefsStore(getApplicationContext()).putBoolean("vip", true);
            finish();
            return;
        }
        new PrefsStore(getApplicationContext()).putBoolean("vip", false);
    }

    @Override
    public final void onPurchaseComplete() {
        if (this.billing.isSubscribed(subKey)) {
            new PrefsStore(getApplicationContext()).putBoolean("vip", true);
            finish();
            return;
        }
        new PrefsStore(getApplicationContext()).putBoolean("vip", false);
    }

    @Override
    public final void onPurchasesRestored() {
        if (this.billing.isSubscribed(subKey)) {
            new PrefsStore(getApplicationContext()).putBoolean("vip", true);
            finish();
            return;
        }
        new PrefsStore(getApplicationContext()).putBoolean("vip", false);
    }

    @Override
    public final void onBillingFailed() {
        // Even on failure the current subscription state is rechecked, so an existing subscription
        // still sets "vip" true.
        if (this.billing.isSubscribed(subKey)) {
            new PrefsStore(getApplicationContext()).putBoolean("vip", true);
            finish();
            return;
        }
        new PrefsStore(getApplicationContext()).putBoolean("vip", false);
    }


}
