/*
 * Asks the user to rate the app in a dialog built from sub_layout and records a yes answer. show
 * creates one dialog and hands it to both listeners. RateListener opens this app's own Play Store
 * page, dismisses the dialog and sets the "rate" flag in PrefsStore, while CloseListener only
 * dismisses.
 */
package com.zendalor.company.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import com.boxflix.ox.R;
import com.zendalor.company.core.PrefsStore;

public final class RateHelper {

    /**
     * Shows sub_layout: btn_dialog is RateListener (this app's Play Store page), btnClose
     * CloseListener.
     */
    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sub_layout);
        dialog.findViewById(R.id.btn_dialog).setOnClickListener(new RateListener(this, activity, dialog));
        dialog.findViewById(R.id.btnClose).setOnClickListener(new CloseListener(this, dialog));
        dialog.show();
    }

    public static final class RateListener implements View.OnClickListener {
        final RateHelper rateHelper;
        final Activity activity;
        final Dialog dialog;

        public RateListener(RateHelper rateHelper, Activity activity, Dialog dialog) {
            this.rateHelper = rateHelper;
            this.activity = activity;
            this.dialog = dialog;
        }

        public void onClick(View view) {
            // The running app's package name serves as the store id, so no id has to be passed in.
            String goToMarketURL = "https://play.google.com/store/apps/details?id=" + this.activity.getPackageName();
            Intent goToMarket = new Intent("android.intent.action.VIEW");
            goToMarket.setData(Uri.parse(goToMarketURL));
            // The steps run in order, so if startActivity throws, the dialog stays open and the
            // flag is not stored.
            this.activity.startActivity(goToMarket);
            this.dialog.dismiss();
            // The flag is set to true only here, and only after the store page has been launched
            // and the dialog dismissed.
            new PrefsStore(this.activity).putBoolean("rate", true);
        }
    }

    /**
     * Cancel handler that dismisses the dialog and leaves the "rate" flag unset.
     */
    public static final class CloseListener implements View.OnClickListener {
        final RateHelper rateHelper;
        final Dialog dialog;

        public CloseListener(RateHelper rateHelper, Dialog dialog) {
            this.rateHelper = rateHelper;
            this.dialog = dialog;
        }

        public void onClick(View view) {
            this.dialog.dismiss();
        }
    }
}
