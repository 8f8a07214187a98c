/*
 * Lets the user pick one of two home screen themes. Each button stores its choice under the
 * "themes" preference as "1" or "2", opens the matching home activity, and finishes this screen.
 */
package com.zendalor.company.b;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.boxflix.ox.R;
import com.zendalor.company.core.PrefsStore;

public class SelectThemes extends AppCompatActivity {
    private ImageView themeButton1 , themeButton2 ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_themes);
        themeButton1 = findViewById(R.id.btnThemes1);
        themeButton2 = findViewById(R.id.btnThemes2);

        themeButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsStore prefsStore = new PrefsStore(getApplicationContext());
                // Theme "1" is written before MainActivity starts, so the choice is saved even if
                // the new screen fails.
                prefsStore.putString("themes", "1");
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        themeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsStore prefsStore = new PrefsStore(getApplicationContext());
                prefsStore.putString("themes", "2");
                // Theme "2" leads to HomeActivity, while theme "1" leads to MainActivity.
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                // Finishing here removes the picker from the back stack, so Back from the home
                // screen does not return to it.
                finish();
            }
        });
    }
}
