/*
 * Lists posts by title; tapping a row opens a PostDetailFragment with that post's fields through
 * the hosting NavigationActivity. setItems aligns the shown list with a new one by removing, then
 * inserting, then reordering, and each step fires its matching notify call. All edits act on the
 * caller's list.
 */
package com.jalvonor.isucrs2022.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvonor.isucrs2022.NavigationActivity;
import com.jalvonor.isucrs2022.R;

import model.PostItem;
import posts.PostDetailFragment;
import typeface.ViewBinder;

import java.util.Collections;
import java.util.List;

public class PostsAdapter extends RecyclerView.Adapter<PostsAdapter.PostViewHolder> {

  /**
   * The constructor swaps in the caller's list, which the edit methods change in place, so that
   * list must support add and remove.
   */
  List<PostItem> items = Collections.emptyList();

  private Context context;
  private LayoutInflater inflater;

  public PostsAdapter(Context context, List<PostItem> data) {
    inflater = LayoutInflater.from(context);
    this.items = data;
    this.context = context;
  }

  /**
   * Matching uses contains, so PostItem equality decides what is new. When index i is reached,
   * every earlier item of the new list is already present, so the insert index never passes the
   * end.
   */
  private void addMissing(List<PostItem> items) {

    int size = items.size();

    for (int i = 0; i < size; ++i) {
      PostItem item = items.get(i);

      if (!this.items.contains(item)) {
        addItem(i, item);
      }
    }
  }

  public void addItem(int position, PostItem item) {
    items.add(position, item);
    notifyItemInserted(position);
  }

  /**
   * Example: shown [A, B, C], new [C, A, D]. Removing drops B, giving [A, C]; adding puts D at 2,
   * giving [A, C, D]; reordering moves A from 0 to 1, giving [C, A, D].
   */
  public void setItems(List<PostItem> items) {
    removeMissing(items);
    addMissing(items);
    moveExisting(items);
  }

  private void moveExisting(List<PostItem> items) {

    // Working back from the end settles the tail first; with no duplicates, the item for slot i
    // then sits at or below i, so moving it to i leaves the settled slots after i untouched.
    for (int i = items.size() - 1; i >= 0; --i) {

      PostItem item = items.get(i);
      int currentIndex = this.items.indexOf(item);

      if (currentIndex < 0)
        continue;

      if (currentIndex != i) {
        moveItem(currentIndex, i);
      }
    }
  }

  public void moveItem(int fromPosition, int toPosition) {

    final PostItem item = items.remove(fromPosition);

    items.add(toPosition, item);
    notifyItemMoved(fromPosition, toPosition);
  }

  private void removeMissing(List<PostItem> items) {

    // Walking backwards keeps the indices still to visit valid after each removal.
    for (int i = this.items.size() - 1; i >= 0; --i) {

      PostItem item = this.items.get(i);

      if (!items.contains(item)) {
        removeItem(i);
      }
    }
  }

  public PostItem removeItem(int position) {
    final PostItem item = items.remove(position);
    notifyItemRemoved(position);
    return item;
  }

  @Override
  public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.row_posts_item, parent, false);
    PostViewHolder holder = new PostViewHolder(view);
    return holder;
  }

  @Override
  public void onBindViewHolder(PostViewHolder holder, int position) {
    PostItem current = items.get(position);
    holder.bind(current);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }


  class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView descView;

    private PostItem item;

    public PostViewHolder(View itemView) {
      super(itemView);

      ViewBinder.bind(itemView);

      descView = (TextView) itemView.findViewById(R.id.txt_desc);

      itemView.setOnClickListener(this);
    }

    public void bind(PostItem post) {

      this.item = post;

      descView.setText(post.title);
    }

    @Override
    public void onClick(View v) {

      // The constructor's context must be a NavigationActivity or the cast below throws
      // ClassCastException; the fragment's own toString becomes its tag.
      Bundle bundle = new Bundle();

      bundle.putString("fileurl", item.fileUrl);
      bundle.putString("header", item.title);
      bundle.putString("content", item.content);
      bundle.putString("author", item.author);

      Fragment fragment = new PostDetailFragment();
      fragment.setArguments(bundle);

      NavigationActivity navigationActivity = (NavigationActivity) PostsAdapter.this.context;
      navigationActivity.addFragment(fragment, fragment.toString());
    }

  }
}
