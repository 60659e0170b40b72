/*
 * Stops the monitoring service on every broadcast it receives, only logging the action; the
 * service registers it for the Monitor_Disable action while it runs.
 */
package com.dalrotor.cleaner.security.antiviruspro.problems.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalrotor.cleaner.security.antiviruspro.problems.services.MonitoringService;

public class MonitorCommandReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("OptimizerAv-MonitorCmd" , "onReceive " + intent.getAction());
        MonitoringService.stop();
    }
}
