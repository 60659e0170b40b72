/*
 * Shows device facts and a live CPU gauge. onCreateView binds views and populateInfo writes the OS
 * version, root state, and used storage and RAM, with each bar set to used/total. CPU load
 * refreshes on a Timer that setUserVisibleHint(true) starts and setUserVisibleHint(false) or
 * onDestroyView stops. Each tick samples /proc/stat twice on the timer's thread and posts the
 * percentage through a Handler to the thread that built the task.
 */
package com.dalrotor.cleaner.security.antiviruspro.fragments;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.util.FontUtils;
import com.dalrotor.cleaner.security.antiviruspro.util.RootUtils;
import com.dalrotor.cleaner.security.antiviruspro.util.Utils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Timer;
import java.util.TimerTask;

import org.prilania.tracking.AnalyticsReporter;

public class DeviceInfoFragment extends BaseHunterFragment {

  MagicProgressBar pb_cpu;
  MagicProgressBar pb_ram;
  MagicProgressBar pb_storage;
  TextView tv_basic_information;
  TextView tv_title_system_os_version;
  TextView tv_title_imei;
  TextView tvIMEI;
  TextView tv_title_root_state;
  TextView tv_title_cpu;
  TextView tv_title_ram;
  TextView tv_title_storage;

  private TextView storageInfoView;
  private TextView ramInfoView;
  private TextView cpuInfoView;
  private TimerTask refreshTask;
  private Timer refreshTimer;

  /**
   * Reads the aggregate cpu line of /proc/stat; toks[4] is idle time and fields 1 to 3 and 5 to 8
   * count as busy. Usage is the busy delta over the total delta: busy 1000 to 1090 and idle 5000
   * to 5270 give 90/360 = 0.25. Returns 0 on an IOException.
   */
  private float readCpuUsage() {
    float cpuUsage = 0;
    try {
      RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
      String load = reader.readLine();

      String[] toks = load.split(" +");  // Split on one or more spaces

      long idle1 = Long.parseLong(toks[4]);
      long cpu1 = Long.parseLong(toks[1]) + Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[5])
          + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

      try {
        // The gap between samples; a longer gap smooths the reading but delays each tick.
        Thread.sleep(360);
      } catch (Exception e) {
      }

      // Rewinds and rereads, since the kernel regenerates /proc/stat on each read, giving the
      // second snapshot.
      reader.seek(0);
      load = reader.readLine();
      reader.close();

      toks = load.split(" +");

      long idle2 = Long.parseLong(toks[4]);
      long cpu2 = Long.parseLong(toks[1]) + Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[5])
          + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

      cpuUsage = (float) (cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1));

    } catch (IOException ex) {
      ex.printStackTrace();
      return 0;
    }

    return cpuUsage;
  }

  private void refreshDeviceInfo() {
  }

  private void populateInfo(View rootView) {

    // These views are looked up directly rather than bound.
    TextView tv_system_os_version = rootView.findViewById(R.id.tv_system_os_version);
    tv_system_os_version.setText("Android " + Build.VERSION.RELEASE);

    TextView tv_root_state = rootView.findViewById(R.id.tv_root_state);
    tv_root_state.setText(getString(RootUtils.isRooted() ? R.string.device_rooted : R.string.device_not_rooted));

    // Get the Storage Info
    storageInfoView = rootView.findViewById(R.id.tv_info_storage);
    // Get the RAM Info
    ramInfoView = rootView.findViewById(R.id.tv_info_ram);
    // Get the CPU Info
    cpuInfoView = rootView.findViewById(R.id.tv_info_cpu);

    FontUtils.applyCustomTypeface(requireContext(), tv_title_cpu);
    FontUtils.applyCustomTypeface(requireContext(), tv_title_ram);
    FontUtils.applyCustomTypeface(requireContext(), tv_title_storage);

    FontUtils.applyCustomTypeface(requireContext(), cpuInfoView);
    FontUtils.applyCustomTypeface(requireContext(), ramInfoView);
    FontUtils.applyCustomTypeface(requireContext(), storageInfoView);

    FontUtils.applyCustomTypeface(requireContext(), tv_basic_information);
    FontUtils.applyCustomTypeface(requireContext(), tv_title_system_os_version);
    FontUtils.applyCustomTypeface(requireContext(), tv_system_os_version);

    FontUtils.applyCustomTypeface(requireContext(), tv_title_imei);
    FontUtils.applyCustomTypeface(requireContext(), tv_title_root_state);
    FontUtils.applyCustomTypeface(requireContext(), tv_root_state);

    long totalStorage = Utils.getTotalStorage();
    storageInfoView.setText(Utils.formatGigabytes(totalStorage - Utils.getAvailableStorage()));
    // The bar takes a 0 to 1 fraction: 48 GB used of 64 GB gives 0.75.
    pb_storage.setSmoothPercent((totalStorage - Utils.getAvailableStorage()) * 1f / totalStorage);

    long availableMemory = Utils.getAvailableMemory(requireContext());
    long totalMemory = Utils.getTotalMemory(requireContext());
    ramInfoView.setText(Utils.formatGigabytes(totalMemory - availableMemory));
    pb_ram.setSmoothPercent((totalMemory - availableMemory) * 1f / (totalMemory));
  }

  @Override
  protected int getFragmentId() {
    // Page id compared by the base fragment's refresh logic.
    return 6;
  }

  @Override
  protected String getTitle() {
    return getString(R.string.device_info_title);
  }

  /**
   * Handler() binds to the calling thread's Looper, so this must run on a thread that has one,
   * normally the main thread, for the posts to reach the UI.
   */
  public void createRefreshTask() {
    final Handler handler = new Handler();
    refreshTask = new TimerTask() {
      public void run() {
        // Read on the timer's thread, since it sleeps between the two samples.
        final int curCPULoad = (int) (readCpuUsage() * 100);
        handler.post(new Runnable() {
          public void run() {
            // A usage of 0.25 shows "25%" and sets the bar to 0.25.
            cpuInfoView.setText(curCPULoad + "%");
            pb_cpu.setSmoothPercent((float) (curCPULoad / 100.0));
          }
        });
      }
    };
  }

  public void startRefresh() {
    refreshTimer = new Timer();
    createRefreshTask();
    // First tick after 500 ms; each tick also sleeps 360 ms inside readCpuUsage.
    refreshTimer.schedule(refreshTask, 500, 1000); // updates each 1000
  }

  public void stopRefresh() {
    // Cancelling the Timer drops its scheduled task; nulling makes repeated stops harmless.
    if (refreshTimer != null) {
      refreshTimer.cancel();
      refreshTimer = null;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    final View rootView = inflater.inflate(R.layout.fragment_device_info, container, false);

    ButterKnife.bind(this, rootView);
    populateInfo(rootView);

    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Stops the timer so no tick posts to views that are gone.
    super.onDestroyView();
    stopRefresh();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      startRefresh();
      Log.d("VHunter-DeviceInfo", "Start timer");
      AnalyticsReporter.reportEvent(requireContext(), "DeviceInfo");
      refreshDeviceInfo();
    } else {
      stopRefresh();
      Log.d("VHunter-DeviceInfo", "Stop timer");
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
      String permissions[], int[] grantResults) {
  }
}
