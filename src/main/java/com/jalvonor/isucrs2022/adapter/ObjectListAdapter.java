/*
 * Base RecyclerView adapter that copies the given items into its own list, returns them by
 * position, and keeps one click listener for subclasses to put on their rows. Item ids are simply
 * positions.
 */
package com.jalvonor.isucrs2022.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectListAdapter<T extends RecyclerView.ViewHolder, V> extends RecyclerView.Adapter<T> {

    private List<V> items = new ArrayList<>();
    protected View.OnClickListener clickListener;

    public ObjectListAdapter(List<V> items) {
        // Copying means later changes to the caller's list are not seen here; a null list throws
        // NullPointerException.
        this.items.addAll(items);
    }

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // Returns null for positions outside the list
    public V getItem(int index) {
        try {
            return items.get(index);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
