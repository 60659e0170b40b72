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
 * Shows each IconEntry as a row with its name and icon. The list is kept by reference, not copied,
 * so later changes show only after the adapter is notified.
 */
public class JunkAppAdapter extends RecyclerView.Adapter<JunkAppAdapter.JunkAppViewHolder> {

    // IconEntry is app icon and name, this adapter displays the List<IconEntry> apps in recycler view

    // keep track of app icons and apps names
    public List<IconEntry> items;

    public JunkAppAdapter(List<IconEntry> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public void onBindViewHolder(JunkAppViewHolder holder, int position) {

        // get every icon and its name from item list
        IconEntry app = items.get(position);

        holder.appName.setText(app.getName());
        holder.appIcon.setImageDrawable(app.getIcon());
    }

    /**
     * The row is inflated with the parent for layout params but not attached, because RecyclerView
     * attaches it itself.
     */
    @Override
    public JunkAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // define view of item with layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.junk_recycler_apps, parent, false);

        return new JunkAppViewHolder(itemView);
    }


    public class JunkAppViewHolder extends RecyclerView.ViewHolder {

        public TextView appName;
        ImageView appIcon;

        public JunkAppViewHolder(View itemView) {

            super(itemView);

            // Both ids must exist in junk_recycler_apps, or these fields are null and binding
            // throws.
            appName = itemView.findViewById(R.id.apptext);
            appIcon = itemView.findViewById(R.id.appimage);

        }
    }
}
