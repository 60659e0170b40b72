// Stand-in for org.zakariya.stickyheaders.SectioningAdapter (sticky-headers library, not served):
// a RecyclerView.Adapter over sections, each an optional header row followed by its item rows.
// Only the members ThreatAdapter uses; headers do not stick.
package org.zakariya.stickyheaders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Number of sections.
     */
    public int getNumberOfSections() {
        return 0;
    }

    /**
     * Number of items in a section.
     */
    public int getNumberOfItemsInSection(int section) {
        return 0;
    }

    /**
     * Whether a section starts with a header row.
     */
    public boolean doesSectionHaveHeader(int section) {
        return false;
    }

    /**
     * Creates a header view holder.
     */
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return null;
    }

    /**
     * Creates an item view holder.
     */
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        return null;
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section, int headerType) {
    }

    public void onBindItemViewHolder(ItemViewHolder viewHolder, int section, int itemIndex, int itemType) {
    }

    /**
     * Tells the RecyclerView that an item was removed from a section; call after removing it.
     */
    public void notifySectionItemRemoved(int section, int itemIndex) {
        notifyItemRemoved(getSectionStart(section) + (doesSectionHaveHeader(section) ? 1 : 0) + itemIndex);
    }

    /**
     * Adapter position of a section's first row.
     */
    private int getSectionStart(int section) {
        int position = 0;
        for (int s = 0; s < section; s++) {
            position += (doesSectionHaveHeader(s) ? 1 : 0) + getNumberOfItemsInSection(s);
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return getSectionStart(getNumberOfSections());
    }

    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        return place[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, 0);
        }
        return onCreateItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] place = locate(position);
        if (place[1] < 0) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, place[0], 0);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, place[0], place[1], 0);
        }
    }

    /**
     * Section and item index of an adapter position; item index -1 is the section's header.
     */
    private int[] locate(int position) {
        int sections = getNumberOfSections();
        for (int s = 0; s < sections; s++) {
            if (doesSectionHaveHeader(s)) {
                if (position == 0) return new int[]{s, -1};
                position--;
            }
            int count = getNumberOfItemsInSection(s);
            if (position < count) return new int[]{s, position};
            position -= count;
        }
        throw new IndexOutOfBoundsException("No row at position " + position);
    }
}
