package com.dalrotor.cleaner.security.antiviruspro.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dalrotor.cleaner.security.antiviruspro.HunterApplication;
import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.problem.AppProblem;
import com.dalrotor.cleaner.security.antiviruspro.problems.activities.ScanningActivity;
import com.dalrotor.cleaner.security.antiviruspro.problems.services.MonitorShieldService;
import com.dalrotor.cleaner.security.antiviruspro.util.Utils;

/**
 * Registered by MonitoringService while it runs. A newly installed app is checked with the scan's
 * rule and gets a threat or an ok notification, both opening ScanningActivity; the problem of a
 * removed app leaves the stored results.
 */
public class PackageChangeListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = intent.getData().getSchemeSpecificPart();
        Log.d("VHunterAv-Packages", intent.getAction() + " " + pkg);
        MonitorShieldService shieldService = ((HunterApplication) context.getApplicationContext()).getShieldService();

        if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(intent.getAction())) {
            shieldService.removeAppProblem(pkg);
            return;
        }
        // An update of an installed app comes as ACTION_PACKAGE_ADDED too.
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }

        PackageInfo info;
        try {
            info = Utils.getPackageInfo(context, pkg, MonitorShieldService.PACKAGE_FLAGS);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("VHunterAv-Packages", "Not installed any more: " + pkg);
            return;
        }

        AppProblem problem = shieldService.checkPackage(info);
        String appName = Utils.getAppLabel(context, pkg);
        // The notification may open the scan from outside any activity.
        Intent action = new Intent(context, ScanningActivity.class);
        action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (problem != null) {
            shieldService.addProblem(problem);
            Utils.showThreatNotification(context, appName, pkg, appName,
                    context.getString(problem.isHighRisk() ? R.string.new_app_high_risk : R.string.new_app_medium_risk),
                    true, action);
        } else {
            Utils.showThreatNotification(context, appName, pkg, appName,
                    context.getString(R.string.new_app_no_threats), false, action);
        }
    }
}
