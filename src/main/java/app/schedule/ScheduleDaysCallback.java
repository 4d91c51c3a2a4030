/*
 * Second step of the schedule load. It takes the current user's agenda rows from
 * ScheduleLoadCallback's query, turns each program row into a ProgramItem in the list shared
 * through loadCallback, and records each item's day name in the shared set. It then queries the
 * day table ordered by sort. The agenda rows, along with any error from their query, go on to
 * ScheduleGroupCallback, which adds the empty days and builds the pages.
 */
package app.schedule;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.jalvonor.isucrs2022.R;

import model.ProgramItem;

import java.util.List;

class ScheduleDaysCallback implements FindCallback<ParseObject> {
   final ScheduleLoadCallback loadCallback;
   /**
    * Program rows from the first query, held until the agenda query returns.
    */
   final List<ParseObject> programs;

    ScheduleDaysCallback( ScheduleLoadCallback loadCallback, List<ParseObject> programs) {
        this.loadCallback = loadCallback;
        this.programs = programs;
    }

    @Override
    public void done( List<ParseObject> agendas,  ParseException exception) {
        for (int i = 0; i < this.programs.size(); ++i) {
            ProgramItem program = new ProgramItem();
            program.title = this.programs.get(i).getString("name");
            // A missing name_color falls back to a fixed dark colour.
            if (this.programs.get(i).getString("name_color") != null) {
                program.nameColor = this.programs.get(i).getString("name_color");
            } else {
                program.nameColor = "#2C3039";
            }

            program.programId = this.programs.get(i).getObjectId();
            if (this.programs.get(i).getParseFile("pdf") != null) {
                this.programs.get(i).getParseFile("pdf").getUrl();
            }

            try {
                // Each fetchIfNeeded may block.
                program.sort = this.programs.get(i).fetchIfNeeded().getParseObject("day").getInt("sort");
                program.dayName = this.programs.get(i).fetchIfNeeded().getParseObject("day").getString("name");
                // The set tells ScheduleGroupCallback which days already have items, so it adds no
                // placeholder for them.
                this.loadCallback.set.add(this.programs.get(i).fetchIfNeeded().getParseObject("day").getString("name"));
            } catch (ParseException | NullPointerException fetchException) {
                // A row without a day, or whose day can't be fetched, goes on no page.
                fetchException.printStackTrace();
                // A skipped row gets no dates and is not added to the list.
                continue;
            }

            String startDate = this.programs.get(i).getString("startDate");
            String endDate = this.programs.get(i).getString("endDate");
            program.startDate = startDate;
            program.endDate = endDate;
            this.loadCallback.list.add(program);
        }

        // This runs even when the agenda query failed, because the error is passed on and checked
        // in the next step.
        ParseQuery<ParseObject> dayQuery = ParseQuery.getQuery(this.loadCallback.context.getString(R.string.table_day));
        dayQuery.orderByAscending("sort");
        dayQuery.findInBackground(new ScheduleGroupCallback(this, exception, agendas));
    }
}
