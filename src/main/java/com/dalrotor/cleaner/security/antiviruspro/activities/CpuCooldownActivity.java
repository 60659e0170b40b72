/*
 * Plays the CPU cool-down: copies the cooler page's app list into a horizontal list, and a
 * runnable on the main-thread handler, which posts itself again, removes the first app every
 * STEP_DELAY ms. Once the list is empty the runnable stops posting itself, and showFinal swaps the
 * animation container for the checkmark, whose end finishes the activity. onDestroy removes the
 * pending runnable so no step runs after the activity is gone.
 */
package com.dalrotor.cleaner.security.antiviruspro.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.adapters.ScanCpuAdapter;
import com.dalrotor.cleaner.security.antiviruspro.fragments.CPUCoolerFragment;
import com.dalrotor.cleaner.security.antiviruspro.model.IconEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Cool-down screen started by CPUCoolerFragment.startCooldown. It shows the cooler page's apps,
 * takes them off one by one, then shows the final checkmark and finishes when it has played.
 */
public class CpuCooldownActivity extends AppCompatActivity {
    /**
     * Time in ms between two apps taken off the list.
     */
    private static final long STEP_DELAY = 500L;

    /**
     * Bound by ButterKnife.bind in onCreate, so they are null before that call.
     */
    RelativeLayout cooldownAnimationContainer;
    LinearLayout cooldownStatus;
    RelativeLayout recyclerViewContainer;
    RecyclerView recyclerView;
    RelativeLayout finalContainer;
    LottieAnimationView finalCheckmark;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<IconEntry> items;
    private ScanCpuAdapter adapter;

    /**
     * Each run removes one app, or on an empty list shows the final view without posting again.
     * With n apps the checkmark starts about (n + 1) × 500 ms after onCreate: 4 apps give 2.5 s,
     * and an empty list gives 0.5 s.
     */
    private final Runnable removeNext = new Runnable() {
        @Override
        public void run() {
            if (items.isEmpty()) {
                showFinal();
                return;
            }
            items.remove(0);
            // Tells the adapter exactly which row went, so the list animates that one removal
            // instead of rebinding everything.
            adapter.notifyItemRemoved(0);
            handler.postDelayed(this, STEP_DELAY);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_cooldown);
        ButterKnife.bind(this);

        // A copy, so the cooler page's own list and adapter are left as they are.
        items = new ArrayList<>(CPUCoolerFragment.appItems);
        adapter = new ScanCpuAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        handler.postDelayed(removeNext, STEP_DELAY);
    }

    private void showFinal() {
        cooldownAnimationContainer.setVisibility(View.GONE);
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
