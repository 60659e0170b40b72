package com.dalrotor.cleaner.security.antiviruspro.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.common.listeners.SelectionListener;

import java.util.ArrayList;

/**
 * Lists AppItems with a checkbox per row. Checking or unchecking a row reports its package name to
 * the SelectionListener and turns the row's texts red or back to the default colors.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {
    ArrayList<AppItem> items;
    private Activity activity;
    private boolean selectAll = false;
    /**
     * Shared by all holders and overwritten each time a holder is created, so it keeps the title
     * colors of the last holder created.
     */
    ColorStateList defaultTextColors;

    /**
     * Declare an interface variable for the interface.
     *
     *
     */
    private SelectionListener callback;

    /**
     * The constructor for the RecyclerView adapter. It takes list of AppItems and a callback for the selection activity.
     *
     *
     */
    public AppAdapter(SelectionListener callback, Activity activity, ArrayList<AppItem> items, boolean selectAllValue) {
        this.callback = callback;
        this.items = items;
        this.activity = activity;
        // When true, every holder is created with its checkbox already ticked and its texts red.
        selectAll = selectAllValue;
    }

    /**
     * Override "getItemCount" to return the count of items.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * In "onBindViewHolder", we populate the interface variables from the model data.
     */
    @Override
    public void onBindViewHolder(final AppViewHolder holder, final int position) {

        final AppItem item = items.get(position);
        holder.imageView.setImageDrawable(item.getIcon());

        // Names of 24 characters or more show only their first 24. A 30-character name loses its
        // last 6 characters. A null name throws here.
        if (item.getName().length() < 24) {
            holder.titleView.setText(item.getName());
        } else {
            holder.titleView.setText(item.getName().substring(0, 24));
        }

        // item.size is unboxed, so a null size throws NullPointerException.
        holder.sizeView.setText(Formatter.formatShortFileSize(activity, item.size));
        holder.versionView.setText(item.getVersion());

        // Detaches the previous listener first, so the setChecked below cannot fire selectPackage
        // for a row that is only being displayed.
        holder.checkBox.setOnCheckedChangeListener(null);

        if (item.getChecked()) {
            holder.checkBox.setChecked(true);
            holder.titleView.setTextColor(Color.RED);
            holder.sizeView.setTextColor(Color.RED);
            holder.versionView.setTextColor(Color.RED);
        }

        // Attached only after the bound state is applied. From here on, only user toggles reach
        // the callback.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the switch is checked then we need to pass the package name to the callback interface method.
                if (isChecked) {
                    // The item's state is updated before the callback runs, so the listener sees
                    // the new state.
                    item.setChecked(true);
                    callback.selectPackage(item.getPackageName());
                    holder.titleView.setTextColor(Color.RED);
                    holder.sizeView.setTextColor(Color.RED);
                    holder.versionView.setTextColor(Color.RED);
                } else {
                    item.setChecked(false);
                    callback.deselectPackage(item.getPackageName());
                    holder.titleView.setTextColor(defaultTextColors);
                    holder.sizeView.setTextColor(defaultTextColors);
                    holder.versionView.setTextColor(defaultTextColors);

                }
            }
        });
    }

    /**
     * In "onCreateViewHolder", we insert the layout into the adapter for the app task row.
     */
    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_app_view, parent, false);

        return new AppViewHolder(v);

    }

    /**
     * We need to provide a way of connecting the adapter to the interface UI elements.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private TextView titleView;
        private TextView sizeView;
        private TextView versionView;
        private CheckBox checkBox;
        private CardView cardView;

        public AppViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            titleView = itemView.findViewById(R.id.title);
            sizeView = itemView.findViewById(R.id.size);
            versionView = itemView.findViewById(R.id.version);
            checkBox = itemView.findViewById(R.id.checkbox);
            cardView = itemView.findViewById(R.id.card_view);
            cardView.setOnClickListener(this);
            // Captured before any red is applied, so it holds the layout's own title colors.
            defaultTextColors = titleView.getTextColors();
            // setChecked runs here before any change listener exists, so pre-selected rows send no
            // selectPackage callback.
            if (selectAll) {
                checkBox.setChecked(true);
                titleView.setTextColor(Color.RED);
                sizeView.setTextColor(Color.RED);
                versionView.setTextColor(Color.RED);
            }
            // Holders are not returned to the recycled pool, so one row's colors and check state
            // are not carried onto another row's view.
            setIsRecyclable(false);
        }

        @Override
        public void onClick(View view) {
            // The index comes from getAdapterPosition(). The lookup happens at click time, so it
            // follows the current contents of items.
            final AppItem item = items.get(getAdapterPosition());
            // Only cardView has this listener, so card_view is the only case handled.
            switch (view.getId()) {
                case R.id.card_view: {

                    // startUninstall is always called before uninstallPackage receives the
                    // package name.
                    callback.startUninstall();

                    callback.uninstallPackage(item.getPackageName());

                    break;
                }
            }
        }
    }
}
