/*
 * Plays the junk clean: reads the junk size from the intent and lists the installed user apps
 * other than this one. A runnable on the main-thread handler, which posts itself again, removes
 * the first app every stepDelay ms, and stepDelay spreads the whole run over CLEAN_TIME. Once the
 * list is empty the runnable stops posting itself, and showFinal shows the cleaned size and the
 * checkmark, whose end finishes the activity. onDestroy removes the pending runnable so no step
 * runs after the activity is gone.
 */
package com.dalrotor.cleaner.security.antiviruspro.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.adapters.JunkAppAdapter;
import com.dalrotor.cleaner.security.antiviruspro.model.IconEntry;
import com.dalrotor.cleaner.security.antiviruspro.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Junk clean screen started by JunkCleanerFragment with the junk megabytes in the string extra
 * "junk". It lists the installed user apps, takes them off one by one, then shows the cleaned
 * size and a checkmark and finishes when it has played.
 */
public class JunkCleanActivity extends AppCompatActivity {
    /**
     * Time in ms that taking off the whole list lasts, whatever its length.
     */
    private static final long CLEAN_TIME = 4000L;

    TextView junkStatus;
    RecyclerView recyclerView;
    View finalContainer;
    LottieAnimationView finalCheckmark;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String junk;
    private List<IconEntry> items;
    private JunkAppAdapter adapter;
    private long stepDelay;

    private final Runnable removeNext = new Runnable() {
        @Override
        public void run() {
            if (items.isEmpty()) {
                showFinal();
                return;
            }
            // Always the head row, matching notifyItemRemoved(0) below.
            items.remove(0);
            adapter.notifyItemRemoved(0);
            handler.postDelayed(this, stepDelay);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean);
        junkStatus = findViewById(R.id.junk_status_text);
        recyclerView = findViewById(R.id.recycler_view);
        finalContainer = findViewById(R.id.final_container);
        finalCheckmark = findViewById(R.id.final_checkmark);

        // The same value is shown as the amount being cleaned now and, in showFinal, as the amount
        // cleaned.
        junk = getIntent().getStringExtra("junk");
        junkStatus.setText(getString(R.string.cleaning_junk_mb, junk));

        items = loadUserApps();
        adapter = new JunkAppAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // n apps give n removals plus one final tick, so the run ends about CLEAN_TIME after
        // onCreate. For example, 7 apps give 4000 / 8 = 500 ms, 2 apps give 1333 ms by integer
        // division, and no apps give one 4000 ms wait before the final view.
        stepDelay = CLEAN_TIME / (items.size() + 1);
        handler.postDelayed(removeNext, stepDelay);
    }

    /**
     * The installed apps that are not system apps, this app left out, as icon and label.
     */
    private List<IconEntry> loadUserApps() {
        List<IconEntry> apps = new ArrayList<>();
        PackageManager pm = getPackageManager();
        // Both the package query and the user-app filter come from Utils. This app's own package
        // is skipped, so it never appears among the cleaned apps.
        for (PackageInfo info : Utils.filterUserPackages(this, Utils.getInstalledPackages(this, 0))) {
            if (info.packageName.equals(getPackageName())) {
                continue;
            }
            IconEntry entry = new IconEntry();
            // Label and icon are read through the PackageManager from each package's
            // ApplicationInfo.
            entry.setName(pm.getApplicationLabel(info.applicationInfo).toString());
            entry.setIcon(pm.getApplicationIcon(info.applicationInfo));
            apps.add(entry);
        }
        return apps;
    }

    private void showFinal() {
        recyclerView.setVisibility(View.GONE);
        junkStatus.setText(getString(R.string.junk_cleaned_mb, junk));
        finalContainer.setVisibility(View.VISIBLE);
        finalCheckmark.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
        finalCheckmark.playAnimation();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(removeNext);
        super.onDestroy();
    }
}
