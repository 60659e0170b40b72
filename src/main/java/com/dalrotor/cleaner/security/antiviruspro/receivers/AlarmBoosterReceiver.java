package com.dalrotor.cleaner.security.antiviruspro.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrotor.cleaner.security.antiviruspro.preferences.AppPrefs;

/**
 * Fired by the alarm that DeviceBoosterFragment sets on Boost; turns the booster flag back on, so
 * the booster page asks for optimization again.
 */
public class AlarmBoosterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new AppPrefs(context).setBoosterEnabled(true);
    }
}
