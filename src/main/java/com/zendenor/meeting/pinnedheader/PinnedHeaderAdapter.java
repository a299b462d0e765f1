/*
 * Base adapter for pinned headers: subclasses say which positions are headers, and the pinned copy
 * is created and bound through the adapter's own methods, so it matches the in-list row.
 */
package com.zendenor.meeting.pinnedheader;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PinnedHeaderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {


    public abstract boolean isPinnedHeader(int adapterPosition);

    public void bindPinnedViewHolder(VH pinnedHeaderHolder, int pinnedHeaderPosition) {
        onBindViewHolder(pinnedHeaderHolder, pinnedHeaderPosition);
    }

    public RecyclerView.ViewHolder createPinnedViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType);
    }
}
