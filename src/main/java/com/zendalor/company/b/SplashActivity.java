/*
 * Shows a splash screen while it prepares the local database, fetches an encrypted remote
 * configuration for this package, and then routes the user on. onCreate sets the orientation and
 * layout, runs the database helper's setup, and calls putPackage with the config URL and the
 * package name. The reply callback decrypts the body with a fixed key, parses it as JSON, and
 * copies each known field into PrefsStore one key at a time. A failed request is retried once from
 * the UI thread. A second failure, or a reply that cannot be decrypted or parsed, only shows a
 * toast; after a good parse the stored "themes" value picks the next activity and the splash
 * finishes.
 */
package com.zendalor.company.b;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.boxflix.ox.R;
import com.zendalor.company.config.ApiEndpoints;
import com.zendalor.company.core.AesDecryptor;
import com.zendalor.company.core.DatabaseHelper;
import com.zendalor.company.core.HttpClient;
import com.zendalor.company.core.PrefsStore;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Serves both the first config request and the single retry. It is a field so the retry posted
     * from inside the first callback can reach the same client again.
     */
    HttpClient configLoader = new HttpClient();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Devices flagged by the isTablet boolean resource are locked to landscape and every other
        // device to portrait. This is set before setContentView, so the layout is inflated for the
        // chosen orientation.
        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_splash);
        try {
            // The helper's onCreate is called directly on a writable database, so its setup code
            // runs on every launch of this screen. Any exception, including one from opening the
            // database, is swallowed here, so the config request below still starts even when the
            // database step fails.
            DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
            dbHelper.onCreate(dbHelper.getWritableDatabase());
            // The helper is closed right after setup, so the splash holds no database handle while
            // it waits for the network reply.
            dbHelper.close();
        } catch (Exception e) {
        }

        // The request sends this app's package name to the config URL, and both outcomes are
        // handled in the callback below. Every UI step in these callbacks, including the retry
        // itself, goes through runOnUiThread, so the callbacks can be delivered on any thread.
        configLoader.putPackage(ApiEndpoints.appConfigUrl, getPackageName(), new HttpClient.ResponseCallback() {
            @Override
            public void onFailure() {
                // Try load again
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The retry repeats the same request with a fresh callback whose onFailure
                        // only shows a toast. At most two requests are made per launch: the first,
                        // and this one after a first failure.
                        configLoader.putPackage(ApiEndpoints.appConfigUrl, getPackageName(), new HttpClient.ResponseCallback() {
                            @Override
                            public void onFailure() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // After the second failure nothing else is scheduled and
                                        // finish is not called, so the splash stays on screen
                                        // until the user restarts the app.
                                        Toast.makeText(SplashActivity.this, "Can't connect to server , please restart this app !", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String data) {
                                try {
                                    // The body is decrypted with ApiEndpoints.cipherKey and the
                                    // result is turned into a String. If decryption or the JSON
                                    // parse on the next line throws, control jumps to the outer
                                    // catch, which shows the toast, and no preference is written
                                    // for this reply.
                                    String plainTextData = AesDecryptor.decrypt(ApiEndpoints.cipherKey, data).toString();

                                    JSONObject jsonObj = new JSONObject(plainTextData);

                                    try {

                                        // org.json's getString throws JSONException for a missing
                                        // key, and the per-field catch absorbs it. So an absent
                                        // field is skipped while the others are still stored,
                                        // because each field sits in its own try.
                                        if (jsonObj.getString("domain") != null) {
                                            new PrefsStore(getApplicationContext()).putString("domain", jsonObj.getString("domain"));

                                        }
                                    } catch (Exception e) {
                                        // Only the domain field prints its stack trace on failure.
                                        // Failures of every other field are dropped without any
                                        // output.
                                        e.printStackTrace();


                                    }
                                    try {
                                        // In this retry path play_key is read twice, here and
                                        // again as the last field. Both writes store the same JSON
                                        // value under the same key.
                                        new PrefsStore(getApplicationContext()).putString("play_key", jsonObj.getString("play_key"));

                                    } catch (Exception e) {

                                    }

                                    try {
                                        if (jsonObj.getString("show_content") != null) {
                                            // The server field show_content is stored under the
                                            // local key hd, so code reading this setting must use
                                            // the key hd, not show_content.
                                            new PrefsStore(getApplicationContext()).putString("hd", jsonObj.getString("show_content"));

                                        }
                                    } catch (Exception e) {

                                    }
                                    try {
                                        // Each field goes to its own preference key, so the order
                                        // of these writes does not change what is read back later.
                                        // The order here differs from the first-response path.
                                        new PrefsStore(getApplicationContext()).putString("encode", jsonObj.getString("encode"));

                                    } catch (Exception e) {

                                    }
                                    try {
                                        if (jsonObj.getString("packagename") != null) {
                                            new PrefsStore(getApplicationContext()).putString("packagename", jsonObj.getString("packagename"));

                                        }
                                    } catch (Exception e) {

                                    }
                                    try {
                                        if (jsonObj.getString("notice_title") != null) {
                                            new PrefsStore(getApplicationContext()).putString("notice_title", jsonObj.getString("notice_title"));

                                        }
                                    } catch (Exception e) {

                                    }

                                    try {
                                        if (jsonObj.getString("notice_link") != null) {
                                            new PrefsStore(getApplicationContext()).putString("notice_link", jsonObj.getString("notice_link"));

                                        }
                                    } catch (Exception e) {

                                    }
                                    try {
                                        // The server's ga_bn field is stored under
                                        // admob_key_banner. On the next write, ga_in is stored
                                        // under admob_key_full.
                                        new PrefsStore(getApplicationContext()).putString("admob_key_banner", jsonObj.getString("ga_bn"));

                                    } catch (Exception e) {

                                    }
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("admob_key_full", jsonObj.getString("ga_in"));

                                    } catch (Exception e) {

                                    }
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("version", jsonObj.getString("version"));

                                    } catch (Exception e) {

                                    }
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("link", jsonObj.getString("link"));

                                    } catch (Exception e) {

                                    }
                                    try {
                                        // The server field notice_des is stored under the local
                                        // key notice, next to notice_title and notice_link written
                                        // above.
                                        new PrefsStore(getApplicationContext()).putString("notice", jsonObj.getString("notice_des"));

                                    } catch (Exception e) {

                                    }
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("player", jsonObj.getString("player"));

                                    } catch (Exception e) {

                                    }
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("ads", jsonObj.getString("ads"));

                                    } catch (Exception e) {

                                    }
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("sharedm", jsonObj.getString("sharedm"));

                                    } catch (Exception e) {

                                    }
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("page", jsonObj.getString("page"));

                                    } catch (Exception e) {

                                    }
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("youtube", jsonObj.getString("youtube"));

                                    } catch (Exception e) {

                                    }
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("studio", jsonObj.getString("studio"));

                                    } catch (Exception e) {

                                    }
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("sub_key", jsonObj.getString("sub_key"));

                                    } catch (Exception e) {

                                    }
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("showpro", jsonObj.getString("showpro"));

                                    } catch (Exception e) {

                                    }
                                    try {
                                        new PrefsStore(getApplicationContext()).putString("key_chanel", jsonObj.getString("key_chanel"));

                                    } catch (Exception e) {

                                    }
                                    try {
                                        // This is the second play_key write in this path, with the
                                        // same value as the first. The retry path ends its field
                                        // copying here.
                                        new PrefsStore(getApplicationContext()).putString("play_key", jsonObj.getString("play_key"));

                                    } catch (Exception e) {

                                    }


                                    // Routing is posted only after all fields are written, so the
                                    // next activity reads the values from this reply.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The stored themes value picks the next screen. With
                                            // nothing stored, the default "0" opens SelectThemes,
                                            // while "1" opens MainActivity and "2" opens
                                            // HomeActivity. Any other value matches no case, so no
                                            // activity starts and the splash is not finished.
                                            String theme=new PrefsStore(getApplicationContext()).getString("themes","0");

                                            switch (theme){
                                                case "0":
                                                    startActivity(new Intent(getApplicationContext(), SelectThemes.class));
                                                    // finish removes the splash from the back stack, so
                                                    // pressing Back on the next screen does not return
                                                    // here.
                                                    finish();

                                                    break;
                                                case "1":
                                                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                                    finish();

                                                    break;
                                                case "2":
                                                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                                                    finish();

                                                    break;
                                            }

                                        }
                                    });

                                } catch (Exception ex) {
                                    // A decrypt or parse error on the retry ends with the same
                                    // toast, and no further request is made.
                                    ex.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(SplashActivity.this, "Can't connect to server , please restart this app !", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }

                        });
                    }
                });
            }

            @Override
            public void onResponse(String data) {
                try {
                    // This is the same decrypt-then-parse step as in the retry path. A throw here
                    // goes to the catch at the end, which shows a toast but does not retry,
                    // because only onFailure starts the retry.
                    String plainTextData = AesDecryptor.decrypt(ApiEndpoints.cipherKey, data).toString();

                    JSONObject jsonObj = new JSONObject(plainTextData);

                    try {

                        // Domain is the first field copied, and it is the only one whose failure
                        // is printed. The other fields below are copied with the same key renames
                        // as in the retry path.
                        if (jsonObj.getString("domain") != null) {
                            new PrefsStore(getApplicationContext()).putString("domain", jsonObj.getString("domain"));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    try {
                        if (jsonObj.getString("show_content") != null) {
                            // The server field show_content is written under the local key hd here
                            // as well, so both paths fill the same preference.
                            new PrefsStore(getApplicationContext()).putString("hd", jsonObj.getString("show_content"));

                        }
                    } catch (Exception e) {

                    }
                    try {
                        if (jsonObj.getString("packagename") != null) {
                            new PrefsStore(getApplicationContext()).putString("packagename", jsonObj.getString("packagename"));

                        }
                    } catch (Exception e) {

                    }
                    try {
                        if (jsonObj.getString("notice_title") != null) {
                            new PrefsStore(getApplicationContext()).putString("notice_title", jsonObj.getString("notice_title"));

                        }
                    } catch (Exception e) {

                    }

                    try {
                        if (jsonObj.getString("notice_link") != null) {
                            new PrefsStore(getApplicationContext()).putString("notice_link", jsonObj.getString("notice_link"));

                        }
                    } catch (Exception e) {

                    }
                    try {
                        // The server fields ga_bn and ga_in are stored under admob_key_banner and
                        // admob_key_full, the same local keys the retry path uses.
                        new PrefsStore(getApplicationContext()).putString("admob_key_banner", jsonObj.getString("ga_bn"));

                    } catch (Exception e) {

                    }
                    try {
                        new PrefsStore(getApplicationContext()).putString("admob_key_full", jsonObj.getString("ga_in"));

                    } catch (Exception e) {

                    }
                    try {
                        // In this path encode comes after the ad keys, and there is no early
                        // play_key write. play_key is stored once, as the last field.
                        new PrefsStore(getApplicationContext()).putString("encode", jsonObj.getString("encode"));

                    } catch (Exception e) {

                    }
                    try {
                        new PrefsStore(getApplicationContext()).putString("version", jsonObj.getString("version"));

                    } catch (Exception e) {

                    }
                    try {
                        new PrefsStore(getApplicationContext()).putString("link", jsonObj.getString("link"));

                    } catch (Exception e) {

                    }
                    try {
                        // The server field notice_des is stored under the local key notice, as in
                        // the retry path.
                        new PrefsStore(getApplicationContext()).putString("notice", jsonObj.getString("notice_des"));

                    } catch (Exception e) {

                    }
                    try {
                        new PrefsStore(getApplicationContext()).putString("player", jsonObj.getString("player"));

                    } catch (Exception e) {

                    }
                    try {
                        new PrefsStore(getApplicationContext()).putString("ads", jsonObj.getString("ads"));

                    } catch (Exception e) {

                    }
                    try {
                        new PrefsStore(getApplicationContext()).putString("sharedm", jsonObj.getString("sharedm"));

                    } catch (Exception e) {

                    }
                    try {
                        new PrefsStore(getApplicationContext()).putString("page", jsonObj.getString("page"));

                    } catch (Exception e) {

                    }
                    try {
                        new PrefsStore(getApplicationContext()).putString("youtube", jsonObj.getString("youtube"));

                    } catch (Exception e) {

                    }
                    try {
                        new PrefsStore(getApplicationContext()).putString("studio", jsonObj.getString("studio"));

                    } catch (Exception e) {

                    }
                    try {
                        new PrefsStore(getApplicationContext()).putString("sub_key", jsonObj.getString("sub_key"));

                    } catch (Exception e) {

                    }
                    try {
                        new PrefsStore(getApplicationContext()).putString("showpro", jsonObj.getString("showpro"));

                    } catch (Exception e) {

                    }
                    try {
                        new PrefsStore(getApplicationContext()).putString("key_chanel", jsonObj.getString("key_chanel"));

                    } catch (Exception e) {

                    }
                    try {
                        // play_key is the only write of that key in this first-response path, so a
                        // missing play_key leaves any earlier stored value unchanged.
                        new PrefsStore(getApplicationContext()).putString("play_key", jsonObj.getString("play_key"));

                    } catch (Exception e) {

                    }


                    // Navigation is posted to the UI thread after every field has been attempted.
                    // It uses the same themes switch as the retry path, with "0" as the default
                    // when nothing is stored.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String theme=new PrefsStore(getApplicationContext()).getString("themes","0");
                            // An unmatched themes value starts nothing here either, so the splash
                            // stays open.
                            switch (theme){
                                case "0":
                                    startActivity(new Intent(getApplicationContext(), SelectThemes.class));
                                    finish();

                                    break;
                                case "1":
                                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                    finish();

                                    break;
                                case "2":
                                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                                    finish();

                                    break;
                            }
                        }
                    });

                } catch (Exception ex) {
                    // A parse or decrypt failure of the first reply is not retried; the user only
                    // sees the toast.
                    ex.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SplashActivity.this, "Can't connect to server , please restart this app !", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

        });

    }
}
