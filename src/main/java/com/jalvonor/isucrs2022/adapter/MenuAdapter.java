/*
 * Shows MenuItem values as rows inflated from layout_menu_item, each with the item's title text
 * and image resource. List storage, lookup by position and the shared click listener come from
 * ObjectListAdapter, and the listener goes onto each row as it is bound.
 */
package com.jalvonor.isucrs2022.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvonor.isucrs2022.R;

import model.MenuItem;

import java.util.List;

public class MenuAdapter extends ObjectListAdapter<MenuItemView, MenuItem> {

    public MenuAdapter(List<MenuItem> items) {
        super(items);
    }

    @Override
    public MenuItemView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_menu_item, parent, false);
        return new MenuItemView(view);
    }

    @Override
    public void onBindViewHolder(MenuItemView menuItemView, int i) {
        // getItem yields null past the list end, so such a position binds nothing.
        if (menuItemView != null && getItem(i) != null) {
            MenuItem menuItem = getItem(i);
            menuItemView.titleTextView.setText(menuItem.title);
            menuItemView.imageView.setImageResource(menuItem.imageResId);

            if (clickListener != null)
                menuItemView.itemView.setOnClickListener(clickListener);
        }
    }
}
