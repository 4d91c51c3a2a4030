/*
 * Runs when the program table returned no rows. It turns the day table result into one empty page
 * per day name, in query order, and sets that map on the pager. It also adds a listener that shows
 * the scrolled page's day name. On a query error it only shows a toast and leaves the pager as it
 * was.
 */
package app.schedule;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.jalvonor.isucrs2022.R;
import com.jalvonor.isucrs2022.adapter.ProgramPagerAdapter;

import model.ProgramItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

class AgendaFallbackCallback implements FindCallback<ParseObject> {
    final AgendaLoadCallback loadCallback;

    AgendaFallbackCallback(AgendaLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void done( List<ParseObject> days,  ParseException exception) {
        if (exception == null) {
            LinkedHashMap<String, ArrayList<ProgramItem>> programsByDay = new LinkedHashMap<>();

            for (int i = 0; i < days.size(); ++i) {
                // Day names are the keys, so two days with the same name share one page, and
                // LinkedHashMap keeps the pages in sort order.
                programsByDay.put(days.get(i).getString("name"), new ArrayList<>());
            }

            this.loadCallback.pager.setAdapter(new ProgramPagerAdapter(this.loadCallback.manager, programsByDay, this.loadCallback.view));
            // The titles follow the key order, so page index i matches title i.
            ArrayList<String> titles = new ArrayList<>();
            Iterator<String> iterator = programsByDay.keySet().iterator();

            while(iterator.hasNext()) {
                String key = iterator.next();
                titles.add(key);
            }

            this.loadCallback.pager.addOnPageChangeListener(new AgendaFallbackPageListener(this, titles));
        } else {
            DialogUtils.showToast(this.loadCallback.context, this.loadCallback.context.getString(R.string.an_error_occured) + " " + exception.getMessage());
        }
    }
}
