package com.zendalor.company.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.boxflix.ox.R;

/**
 * Tells the user that a new version is out and offers the download link.
 */
public final class UpdateChecker {
    /**
     * The dialog attaches to this activity's window, so the activity must still be alive.
     */
    public final void showUpdate(final Activity activity, final String link) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable: Back and outside taps do nothing, and only Close or Go dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.sub_layout);
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText("A new version is available: tap Go to download it.");
        Button goBtn = dialog.findViewById(R.id.btn_dialog);
        dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        goBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The link opens in a browser; the dialog stays up if the launch throws.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
