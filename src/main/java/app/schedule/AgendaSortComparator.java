/*
 * Orders ProgramItems by ascending sort. For example, sorts 3 and 1 give 2, so the 1 comes first.
 */
package app.schedule;

import model.ProgramItem;

import java.util.Comparator;

class AgendaSortComparator implements Comparator<ProgramItem> {
    AgendaSortComparator(AgendaGroupCallback groupCallback) {
    }

    @Override
    public int compare(ProgramItem first, ProgramItem second) {
        return first.sort - second.sort;
    }
}
