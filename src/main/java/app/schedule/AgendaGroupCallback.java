/*
 * Last step of the agenda load. It maps each of the user's agenda rows from session id to agenda
 * row id, adds a placeholder item for every day with no program, and sorts the shared list by day
 * sort. In "agenda" mode it then builds a day-to-programs map holding only items that have an
 * agendaId. It sets that map on the pager and adds a listener that shows the current day name.
 * Every day still gets a page, which is empty when nothing on it is bookmarked.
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

class AgendaGroupCallback implements FindCallback<ParseObject> {
   final AgendaDaysCallback daysCallback;
   /**
    * The error and rows from the agenda query, handed on from AgendaDaysCallback.
    */
   final ParseException exception;
   final List<ParseObject> programs;

    AgendaGroupCallback(AgendaDaysCallback daysCallback, ParseException exception, List<ParseObject> programs) {
        this.daysCallback = daysCallback;
        this.exception = exception;
        this.programs = programs;
    }

    @Override
    public void done( List<ParseObject> days,  ParseException dayException) {
        // session id -> agenda entry id
        HashMap<String, String> agendaIds = new HashMap<>();
        // On an agenda error, or with no rows, the map stays empty, so no item gets an agendaId
        // and every day page is empty.
        if (this.exception == null && this.programs.size() > 0) {
            for (int i = 0; i < this.programs.size(); ++i) {
                try {
                    ParseObject session = this.programs.get(i).fetchIfNeeded().getParseObject("session");
                    if (this.programs.get(i) != null && session != null) {
                        // The map is keyed by the session pointer's id so it can be matched
                        // against each item's programId below.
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

        // Sorts ascending by day sort. Collections.sort is stable, so items of one day keep their
        // query order: sorts 2, 1, 2 become 1, 2, 2, with the two 2s in their old order.
        Collections.sort(this.daysCallback.loadCallback.list, new AgendaSortComparator(this));
        // In any other mode the method stops after sorting and sets no adapter.
        if (this.daysCallback.loadCallback.mode.equals("agenda")) {
            LinkedHashMap<String, ArrayList<ProgramItem>> programsByDay = new LinkedHashMap<>();

            for (int i = 0; i < this.daysCallback.loadCallback.list.size(); ++i) {
                ArrayList<ProgramItem> dayPrograms = new ArrayList<>();
                // An item's agendaId is set only when the loop reaches it, so the scan below finds
                // just the bookmarked items at or before index i. Later ones join the day's list
                // on their own turn. Example: bookmarked A at index 0 and B at index 2 on one day
                // give [A] at i=0, then [A, B] at i=2 after the merge.
                if (agendaIds.containsKey(this.daysCallback.loadCallback.list.get(i).programId)) {
                    this.daysCallback.loadCallback.list.get(i).agendaId = agendaIds.get(this.daysCallback.loadCallback.list.get(i).programId);

                    for (int j = 0; j < this.daysCallback.loadCallback.list.size(); ++j) {
                        if (this.daysCallback.loadCallback.list.get(i).dayName.equals(this.daysCallback.loadCallback.list.get(j).dayName) && this.daysCallback.loadCallback.list.get(j).agendaId != null) {
                            dayPrograms.add(this.daysCallback.loadCallback.list.get(j));
                        }
                    }

                    // The merge adds only items that the existing list does not already contain,
                    // so each bookmarked item appears once.
                    if (programsByDay.get(this.daysCallback.loadCallback.list.get(i).dayName) != null) {
                        ArrayList<ProgramItem> existingPrograms = programsByDay.get(this.daysCallback.loadCallback.list.get(i).dayName);

                        for (int k = 0; k < dayPrograms.size(); ++k) {
                            if (!existingPrograms.contains(dayPrograms.get(k))) {
                                existingPrograms.add(dayPrograms.get(k));
                            }
                        }

                        programsByDay.put(this.daysCallback.loadCallback.list.get(i).dayName, existingPrograms);
                    } else {
                        programsByDay.put(this.daysCallback.loadCallback.list.get(i).dayName, dayPrograms);
                    }
                } else if (programsByDay.get(this.daysCallback.loadCallback.list.get(i).dayName) != null) {
                    ArrayList<ProgramItem> existingPrograms = programsByDay.get(this.daysCallback.loadCallback.list.get(i).dayName);
                    programsByDay.put(this.daysCallback.loadCallback.list.get(i).dayName, existingPrograms);
                } else {
                    // The first item of a day with no bookmark so far gives the day an empty list.
                    // LinkedHashMap keeps this first position, so the pages follow the sorted day
                    // order.
                    programsByDay.put(this.daysCallback.loadCallback.list.get(i).dayName, dayPrograms);
                }
            }

            this.daysCallback.loadCallback.pager.setAdapter(new ProgramPagerAdapter(this.daysCallback.loadCallback.manager, programsByDay, this.daysCallback.loadCallback.view));
            ArrayList<String> titles = new ArrayList<>();
            Iterator<String> iterator = programsByDay.keySet().iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                titles.add(key);
            }

            this.daysCallback.loadCallback.pager.addOnPageChangeListener(new AgendaTitlePageListener(this, titles));
        }

    }
}
