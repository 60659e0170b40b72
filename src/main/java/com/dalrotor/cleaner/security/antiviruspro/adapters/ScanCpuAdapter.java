package com.dalrotor.cleaner.security.antiviruspro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.model.IconEntry;

import java.util.List;

/**
 * Shows only the icon of each IconEntry. The layout has a name view, but it is always cleared. The
 * list is kept by reference, not copied.
 */
public class ScanCpuAdapter extends RecyclerView.Adapter<ScanCpuAdapter.ScanCpuViewHolder> {

    // IconEntry is app icon and its name, this adapter displays the icons of List<IconEntry> apps in recycler view

    // keep track of app icons and apps names
    public List<IconEntry> items;

    public ScanCpuAdapter(List<IconEntry> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public void onBindViewHolder(ScanCpuViewHolder holder, int position) {

        // get every icon from items list, the name stays empty
        IconEntry app = items.get(position);

        // Cleared on every bind so that a recycled row never keeps text from an earlier use.
        holder.appName.setText("");
        holder.appIcon.setImageDrawable(app.getIcon());
    }

    /**
     * Inflated with the parent for layout params but not attached; RecyclerView attaches the row.
     */
    @Override
    public ScanCpuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // define view of each item with layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scan_cpu_apps, parent, false);

        return new ScanCpuViewHolder(itemView);
    }


    public class ScanCpuViewHolder extends RecyclerView.ViewHolder {

        public TextView appName;
        ImageView appIcon;

        public ScanCpuViewHolder(View itemView) {

            super(itemView);

            appName = itemView.findViewById(R.id.apptext);
            appIcon = itemView.findViewById(R.id.appimage);

        }
    }
}
