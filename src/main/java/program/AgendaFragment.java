package program;

import app.schedule.ConferenceRepository;

/**
 * The user's agenda: the program's pages, each holding only the bookmarked sessions.
 */
public class AgendaFragment extends ProgramFragment {

    @Override
    protected void load(ConferenceRepository repository) {
        // Unlike the program, no progress dialog is shown here. "agenda" selects which list the
        // repository loads.
        repository.loadAgenda(getActivity(), viewPager, titleView, getChildFragmentManager(), "agenda");
    }
}
