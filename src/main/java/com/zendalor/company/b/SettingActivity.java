package com.zendalor.company.b;

import android.os.Bundle;
import android.support.v7.app.c_2;

import com.boxflix.ox.R;
import com.zendalor.company.fragments.SettingFragment;

/**
 * Hosts SettingFragment in R.id.content_view.
 */
public class SettingActivity extends c_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        SettingFragment settingFragment = new SettingFragment() ;

        // The fragment is registered under tag "5", which is the tag to use when looking it up
        // later.
        c().a().a(R.id.content_view, settingFragment, "5").a().c();
    }

}
