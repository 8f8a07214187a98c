package com.zendalor.company.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zendalor.company.core.PrefsStore;

/**
 * Sends the user to this app's own Play Store listing.
 */
public final class RateHelper$1 implements View.OnClickListener {
    final RateHelper rateHelper;
    final Activity activity;
    final Dialog dialog;

    public RateHelper$1(RateHelper rateHelper, Activity activity, Dialog dialog) {
        this.rateHelper = rateHelper;
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        String goToMarketURL = "https://play.google.com/store/apps/details?id=" + this.activity.getPackageName();
        Intent goToMarket = new Intent("android.intent.action.VIEW");
        goToMarket.setData(Uri.parse(goToMarketURL));
        this.activity.startActivity(goToMarket);
        this.dialog.dismiss();
        // Saves "rate" only after a successful launch, because a launch failure throws before this
        // line.
        new PrefsStore(this.activity).putBoolean("rate", Boolean.valueOf(true));
    }
}
