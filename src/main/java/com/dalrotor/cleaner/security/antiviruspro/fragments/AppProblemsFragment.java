/*
 * Shows the state of the last threat scan and of background threat monitoring, with buttons to
 * start a scan and to turn monitoring on or off. refreshStatus rebuilds the screen from the shield
 * service held by the application and from MonitoringService. It runs on resume, after each
 * monitor button press and whenever the shield service or MonitoringService reports a change
 * through the listener methods. Both listeners are registered in onCreateView and removed in
 * onDestroyView. hasIssues carries the scan outcome from refreshStatus to refreshState, which
 * shows or hides the action background.
 */
package com.dalrotor.cleaner.security.antiviruspro.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.dalrotor.cleaner.security.antiviruspro.HunterApplication;
import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.common.listeners.MonitorListener;
import com.dalrotor.cleaner.security.antiviruspro.common.listeners.ShieldServiceListener;
import com.dalrotor.cleaner.security.antiviruspro.preferences.ToastUtils;
import com.dalrotor.cleaner.security.antiviruspro.problems.activities.ScanningActivity;
import com.dalrotor.cleaner.security.antiviruspro.problems.services.MonitorShieldService;
import com.dalrotor.cleaner.security.antiviruspro.problems.services.MonitoringService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppProblemsFragment extends BaseHunterFragment implements ShieldServiceListener, MonitorListener {

    TextView tv_scan_status;

    TextView tv_monitor_title;

    Button btScan;

    Button btMonitorDisable;

    Button btMonitorEnable;

    ImageView animatedWave;

    ImageView animatedComets;

    View actionBackground;

    /**
     * Set by each refreshStatus: true only when a scan has run and found at least one issue.
     * refreshState reads it to show or hide actionBackground.
     */
    private boolean hasIssues = false;

    @Override
    protected int getFragmentId() {
        return 0;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.app_problems_title);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_problems, container, false);
        ButterKnife.bind(this, rootView);
        btScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanClicked();
            }
        });
        btMonitorEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refreshStatus, called right after, swaps which of the two monitor buttons is
                // visible and enables both again.
                btMonitorEnable.setEnabled(false);
                MonitoringService.start(requireContext());
                refreshStatus();
            }
        });
        btMonitorDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btMonitorDisable.setEnabled(false);
                MonitoringService.stop();
                refreshStatus();
            }
        });
        // Both listeners are removed again in onDestroyView.
        getHunterApp().addServiceListener(this);
        MonitoringService.addListener(this);
        refreshStatus();

        //showcase ui img
        animatedComets = rootView.findViewById(R.id.animated_comets);
        animatedComets.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.scan_start_animation));
        animatedWave.setAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.bg_animation_scan));
        ToastUtils.disableClipChildren(animatedWave);

        return rootView;
    }

    /**
     * The status text has three cases. With no shield service, or a last scan time of 0 or less,
     * it shows the first-analysis prompt. Otherwise it shows the issue count, preceded by the last
     * scan time only while monitoring is off. For example, a scan that found 3 issues, with
     * monitoring off, gives the last-scan line with a yyyy-MM-dd HH:mm date, then the found-issues
     * line with 3.
     */
    private void refreshStatus() {
        Log.d("VHunterAv-Problems", "refresh");
        MonitorShieldService shieldService = getHunterApp().getShieldService();
        if (shieldService != null) {
            long lastScan = shieldService.getLastScanTime();
            if (lastScan > 0) {
                int foundCount = shieldService.getScanResults().getIssueCount();

                String statusText = "";
                if (!MonitoringService.isRunning()) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd\u00a0HH:mm");
                    statusText = String.format(getResources().getString(R.string.last_scan), formatter.format(new Date(lastScan))) + "\n";

                    statusText += String.format(getResources().getString(R.string.found_issues), Integer.valueOf(foundCount));
                } else {
                    statusText = String.format(getResources().getString(R.string.found_issues), Integer.valueOf(foundCount));
                }
                tv_scan_status.setText(statusText);
                hasIssues = foundCount > 0;
            } else {
                tv_scan_status.setText(getResources().getString(R.string.run_first_analysis_to_check_threats));
                hasIssues = false;
            }
        } else {
            tv_scan_status.setText(R.string.run_first_analysis_to_check_threats);
            hasIssues = false;
        }
        // Passes this fragment's own id, so the action background changes only when this page is
        // the active one.
        refreshState(getFragmentId());
        // check monitor status.
        boolean monitoringEnabled = MonitoringService.isRunning();
        // Exactly one of the two monitor buttons is visible, and both are re-enabled after a tap
        // has disabled one.
        btMonitorDisable.setVisibility(monitoringEnabled ? View.VISIBLE : View.GONE);
        btMonitorDisable.setEnabled(true);
        btMonitorEnable.setVisibility(monitoringEnabled ? View.GONE : View.VISIBLE);
        btMonitorEnable.setEnabled(true);
        tv_monitor_title.setText(monitoringEnabled ? R.string.threat_monitoring_enabled : R.string.threat_monitoring_disabled);
        tv_monitor_title.setTextColor(getResources().getColor(monitoringEnabled ? R.color.textOK : R.color.textNormal));
    }

    @Override
    public void onServiceUpdated(MonitorShieldService service) {
        refreshStatus();
    }

    @Override
    void refreshState(int fragmentID) {
        super.refreshState(fragmentID);
        // With no activity, another active page or no animatedComets view, the action background
        // is left as it is.
        if (getActivity() != null && getActiveId() == fragmentID && animatedComets != null) {
            actionBackground.setVisibility(hasIssues ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before super, so no callback reaches refreshStatus once the views
        // are being torn down.
        getHunterApp().removeServiceListener(this);
        MonitoringService.removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onMonitoringChanged() {
        refreshStatus();
    }

    @Override
    public void onThreatsChanged() {
        refreshStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshStatus();
    }

    @Override
    public void onScanStateChanged() {
        refreshStatus();
    }

    /**
     * The scan runs in ScanningActivity, and on return onResume refreshes the status.
     */
    public void onScanClicked() {
        Log.d("VHunterAv-Problems", "onScanClicked");
        Intent intent = new Intent(getActivity(), ScanningActivity.class);
        startActivity(intent);
    }

    /**
     * Static form of the hasIssues test for callers that have no fragment. It is true only with an
     * application, a shield service, a last scan time above 0 and at least one issue found.
     */
    public static boolean hasScanIssues(HunterApplication app) {
        if (app == null) {
            return false;
        }
        MonitorShieldService shieldService = app.getShieldService();
        if (shieldService != null) {
            long lastScan = shieldService.getLastScanTime();
            if (lastScan > 0) {
                int foundCount = shieldService.getScanResults().getIssueCount();
                return foundCount > 0;
            }
        }
        return false;
    }
}
