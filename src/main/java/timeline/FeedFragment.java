/*
 * onCreateView makes a bare vertical list. Once the activity exists, onActivityCreated shows a
 * progress dialog and asks the repository to fill that list.
 */
package timeline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.schedule.ConferenceRepository;
import app.schedule.DialogUtils;

import com.jalvonor.isucrs2022.R;

/**
 * The timeline: everyone's posts, newest first.
 */
public class FeedFragment extends Fragment {
    private RecyclerView recyclerView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadTimeline hides the progress dialog when the server answers.
        DialogUtils.showProgressDialog(getActivity(), getString(R.string.loading));
        // Runs after onCreateView, so recyclerView is set. A fresh repository is made each time,
        // so a recreated view loads the timeline again.
        new ConferenceRepository(getActivity()).loadTimeline(getActivity(), recyclerView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getActivity());
        // Set here so the list can lay out as soon as the repository gives it an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return recyclerView;
    }
}
