package com.zendalor.company.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zendalor.company.core.PrefsStore;

/**
 * Click handler that records the page id as handled, then opens that Facebook page.
 */
public final class FacebookOpener$1 implements View.OnClickListener {
    final FacebookOpener facebookOpener;
    final String pageId;
    final Activity activity;
    final Dialog dialog;

    public FacebookOpener$1(FacebookOpener facebookOpener, String pageId, Activity activity, Dialog dialog) {
        this.facebookOpener = facebookOpener;
        this.pageId = pageId;
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        PrefsStore arst = new PrefsStore(this.activity);
        // Stored before the null check, so a null pageId is saved as a null key.
        arst.putBoolean(this.pageId, Boolean.valueOf(true));
        if (this.pageId != null) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                // 268435456 is FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(268435456);
                intent.setData(Uri.parse("fb://page/" + this.pageId));
                this.activity.startActivity(intent);
            } catch (Exception e) {
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setFlags(268435456);
                intent2.setData(Uri.parse("https://www.facebook.com/example.page/"));
                this.activity.startActivity(intent2);
            }
        } else {
            Intent intent3 = new Intent("android.intent.action.VIEW");
            intent3.setFlags(268435456);
            intent3.setData(Uri.parse("https://www.facebook.com/example.page/"));
            this.activity.startActivity(intent3);
        }
        // Runs only when no startActivity call above has thrown.
        this.dialog.dismiss();
    }
}
