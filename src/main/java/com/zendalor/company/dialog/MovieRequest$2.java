package com.zendalor.company.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel handler; any error while dismissing is ignored.
 */
public final class MovieRequest$2 implements View.OnClickListener {
    final MovieRequest movieRequest;
    final Dialog dialog;

    public MovieRequest$2(MovieRequest movieRequest, Dialog dialog) {
        this.movieRequest = movieRequest;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        try {
            this.dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
