/*
 * Lists the installed apps that are not flagged as system apps, lets the user pick some and opens
 * the platform uninstall screen for each pick. A background LoadAppsTask reads the package list
 * into private copies. On the main thread it hands them to appList and to the static selection,
 * then binds a fresh AppAdapter to the RecyclerView. Picks come back through selectPackage and
 * deselectPackage, which keep the static selection list and its count in step and relabel the
 * uninstall button. Sorting, search filtering and the select-all box each rebuild the adapter, and
 * each uninstall result reloads the list.
 */
package com.dalrotor.cleaner.security.antiviruspro.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import app.ads.AdManager;
import app.ads.BannerAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import org.prilania.tracking.AnalyticsReporter;
import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.adapter.AppAdapter;
import com.dalrotor.cleaner.security.antiviruspro.adapter.AppItem;
import com.dalrotor.cleaner.security.antiviruspro.common.listeners.SelectionListener;
import com.dalrotor.cleaner.security.antiviruspro.preferences.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppManagerFragment extends BaseHunterFragment implements SelectionListener, SearchView.OnQueryTextListener, AdManager.CompletionListener {
    /**
     * Package names picked for uninstall, static so every instance of this fragment shares one
     * list. The load task copies it when created and replaces its contents only in onPostExecute.
     */
    public static ArrayList<String> selectedPackages = new ArrayList<>();
    /**
     * Count shown on the uninstall button. selectPackage and deselectPackage move it by one, and a
     * finished load sets it to the size of the task's selection.
     */
    public static int selectedCount = 0;
    /**
     * Static so updateUninstallText can reach the label. Each onCreateView points it at the newly
     * inflated view.
     */
    static TextView uninstallText;
    AdManager adManager;
    ImageButton sortButton;
    ProgressBar progressBar;
    /**
     * Full, unfiltered list from the last finished load. Sorting works on it in place and search
     * builds filtered copies from it, so a search never removes entries from it.
     */
    ArrayList<AppItem> appList = new ArrayList<>();

    int appCount = 0;

    /**
     * Mirrors the select-all box. The load task reads it to decide whether to select every listed
     * app or clear the selection, and each new adapter is given it.
     */
    Boolean selectAllChecked = false;
    CheckBox selectAllCheckBox;

    /**
     * Sort cycle: 0 is newest install first, 1 is largest first, 2 is by name. Each tap of the
     * sort button advances it, wrapping from 2 back to 0.
     */
    int sortMode = 0;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Load in progress, if any. Cancelling an AsyncTask stops its onPostExecute from running, so a
     * superseded load never overwrites the list.
     */
    private LoadAppsTask loadTask;

    @Override
    protected int getFragmentId() {
        return 5;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.app_manager_title);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("VHunter-AppManager", "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_app_manager, container, false);
        ButterKnife.bind(this, rootView);
        uninstallText = rootView.findViewById(R.id.uninstall);
        selectAllCheckBox = rootView.findViewById(R.id.checkbox);
        sortButton = rootView.findViewById(R.id.sort);
        // Starts with the date icon because each load sorts newest install first, which matches
        // sortMode 0.
        sortButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.sortbydate));
        adManager = new AdManager(getActivity(), "VHunter-AppManager", this, false);
        uninstallText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a selection, startUninstall runs once, then one system uninstall screen
                // opens per selected package. An empty selection only shows a toast.
                if (selectedPackages.size() > 0) {
                    startUninstall();
                    for (String packageName : selectedPackages) {
                        uninstallPackage(packageName);
                    }

                } else {
                    ToastUtils.showToast(AppManagerFragment.this.requireContext(), R.string.no_app_to_uninstall, Toast.LENGTH_LONG);
                }
            }
        });
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The state is stored before reloading because the load task reads
                // selectAllChecked while it runs. Checked selects every listed app; unchecked
                // empties the whole selection, single picks included, once any app passes the
                // filters.
                if (compoundButton.isChecked()) {
                    selectAllChecked = true;
                } else {
                    selectAllChecked = false;
                }
                reloadApps();
            }
        });

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sorts appList in place by the next key: date to size (largest first),
                // size to name, and name back to date (newest first).
                if (sortMode == 0) // Sort By Date -> Sort by Size
                {
                    sortMode += 1;
                    Collections.sort(appList, new Comparator<AppItem>() {
                        @Override
                        public int compare(final AppItem object1, final AppItem object2) {
                            return object2.getSize().compareTo(object1.getSize());
                        }
                    });
                    sortButton.setImageDrawable(null);
                    sortButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.sortbysizeable));
                    ToastUtils.showToast(getActivity(), R.string.app_sortby_size, Toast.LENGTH_SHORT);
                } else if (sortMode == 1) // Sort By Size -> Sort by Name
                {
                    sortMode += 1;
                    Collections.sort(appList, new Comparator<AppItem>() {
                        @Override
                        public int compare(final AppItem object1, final AppItem object2) {
                            // String.compareTo is case sensitive, so upper case sorts first:
                            // "Zoom" comes before "alarm".
                            return object1.getName().compareTo(object2.getName());
                        }
                    });
                    sortButton.setImageDrawable(null);
                    sortButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.sortbyname));
                    ToastUtils.showToast(getActivity(), R.string.app_sortby_name, Toast.LENGTH_SHORT);
                } else if (sortMode == 2) // Sort By Name -> Sort by Date
                {
                    sortMode = 0;
                    Collections.sort(appList, new Comparator<AppItem>() {
                        @Override
                        public int compare(final AppItem object1, final AppItem object2) {
                            return object2.getDate().compareTo(object1.getDate());
                        }
                    });
                    sortButton.setImageDrawable(null);
                    sortButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.sortbydate));
                    ToastUtils.showToast(getActivity(), R.string.app_sortby_date, Toast.LENGTH_SHORT);
                }
                // The new adapter is built over the full appList, so any search filter that was
                // showing is dropped.
                AppAdapter adapter = new AppAdapter(AppManagerFragment.this, getActivity(), appList, selectAllChecked);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });

        final LinearLayout layout = rootView.findViewById(R.id.unitads);
        // The page's banner goes into its slot once one is ready; null means none to show.
        new BannerAd(getActivity(), "VHunter-AppManager", Color.TRANSPARENT, AdSize.BANNER, new BannerAd.BannerListener() {
            @Override
            public void onBannerDone(AdView banner) {
                if (banner != null) {
                    banner.setVisibility(View.VISIBLE);
                    layout.addView(banner);
                }
            }
        });

        SearchView searchView = rootView.findViewById(R.id.search);
        searchView.setOnQueryTextListener(this);

        recyclerView = rootView.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);

        // First load. A later setUserVisibleHint call can start another, which cancels this one
        // through reloadApps.
        reloadApps();

        return rootView;

    }

    /**
     * Cancels any running load before starting a new one, so only the newest task publishes its
     * list and selection. A new task object is needed each time because an AsyncTask can execute
     * only once.
     */
    private void reloadApps() {
        if (loadTask != null)
            loadTask.cancel(true);
        loadTask = new LoadAppsTask();
        loadTask.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 41231 is the request code that uninstallPackage passes. Whatever the result, each
            // returning uninstall screen completes the ad action and reloads, so removed apps drop
            // out of the list.
            case 41231: {
                Log.d("VHunter-AppManager", "onActivityResult " + resultCode);
                adManager.completeAction(0);
                reloadApps();
                break;
            }
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        final ArrayList<AppItem> filteredModelList = new ArrayList<>();
        for (int i = 0; i < appList.size(); i++) {
            final String name = appList.get(i).getName().toLowerCase();
            if (name.contains(newText.toLowerCase())) {
                filteredModelList.add(appList.get(i));
            }
        }

        AppAdapter adapter = new AppAdapter(this, getActivity(), filteredModelList, selectAllChecked);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void onComplete() {
        getActivity();
    }

    @Override
    public void deselectPackage(String packageName) {
        selectedPackages.remove(packageName);
        selectedCount--;
        updateUninstallText(selectedCount);
    }

    @Override
    public void uninstallPackage(String packageName) {
        final Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        intent.setData(Uri.parse("package:" + packageName));
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        startActivityForResult(intent, 41231);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.e("onQueryTextSubmit", query);
        return false;
    }

    /**
     * Shows the count in the label and makes it bold while it is above 0. A count of 0 or below
     * falls back to the plain, normal-weight label.
     */
    public void updateUninstallText(int selectedSize) {
        if (selectedSize > 0) {
            uninstallText.setText(String.format(getString(R.string.uninstall_count), Integer.valueOf(selectedSize)));
            uninstallText.setTypeface(null, Typeface.BOLD);
        } else {
            uninstallText.setText(getString(R.string.uninstall));
            uninstallText.setTypeface(null, Typeface.NORMAL);
        }
    }

    @Override
    public void selectPackage(String packageName) {
        selectedPackages.add(packageName);
        selectedCount++;
        updateUninstallText(selectedCount);
    }

    @Override
    public void startUninstall() {
        AnalyticsReporter.reportEvent(requireContext(), "AppManager_Uninstall");
        adManager.loadAds();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("VHunter-AppManager", "onStop");
        if (loadTask != null)
            loadTask.cancel(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            Log.d("VHunter-AppManager", "reload apps");
            AnalyticsReporter.reportEvent(requireContext(), "AppManagerOpen");
            reloadApps();
        } else {
            Log.d("VHunter-AppManager", "clear apps");
            appList.clear();
        }
    }

    /**
     * Built new by each reloadApps. onPreExecute shows the progress bar, doInBackground collects
     * and sorts the apps, and onPostExecute publishes them and hides the bar.
     */
    private class LoadAppsTask extends AsyncTask<Void, Drawable, Void> {
        /**
         * The load works on these copies and onPostExecute hands them over, so the lists that the
         * screen reads change only on the main thread.
         */
        private final ArrayList<AppItem> apps = new ArrayList<>();
        /**
         * Starts from the selection as it stands when the task is created. With select-all on,
         * earlier picks stay and the listed apps are added to them.
         */
        private final ArrayList<String> selected = new ArrayList<>(selectedPackages);
        private int count = selectedCount;

        private boolean isSystemApp(final PackageInfo packageInfo) {
            return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Activity a = getActivity();
            PackageManager pm = a.getPackageManager();
            // Flags 0 asks for basic package info only.
            List<PackageInfo> packages = pm.getInstalledPackages(0);

            for (int i = 0; i < packages.size(); i++) {
                final PackageInfo p = packages.get(i);
                // An app is skipped if it is flagged as a system app, if it is this app itself, or
                // if its package name starts with "com.android".
                if (isSystemApp(p))
                    continue;
                if (p.packageName.equals(a.getPackageName()))
                    continue;
                if (p.packageName.startsWith("com.android"))
                    continue;
                // The selection is settled for each listed app. With select-all, each name is
                // added once: 30 listed apps with 2 earlier picks among them give a count of 30.
                // Without it, the selection is emptied at the first listed app.
                if (selectAllChecked) {
                    if (!selected.contains(p.packageName)) selected.add(p.packageName);
                    count = selected.size();
                } else {
                    selected.clear();
                    count = 0;
                }
                // Size is the length of the app's installed APK file. If reading it throws, the
                // app is still listed, with size 0.
                Long size = 0L;
                try {
                    File files = new File(p.applicationInfo.sourceDir);
                    size = files.length();
                } catch (Exception e) {
                }
                final AppItem app = new AppItem(
                        p.applicationInfo.loadLabel(pm).toString(),
                        p.packageName,
                        p.versionName,
                        p.versionCode,
                        p.applicationInfo.loadIcon(pm),
                        size,
                        Long.valueOf(p.firstInstallTime),
                        false);
                apps.add(app);

                appCount++;
            }
            // Newest install first, matching the date icon and sortMode 0.
            Collections.sort(apps, new Comparator<AppItem>() {
                @Override
                public int compare(final AppItem object1, final AppItem object2) {
                    return object2.getDate().compareTo(object1.getDate());
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            // Nothing is bound if getActivity() has become null, since the adapter is built with
            // it.
            if (getActivity() == null) {
                return;
            }

            // Runs on the main thread. The finished copies replace the contents of appList and the
            // static selection, and then the count and the label follow.
            appList.clear();
            appList.addAll(apps);
            selectedPackages.clear();
            selectedPackages.addAll(selected);
            selectedCount = count;
            updateUninstallText(selectedCount);
            // A new adapter over the full list also drops any search filter that was showing.
            AppAdapter adapter = new AppAdapter(AppManagerFragment.this, getActivity(), appList, selectAllChecked);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);

        }
    }
}
