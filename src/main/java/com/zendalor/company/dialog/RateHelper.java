package com.zendalor.company.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.boxflix.ox.R;

/**
 * Holds no state; its listeners keep a reference to it.
 */
public final class RateHelper {

    /**
     * Shows sub_layout: btn_dialog is RateHelper$1 (this app's Play Store page), btnClose
     * RateHelper$2.
     */
    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity);
        // 1 is Window.FEATURE_NO_TITLE, removing the dialog title bar.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.sub_layout);
        ((Button) dialog.findViewById(R.id.btn_dialog)).setOnClickListener(new RateHelper$1(this, activity, dialog));
        ((TextView) dialog.findViewById(R.id.btnClose)).setOnClickListener(new RateHelper$2(this, dialog));
        dialog.show();
    }
}
