/*
 * Runs a threat scan. onCreate cancels the notification that opened it, if any, and startScan
 * walks the service's scan targets on a worker thread, calling checkPackage for each target and
 * then checkSystem, and posting progress to the UI thread before each step. showResults then
 * stores the findings through setScanResults and lists them in a ThreatAdapter. A clicked row
 * opens the details fragment on the back stack. When a problem is resolved or ignored, it is
 * removed from the service and from the adapter, and the details fragment is popped.
 */
package com.dalrotor.cleaner.security.antiviruspro.problems.activities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotor.cleaner.security.antiviruspro.HunterApplication;
import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.adapter.ThreatAdapter;
import com.dalrotor.cleaner.security.antiviruspro.interfaces.ProblemListener;
import com.dalrotor.cleaner.security.antiviruspro.model.Problem;
import com.dalrotor.cleaner.security.antiviruspro.problem.AppProblem;
import com.dalrotor.cleaner.security.antiviruspro.problems.fragments.ResloveProblemDetailsFragment;
import com.dalrotor.cleaner.security.antiviruspro.problems.services.MonitorShieldService;
import com.dalrotor.cleaner.security.antiviruspro.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans the installed user apps and the system settings on a worker thread, showing its progress,
 * then stores and lists what it found. A clicked problem opens ResloveProblemDetailsFragment, and a
 * resolved or ignored one leaves the list and the stored results.
 */
public class ScanningActivity extends AppCompatActivity implements ProblemListener {

    private MonitorShieldService shieldService;
    private ProgressBar progressBar;
    private TextView statusView;
    private RecyclerView resultsView;
    private ThreatAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning);
        setTitle(R.string.scan_title);
        progressBar = findViewById(R.id.pb_scan);
        statusView = findViewById(R.id.tv_scan_progress);
        resultsView = findViewById(R.id.rv_scan_results);
        resultsView.setLayoutManager(new LinearLayoutManager(this));

        // Opened from a new-app notification: that notification has done its job.
        int notificationId = getIntent().getIntExtra("notification_id", 0);
        // 0 is the default when the extra is absent, so only ids other than 0 are cancelled.
        if (notificationId != 0) {
            NotificationManagerCompat.from(this).cancel(notificationId);
        }

        // The service is the one made in HunterApplication.onCreate and shared with the rest of
        // the app.
        shieldService = ((HunterApplication) getApplication()).getShieldService();
        startScan();
    }

    private void startScan() {
        statusView.setText(R.string.scan_preparing);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // All package and system checks run off the main thread; views are touched only
                // inside runOnUiThread.
                final List<PackageInfo> targets = shieldService.getScanTargets();
                final ArrayList<Problem> found = new ArrayList<>();
                for (int i = 0; i < targets.size(); i++) {
                    final String label = Utils.getAppLabel(ScanningActivity.this, targets.get(i).packageName);
                    // Copied into a final local because the loop variable changes and cannot be
                    // captured by the posted runnable.
                    final int done = i;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The total counts one step per app plus one for the system check, and
                            // each app's step is shown before that app is checked. With 9 apps the
                            // bar runs from 0 to 8 of 10 through the apps and shows 9 of 10 during
                            // the system check.
                            showProgress(done, targets.size() + 1, getString(R.string.scan_app, label));
                        }
                    });
                    AppProblem problem = shieldService.checkPackage(targets.get(i));
                    if (problem != null) found.add(problem);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The bar never reaches its max; showResults hides it instead.
                        showProgress(targets.size(), targets.size() + 1, getString(R.string.scan_system));
                    }
                });
                found.addAll(shieldService.checkSystem());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResults(found);
                    }
                });
            }
        }, "threat-scan").start();
    }

    private void showProgress(int done, int total, String text) {
        progressBar.setMax(total);
        progressBar.setProgress(done);
        statusView.setText(text);
    }

    private void showResults(ArrayList<Problem> found) {
        // Stores the findings first, so showIssueCount reads the count from the stored results
        // rather than from found.
        shieldService.setScanResults(found);
        progressBar.setVisibility(View.GONE);
        showIssueCount();
        adapter = new ThreatAdapter(this, found);
        adapter.setClickListener(this);
        resultsView.setAdapter(adapter);
    }

    private void showIssueCount() {
        int count = shieldService.getScanResults().getIssueCount();
        // For example, 3 issues give the found_issues text filled with 3, while 0 gives
        // scan_no_issues.
        statusView.setText(count > 0 ? String.format(getString(R.string.found_issues), Integer.valueOf(count))
                : getString(R.string.scan_no_issues));
    }

    @Override
    public void onProblemClick(Problem problem, ImageView icon, Context context) {
        // Using replace with addToBackStack lets Back, or popBackStack in onProblemResolved,
        // return to the list.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.details_container, ResloveProblemDetailsFragment.newInstance(problem))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Called when the user came back from uninstalling or fixing: a problem no longer present is
     * resolved.
     */
    public void checkResolved(Problem problem) {
        if (!problem.isEnabled(this)) {
            onProblemResolved(problem);
        }
    }

    /**
     * The problem goes to the user whitelist, so later scans skip it.
     */
    public void ignoreProblem(Problem problem) {
        shieldService.getUserWhitelist().add(problem);
        onProblemResolved(problem);
    }

    private void onProblemResolved(Problem problem) {
        // The monitor may already have dropped an uninstalled app's problem.
        shieldService.removeProblem(problem);
        // The adapter is set here because rows can only be clicked after showResults created it.
        adapter.removeThreat(problem);
        showIssueCount();
        getSupportFragmentManager().popBackStack();
    }
}
