package com.zendalor.company.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Close button handler; it dismisses without saving any preference.
 */
public final class FacebookOpener$2 implements View.OnClickListener {
    final FacebookOpener facebookOpener;
    final Dialog dialog;

    public FacebookOpener$2(FacebookOpener facebookOpener, Dialog dialog) {
        this.facebookOpener = facebookOpener;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
