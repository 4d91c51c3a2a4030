/*
 * Shows SpeakerItem values as rows that carry only each speaker's name, read from the caller's
 * list on every bind.
 */
package com.jalvonor.isucrs2022.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvonor.isucrs2022.R;

import model.SpeakerItem;
import typeface.ViewBinder;

import java.util.Collections;
import java.util.List;

public class SpeakerFileAdapter extends RecyclerView.Adapter<SpeakerFileAdapter.SpeakerFileViewHolder> {

  List<SpeakerItem> items = Collections.emptyList();

  private LayoutInflater inflater;

  public SpeakerFileAdapter(Context context, List<SpeakerItem> data) {
    inflater = LayoutInflater.from(context);
    // The caller's list is kept rather than copied, so later changes to it show up once the
    // adapter is notified.
    this.items = data;
  }

  @Override
  public SpeakerFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(R.layout.row_speaker_file_item, parent, false);
    SpeakerFileViewHolder holder = new SpeakerFileViewHolder(view);
    return holder;
  }

  @Override
  public void onBindViewHolder(SpeakerFileViewHolder holder, int position) {
	// position must be below items.size(), which getItemCount returns from the same list.
	SpeakerItem current = items.get(position);
    holder.bind(current);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  class SpeakerFileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView nameView;

    public SpeakerFileViewHolder(View itemView) {
      super(itemView);

      ViewBinder.bind(itemView);

      nameView = (TextView) itemView.findViewById(R.id.txt_name);

      itemView.setOnClickListener(this);
    }

    public void bind(SpeakerItem p) {

    	nameView.setText(p.name);
    }

    @Override
    public void onClick(View v) {

    }

  }
}
