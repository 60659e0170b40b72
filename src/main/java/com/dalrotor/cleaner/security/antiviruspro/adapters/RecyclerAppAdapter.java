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
 * so changes appear only after the adapter is notified.
 */
public class RecyclerAppAdapter extends RecyclerView.Adapter<RecyclerAppAdapter.RecyclerAppViewHolder> {

    // IconEntry is app icon and its name, this adapter displays the List<IconEntry> apps in recycler view

    // keep track of app icons and apps names
    public List<IconEntry> items;

    public RecyclerAppAdapter(List<IconEntry> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public void onBindViewHolder(RecyclerAppViewHolder holder, int position) {

        // get every icon and its name from items list
        IconEntry app = items.get(position);

        holder.appName.setText(app.getName());
        holder.appIcon.setImageDrawable(app.getIcon());
    }

    /**
     * The row is inflated with the parent for layout params but not attached; RecyclerView
     * attaches it.
     */
    @Override
    public RecyclerAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // define view of each item with layout
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_apps, parent, false);

        return new RecyclerAppViewHolder(itemView);
    }


    public class RecyclerAppViewHolder extends RecyclerView.ViewHolder {

        public TextView appName;
        ImageView appIcon;

        public RecyclerAppViewHolder(View itemView) {

            super(itemView);

            // Both ids must exist in recycler_apps, or these fields are null and binding throws.
            appName = itemView.findViewById(R.id.apptext);
            appIcon = itemView.findViewById(R.id.appimage);

        }
    }
}
