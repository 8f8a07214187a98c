/*
 * Shows a non-cancelable dialog built from sub_layout that sends the user to the Play Store
 * listing for packageId, or closes on btnClose. The package id is appended as the id query value
 * of the store URL, which the go button opens with an ACTION_VIEW intent before dismissing.
 */
package com.zendalor.company.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.boxflix.ox.R;

public final class PlayStoreDialog {
    public final void showPlayStoreDialog(final Activity activity, String packageId) {
        // Only errors while building and showing the dialog are swallowed; exceptions in the click
        // handlers happen later, outside this try.
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With cancelling off, Back and taps outside cannot close the dialog, so only the two
            // buttons can.
            dialog.setCancelable(false);
            final String playStoreURL = "https://play.google.com/store/apps/details?id=" + packageId;
            dialog.setContentView(R.layout.sub_layout);
            Button goBtn = dialog.findViewById(R.id.btn_dialog);
            dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }
            });
            goBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent goToMarket = new Intent("android.intent.action.VIEW");
                    goToMarket.setData(Uri.parse(playStoreURL));
                    // Opens the store before dismissing, so the dialog is still showing if the launch
                    // throws.
                    activity.startActivity(goToMarket);
                    try {
                        dialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }
            });
            dialog.show();
        } catch (Exception ignored) {
        }
    }
}
