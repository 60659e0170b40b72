package com.dalrotor.cleaner.security.antiviruspro;

import android.app.Application;

import com.dalrotor.cleaner.security.antiviruspro.common.listeners.ShieldServiceListener;
import com.dalrotor.cleaner.security.antiviruspro.problems.services.MonitorShieldService;
import com.dalrotor.cleaner.security.antiviruspro.util.Utils;

/**
 * Creates the notification channels and the shield service at start, and starts the advertising
 * ID lookup once per process.
 */
public class HunterApplication extends Application {

    /**
     * Delay in ms that AdManager.showAd waits before it shows an ad or completes.
     */
    public static int adShowDelay = 1000;
    /**
     * When set, the junk page reports junk whatever its stored state.
     */
    public static boolean forceProblems = false;
    /**
     * When set, the cooler page treats any temperature report as an overheat.
     */
    public static boolean overheatDetected = false;

    private static boolean adIdLoadStarted = false;

    private MonitorShieldService shieldService;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.createNotificationChannels(this);
        shieldService = new MonitorShieldService(this);
        // The lookup task runs only once, so it is started once per process.
        if (!adIdLoadStarted) {
            adIdLoadStarted = true;
            Utils.startAdIdLoad(this);
        }
    }

    public MonitorShieldService getShieldService() {
        return shieldService;
    }

    public void addServiceListener(ShieldServiceListener listener) {
        shieldService.addListener(listener);
    }

    public void removeServiceListener(ShieldServiceListener listener) {
        shieldService.removeListener(listener);
    }
}
