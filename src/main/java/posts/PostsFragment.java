/*
 * onCreateView finds the search field and the list; onActivityCreated then hands both to the
 * repository, which loads the posts and fills the list. The order matters, because both fields are
 * null until onCreateView has run.
 */
package posts;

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

/**
 * The abstracts, with a field that filters them as the user types.
 */
public class PostsFragment extends Fragment {
    private EditText searchField;
    private RecyclerView recyclerView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh repository is made each time the activity-created step runs, so a recreated view
        // loads the posts again.
        new ConferenceRepository(getActivity()).loadPosts(getActivity(), recyclerView, searchField);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_posts, container, false);
        searchField = view.findViewById(R.id.edt_search);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The layout manager is set before the repository gives the list an adapter; without one,
        // RecyclerView lays out nothing.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ViewBinder.bind(view);
        return view;
    }
}
