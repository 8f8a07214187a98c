/*
 * Keeps subscription state in static fields shared across the app. initBilling must run first: it
 * loads keys from PrefsStore and warns with a Toast when the billing service is unavailable. It
 * creates and initializes billingClient only when the channel key is longer than one character.
 * checkVip then reloads owned purchases and stores whether subKey is subscribed under the "vip"
 * preference.
 */
package com.zendalor.company.core;

import android.content.Context;
import android.widget.Toast;

public final class VipManager {
	public static String subKey = "";
	public static String channelKey = "";
	public static String backupChannelKey = "";
	public static com.inapp.billing.library.client.BillingHelper billingClient = null;
	public static void initBilling(Context context){
		subKey = new PrefsStore(context).getString("sub_key", "");
		channelKey = new PrefsStore(context).getString("key_chanel", "");
		backupChannelKey = new PrefsStore(context).getString("key_chanel", "");
		if(!com.inapp.billing.library.client.BillingHelper.isServiceAvailable(context)){
			Toast.makeText(context, "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16", Toast.LENGTH_SHORT).show();
		}
		// A key of length 0 or 1 leaves billingClient null.
		if(channelKey.length() > 1) {
			billingClient = new com.inapp.billing.library.client.BillingHelper(
					context, channelKey, new com.inapp.billing.library.client.BillingHelper.BillingListener() {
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

			billingClient.initialize();
		}
	}
	public static void checkVip(Context context){
		// If billingClient is null or a billing call throws, the exception is swallowed and the
		// stored "vip" value keeps its previous state.
		try {
			billingClient.loadOwnedPurchases();
			// check if you are already subscribed
			if (billingClient.isSubscribed(subKey)) {
				new PrefsStore(context).putBoolean("vip", true);
			}else{
				new PrefsStore(context).putBoolean("vip", false);
			}
		}catch(Exception e){}
	}
}
