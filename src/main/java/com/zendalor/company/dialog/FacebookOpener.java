package com.zendalor.company.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.boxflix.ox.R;

public final class FacebookOpener {
    /**
     * Shows sub_layout: btn_dialog is FacebookOpener$1, which opens the page pageId, btnClose
     * FacebookOpener$2.
     */
    public void show(Activity activity, String pageId) {
        Dialog dialog = new Dialog(activity);
        // 1 is Window.FEATURE_NO_TITLE, removing the dialog title bar.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.sub_layout);
        ((Button) dialog.findViewById(R.id.btn_dialog)).setOnClickListener(new FacebookOpener$1(this, pageId, activity, dialog));
        ((TextView) dialog.findViewById(R.id.btnClose)).setOnClickListener(new FacebookOpener$2(this, dialog));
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
}
