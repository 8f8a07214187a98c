package com.zendalor.company.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.boxflix.ox.R;

public final class MovieRequest {
    /**
     * Set on each submit from stored preferences.
     */
    String domain;

    /**
     * Shows the request form: send is MovieRequest$1, cancel MovieRequest$2.
     */
    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity);
        // 1 is Window.FEATURE_NO_TITLE, removing the dialog title bar.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_request);
        EditText emailInput = (EditText) dialog.findViewById(R.id.etEmail);
        EditText nameInput = (EditText) dialog.findViewById(R.id.etName);
        ((Button) dialog.findViewById(R.id.btnSend)).setOnClickListener(new MovieRequest$1(this, emailInput, activity, nameInput, dialog));
        ((Button) dialog.findViewById(R.id.btnCancel)).setOnClickListener(new MovieRequest$2(this, dialog));
        dialog.show();
    }
}
