/*
 * Tests the screens that the cooler and junk pages start, building them directly with prepared
 * input. The cooldown screen lists the entries in CPUCoolerFragment's static appItems list. The
 * junk clean screen lists the installed packages and shows the size passed in its "junk" extra.
 * Both screens remove their list rows over time and then finish, and the tests step the main
 * looper in milliseconds to watch each stage. BoosterCoolerJunkTest.resetHost runs first so
 * animations play and clicks are not debounced.
 */
package com.dalrotor.cleaner.security.antiviruspro.booster;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.activities.CpuCooldownActivity;
import com.dalrotor.cleaner.security.antiviruspro.activities.JunkCleanActivity;
import com.dalrotor.cleaner.security.antiviruspro.adapters.JunkAppAdapter;
import com.dalrotor.cleaner.security.antiviruspro.fragments.CPUCoolerFragment;
import com.dalrotor.cleaner.security.antiviruspro.model.IconEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static com.dalrotor.cleaner.security.antiviruspro.booster.BoosterCoolerJunkTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CleanupScreensTest {
    @Before
    public void setUp() throws Exception {
        BoosterCoolerJunkTest.resetHost();
    }

    @Test
    public void cooldownTakesOffEachAppOfACopyThenFinishes() {
        // appItems is static, so entries from an earlier test would otherwise still be in it.
        CPUCoolerFragment.appItems.clear();
        for (int i = 0; i < 3; i++) {
            IconEntry entry = new IconEntry();
            entry.setName(i + "MB");
            // A plain color drawable is enough for the list row's icon.
            entry.setIcon(new ColorDrawable(0xFF2196F3));
            CPUCoolerFragment.appItems.add(entry);
        }
        CpuCooldownActivity cooldown = Robolectric.buildActivity(CpuCooldownActivity.class).setup().get();
        RecyclerView list = cooldown.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        // After one second, two of the three rows have been taken off, the final container is
        // still hidden and the screen is still open.
        idle(1000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, cooldown.findViewById(R.id.final_container).getVisibility());
        assertFalse(cooldown.isFinishing());
        // By three seconds, the final container is showing and the screen is finishing.
        idle(2000);
        assertEquals(View.VISIBLE, cooldown.findViewById(R.id.final_container).getVisibility());
        assertTrue(cooldown.isFinishing());
        // The static list still holds all three entries, so the rows were removed from the
        // screen's own copy.
        assertEquals(3, CPUCoolerFragment.appItems.size());
    }

    /**
     * Builds a minimal installed package; `system` sets FLAG_SYSTEM, which the junk screen uses to
     * leave the package out.
     */
    private static PackageInfo app(String name, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        return info;
    }

    @Test
    public void junkCleanListsUserAppsShowsTheSizeThenFinishes() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(app("com.example.notes", false));
        shadowOf(pm).installPackage(app("com.example.system", true));
        // The size is passed as the string "42", the same form the junk page sends.
        JunkCleanActivity clean = Robolectric.buildActivity(JunkCleanActivity.class,
                new Intent().putExtra("junk", "42")).setup().get();
        TextView status = clean.findViewById(R.id.junk_status_text);
        assertEquals(clean.getString(R.string.cleaning_junk_mb, "42"), status.getText().toString());
        JunkAppAdapter apps = (JunkAppAdapter) ((RecyclerView) clean.findViewById(R.id.recycler_view)).getAdapter();
        // Only the user app is listed; the package flagged as system is left out.
        assertEquals(1, apps.getItemCount());
        assertEquals("com.example.notes", apps.items.get(0).getName());

        // By 4.1 seconds, every row has been removed and the status reports the cleaned size. 1.5
        // seconds later, the screen is finishing.
        idle(4100);
        assertEquals(0, apps.getItemCount());
        assertEquals(clean.getString(R.string.junk_cleaned_mb, "42"), status.getText().toString());
        idle(1500);
        assertTrue(clean.isFinishing());
    }
}
