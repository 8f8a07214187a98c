package com.zendalor.company.b;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.boxflix.ox.R;
import com.zendalor.company.fragments.SettingFragment;

/**
 * Hosts SettingFragment in R.id.content_view.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        SettingFragment settingFragment = new SettingFragment() ;

        // The fragment is registered under tag "5", which is the tag to use when looking it up
        // later. A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.content_view, settingFragment, "5").disallowAddToBackStack().commit();
    }

}
