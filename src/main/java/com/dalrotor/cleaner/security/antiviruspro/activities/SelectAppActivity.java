/*
 * Lets the user pick an app for the empty home-screen slot that was just tapped. Six icons map by
 * position to app codes 0-5: contacts, camera, calculator, alarm, maps and store. A tap checks all
 * eight slots for that code. If the code is unused, it is written to the slot given by
 * getButton(), which the home screen set through setButton before opening this screen, and the
 * screen finishes.
 */
package com.dalrotor.cleaner.security.antiviruspro.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.preferences.ExtremePrefs;
import com.dalrotor.cleaner.security.antiviruspro.preferences.ToastUtils;

public class SelectAppActivity extends Activity {
    ExtremePrefs shortcutPrefs;
    ImageView[] iconViews;

    class IconClickListener implements View.OnClickListener {
        final int button;

        IconClickListener(int button) {
            this.button = button;
        }

        @Override
        public void onClick(View view) {
            SelectAppActivity.this.pickApp(this.button);
        }
    }

    /**
     * Index i becomes the app code, so the order of iconViews must match handleShortcut's codes
     * 0-5.
     */
    private void bindIconClicks() {
        for (int i = 0; i < this.iconViews.length; i++) {
            this.iconViews[i].setOnClickListener(new IconClickListener(i));
        }
    }

    private void pickApp(int button) {
        // A code already present in any slot is refused with a toast and the screen stays open, so
        // no app is added twice.
        for (int i = 0; i < 8; i++) {
            if (this.shortcutPrefs.getButtonById(i) == button) {
                ToastUtils.showToast(this, R.string.this_app_is_already_added, Toast.LENGTH_LONG);
                return;
            }
        }
        SharedPreferences.Editor editor = this.shortcutPrefs.edit();
        this.shortcutPrefs.putButtonById(editor, this.shortcutPrefs.getButton(), button);
        editor.apply();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_apps);
        this.shortcutPrefs = new ExtremePrefs(this);
        this.iconViews = new ImageView[6];
        this.iconViews[0] = findViewById(R.id.add_contacts);
        this.iconViews[1] = findViewById(R.id.add_camera);
        this.iconViews[2] = findViewById(R.id.add_calculator);
        this.iconViews[3] = findViewById(R.id.add_alarm);
        this.iconViews[4] = findViewById(R.id.add_map);
        this.iconViews[5] = findViewById(R.id.add_playstore);
        bindIconClicks();
    }
}
