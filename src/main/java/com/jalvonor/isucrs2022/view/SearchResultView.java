/*
 * Holds one search result row and keeps its name text view, so an adapter can set the text without
 * looking the view up again.
 */
package com.jalvonor.isucrs2022.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvonor.isucrs2022.R;

public class SearchResultView extends RecyclerView.ViewHolder {
    public TextView textView;

    public SearchResultView(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.txt_name);
    }
}
