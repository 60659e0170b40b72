/*
 * Runs a foreground service, tracked through one static instance, that watches package installs
 * and full removals while it runs and tells static listeners when it starts or stops. start
 * launches it only when no instance exists, and stop removes its notification and calls stopSelf.
 * onCreate sets the instance, registers the package and command receivers, enters the foreground
 * and then notifies listeners. onDestroy clears the instance and unregisters both receivers before
 * notifying listeners, who read isRunning to learn the new state.
 */
package com.dalrotor.cleaner.security.antiviruspro.problems.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import com.dalrotor.cleaner.security.antiviruspro.common.listeners.MonitorListener;
import com.dalrotor.cleaner.security.antiviruspro.util.Utils;
import com.dalrotor.cleaner.security.antiviruspro.problems.receivers.MonitorCommandReceiver;
import com.dalrotor.cleaner.security.antiviruspro.receivers.PackageChangeListener;

import java.util.ArrayList;

public class MonitoringService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy; null means not running, and start, stop and
     * isRunning all test it.
     */
    private static MonitoringService instance;
    /**
     * Static, so listeners added before the service exists are kept and called when it is created;
     * a listener added twice is called twice.
     */
    private static ArrayList<MonitorListener> listeners = new ArrayList<>();


    private BroadcastReceiver packageReceiver;
    private BroadcastReceiver commandReceiver;

    /**
     * Returns null while the service is not running.
     */
    public static MonitoringService getInstance() {
        return instance;
    }

    public static void start(Context context) {
        if (instance == null) {
            Log.d("VHunterAv-Monitor", "start called");
            context = context.getApplicationContext();
            Intent intent = new Intent(context, MonitoringService.class);
            ContextCompat.startForegroundService(context, intent);
        } else {
            Log.d("VHunterAv-Monitor", "start called, already running");
        }
    }

    public static void stop() {
        if (instance != null) {
            Log.d("VHunterAv-Monitor", "stop called");
            // The instance is still set at this point and is cleared only later, in onDestroy.
            ServiceCompat.stopForeground(MonitoringService.getInstance(), ServiceCompat.STOP_FOREGROUND_REMOVE);
            instance.stopSelf();
        } else {
            Log.d("VHunterAv-Monitor", "stop called, not running");
        }
    }

    public static void addListener(MonitorListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(MonitorListener listener) {
        listeners.remove(listener);
    }

    public static boolean isRunning() {
        return instance != null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is unsupported; the service is only controlled through start and stop.
        return null;
    }

    @Override
    public void onCreate() {
        // Set before the listeners below run, so isRunning returns true inside
        // onMonitoringChanged.
        instance = this;

        Log.d("VHunterAv-Monitor", "onCreate, clients " + listeners.size());

        IntentFilter filterInstall = new IntentFilter();
        filterInstall.addAction(Intent.ACTION_PACKAGE_ADDED);
        filterInstall.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        filterInstall.addDataScheme("package");

        packageReceiver = new PackageChangeListener();

        registerReceiver(packageReceiver, filterInstall);

        IntentFilter filterCommand = new IntentFilter("Monitor_Disable");
        commandReceiver = new MonitorCommandReceiver();

        // Not exported, so only broadcasts from inside this app can deliver Monitor_Disable and
        // stop the service.
        ContextCompat.registerReceiver(this, commandReceiver, filterCommand,
                ContextCompat.RECEIVER_NOT_EXPORTED);

        Log.d("VHunterAv-Monitor", "before startForeground");

        // Uses notification id 1; a service launched with startForegroundService has to call
        // startForeground soon after it starts.
        startForeground(1, Utils.createForegroundNotification(this));

        // Listeners must not add or remove themselves in onMonitoringChanged, as the list is being
        // iterated.
        for (MonitorListener listener: listeners) {
            listener.onMonitoringChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared first so onMonitoringChanged sees isRunning as false and start can launch the service
        // again.
        instance = null;

        Log.d("VHunterAv-Monitor", "onDestroy, clients " + listeners.size());

        // Unregisters both receivers registered in onCreate, so each registration is paired with a
        // removal.
        unregisterReceiver(packageReceiver);
        unregisterReceiver(commandReceiver);


        for (MonitorListener listener: listeners) {
            listener.onMonitoringChanged();
        }
    }
}
