/*
 * Shows a searchable list of speakers. onCreateView inflates the layout, sets the activity title
 * and finds the search box and RecyclerView. onActivityCreated then passes both views to
 * ConferenceRepository.loadSpeakers, which fills the list. The views must be found before that
 * call, and the fragment lifecycle runs onCreateView first.
 */
package app.speakers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.schedule.ConferenceRepository;

import com.jalvonor.isucrs2022.R;

import typeface.ViewBinder;

public class SpeakerListFragment extends Fragment
{
	private EditText edt_search;
	private RecyclerView list_speaker;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
				ConferenceRepository controller	= new ConferenceRepository(getActivity());
				controller.loadSpeakers(getActivity(),list_speaker,edt_search);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		View v = inflater.inflate(R.layout.fragment_speaker_list, container, false);
			ViewBinder.bind(v);
			requireActivity().setTitle("Speakers");
		inIt(v);


		return v;

	}

	private void inIt(View view) {
		edt_search	= (EditText) view.findViewById(R.id.edt_search);
		list_speaker	= (RecyclerView) view.findViewById(R.id.list_speaker);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		// RecyclerView lays out no rows without a layout manager, so one is attached here before
		// the repository fills the list.
		list_speaker.setLayoutManager(mLayoutManager);
	}

}
