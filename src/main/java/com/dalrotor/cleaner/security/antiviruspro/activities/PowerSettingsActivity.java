/*
 * Base screen for features that change device settings (brightness, auto-rotation, master sync,
 * Bluetooth, Wi-Fi) and later restore them; subclasses supply applyPowerSettings.
 * tryApplyPowerSettings checks for permission to write system settings. If it is held, it runs
 * applyPowerSettings directly; if not, it shows a dialog that sends the user to grant it. The
 * outcome arrives through onActivityResult or onRequestPermissionsResult under request code 1, and
 * either applies the settings or returns to MainActivity. The setters and saveSystemState record
 * earlier values in the PowerPrefs created in onCreate, so that object must exist before any of
 * them runs.
 */
package com.dalrotor.cleaner.security.antiviruspro.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.preferences.PowerPrefs;

public abstract class PowerSettingsActivity extends Activity {
    /**
     * Kept as a field so the positive button's listener can dismiss the same dialog it belongs to.
     */
    private AlertDialog dialog;
    /**
     * Store of the device state as it was before changes. The restoring branch of each setter
     * reads from it.
     */
    protected PowerPrefs powerState;

    @SuppressLint({"NewApi"})
    private void showWriteSettingsDialog() {
        // The dialog cannot be cancelled, so OK is the only way out. On API 23 and up, OK opens
        // the system write-settings screen for this package and waits for onActivityResult with
        // code 1. Below 23 it makes a runtime permission request with the same code, which
        // onRequestPermissionsResult handles. Either way, the dialog is dismissed right after the
        // request starts.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.system_settings_permission);
        dialogBuilder.setCancelable(false);
        final Activity activity = this;
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("ObsoleteSdkInt")
            public void onClick(DialogInterface dialogInterface, int which) {
                if (Build.VERSION.SDK_INT >= 23) {
                    Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivityForResult(intent, 1);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_SETTINGS"}, 1);
                }
                PowerSettingsActivity.this.dialog.dismiss();
            }
        });
        Log.d("VHunter-PowerBase", "Before show permissions dialog");
        this.dialog = dialogBuilder.create();
        this.dialog.show();
    }

    /**
     * Performs the actual changes. It is called only once write access is confirmed, from
     * tryApplyPowerSettings or from either result callback.
     */
    protected abstract void applyPowerSettings();

    protected void returnToMain() {
        Intent i = new Intent(this, MainActivity.class);
        // With clear-top and single-top, an existing MainActivity is brought forward and the
        // activities above it are closed. finish then also removes this screen.
        i.putExtra("ShowActionsDialog", 0);
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }

    /**
     * Each setting is captured only when PowerPrefs has no value for it yet, so repeated calls
     * keep the first snapshot rather than an already-changed state. A failure on one setting is
     * logged, and the remaining settings are still tried.
     */
    protected void saveSystemState() {
        if (!this.powerState.hasBrightness()) {
            try {
                ContentResolver resolver = getContentResolver();
                // A screen_brightness_mode of 1 means automatic brightness. It is stored as a
                // boolean alongside the manual level.
                this.powerState.setBrightnessAuto(Settings.System.getInt(resolver, "screen_brightness_mode") == 1);
                this.powerState.setBrightness(Settings.System.getInt(resolver, "screen_brightness"));
            } catch (Exception e) {
                Log.d("VHunter-PowerBase", "Can not store brightness state: " + e.getMessage());
            }
        }
        if (!this.powerState.hasAutoRotation()) {
            try {
                this.powerState.setAutoRotation(Settings.System.getInt(getContentResolver(), "accelerometer_rotation"));
            } catch (Exception e) {
                Log.d("VHunter-PowerBase", "Can not store autorotation state: " + e.getMessage());
            }
        }
        if (!this.powerState.hasSync()) {
            try {
                this.powerState.setSync(ContentResolver.getMasterSyncAutomatically());
            } catch (Exception e) {
                Log.d("VHunter-PowerBase", "Can not store sync state: " + e.getMessage());
            }
        }
        if (!this.powerState.hasBluetooth()) {
            try {
                this.powerState.setBluetooth(BluetoothAdapter.getDefaultAdapter().isEnabled());
            } catch (Exception e) {
                Log.d("VHunter-PowerBase", "Can not store Bluetooth state: " + e.getMessage());
            }
        }
        if (!this.powerState.hasWifi()) {
            try {
                this.powerState.setWifi(((WifiManager) getApplicationContext().getSystemService("wifi")).isWifiEnabled());
            } catch (Exception e) {
                Log.d("VHunter-PowerBase", "Can not store WiFi state: " + e.getMessage());
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, used by the write-settings dialog, is handled. canWrite is checked
        // again because the settings screen's result code does not say whether access was granted.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (Settings.System.canWrite(this)) {
                Log.d("VHunter-PowerBase", "onActivityResult granted");
                applyPowerSettings();
                return;
            }
            Log.d("VHunter-PowerBase", "onActivityResult denied");
            returnToMain();
        }
    }

    /**
     * The empty override makes the back key do nothing. The screen is left only through
     * returnToMain or subclass code.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before saveSystemState or any setter, since all of them dereference
        // powerState.
        this.powerState = new PowerPrefs(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, which the platform delivers when the request is interrupted, runs
        // neither branch. Only the first result is read because the dialog requests a single
        // permission.
        if (grantResults.length != 0 && requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("VHunter-PowerBase", "onRequestPermissionsResult granted");
                applyPowerSettings();
                return;
            }
            Log.d("VHunter-PowerBase", "onRequestPermissionsResult denied");
            returnToMain();
        }
    }

    /**
     * Passing false saves the current accelerometer_rotation value and writes 0, which locks
     * rotation. Passing true writes back the saved value only when it is non-zero. Example: with
     * rotation at 1, setAutoRotation(false) stores 1 and writes 0; setAutoRotation(true) then
     * writes 1. If the saved value is 0, nothing is written.
     */
    protected void setAutoRotation(boolean auto) {
        try {
            ContentResolver resolver = getContentResolver();
            if (!auto) {
                this.powerState.setAutoRotation(Settings.System.getInt(resolver, "accelerometer_rotation"));
                Settings.System.putInt(resolver, "accelerometer_rotation", 0);
                return;
            }
            int mode = this.powerState.getAutoRotation();
            if (mode != 0) {
                Settings.System.putInt(resolver, "accelerometer_rotation", mode);
            }
        } catch (Exception e) {
            Log.d("VHunter-PowerBase", "Set auto orientation error: " + e.getMessage());
        }
    }

    /**
     * Disabling stores whether the adapter was on, then turns it off; each disable call overwrites
     * that stored flag. Enabling turns the adapter on only when the stored flag is true and it is
     * currently off. Exceptions, including a null default adapter on hardware without Bluetooth,
     * are caught and logged.
     */
    protected void setBluetoothState(boolean enabled) {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (!enabled) {
                this.powerState.setBluetooth(bluetoothAdapter.isEnabled());
                if (bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.disable();
                }
            } else if (this.powerState.isBluetooth() && !bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
            }
        } catch (Exception e) {
            Log.d("VHunter-PowerBase", "Change bluetooth state error: " + e.getMessage());
        }
    }

    // A value of 255 restores the saved brightness state
    protected void setBrightness(int brightness) {
        // Any value other than 255 saves the current mode and level, forces manual mode 0 and
        // writes the given level. For 255, a saved automatic mode is restored by writing mode 1
        // and returning without touching the level; otherwise the saved level is written. Example:
        // auto mode at level 120, then setBrightness(30) stores auto=true and 120, sets mode 0 and
        // level 30. setBrightness(255) then sets mode 1 and leaves 30 as the manual level.
        try {
            ContentResolver resolver = getContentResolver();
            if (brightness != 255) {
                this.powerState.setBrightnessAuto(Settings.System.getInt(resolver, "screen_brightness_mode") == 1);
                this.powerState.setBrightness(Settings.System.getInt(resolver, "screen_brightness"));
                Settings.System.putInt(resolver, "screen_brightness_mode", 0);
            } else if (this.powerState.isBrightnessAuto()) {
                Settings.System.putInt(resolver, "screen_brightness_mode", 1);
                return;
            } else {
                brightness = this.powerState.getBrightness();
            }
            // This line is reached both for a new manual level and for a restored saved level. The
            // automatic-mode restore has already returned.
            Settings.System.putInt(resolver, "screen_brightness", brightness);
        } catch (Exception e) {
            Log.d("VHunter-PowerBase", "Set brightness error: " + e.getMessage());
        }
    }

    /**
     * Disabling records the current master sync flag and turns sync off. Enabling turns sync back
     * on only if the recorded flag is true; it never turns sync off.
     */
    protected void setSyncState(boolean enabled) {
        try {
            if (!enabled) {
                this.powerState.setSync(ContentResolver.getMasterSyncAutomatically());
                ContentResolver.setMasterSyncAutomatically(false);
                return;
            }
            if (this.powerState.isSync()) {
                ContentResolver.setMasterSyncAutomatically(true);
            }
        } catch (Exception e) {
            Log.d("VHunter-PowerBase", "Update sync state error: " + e.getMessage());
        }
    }

    /**
     * Follows the same record-then-disable and restore-if-recorded pattern as Bluetooth. The
     * service name "wifi" is Context.WIFI_SERVICE, fetched from the application context.
     */
    protected void setWifiState(boolean enabled) {
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService("wifi");
            if (!enabled) {
                this.powerState.setWifi(wifiManager.isWifiEnabled());
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                }
            } else if (this.powerState.isWifi() && !wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
            }
        } catch (Exception e) {
            Log.d("VHunter-PowerBase", "Change WiFi state error: " + e.getMessage());
        }
    }

    /**
     * API 23 and up use Settings.System.canWrite; older versions use an ordinary permission check.
     * Without access, only the dialog is shown, and the settings are applied later from a result
     * callback, so callers cannot assume anything changed when this returns.
     */
    protected void tryApplyPowerSettings() {
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= 23) {
            hasPermission = Settings.System.canWrite(this);
            Log.d("VHunter-PowerBase", "tryApplyPowerSettings new permission model " + hasPermission);
        } else {
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_SETTINGS") == PackageManager.PERMISSION_GRANTED) {
                hasPermission = true;
            }
            Log.d("VHunter-PowerBase", "tryApplyPowerSettings old permission model " + hasPermission);
        }
        if (hasPermission) {
            applyPowerSettings();
        } else {
            showWriteSettingsDialog();
        }
    }
}
