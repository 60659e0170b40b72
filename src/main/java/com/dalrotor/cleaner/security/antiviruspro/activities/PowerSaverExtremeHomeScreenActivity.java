/*
 * Provides a minimal home screen for an extreme power-saving mode, with eight shortcut slots, a
 * battery percentage with a stepped estimate text, and an overflow menu. Each slot holds an
 * integer app code kept in ExtremePrefs. onCreate writes the default codes, refreshShortcutIcons
 * draws an icon for each code, and handleShortcut turns a tapped slot's code into an intent for
 * the dialer, SMS, browser, settings, contacts, camera, calculator, alarm, maps or store. A tap on
 * an empty slot (-1) records that slot and opens SelectAppActivity, which writes the chosen code;
 * onResume redraws the icons when it returns. A battery receiver registered in onCreate and
 * removed in onDestroy keeps the two battery texts current.
 */
package com.dalrotor.cleaner.security.antiviruspro.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.preferences.ExtremePrefs;
import com.dalrotor.cleaner.security.antiviruspro.preferences.ToastUtils;

import java.util.Locale;

public class PowerSaverExtremeHomeScreenActivity extends Activity {
    /**
     * Slot views indexed 0-7. The index is the slot number used as the key into ExtremePrefs, and
     * every loop in this class assumes exactly eight entries.
     */
    ImageView[] shortcutIcons = new ImageView[8];
    /**
     * Fills both battery texts from the BATTERY_CHANGED extra "level", which reads as 0 when
     * absent. The ranges below do not overlap, so at most one estimate string is chosen. For
     * example, level 30 falls in 25 < level <= 35 and shows hhhhh_remaining. A level above 100
     * matches none of them and leaves the previous estimate text in place.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("SetTextI18n")
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            PowerSaverExtremeHomeScreenActivity.this.batteryRemainingText.setText(PowerSaverExtremeHomeScreenActivity.this.getString(R.string.battery_remaining) + " " + level + "%");
            // Level 5 or lower, including 0 from a missing extra, picks the first string.
            if (level <= 5) {
                PowerSaverExtremeHomeScreenActivity.this.timeRemainingText.setText(PowerSaverExtremeHomeScreenActivity.this.getString(R.string.h_remaining));
            }
            if (level > 5 && level <= 10) {
                PowerSaverExtremeHomeScreenActivity.this.timeRemainingText.setText(PowerSaverExtremeHomeScreenActivity.this.getString(R.string.hh_remaining));
            }
            if (level > 10 && level <= 15) {
                PowerSaverExtremeHomeScreenActivity.this.timeRemainingText.setText(PowerSaverExtremeHomeScreenActivity.this.getString(R.string.hhh_remaining));
            }
            if (level > 15 && level <= 25) {
                PowerSaverExtremeHomeScreenActivity.this.timeRemainingText.setText(PowerSaverExtremeHomeScreenActivity.this.getString(R.string.hhhh_remaining));
            }
            if (level > 25 && level <= 35) {
                PowerSaverExtremeHomeScreenActivity.this.timeRemainingText.setText(PowerSaverExtremeHomeScreenActivity.this.getString(R.string.hhhhh_remaining));
            }
            if (level > 35 && level <= 50) {
                PowerSaverExtremeHomeScreenActivity.this.timeRemainingText.setText(PowerSaverExtremeHomeScreenActivity.this.getString(R.string.hhhhhh_remaining));
            }
            if (level > 50 && level <= 65) {
                PowerSaverExtremeHomeScreenActivity.this.timeRemainingText.setText(PowerSaverExtremeHomeScreenActivity.this.getString(R.string.hhhhhhh_remaining));
            }
            if (level > 65 && level <= 75) {
                PowerSaverExtremeHomeScreenActivity.this.timeRemainingText.setText(PowerSaverExtremeHomeScreenActivity.this.getString(R.string.hhhhhhhh_remaining));
            }
            if (level > 75 && level <= 85) {
                PowerSaverExtremeHomeScreenActivity.this.timeRemainingText.setText(PowerSaverExtremeHomeScreenActivity.this.getString(R.string.hhhhhhhhh_remaining));
            }
            if (level > 85 && level <= 100) {
                PowerSaverExtremeHomeScreenActivity.this.timeRemainingText.setText(PowerSaverExtremeHomeScreenActivity.this.getString(R.string.hhhhhhhhhh_remaining));
            }
        }
    };
    TextView batteryRemainingText;
    /**
     * Overflow menu holding the disable and reset items. MenuDotsClickListener toggles it, and
     * handleShortcut hides it on every slot tap.
     */
    LinearLayout contextMenu;
    TextView disableText;
    ImageView menuDots;
    TextView resetText;
    /**
     * Stores one app code per slot: -1 for an empty slot, or 0-9 for the apps dispatched in
     * handleShortcut.
     */
    ExtremePrefs shortcutPrefs;
    TextView timeRemainingText;

