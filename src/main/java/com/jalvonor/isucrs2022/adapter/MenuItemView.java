/*
 * Holds the title and image views of one menu row; ButterKnife assigns both annotated fields from
 * the row view inside the constructor, so they are set before MenuAdapter writes to them.
 */
package com.jalvonor.isucrs2022.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvonor.isucrs2022.R;

class MenuItemView extends RecyclerView.ViewHolder {
    @BindView(R.id.titleTextView)
    public TextView titleTextView;

    @BindView(R.id.imageView)
    public ImageView imageView;

    public MenuItemView(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
