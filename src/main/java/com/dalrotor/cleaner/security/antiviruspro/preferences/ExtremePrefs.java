/*
 * Stores integer button values in the "extreme" preferences, under one "button" key and per-id
 * keys such as "button3" for id 3. putButtonById writes only into the editor the caller passes in,
 * from edit(), so the caller must apply or commit that editor to persist a batch of values.
 */
package com.dalrotor.cleaner.security.antiviruspro.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class ExtremePrefs {

    private SharedPreferences prefs;

    public ExtremePrefs(Context context) { prefs = context.getSharedPreferences("extreme", Context.MODE_PRIVATE); }

    public int getButton() {
        return prefs.getInt("button",0);
    }

    public int getButtonById(int id) {
        // Returns -1 when no value is stored for this id, whereas getButton defaults to 0.
        return prefs.getInt("button"+id,-1);
    }

    public void putButtonById(SharedPreferences.Editor editor, int id, int value) {
        editor.putInt("button" + id,value);
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public void setButton(int id) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("button",id);
        editor.apply();
    }
}
