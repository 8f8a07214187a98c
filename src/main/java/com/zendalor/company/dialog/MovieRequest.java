/*
 * Collects a name and an email in dialog_request and sends them to the server as a film request.
 * show wires the Send and Cancel buttons to listeners that share the dialog and its two inputs.
 * SendListener checks that both fields are filled, builds the request URL from the stored domain,
 * ApiEndpoints.filmRequestPath and the encoded inputs, and posts it with HttpClient. Its callback
 * shows a success or failure toast on the UI thread and dismisses the dialog in both cases. The
 * domain field is written on each send, just before it is used.
 */
package com.zendalor.company.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.boxflix.ox.R;
import com.zendalor.company.config.ApiEndpoints;
import com.zendalor.company.core.HttpClient;
import com.zendalor.company.core.PrefsStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class MovieRequest {
    /**
     * Set from PrefsStore at every send; it stays null until the first one.
     */
    String domain;

    /**
     * Shows the request form: send is SendListener, cancel CancelListener.
     */
    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_request);
        EditText emailInput = dialog.findViewById(R.id.etEmail);
        EditText nameInput = dialog.findViewById(R.id.etName);
        // The listener keeps the EditText objects, not their text, so it reads whatever the user
        // has typed at the moment Send is pressed.
        dialog.findViewById(R.id.btnSend).setOnClickListener(new SendListener(this, emailInput, activity, nameInput, dialog));
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new CancelListener(this, dialog));
        dialog.show();
    }

    public static final class SendListener implements View.OnClickListener {
        final MovieRequest movieRequest;
        final EditText emailInput;
        final Activity activity;
        final EditText nameInput;
        final Dialog dialog;

        public SendListener(MovieRequest movieRequest, EditText emailInput, Activity activity, EditText nameInput, Dialog dialog) {
            this.movieRequest = movieRequest;
            this.emailInput = emailInput;
            this.activity = activity;
            this.nameInput = nameInput;
            this.dialog = dialog;
        }

        // Query values are URL-encoded so user input cannot add or change parameters
        private static String encode(String value) {
            try {
                // Every Java platform must support UTF-8, so the fallback that returns the raw
                // value is not expected to run; URLEncoder turns a space into + and & into %26, so
                // a name of Up & Away is sent as Up+%26+Away.
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return value;
            }
        }

        public void onClick(View view) {
            // Both fields must hold at least one character; whitespace counts, so a single space
            // passes.
            if (!TextUtils.isEmpty(this.emailInput.getText()) && !TextUtils.isEmpty(this.nameInput.getText())) {
                HttpClient httpClient = new HttpClient();
                // The stored domain wins, and the default is used only when no "domain" key is
                // saved; the URL is then domain, filmRequestPath and the query pairs joined with
                // no separator added between them.
                this.movieRequest.domain = new PrefsStore(this.activity).getString("domain", "https://api.example/");
                httpClient.post(this.movieRequest.domain + ApiEndpoints.filmRequestPath + "name=" + encode(this.nameInput.getText().toString()) + "&email=" + encode(this.emailInput.getText().toString()) + "&app=" + this.activity.getPackageName() + "&appName=" + this.activity.getResources().getString(R.string.app_name), new HttpClient.ResponseCallback() {
                    public void onResponse(String response) {
                        try {
                            // runOnUiThread runs the Runnable at once when already on the UI
                            // thread and otherwise posts it, so the toast and the dismissal work
                            // whichever thread delivers the response.
                            SendListener.this.activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(SendListener.this.activity, "The requested movie has been sent, please check your email after 1-7 days.", Toast.LENGTH_SHORT).show();
                                    SendListener.this.dialog.dismiss();
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    public void onFailure() {
                        // Dismissed from the callback thread directly; dismiss posts to the dialog's thread.
                        SendListener.this.dialog.dismiss();
                        SendListener.this.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(SendListener.this.activity, "Request fail ! please try again !", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                // Returning here keeps the missing-field toast for the invalid case only.
                return;
            }
            // Neither the request nor the dialog is touched, so the user can fill in the fields
            // and press Send again.
            Toast.makeText(this.activity, "Please enter email & name of movie", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancel handler; any error while dismissing is ignored.
     */
    public static final class CancelListener implements View.OnClickListener {
        final MovieRequest movieRequest;
        final Dialog dialog;

        public CancelListener(MovieRequest movieRequest, Dialog dialog) {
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
}
