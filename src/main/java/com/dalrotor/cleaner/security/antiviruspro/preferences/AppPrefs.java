package com.dalrotor.cleaner.security.antiviruspro.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    private SharedPreferences prefs;

    // create shared preference in private mode
    public AppPrefs(Context context) { prefs = context.getSharedPreferences("mainprefs", Context.MODE_PRIVATE); }

    // increase the stored notification id and return the new value
    public static int nextNotificationId(Context context) {

        // The first call returns 2, and each later call returns one more, back to 2 past the
        // largest int: 1 is MonitoringService's foreground notification. commit finishes the
        // write before the id is returned.
        AppPrefs prefs = new AppPrefs(context);

        int notif_id = Math.max(prefs.prefs.getInt("notificationId", 0) + 1, 2);

        SharedPreferences.Editor editor = prefs.prefs.edit();
        editor.putInt("notificationId", notif_id);
        editor.commit();

        return notif_id;
    }

    /**
     * Returns 0 when no scan time was ever saved.
     */
    public long getLastScan() { return prefs.getLong("lastscan",0); }

    public void setLastScan(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("lastscan",time);
        editor.commit();
    }

    /**
     * Flags are stored as the strings "1" and "0", not as booleans, and readers compare them with
     * "1".
     */
    public void setBoosterEnabled(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("booster",value ? "1" : "0");
        editor.commit();
    }

    public void setJunkEnabled(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("junk",value ? "1" : "0");
        editor.commit();
    }

    // get to know that booster is enabled or not
    public boolean isBoosterEnabled() { return prefs.getString("booster","1").equals("1"); }

    /**
     * Consent counts as pending until setConsentGiven stores "1". Any stored value other than "0"
     * counts as given.
     */
    public boolean isConsentPending() {
        return prefs.getString("consent","0").equals("0");
    }

    // get to know that junk clean is enabled or not
    public boolean isJunkEnabled() { return prefs.getString("junk","1").equals("1"); }

    // disable booster
    public void disableBooster() {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("booster","0");
        editor.commit();
    }

    public void setConsentGiven() {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("consent","1");
        editor.commit();
    }
}
