/*
 * Last step of the schedule load. It maps each of the user's agenda rows from session id to agenda
 * row id, adds a placeholder item for every day with no program, and sorts the shared list by day
 * sort. In "schedule" mode it gives each bookmarked program its agendaId and groups all programs
 * by day name. It then sets the pages and a day-title listener on the pager.
 */
package app.schedule;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.jalvonor.isucrs2022.adapter.ProgramPagerAdapter;

import model.ProgramItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

class ScheduleGroupCallback implements FindCallback<ParseObject> {
    final ScheduleDaysCallback daysCallback;
    final ParseException exception;
    final List<ParseObject> programs;

    ScheduleGroupCallback(ScheduleDaysCallback daysCallback, ParseException exception, List<ParseObject> programs) {
        this.daysCallback = daysCallback;
        this.exception = exception;
        this.programs = programs;
    }

    @Override
    public void done( List<ParseObject> days,  ParseException dayException) {
        // session id -> agenda entry id
        HashMap<String, String> agendaIds = new HashMap<>();
        // On an agenda error, or with no rows, no item gets an agendaId, but every program is
        // still shown.
        if (this.exception == null && this.programs.size() > 0) {
            for (int i = 0; i < this.programs.size(); ++i) {
                try {
                    ParseObject session = this.programs.get(i).fetchIfNeeded().getParseObject("session");
                    if (this.programs.get(i) != null && session != null) {
                        agendaIds.put(session.getObjectId(), this.programs.get(i).getObjectId());
                    }
                } catch (ParseException fetchException) {
                    fetchException.printStackTrace();
                } catch (Exception ignored) {
                }
            }
        }

        if (dayException == null) {
            for (int i = 0; i < days.size(); ++i) {
                // Days that already hold a program are in the set. Every other day gets an item
                // with only dayName and sort, so it still gets a page.
                if (!this.daysCallback.loadCallback.set.contains(days.get(i).getString("name"))) {
                    ProgramItem dayItem = new ProgramItem();
                    dayItem.dayName = days.get(i).getString("name");
                    dayItem.sort = days.get(i).getInt("sort");
                    this.daysCallback.loadCallback.list.add(dayItem);
                }
            }
        }

        // Sorts ascending by day sort, and the stable sort keeps programs of one day in their
        // query order.
        Collections.sort(this.daysCallback.loadCallback.list, new ScheduleSortComparator(this));
        if (this.daysCallback.loadCallback.mode.equals("schedule")) {
            LinkedHashMap<String, ArrayList<ProgramItem>> programsByDay = new LinkedHashMap<>();

            for (int i = 0; i < this.daysCallback.loadCallback.list.size(); ++i) {
                // The agendaId comes from the agenda row whose session id equals this item's
                // programId.
                if (agendaIds.containsKey(this.daysCallback.loadCallback.list.get(i).programId)) {
                    this.daysCallback.loadCallback.list.get(i).agendaId = agendaIds.get(this.daysCallback.loadCallback.list.get(i).programId);
                }

                ArrayList<ProgramItem> dayPrograms = new ArrayList<>();

                for (int j = 0; j < this.daysCallback.loadCallback.list.size(); ++j) {
                    // title is null only on placeholders, so a day with no programs gets an empty
                    // list.
                    if (this.daysCallback.loadCallback.list.get(i).dayName.equals(this.daysCallback.loadCallback.list.get(j).dayName) && this.daysCallback.loadCallback.list.get(j).title != null) {
                        dayPrograms.add(this.daysCallback.loadCallback.list.get(j));
                    }
                }

                // Each item of a day rebuilds and puts the same list again, while the key keeps
                // its first position. For example, sorted items A and B on Mon, then C on Tue,
                // give Mon → [A, B] twice and then Tue → [C].
                programsByDay.put(this.daysCallback.loadCallback.list.get(i).dayName, dayPrograms);
            }

            this.daysCallback.loadCallback.pager.setAdapter(new ProgramPagerAdapter(this.daysCallback.loadCallback.manager, programsByDay, this.daysCallback.loadCallback.view));
            ArrayList<String> titles = new ArrayList<>();
            Iterator<String> iterator = programsByDay.keySet().iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                titles.add(key);
            }

            this.daysCallback.loadCallback.pager.addOnPageChangeListener(new ScheduleTitlePageListener(this, titles));
        }

    }
}
