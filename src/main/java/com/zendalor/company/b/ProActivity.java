package com.zendalor.company.b;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.a.a.a.a.c_2;
import com.boxflix.ox.R;
import com.zendalor.company.core.PrefsStore;

public class ProActivity extends Activity implements c_2.b_2 {
    private Button cancelButton;
    private Button upgradeButton;
    c_2 billing;
    static String subKey = "";
    private static String channelKey = "";

    private static String channelKeyCopy = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro);
        upgradeButton = ((Button) findViewById(R.id.btnUpgrade));
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                billing.a(ProActivity.this, subKey, "subs");
            }
        });
        cancelButton = ((Button) findViewById(R.id.btnCancel));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                finish();
            }
        });
        subKey = new PrefsStore(getApplicationContext()).getString("sub_key", "");
        channelKey = new PrefsStore(getApplicationContext()).getString("key_chanel", "");
        channelKeyCopy = new PrefsStore(getApplicationContext()).getString("key_chanel", "");
        if (!c_2.a(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16", Toast.LENGTH_SHORT).show();
        }
        if (channelKey.length() > 1) {
            billing = new c_2(getApplicationContext(), channelKey, new c_2.b_2() {
                @Override
                public final void a() {
                }

                @Override
                public final void b() {
                }

                @Override
                public final void c() {
                }

                @Override
                public final void d() {
                }
            });
            billing.b();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        subKey = new PrefsStore(getApplicationContext()).getString("sub_key", "");
        channelKey = new PrefsStore(getApplicationContext()).getString("key_chanel", "");
        channelKeyCopy = new PrefsStore(getApplicationContext()).getString("key_chanel", "");
        try {
            if (billing.c()) {
                if (billing.a(subKey)) {
                    new PrefsStore(getApplicationContext()).putBoolean("vip", true);
                    finish();
                } else {
                    new PrefsStore(getApplicationContext()).putBoolean("vip", false);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        if (!this.billing.a(paramInt1, paramInt2, paramIntent)) {
            super.onActivityResult(paramInt1, paramInt2, paramIntent);
            if (this.billing.a(subKey)) {
                new PrefsStore(getApplicationContext()).putBoolean("vip", true);
                finish();
                return;
            }
            new PrefsStore(getApplicationContext()).putBoolean("vip", false);
        }
    }

    @Override
    public final void a() {
        if (this.billing.a(subKey)) {
            new PrefsStore(getApplicationContext()).putBoolean("vip", true);
            finish();
            return;
        }
        new PrefsStore(getApplicationContext()).putBoolean("vip", false);
    }

    @Override
    public final void b() {
        if (this.billing.a(subKey)) {
            new PrefsStore(getApplicationContext()).putBoolean("vip", true);
            finish();
            return;
        }
        new PrefsStore(getApplicationContext()).putBoolean("vip", false);
    }

    @Override
    public final void c() {
        if (this.billing.a(subKey)) {
            new PrefsStore(getApplicationContext()).putBoolean("vip", true);
            finish();
            return;
        }
        new PrefsStore(getApplicationContext()).putBoolean("vip", false);
    }

    @Override
    public final void d() {
        if (this.billing.a(subKey)) {
            new PrefsStore(getApplicationContext()).putBoolean("vip", true);
            finish();
            return;
        }
        new PrefsStore(getApplicationContext()).putBoolean("vip", false);
    }


}
