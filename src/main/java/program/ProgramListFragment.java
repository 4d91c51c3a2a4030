/*
 * Lists the sessions passed in its arguments and acts as the adapter's listener. A row tap opens
 * the session's page in WebViewActivity, and the more button opens ReviewActivity with the
 * session. Nothing is kept between calls.
 */
package program;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvonor.isucrs2022.R;
import com.jalvonor.isucrs2022.ReviewActivity;
import com.jalvonor.isucrs2022.WebViewActivity;
import com.jalvonor.isucrs2022.adapter.ProgramAdapter;

import java.util.List;

import model.ProgramItem;

/**
 * One day's sessions (argument "program"). A row opens the session's page; its more button opens
 * the review.
 */
public class ProgramListFragment extends Fragment implements ProgramAdapter.ProgramActionListener {

    @Override
    public void onEventClick(ProgramItem p) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // Appends the session id to the base address, so id 42 loads PROGRAM_DETAIL_URL followed
        // by 42. Every session gets the same title.
        intent.putExtra(WebViewActivity.EXTRA_URL, WebViewActivity.PROGRAM_DETAIL_URL + p.programId);
        intent.putExtra(WebViewActivity.EXTRA_TITLE, getString(R.string.program_details_title));
        startActivity(intent);
    }

    @Override
    public void onMoreOptionsClick(ProgramItem p) {
        Intent intent = new Intent(getActivity(), ReviewActivity.class);
        // ProgramItem is Serializable, so the whole session travels in the intent's extras.
        intent.putExtra("program", p);
        startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The caller must put a serializable List of ProgramItem under "program". The cast cannot
        // check the element type.
        List<ProgramItem> programs = (List<ProgramItem>) getArguments().getSerializable("program");
        recyclerView.setAdapter(new ProgramAdapter(getActivity(), programs, this));
        return recyclerView;
    }
}
