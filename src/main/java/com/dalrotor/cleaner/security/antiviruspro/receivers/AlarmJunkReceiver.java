package com.dalrotor.cleaner.security.antiviruspro.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrotor.cleaner.security.antiviruspro.preferences.AppPrefs;

/**
 * Fired by the alarm that JunkCleanerFragment sets after a clean; turns the junk flag back on, so
 * the junk page finds junk again.
 */
public class AlarmJunkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new AppPrefs(context).setJunkEnabled(true);
    }
}
