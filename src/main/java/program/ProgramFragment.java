/*
 * Shows a pager of days with a title view. After the view is built, load passes both views and the
 * child fragment manager to the repository, which fills the pager. Subclasses override load to
 * fill the same views from another source, as AgendaFragment does.
 */
package program;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.schedule.ConferenceRepository;
import app.schedule.DialogUtils;

import com.jalvonor.isucrs2022.R;

import typeface.ViewBinder;

/**
 * The program: one page of sessions per day, under the day's name.
 */
public class ProgramFragment extends Fragment {
    /**
     * Protected so a subclass's load can pass them on. Both are null until onCreateView has run.
     */
    protected ViewPager viewPager;
    protected TextView titleView;

    protected void load(ConferenceRepository repository) {
        // The schedule load hides the progress dialog when the server answers.
        DialogUtils.showProgressDialog(getActivity(), getString(R.string.loading));
        // The child fragment manager is passed because the day pages are fragments nested inside
        // this one.
        repository.loadSchedule(getActivity(), viewPager, titleView, getChildFragmentManager(), "schedule");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // load is called only here, after onCreateView, so the views it uses are set.
        load(new ConferenceRepository(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        titleView = view.findViewById(R.id.txt_title);
        ViewBinder.bind(view);
        return view;
    }
}
