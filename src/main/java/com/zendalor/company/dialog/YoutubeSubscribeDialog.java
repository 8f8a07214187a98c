/*
 * Shows a non-cancelable sub_layout dialog inviting the user to subscribe to a YouTube channel.
 * The go button opens the channel page with sub_confirmation=1 as an ACTION_VIEW intent in a new
 * task, then records channelId as a true boolean key in PrefsStore and dismisses; btnClose only
 * dismisses.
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
import com.zendalor.company.core.PrefsStore;

public final class YoutubeSubscribeDialog {
    public final void showSubscribeDialog(final Activity activity, final String channelId) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            // channelId appears both in the URL path and as the preference key, so each channel
            // gets its own flag.
            final String youtubeURL = "https://www.youtube.com/channel/" + channelId + "/?sub_confirmation=1";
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
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(youtubeURL));
                    activity.startActivity(intent);
                    PrefsStore prefsStore = new PrefsStore(activity);
                    // Stored only after startActivity returns, so a launch that throws leaves the
                    // flag unset and the dialog showing; the outer try does not cover click time.
                    prefsStore.putBoolean(channelId, Boolean.TRUE);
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
