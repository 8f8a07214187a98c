package com.zendalor.company.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel handler that dismisses the dialog and leaves the "rate" flag unset.
 */
public final class RateHelper$2 implements View.OnClickListener {
    final RateHelper rateHelper;
    final Dialog dialog;

    public RateHelper$2(RateHelper rateHelper, Dialog dialog) {
        this.rateHelper = rateHelper;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
