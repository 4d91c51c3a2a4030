/*
 * Shows one speaker's details. onCreate copies the speaker values out of the fragment arguments.
 * onCreateView inflates the layout, creates the AQuery helper and finds the views.
 * onActivityCreated then fills the title and company, loads the photo and asks
 * ConferenceRepository to load the rest of the detail into the PDF list. The lifecycle calls these
 * three in that order, so each step can use the fields the earlier ones set.
 */
package app.speakers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.schedule.ConferenceRepository;

import com.androidquery.AQuery;
import com.jalvonor.isucrs2022.R;

import de.hdodenhof.circleimageview.CircleImageView;

import typeface.ViewBinder;

import com.androidquery.callback.ImageOptions;

public class SpeakerDetailFragment extends Fragment
{
	private AQuery	aq;

	private CircleImageView		img_photo;

	private TextView				txt_title;
	private TextView				txt_company;
	private RecyclerView			list_pdfs;


	/**
	 * Filled from the arguments in onCreate; objectId keys the detail lookup and photoUrl feeds
	 * the photo load.
	 */
	private String					objectId;
	private String					name;
	private String					title;
	private String					company;
	private String					photoUrl;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

			// The views found in inIt are already set at this point, since onCreateView runs
			// first.
			txt_title.setText(title);
			txt_company.setText(company);
			ImageOptions	photo_params = new ImageOptions();
							photo_params.animation	= AQuery.FADE_IN_NETWORK;
							// AQuery scales the fetched photo toward a 150-pixel width and fades
							// it in when it comes from the network.
							photo_params.targetWidth	= 150;
			aq.id(img_photo).image(photoUrl, photo_params);

			ConferenceRepository controller	= new ConferenceRepository(getActivity());
			// The repository is given the list and photo views along with the id, so it fills them
			// itself.
			controller.loadSpeakerDetail(getActivity(), objectId,list_pdfs,img_photo,photoUrl);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing key gives null rather than an error.
		name		= getArguments().getString("name");
		title		= getArguments().getString("title");
		company	= getArguments().getString("company");
		getArguments().getString("bio");
		photoUrl	= getArguments().getString("photo_url");
		getArguments().getString("linkedin_url");
		objectId	= getArguments().getString("object_id");
		Log.d("name",name);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

	    View		v	= inflater.inflate(R.layout.fragment_speaker_detail, container, false);
				// Created here so onActivityCreated can use it to load the photo.
				aq	= new AQuery(getActivity());
				ViewBinder.bind(v);

			inIt(v);
		    return v;
	}
	private void inIt(View view) {
		txt_title		= (TextView) view.findViewById(R.id.txt_title);
		txt_company	= (TextView) view.findViewById(R.id.txt_company);
		img_photo	= (CircleImageView) view.findViewById(R.id.img_photo);
		list_pdfs	= (RecyclerView) view.findViewById(R.id.list_pdfs);



		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		list_pdfs.setLayoutManager(mLayoutManager);
	}


}
