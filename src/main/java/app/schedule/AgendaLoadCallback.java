/*
 * First step of the agenda load, run with the program table result from
 * ConferenceRepository.loadAgenda. If there are program rows, it queries the current user's agenda
 * rows, including session and user, and continues in AgendaDaysCallback. If there are none, it
 * queries the day table and continues in AgendaFallbackCallback, which shows empty day pages. A
 * query error only shows a toast.
 */
package app.schedule;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.jalvonor.isucrs2022.R;

import model.ProgramItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class AgendaLoadCallback implements FindCallback<ParseObject> {
   final ConferenceRepository repository;
   final Context context;
   /**
    * Both start empty in loadAgenda. AgendaDaysCallback fills them and AgendaGroupCallback reads
    * them, so one instance serves one load.
    */
   final Set<String> set;
   final ArrayList<ProgramItem> list;
   /**
    * Pages are built only when this value is "agenda".
    */
   final String mode;
   final ViewPager pager;
   final FragmentManager manager;
   final TextView view;

    AgendaLoadCallback(ConferenceRepository repository, Context context, Set<String> set, ArrayList<ProgramItem> list, String mode, ViewPager pager, FragmentManager manager, TextView view) {
        this.repository = repository;
        this.context = context;
        this.set = set;
        this.list = list;
        this.mode = mode;
        this.pager = pager;
        this.manager = manager;
        this.view = view;
    }

    @Override
    public void done( List<ParseObject> programs,  ParseException exception) {
        if (exception == null) {
            if (programs.size() > 0) {
                ParseQuery<ParseObject> agendaQuery = ParseQuery.getQuery(this.context.getString(R.string.table_agenda));
                agendaQuery.include("session");
                agendaQuery.include("user");
                // Uses the repository's limit of 750 rows.
                agendaQuery.setLimit(this.repository.queryLimit);
                agendaQuery.whereEqualTo("user", ParseUser.getCurrentUser());
                agendaQuery.findInBackground(new AgendaDaysCallback(this, programs));
            } else {
                ParseQuery<ParseObject> dayQuery = ParseQuery.getQuery(this.context.getString(R.string.table_day));
                dayQuery.include("day");
                dayQuery.setLimit(this.repository.queryLimit);
                dayQuery.orderByAscending("sort");
                dayQuery.findInBackground(new AgendaFallbackCallback(this));
            }
        } else {
            DialogUtils.showToast(this.context, this.context.getString(R.string.an_error_occured) + " " + exception.getMessage());
        }

    }
}
