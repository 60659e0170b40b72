package com.dalrotor.cleaner.security.antiviruspro.problems.services;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.common.listeners.ShieldServiceListener;
import com.dalrotor.cleaner.security.antiviruspro.model.Problem;
import com.dalrotor.cleaner.security.antiviruspro.preferences.AppPrefs;
import com.dalrotor.cleaner.security.antiviruspro.problem.AppProblem;
import com.dalrotor.cleaner.security.antiviruspro.problem.JsonListStore;
import com.dalrotor.cleaner.security.antiviruspro.problem.Permission;
import com.dalrotor.cleaner.security.antiviruspro.problem.ProblemJsonFactory;
import com.dalrotor.cleaner.security.antiviruspro.problem.UnknownAppProblem;
import com.dalrotor.cleaner.security.antiviruspro.problem.UserWhitelist;
import com.dalrotor.cleaner.security.antiviruspro.util.ProblemFilter;
import com.dalrotor.cleaner.security.antiviruspro.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The threat scanner and the keeper of the last scan's results, held by HunterApplication. The
 * checks may run on any thread; the results are changed on the main thread only.
 */
public class MonitorShieldService {

    /**
     * The flags a scanned PackageInfo must be read with.
     */
    public static final int PACKAGE_FLAGS = PackageManager.GET_PERMISSIONS | PackageManager.GET_ACTIVITIES;

    private final Context context;
    private final AppPrefs prefs;
    private final JsonListStore<Problem> scanResults;
    private final UserWhitelist userWhitelist;
    private final ArrayList<ShieldServiceListener> listeners = new ArrayList<>();

    public MonitorShieldService(Context context) {
        this.context = context;
        prefs = new AppPrefs(context);
        scanResults = new JsonListStore<>(context, "scanresults.json", new ProblemJsonFactory());
        userWhitelist = new UserWhitelist(context);
    }

    public void addListener(ShieldServiceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ShieldServiceListener listener) {
        listeners.remove(listener);
    }

    /**
     * 0 until the first scan is stored.
     */
    public long getLastScanTime() {
        return prefs.getLastScan();
    }

    public JsonListStore<Problem> getScanResults() {
        return scanResults;
    }

    public UserWhitelist getUserWhitelist() {
        return userWhitelist;
    }

    /**
     * The installed user apps a scan checks, without this app.
     */
    public List<PackageInfo> getScanTargets() {
        List<PackageInfo> targets = new ArrayList<>();
        for (PackageInfo info : Utils.filterUserPackages(context, Utils.getInstalledPackages(context, PACKAGE_FLAGS))) {
            if (!info.packageName.equals(context.getPackageName())) targets.add(info);
        }
        return targets;
    }

    /**
     * Returns the app's problem, or null when it requests no risky permission or the user
     * whitelisted it. Risky permissions are those whose names hold a keyword of
     * R.array.risky_permissions (the ones WarningAdapter describes); ads are the activities whose
     * class names match a pattern of R.array.ad_activity_patterns.
     */
    public AppProblem checkPackage(PackageInfo info) {
        if (ProblemFilter.containsAppProblem(info.packageName, userWhitelist.getItems())) return null;

        List<Permission> permissions = new ArrayList<>();
        String[] keywords = context.getResources().getStringArray(R.array.risky_permissions);
        if (info.requestedPermissions != null) {
            for (String perm : info.requestedPermissions) {
                for (String keyword : keywords) {
                    if (perm.contains(keyword)) {
                        permissions.add(new Permission(perm));
                        break;
                    }
                }
            }
        }
        if (permissions.isEmpty()) return null;

        List<String> ads = new ArrayList<>();
        String[] patterns = context.getResources().getStringArray(R.array.ad_activity_patterns);
        if (info.activities != null) {
            for (ActivityInfo activity : info.activities) {
                for (String pattern : patterns) {
                    if (Utils.matchesPackagePattern(activity.name, pattern)) {
                        ads.add(activity.name);
                        break;
                    }
                }
            }
        }
        return new AppProblem(context, info.packageName, permissions, ads);
    }

    /**
     * The system problems present and not whitelisted.
     */
    public List<Problem> checkSystem() {
        List<Problem> problems = new ArrayList<>();
        UnknownAppProblem unknownApp = new UnknownAppProblem();
        if (unknownApp.isEnabled(context) && !userWhitelist.hasProblemOfType(UnknownAppProblem.class)) {
            problems.add(unknownApp);
        }
        return problems;
    }

    /**
     * Stores a finished scan's problems and the current time as the scan time.
     */
    public void setScanResults(List<Problem> problems) {
        scanResults.setItems(problems);
        prefs.setLastScan(System.currentTimeMillis());
        for (ShieldServiceListener listener : listeners) {
            listener.onServiceUpdated(this);
        }
    }

    /**
     * Adds a problem found outside a scan, unless an equal one is stored.
     */
    public void addProblem(Problem problem) {
        if (scanResults.getItems().contains(problem)) return;

        int countBefore = scanResults.getIssueCount();
        scanResults.add(problem);
        notifyThreatsChanged(countBefore);
    }

    /**
     * Returns false when the problem was not stored.
     */
    public boolean removeProblem(Problem problem) {
        int countBefore = scanResults.getIssueCount();
        boolean removed = scanResults.remove(problem);
        if (removed) notifyThreatsChanged(countBefore);
        return removed;
    }

    /**
     * Drops the stored problem of a package; returns false when there was none.
     */
    public boolean removeAppProblem(String pkg) {
        int countBefore = scanResults.getIssueCount();
        boolean removed = ProblemFilter.removeAppProblem(scanResults, pkg);
        if (removed) notifyThreatsChanged(countBefore);
        return removed;
    }

    private void notifyThreatsChanged(int countBefore) {
        boolean stateChanged = (countBefore > 0) != (scanResults.getIssueCount() > 0);
        for (ShieldServiceListener listener : listeners) {
            listener.onThreatsChanged();
            if (stateChanged) listener.onScanStateChanged();
        }
    }
}