    /**
     * Toggles the overflow menu. The disable and reset listeners are attached each time the menu
     * opens, so this class gives those items no handler until the dots have been tapped once.
     */
    class MenuDotsClickListener implements View.OnClickListener {
        MenuDotsClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (PowerSaverExtremeHomeScreenActivity.this.contextMenu.getVisibility() == View.GONE) {
                PowerSaverExtremeHomeScreenActivity.this.contextMenu.setVisibility(View.VISIBLE);
                PowerSaverExtremeHomeScreenActivity.this.disableText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(PowerSaverExtremeHomeScreenActivity.this, PowerModeNormalApplyActivity.class);
                        PowerSaverExtremeHomeScreenActivity.this.startActivity(intent);
                        // Finishing here is the way this class leaves the screen, because
                        // onBackPressed ignores the back key.
                        PowerSaverExtremeHomeScreenActivity.this.finish();
                    }
                });
                PowerSaverExtremeHomeScreenActivity.this.resetText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Restores the default codes and empties slots 4-7, then redraws so the
                        // icons match the new codes before the menu closes.
                        PowerSaverExtremeHomeScreenActivity.this.saveDefaultShortcuts();
                        PowerSaverExtremeHomeScreenActivity.this.refreshShortcutIcons();
                        PowerSaverExtremeHomeScreenActivity.this.contextMenu.setVisibility(View.GONE);
                    }
                });
                // The return keeps the menu open; the line below runs only when the menu was not
                // GONE.
                return;
            }
            PowerSaverExtremeHomeScreenActivity.this.contextMenu.setVisibility(View.GONE);
        }
    }

    class ShortcutClickListener implements View.OnClickListener {
        /**
         * Slot index 0-7 captured when the listener is created. It is the ExtremePrefs key, not an
         * app code.
         */
        final int slot;

        ShortcutClickListener(int slot) {
            this.slot = slot;
        }

        @Override
        public void onClick(View view) {
            PowerSaverExtremeHomeScreenActivity.this.handleShortcut(this.slot);
        }
    }

    /**
     * Handles only request code 1, the camera permission request made in openCamera. An empty
     * grant array is ignored. When the permission is granted, the capture intent is sent the same
     * way openCamera would have sent it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 0);
            } else {
                ToastUtils.showToast(this, "Allow Permission To Use Camera App.", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Below API 23, permissions are granted at install, so the capture intent goes out at once.
     * From API 23 on, a result other than 0 (PERMISSION_GRANTED) triggers a request, and the flow
     * continues in onRequestPermissionsResult.
     */
    private void openCamera() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission("android.permission.CAMERA") != 0) {
                requestPermissions(new String[]{"android.permission.CAMERA"}, 1);
            } else {
                startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 0);
            }
        } else {
            startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 0);
        }
    }

    private void openDialer() {
        startActivity(new Intent("android.intent.action.DIAL"));
    }

    private void openSettings() {
        // Request code 0, used here and for the camera, is not handled in onActivityResult, so
        // these results are ignored.
        startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
    }

    /**
     * Opens a phone-number picker. Request code 1 routes the picked entry to onActivityResult,
     * which passes its number to the dialer.
     */
    private void openContacts() {
        Uri uri = Uri.parse("content://contacts");
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setDataAndType(uri, "vnd.android.cursor.dir/phone_v2");
        startActivityForResult(intent, 1);
    }

    private void openPlayStore() {
        // Tries the market: scheme first, and falls back to the Play Store web page when no app
        // handles it.
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/")));
        }
    }

    private void openMaps() {
        // Locale.ENGLISH keeps the decimal separator a dot whatever the device locale. With the
        // fixed values the destination becomes 12.000000,2.000000 (), since %f prints six decimals
        // and the label is empty.
        String url = String.format(Locale.ENGLISH, "http://maps.google.com/maps?&daddr=%f,%f (%s)", 12.0f, 2.0f, "");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        // Targets the Maps activity directly. If it is missing, the same URL is retried with any
        // VIEW handler, and a toast appears only if that also fails.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e1) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (ActivityNotFoundException e2) {
               ToastUtils.showToast(this, "Please install a maps application", Toast.LENGTH_LONG);
            }
        }
    }

    private void openChrome() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        try {
            this.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Chrome is not installed, let any browser handle it
            intent.setPackage(null);
            this.startActivity(intent);
        }
    }

    private void openAlarm() {
        startActivity(new Intent("android.intent.action.SET_ALARM"));
    }

    private void openAppPicker() {
        startActivity(new Intent(this, SelectAppActivity.class));
    }

    private void openSms() {
        Intent intent = new Intent();
        // From API 19 the sms: URI is sent, pinned to the default SMS app when the platform
        // reports one; otherwise any handler of sms: may answer. Older versions use the MMS/SMS
        // directory type instead.
        if (Build.VERSION.SDK_INT >= 19) {
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("sms:"));
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(getApplicationContext());
            if (defaultSmsPackage != null) {
                Log.d("ContentValues", "default sms package " + defaultSmsPackage);
                intent.setPackage(defaultSmsPackage);
            } else {
                Log.d("ContentValues", "can not find sms package");
            }
        } else {
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setType("vnd.android-dir/mms-sms");
            Log.d("ContentValues", "using old sms package");
        }
        // A missing handler is only logged, so the user sees no message.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.d("ContentValues", "can not open SMS composer: " + ex.getMessage());
        }
    }

    private void openCalculator() {
        // Catches any Exception, not only ActivityNotFoundException. With no stock calculator
        // either, nothing opens.
        try {
            Intent startPopupCalculator = new Intent();
            startPopupCalculator.setAction("android.intent.action.MAIN");
            startPopupCalculator.addCategory("android.intent.category.LAUNCHER");
            ComponentName cn = new ComponentName("com.sec.android.app.popupcalculator", "com.sec.android.app.popupcalculator.Calculator");
            startPopupCalculator.setComponent(cn);
            startActivity(startPopupCalculator);
        } catch (Exception e) {
            // Fall back to the stock calculator when the Samsung one is missing
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            ComponentName cn = new ComponentName("com.android.calculator2", "com.android.calculator2.Calculator");
            intent.setComponent(cn);
            try {
                this.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the contact pick from openContacts (request code 1). -1 equals
        // Activity.RESULT_OK, so a cancelled pick is ignored. The first row's data1 column holds
        // the phone number, which opens the dialer as a tel: URI rather than placing a call.
        if (requestCode == 1 && resultCode == -1) {
            Uri uri = data.getData();
            String[] projection = new String[]{"data1", "display_name"};
            Cursor cur = getContentResolver().query(uri, projection, null, null, null);
            cur.moveToFirst();
            String num = cur.getString(cur.getColumnIndex("data1"));
            Log.d("ContentValues", "ZZZ number : " + num + " , name : " + cur.getString(cur.getColumnIndex("display_name")));
            cur.close();
            Intent dialInt = new Intent("android.intent.action.DIAL");
            dialInt.setData(Uri.parse("tel:" + num));
            startActivity(dialInt);
        }
    }

    /**
     * Left empty so the back key does nothing. The disable item in the overflow menu finishes this
     * screen instead.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 17 and above get the layout variant named for a text clock, and older devices get
        // the plain layout.
        setContentView(Build.VERSION.SDK_INT >= 17 ? R.layout.powersaving_maintextclock_v17 : R.layout.powersaving_main);
        // The array order fixes the slot numbers: slot 0 is add_contacts and slot 7 is button7,
        // whatever the IDs' names and whatever icons are later drawn in them.
        this.shortcutIcons[0] = findViewById(R.id.add_contacts);
        this.shortcutIcons[1] = findViewById(R.id.add_camera);
        this.shortcutIcons[2] = findViewById(R.id.add_calculator);
        this.shortcutIcons[3] = findViewById(R.id.add_alarm);
        this.shortcutIcons[4] = findViewById(R.id.add_map);
        this.shortcutIcons[5] = findViewById(R.id.add_playstore);
        this.shortcutIcons[6] = findViewById(R.id.button6);
        this.shortcutIcons[7] = findViewById(R.id.button7);
        this.batteryRemainingText = findViewById(R.id.batteryremaning);
        this.timeRemainingText = findViewById(R.id.timeremaning);
        this.contextMenu = findViewById(R.id.context_menu);
        this.menuDots = findViewById(R.id.dots);
        this.disableText = findViewById(R.id.disable);
        this.resetText = findViewById(R.id.resetAppIcons);
        this.shortcutPrefs = new ExtremePrefs(this);
        // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level soon after
        // registering and the texts fill in without waiting for a change. This registration is
        // paired with the unregister in onDestroy.
        registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        this.menuDots.setOnClickListener(new MenuDotsClickListener());
        // Defaults are written on every creation, replacing any codes chosen earlier. They are
        // saved before refreshShortcutIcons reads them, so the first drawing shows the defaults.
        saveDefaultShortcuts();
        refreshShortcutIcons();
        // Each listener captures its slot index i, which handleShortcut uses as the ExtremePrefs
        // key.
        for (int i = 0; i < 8; i++) {
            this.shortcutIcons[i].setOnClickListener(new ShortcutClickListener(i));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.batteryReceiver);
    }

    /**
     * Maps a slot's stored code to an action. -1 means the slot is empty: the slot is saved
     * through setButton for SelectAppActivity to fill, and the picker opens. Codes 0-9 launch apps
     * and use the same table as refreshShortcutIcons. Any other code does nothing. The menu is
     * hidden first, so an open menu closes on any slot tap.
     */
    private void handleShortcut(int slot) {
        this.contextMenu.setVisibility(View.GONE);
        int button = this.shortcutPrefs.getButtonById(slot);
        switch (button) {
            case -1:
                this.shortcutPrefs.setButton(slot);
                openAppPicker();
                return;
            case 0:
                openContacts();
                return;
            case 1:
                openCamera();
                return;
            case 2:
                openCalculator();
                return;
            case 3:
                openAlarm();
                return;
            case 4:
                openMaps();
                return;
            case 5:
                openPlayStore();
                return;
            case 6:
                openDialer();
                return;
            case 7:
                openSms();
                return;
            case 8:
                openChrome();
                return;
            case 9:
                openSettings();
                return;
            default:
                return;
        }
    }

    /**
     * Draws one icon per slot from its stored code, using the same code table as handleShortcut. A
     * code outside -1..9 leaves that slot's current image unchanged.
     */
    private void refreshShortcutIcons() {
        for (int i = 0; i < 8; i++) {
            switch (this.shortcutPrefs.getButtonById(i)) {
                case -1:
                    this.shortcutIcons[i].setImageResource(R.drawable.add);
                    break;
                case 0:
                    this.shortcutIcons[i].setImageResource(R.drawable.contacts);
                    break;
                case 1:
                    this.shortcutIcons[i].setImageResource(R.drawable.camera);
                    break;
                case 2:
                    this.shortcutIcons[i].setImageResource(R.drawable.calc);
                    break;
                case 3:
                    this.shortcutIcons[i].setImageResource(R.drawable.clock);
                    break;
                case 4:
                    this.shortcutIcons[i].setImageResource(R.drawable.map);
                    break;
                case 5:
                    this.shortcutIcons[i].setImageResource(R.drawable.gp);
                    break;
                case 6:
                    this.shortcutIcons[i].setImageResource(R.drawable.phone);
                    break;
                case 7:
                    this.shortcutIcons[i].setImageResource(R.drawable.message);
                    break;
                case 8:
                    this.shortcutIcons[i].setImageResource(R.drawable.internet);
                    break;
                case 9:
                    this.shortcutIcons[i].setImageResource(R.drawable.settings);
                    break;
            }
        }
    }

    // Slots 0-3 get dialer, SMS, browser and settings; the rest are left empty (-1)
    private void saveDefaultShortcuts() {
        // All eight writes go through one editor and a single apply, so the defaults are saved
        // together.
        SharedPreferences.Editor editor = this.shortcutPrefs.edit();
        this.shortcutPrefs.putButtonById(editor, 0, 6);
        this.shortcutPrefs.putButtonById(editor, 1, 7);
        this.shortcutPrefs.putButtonById(editor, 2, 8);
        this.shortcutPrefs.putButtonById(editor, 3, 9);
        for (int i = 4; i < 8; i++) {
            this.shortcutPrefs.putButtonById(editor, i, -1);
        }
        editor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshShortcutIcons();
    }
}
