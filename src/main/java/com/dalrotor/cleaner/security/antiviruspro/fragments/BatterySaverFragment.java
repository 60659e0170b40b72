package com.dalrotor.cleaner.security.antiviruspro.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.activities.PowerModeExtremeInfoActivity;
import com.dalrotor.cleaner.security.antiviruspro.activities.PowerModeNormalApplyActivity;
import com.dalrotor.cleaner.security.antiviruspro.activities.PowerModeSavingApplyActivity;

/**
 * Battery saver page: three modes, each opening the screen that applies it.
 */
public class BatterySaverFragment extends BaseHunterFragment {

    /**
     * Minutes a full battery lasts as it is now, and in extreme mode; the time left scales
     * linearly with the level.
     */
    private static final int NORMAL_FULL_MINUTES = 600;
    private static final int EXTREME_FULL_MINUTES = 900;

    @Override
    protected int getFragmentId() {
        return 4;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.battery_saver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_battery_saver, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public void onNormalModeClicked() {
        startActivity(new Intent(getActivity(), PowerModeNormalApplyActivity.class));
    }

    public void onSavingModeClicked() {
        startActivity(new Intent(getActivity(), PowerModeSavingApplyActivity.class));
    }

    /**
     * Passes the time left in extreme mode (hour, minutes) and as now (hournormal, minutesnormal)
     * at the level of the sticky battery broadcast, e.g. "7h" and "30m".
     */
    public void onExtremeModeClicked() {
        Intent battery = getActivity().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int extremeMinutes = EXTREME_FULL_MINUTES * level / 100;
        int normalMinutes = NORMAL_FULL_MINUTES * level / 100;

        Intent intent = new Intent(getActivity(), PowerModeExtremeInfoActivity.class);
        intent.putExtra("hour", extremeMinutes / 60 + "h");
        intent.putExtra("minutes", extremeMinutes % 60 + "m");
        intent.putExtra("hournormal", normalMinutes / 60 + "h");
        intent.putExtra("minutesnormal", normalMinutes % 60 + "m");
        startActivity(intent);
    }
}
