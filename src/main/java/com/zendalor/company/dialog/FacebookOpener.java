package com.zendalor.company.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.boxflix.ox.R;
import com.zendalor.company.core.PrefsStore;

public final class FacebookOpener {
    /**
     * Shows sub_layout: btn_dialog is OpenPageListener, which opens the page pageId, btnClose
     * CloseListener.
     */
    public void show(Activity activity, String pageId) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sub_layout);
        dialog.findViewById(R.id.btn_dialog).setOnClickListener(new OpenPageListener(this, pageId, activity, dialog));
        dialog.findViewById(R.id.btnClose).setOnClickListener(new CloseListener(this, dialog));
        dialog.show();
    }

    /**
     * Opens a Facebook URL, either in the Facebook app (if installed) or in a browser.
     * @param activity The Activity calling this function.
     * @param url The Facebook URL.
     */
    public static void openFacebookPage(Activity activity, String url) {
        try {
            // Intent uri to be opened in the FB app
            String intentUri;

            // Check if the Facebook Application is installed
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            // Newer FB app versions open web links through facewebmodal
            if(packageInfo.versionCode >= 3002850) {
                // Switch to the mobile site host
                url = url.toLowerCase().replace("www.", "m.");
                // Check if url starts with "https" or not
                if (!url.startsWith("https"))
                    url = "https://" + url;
                // Build the intent URL
                intentUri = "fb://facewebmodal/f?href=" + url;
            } else {
                // Older FB app versions: use the last path segment as the page id
                int index = url.lastIndexOf("/");
                String facebookId = url.substring(index);
                intentUri = "fb://page" + facebookId;
            }

            // Parse the intentUrl to create the intent itself
            Uri uri = Uri.parse(intentUri);
            // Logged at debug level with the tag "1".
            Log.d("1", "startFacebook: uri = " + uri.toString());

            // Create the intent
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Throwable e) {
            // Facebook app missing or unable to open the link: open the URL in a browser
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Click handler that records the page id as handled, then opens that Facebook page.
     */
    public static final class OpenPageListener implements View.OnClickListener {
        final FacebookOpener facebookOpener;
        final String pageId;
        final Activity activity;
        final Dialog dialog;

        public OpenPageListener(FacebookOpener facebookOpener, String pageId, Activity activity, Dialog dialog) {
            this.facebookOpener = facebookOpener;
            this.pageId = pageId;
            this.activity = activity;
            this.dialog = dialog;
        }

        public void onClick(View view) {
            PrefsStore prefsStore = new PrefsStore(this.activity);
            // Stored before the null check, so a null pageId is saved as a null key.
            prefsStore.putBoolean(this.pageId, true);
            if (this.pageId != null) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("fb://page/" + this.pageId));
                    this.activity.startActivity(intent);
                } catch (Exception e) {
                    Intent browserIntent = new Intent("android.intent.action.VIEW");
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    browserIntent.setData(Uri.parse("https://www.facebook.com/example.page/"));
                    this.activity.startActivity(browserIntent);
                }
            } else {
                Intent browserIntent = new Intent("android.intent.action.VIEW");
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                browserIntent.setData(Uri.parse("https://www.facebook.com/example.page/"));
                this.activity.startActivity(browserIntent);
            }
            // Runs only when no startActivity call above has thrown.
            this.dialog.dismiss();
        }
    }

    /**
     * Close button handler; it dismisses without saving any preference.
     */
    public static final class CloseListener implements View.OnClickListener {
        final FacebookOpener facebookOpener;
        final Dialog dialog;

        public CloseListener(FacebookOpener facebookOpener, Dialog dialog) {
            this.facebookOpener = facebookOpener;
            this.dialog = dialog;
        }

        public void onClick(View view) {
            this.dialog.dismiss();
        }
    }
}
