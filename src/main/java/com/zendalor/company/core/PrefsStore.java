/*
 * Wraps the private SharedPreferences file named "xxx", opened by every instance, with typed reads
 * and writes. Reads return the default when the key is missing. Writes use commit, so they block
 * until saved and return whether the write succeeded.
 */
package com.zendalor.company.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
    private Context context;
    public SharedPreferences preferences;

    public PrefsStore(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("xxx", Context.MODE_PRIVATE);
    }

    public Boolean getBoolean(String name, Boolean def) {
        return preferences.getBoolean(name, def);
    }

    public String getString(String name, String def) {
        return preferences.getString(name, def);
    }

    public boolean putBoolean(String name, Boolean val) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(name, val);
        return editor.commit();
    }

    public boolean putString(String name, String val) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, val);
        return editor.commit();
    }
}
