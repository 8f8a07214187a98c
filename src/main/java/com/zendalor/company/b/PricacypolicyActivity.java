/*
 * Shows the privacy policy page in a WebView with an agree button. Agreeing stores "agree" as true
 * and opens SplashActivity. On later launches the stored flag sends the user straight to the
 * splash screen, and billing setup starts on every creation.
 */
package com.zendalor.company.b;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.boxflix.ox.R;
import com.zendalor.company.core.PrefsStore;
import com.zendalor.company.core.VipManager;

public class PricacypolicyActivity extends AppCompatActivity {
    private Button agreeButton;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricacypolicy);
        webView = findViewById(R.id.webview);
        agreeButton = findViewById(R.id.btnAgree);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PrefsStore(getApplicationContext()).putBoolean("agree", true);
                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Runs before the agree check, so billing starts even when the screen closes right away.
        VipManager.initBilling(getApplicationContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://streamhost.example/privacy-policy.php");
        // Runs after the page load begins, so with "agree" already true this screen finishes and
        // SplashActivity opens in its place.
        if (new PrefsStore(getApplicationContext()).getBoolean("agree", false)) {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            startActivity(intent);
            finish();
        }
    }


}
