package com.dalrotor.cleaner.security.antiviruspro.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotor.cleaner.security.antiviruspro.R;
import com.dalrotor.cleaner.security.antiviruspro.model.LabelEntry;

import java.util.List;

/**
 * Shows each LabelEntry as a single text row, with only its label bound. The list is kept by
 * reference, so callers must notify after changing it.
 */
public class PowerItemAdapter extends RecyclerView.Adapter<PowerItemAdapter.PowerItemViewHolder> {

        // LabelEntry is item and its value, this adapter displays the List<LabelEntry> values in recycler view

        // keep track of items and their values
        public List<LabelEntry> items;

        public PowerItemAdapter(List<LabelEntry> items) {
        this.items = items;
    }

        @Override
        public int getItemCount() { return items.size(); }

        @Override
        public void onBindViewHolder(PowerItemViewHolder holder, int position) {

                // get every item and its value from item list
                LabelEntry app = items.get(position);

                holder.itemText.setText(app.getText());
    }

        /**
         * Inflated with the parent for layout params but not attached; RecyclerView attaches the
         * row.
         */
        @Override
        public PowerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                // define view of each items with layout
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.power_itemlist, parent, false);

                return new PowerItemViewHolder(itemView);
    }


        public class PowerItemViewHolder extends RecyclerView.ViewHolder {

            public TextView itemText;

            public PowerItemViewHolder(View itemView) {

                super(itemView);

                // If power_itemlist has no R.id.items, itemText is null and binding throws.
                itemText = itemView.findViewById(R.id.items);

            }
        }
    }
