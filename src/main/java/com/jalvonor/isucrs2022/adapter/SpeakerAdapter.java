/*
 * Lists speakers with name, job title, company and photo. Tapping a row opens a
 * SpeakerDetailFragment with that speaker's fields through the hosting NavigationActivity.
 * setItems syncs the caller's list in place with a new one by removing absent items, inserting new
 * ones at their target index, then moving the rest into order, and each step sends its own notify
 * call.
 */
package com.jalvonor.isucrs2022.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.speakers.SpeakerDetailFragment;
import app.speakers.SpeakerListFragment;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.jalvonor.isucrs2022.NavigationActivity;
import com.jalvonor.isucrs2022.R;

import model.SpeakerItem;
import typeface.ViewBinder;

import java.util.Collections;
import java.util.List;

public class SpeakerAdapter extends RecyclerView.Adapter<SpeakerAdapter.SpeakerViewHolder> {

  /**
   * The constructor replaces this with the caller's list; since the edit methods add to and remove
   * from it, that list must be mutable.
   */
  List<SpeakerItem> items = Collections.emptyList();

  private Context context;
  private LayoutInflater inflater;
  private AQuery queryHelper;

  public SpeakerAdapter(Context context, List<SpeakerItem> data) {
    inflater = LayoutInflater.from(context);
    this.items = data;
    this.context = context;

    queryHelper = new AQuery(this.context);
  }

  private void addMissing(List<SpeakerItem> items) {

    int size = items.size();

    // By the time index i is reached, items 0 to i-1 of the new list are all present, so the size
    // is at least i and the insert position is in range.
    for (int i = 0; i < size; ++i) {
      SpeakerItem item = items.get(i);

      if (!this.items.contains(item)) {
        addItem(i, item);
      }
    }
  }

  public void addItem(int position, SpeakerItem item) {
    items.add(position, item);
    notifyItemInserted(position);
  }

  /**
   * Example: shown [P, Q, R, S], new [S, P, T]. Removing drops R and Q, giving [P, S]; adding
   * inserts T at 2, giving [P, S, T]; reordering moves P from 0 to 1, giving [S, P, T].
   */
  public void setItems(List<SpeakerItem> items) {
    removeMissing(items);
    addMissing(items);
    moveExisting(items);
  }

  private void moveExisting(List<SpeakerItem> items) {

    // Going from the end settles the tail first; without duplicates, the item for slot i is then
    // found at or below i, so the move never shifts a settled slot.
    for (int i = items.size() - 1; i >= 0; --i) {

      SpeakerItem item = items.get(i);
      int currentIndex = this.items.indexOf(item);

      if (currentIndex < 0)
        continue;

      if (currentIndex != i) {
        moveItem(currentIndex, i);
      }
    }
  }

  public void moveItem(int fromPosition, int toPosition) {

    final SpeakerItem item = items.remove(fromPosition);

    items.add(toPosition, item);
    notifyItemMoved(fromPosition, toPosition);
  }

  private void removeMissing(List<SpeakerItem> items) {

    for (int i = this.items.size() - 1; i >= 0; --i) {

      SpeakerItem item = this.items.get(i);

      if (!items.contains(item)) {
        removeItem(i);
      }
    }
  }

  public SpeakerItem removeItem(int position) {
    final SpeakerItem item = items.remove(position);
    notifyItemRemoved(position);
    return item;
  }

  @Override
  public SpeakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.row_speaker_item, parent, false);
    return new SpeakerViewHolder(view);
  }

  @Override
  public void onBindViewHolder(SpeakerViewHolder holder, int position) {
    SpeakerItem current = items.get(position);
    holder.bind(current);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public class SpeakerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView nameView;
    private TextView titleView;
    private TextView companyView;
    private ImageView photoView;

    private SpeakerItem item;

    public SpeakerViewHolder(View itemView) {
      super(itemView);

      ViewBinder.bind(itemView);

      nameView = (TextView) itemView.findViewById(R.id.txt_name);
      titleView = (TextView) itemView.findViewById(R.id.txt_title);
      companyView = (TextView) itemView.findViewById(R.id.txt_company);
      photoView = (ImageView) itemView.findViewById(R.id.img_photo);

      itemView.setOnClickListener(this);
    }

    public void bind(SpeakerItem p) {

      this.item = p;

      nameView.setText(p.name);
      titleView.setText(p.title);
      companyView.setText(p.company);

      // AQuery fades the photo in when it arrives from the network and is given a target width of
      // 150.
      ImageOptions options = new ImageOptions();
      options.animation = AQuery.FADE_IN_NETWORK;
      options.targetWidth = 150;

      // A null or empty photoUrl shows the bundled no_picture image instead of starting a load.
      if(item.photoUrl != null && !item.photoUrl.isEmpty())
        queryHelper.id(photoView).image(item.photoUrl, options);
      else
        photoView.setImageResource(R.drawable.no_picture);
    }

    @Override
    public void onClick(View v) {

      Bundle bundle = new Bundle();

      bundle.putString("name", item.name);
      bundle.putString("title", item.title);
      bundle.putString("company", item.company);
      bundle.putString("bio", item.bio);
      bundle.putString("photo_url", item.photoUrl);
      bundle.putString("linkedin_url", item.linkedinUrl);
      bundle.putString("object_id", item.objectId);

      Fragment fragment = new SpeakerDetailFragment();
      fragment.setArguments(bundle);

      // The context must be a NavigationActivity or this cast throws. The title is set to the
      // speaker's name before the detail fragment is added, tagged with the speaker list class
      // name.
      NavigationActivity navigationActivity = (NavigationActivity) SpeakerAdapter.this.context;
        navigationActivity.setTitle(item.name);
      navigationActivity.addFragment(fragment, SpeakerListFragment.class.toString());
    }

  }
}
