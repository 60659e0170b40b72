package com.dalrotor.cleaner.security.antiviruspro.common.listeners;

/**
 * Told by MonitoringService when it starts and when it stops.
 */
public interface MonitorListener {

    /**
     * MonitoringService.isRunning already gives the new state.
     */
    void onMonitoringChanged();
}
