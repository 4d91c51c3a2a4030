/*
 * Lists timeline entries with name, content, time text and a photo. Tapping a row opens a
 * TimelineDetailFragment with that entry's name and content through the hosting
 * NavigationActivity. The caller's list is read on each bind and never changed here.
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

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.jalvonor.isucrs2022.NavigationActivity;
import com.jalvonor.isucrs2022.R;

import model.TimelineItem;
import timeline.FeedFragment;
import timeline.TimelineDetailFragment;
import typeface.ViewBinder;

import java.util.Collections;
import java.util.List;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimelineViewHolder> {

	List<TimelineItem> items = Collections.emptyList();

	private LayoutInflater inflater;
	private Context context;
	private AQuery queryHelper;

	public TimelineAdapter(Context context, List<TimelineItem> data) {
		inflater = LayoutInflater.from(context);
		this.items = data;
		this.context = context;

		// One AQuery per adapter serves the photo loads of every holder.
		queryHelper = new AQuery(this.context);
	}

	@Override
	public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.row_timeline_item, parent, false);
		TimelineAdapter.TimelineViewHolder holder = new TimelineAdapter.TimelineViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(TimelineViewHolder holder, int position) {
		TimelineItem current = items.get(position);
		holder.bind(current);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	class TimelineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private TextView headerView;
		private TextView descView;
		private TextView hourView;
		private ImageView photoView;

		private TimelineItem item;

		public TimelineViewHolder(View itemView) {
			super(itemView);

			ViewBinder.bind(itemView);

			headerView = (TextView) itemView.findViewById(R.id.txt_header);
			descView = (TextView) itemView.findViewById(R.id.txt_desc);
			hourView = (TextView) itemView.findViewById(R.id.txt_hour);
			photoView = (ImageView) itemView.findViewById(R.id.img_photo);

			// The holder listens to its own row, and onClick reads the item that the latest bind
			// stored.
			itemView.setOnClickListener(this);
		}

		public void bind(TimelineItem p) {

			this.item = p;

			headerView.setText(p.name);
			descView.setText(p.content);
			// The time is shown as stored, with no parsing or formatting.
			hourView.setText(p.time);

			ImageOptions options = new ImageOptions();
			options.animation = AQuery.FADE_IN_NETWORK;
			options.targetWidth = 150;

			// Unlike the speaker list, photoUrl goes to AQuery as given, with a fade-in on network
			// loads and a target width of 150.
			queryHelper.id(photoView).image(p.photoUrl, options);
		}

		@Override
		public void onClick(View v) {

			Bundle bundle = new Bundle();

			// Only name and content are passed, under the keys header and content.
			bundle.putString("header", item.name);
			bundle.putString("content", item.content);

			// The context must be a NavigationActivity for the cast below, and the fragment is
			// added with the FeedFragment class name as its tag.
			Fragment fragment = new TimelineDetailFragment();
			fragment.setArguments(bundle);

			((NavigationActivity) context).addFragment(fragment, FeedFragment.class.toString());
		}

	}
}
