/*
 * Shows mixed search results in one list, with every row using the search_result_item layout.
 * getItemViewType sorts each item by its class into Parse object, speaker, speaker file, post or
 * default. onBindViewHolder casts the item back by that type and writes its name or title in
 * black. All rows except default rows get the shared click listener.
 */
package com.jalvonor.isucrs2022.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.parse.ParseObject;
import com.jalvonor.isucrs2022.R;
import com.jalvonor.isucrs2022.view.SearchResultView;

import model.MenuItem;
import model.PostItem;
import model.SpeakerFileItem;
import model.SpeakerItem;

import java.util.List;

public class SearchResultAdapter extends ObjectListAdapter<SearchResultView, Object> {

    /**
     * Default is chosen for any item matching none of the four checked classes, so such items must
     * be MenuItem or null.
     */
    private static int TYPE_DEFAULT = 1;
    private static int TYPE_PARSE_OBJECT = 2;
    private static int TYPE_SPEAKER = 3;
    private static int TYPE_TEXT = 4;
    private static int TYPE_EVENT = 5;
    private Context context;

    public SearchResultAdapter(Context context, List<Object> items) {
        super(items);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(SearchResultView searchResultView, int i) {

        if (getItemViewType(i) == TYPE_PARSE_OBJECT) {

            ParseObject item = (ParseObject) getItem(i);

            searchResultView.textView.setText(item.get("name").toString());
            searchResultView.textView.setTextColor(ContextCompat.getColor(context, R.color.black));
            // Passing a null clickListener clears any listener the recycled row had.
            searchResultView.itemView.setOnClickListener(clickListener);
        } else if (getItemViewType(i) == TYPE_SPEAKER) {

            SpeakerItem item = (SpeakerItem) getItem(i);

            searchResultView.textView.setText(item.getDisplayName());
            searchResultView.textView.setTextColor(ContextCompat.getColor(context, R.color.black));
            searchResultView.itemView.setOnClickListener(clickListener);
        } else if (getItemViewType(i) == TYPE_EVENT) {

            PostItem item = (PostItem) getItem(i);

            searchResultView.textView.setText(item.title);
            searchResultView.textView.setTextColor(ContextCompat.getColor(context, R.color.black));
            searchResultView.itemView.setOnClickListener(clickListener);
        } else if (getItemViewType(i) == TYPE_DEFAULT) {
            // A null item is also typed default, since instanceof is false for null; the cast then
            // yields null, and the check below skips binding.
            MenuItem item = (MenuItem) getItem(i);

            if (searchResultView != null && item != null && item.title != null) {
                searchResultView.textView.setText(item.title);
                // RecyclerView recycles holders within a view type, so the gray background set
                // here stays on default rows.
                searchResultView.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.statusGray));
                searchResultView.textView.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        } else if (getItemViewType(i) == TYPE_TEXT) {

            SpeakerFileItem item = (SpeakerFileItem) getItem(i);

            searchResultView.textView.setText(item.name);
            searchResultView.textView.setTextColor(ContextCompat.getColor(context, R.color.black));
            searchResultView.itemView.setOnClickListener(clickListener);

        }
    }

    @Override
    public SearchResultView onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored: every type shares one layout, and only binding tells them
        // apart.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_result_item, viewGroup, false);
        return new SearchResultView(view);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {

        // getItem returns null outside the list, so a bad position falls through to default.
        if (getItem(position) instanceof ParseObject) {
            return TYPE_PARSE_OBJECT;
        } else if (getItem(position) instanceof SpeakerItem) {
            return TYPE_SPEAKER;
        } else if (getItem(position) instanceof SpeakerFileItem) {
            return TYPE_TEXT;
        } else if (getItem(position) instanceof PostItem) {
            return TYPE_EVENT;
        } else {
            return TYPE_DEFAULT;
        }


    }
}
