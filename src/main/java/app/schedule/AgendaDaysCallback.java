package app.schedule;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.jalvonor.isucrs2022.R;

import model.ProgramItem;

import java.util.List;

/**
 * Same conversion as ScheduleDaysCallback, feeding AgendaGroupCallback.
 */
class AgendaDaysCallback implements FindCallback<ParseObject> {
   final AgendaLoadCallback loadCallback;
   final List programs;

    AgendaDaysCallback(AgendaLoadCallback loadCallback,  List programs) {
        this.loadCallback = loadCallback;
        this.programs = programs;
    }

    @Override
    public void done( List<ParseObject> agendas,  ParseException exception) {
        for (int i = 0; i < this.programs.size(); ++i) {
            ProgramItem program = new ProgramItem();
            program.title = ((ParseObject) this.programs.get(i)).getString("name");
            if (((ParseObject) this.programs.get(i)).getString("name_color") != null) {
                program.nameColor = ((ParseObject) this.programs.get(i)).getString("name_color");
            } else {
                // Default title color when the row has none.
                program.nameColor = "#2C3039";
            }

            program.programId = ((ParseObject) this.programs.get(i)).getObjectId();
            // The URL is read but not kept.
            if (((ParseObject) this.programs.get(i)).getParseFile("pdf") != null) {
                ((ParseObject) this.programs.get(i)).getParseFile("pdf").getUrl();
            }

            try {
                program.sort = ((ParseObject) this.programs.get(i)).fetchIfNeeded().getParseObject("day").getInt("sort");
                program.dayName = ((ParseObject) this.programs.get(i)).fetchIfNeeded().getParseObject("day").getString("name");
                // Recorded day names stop AgendaGroupCallback from adding placeholders for those
                // days.
                this.loadCallback.set.add(((ParseObject) this.programs.get(i)).fetchIfNeeded().getParseObject("day").getString("name"));
            } catch (ParseException | NullPointerException fetchException) {
                // A row without a day, or whose day can't be fetched, goes on no page.
                fetchException.printStackTrace();
                continue;
            }

            String startDate = ((ParseObject) this.programs.get(i)).getString("startDate");
            String endDate = ((ParseObject) this.programs.get(i)).getString("endDate");
            program.startDate = startDate;
            program.endDate = endDate;
            this.loadCallback.list.add(program);
        }

        ParseQuery dayQuery = ParseQuery.getQuery(this.loadCallback.context.getString(R.string.table_day));
        dayQuery.orderByAscending("sort");
        dayQuery.findInBackground(new AgendaGroupCallback(this, exception, agendas));
    }
}
