package com.dalrotor.cleaner.security.antiviruspro.common.listeners;

import com.dalrotor.cleaner.security.antiviruspro.problems.services.MonitorShieldService;

/**
 * Told by MonitorShieldService, on the main thread, when its stored scan results change.
 */
public interface ShieldServiceListener {

    /**
     * A scan stored its results and its time.
     */
    void onServiceUpdated(MonitorShieldService service);

    /**
     * A problem was added to or removed from the stored results outside a scan.
     */
    void onThreatsChanged();

    /**
     * Called after onThreatsChanged when the stored results went from having issues to none, or
     * back.
     */
    void onScanStateChanged();
}
