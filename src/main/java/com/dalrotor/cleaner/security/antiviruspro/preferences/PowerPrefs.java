/*
 * Keeps power-related settings in the "power" preferences: auto-rotation, brightness value and
 * auto flag, Bluetooth, sync, Wi-Fi and mode. Each setter writes one key with apply, so the write
 * completes in the background. The getters return defaults when a key is missing: 1 for
 * auto-rotation, 255 for brightness and true for the booleans. The has methods use contains to
 * tell a stored value from such a default.
 */
package com.dalrotor.cleaner.security.antiviruspro.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PowerPrefs {

    private SharedPreferences prefs;

    public PowerPrefs(Context context) { prefs = context.getSharedPreferences("power", Context.MODE_PRIVATE); }

    /**
     * Returns 1 when nothing is stored; hasAutoRotation tells whether a value was actually saved.
     */
    public int getAutoRotation() { return prefs.getInt("autorotation",1); }

    public void setAutoRotation(int value) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("autorotation",value);
        editor.apply();
    }

    public void setBrightnessAuto(boolean value) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("brightness_auto",value);
        editor.apply();
    }

    /**
     * Returns 255 when no brightness is stored.
     */
    public int getBrightness() { return prefs.getInt("brightness",255); }

    public void setBrightness(int value) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("brightness",value);
        editor.apply();
    }

    public void setBluetooth(boolean value) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("bluetooth",value);
        editor.apply();
    }

    public void setMode(int value) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("mode",value);
        editor.apply();
    }

    public void setSync(boolean newValue) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("sync",newValue);
        editor.apply();
    }

    /**
     * Returns true once any value is stored, even a value equal to the default.
     */
    public boolean hasAutoRotation() {
        return prefs.contains("autorotation");
    }

    public void setWifi(boolean value) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("wifi",value);
        editor.apply();
    }

    public boolean hasBluetooth() {
        return prefs.contains("bluetooth");
    }

    public boolean hasBrightness() {
        return prefs.contains("brightness");
    }

    public boolean hasSync() {
        return prefs.contains("sync");
    }

    public boolean hasWifi() {
        return prefs.contains("wifi");
    }

    /**
     * Defaults to true; there is no matching has method, so an unsaved flag cannot be told from a
     * stored true.
     */
    public boolean isBrightnessAuto() { return prefs.getBoolean("brightness_auto",true); }

    public boolean isBluetooth() {
        return prefs.getBoolean("bluetooth",true);
    }

    public boolean isSync() {
        return prefs.getBoolean("sync",true);
    }

    public boolean isWifi() {
        return prefs.getBoolean("wifi",true);
    }
}
