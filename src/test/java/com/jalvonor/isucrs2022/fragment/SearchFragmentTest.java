/*
 * Drives the search screen at navigation position 7 against seeded Session, Speaker and Abstract
 * records. The first test types two letters and checks that the results come back grouped under
 * section header rows. It then checks that each kind of row opens its own target: a program row
 * starts WebViewActivity on its program-detail page, a speaker row shows SpeakerDetailFragment and
 * an abstract row shows PostDetailFragment. The second test checks that a reply for text no longer
 * typed is not listed, and that destroying the activity while a search is running does not fail.
 */
package com.jalvonor.isucrs2022.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvonor.isucrs2022.AppTest;
import com.jalvonor.isucrs2022.NavigationActivity;
import com.jalvonor.isucrs2022.R;
import com.jalvonor.isucrs2022.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.speakers.SpeakerDetailFragment;
import posts.PostDetailFragment;

public class SearchFragmentTest extends AppTest {

    @Test
    public void twoLettersListProgramsSpeakersAndAbstractsThatOpen() {
        // Purging makes the expected row count exact.
        purge("Session", "Speaker", "Abstract");
        String tour = create("Session", "{\"name\":\"Lab Tour\",\"sort\":1}");
        create("Session", "{\"name\":\"Opening\",\"sort\":2}");
        create("Speaker", "{\"name\":\"Abby Smith\",\"job\":\"Chemist\",\"sort\":1}");
        create("Abstract", "{\"title\":\"Field notes\",\"descriptionText\":\"Notes\",\"authors\":\"Tabor\",\"sort\":1}");

        NavigationActivity activity = open(7);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ((EditText) activity.findViewById(R.id.searchEditText)).setText("AB");
        // "AB" gives six rows, matched case-insensitively: the program header and Lab Tour, the
        // speaker header and Abby Smith, then an abstract header and Field notes, whose only "ab"
        // is in its author Tabor. Opening does not match.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        // The list is laid out first so that getChildAt returns the rows.
        laidOut(list);
        assertEquals(activity.getString(R.string.program), text(list.getChildAt(0), R.id.txt_name));
        assertEquals("Lab Tour", text(list.getChildAt(1), R.id.txt_name));
        assertEquals(activity.getString(R.string.speaker), text(list.getChildAt(2), R.id.txt_name));
        assertEquals("Abby Smith", text(list.getChildAt(3), R.id.txt_name));
        assertEquals("Field notes", text(list.getChildAt(5), R.id.txt_name));

        list.getChildAt(1).performClick();
        // The captured intent is used to build a real WebViewActivity, so its title and loaded URL
        // can be read.
        Intent page = shadowOf(activity).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals(activity.getString(R.string.program_details_title), web.getTitle().toString());
        // The detail URL ends with the session's object id.
        assertEquals("https://mobile.events.example/program-detail/" + tour,
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        list.getChildAt(3).performClick();
        waitFor(() -> shown(activity) instanceof SpeakerDetailFragment);
        assertEquals("Chemist", text(activity, R.id.txt_title));
        // Popping the back stack returns to the search list before the third click.
        activity.getSupportFragmentManager().popBackStackImmediate();

        // The list is laid out again after coming back so that child 5 is a row that is shown now.
        laidOut(list).getChildAt(5).performClick();
        waitFor(() -> shown(activity) instanceof PostDetailFragment);
        assertEquals("Field notes", text(activity, R.id.txt_header));
        assertEquals("Tabor", text(activity, R.id.txt_name));
    }

    /** Runs the main looper for two seconds, long enough for a search to come back. */
    private static void settle() {
        // The condition can only become true as time passes, so waitFor keeps running queued work
        // until the deadline.
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void onlyTheTextNowTypedIsListedAndLeavingMidSearchIsSafe() {
        purge("Session", "Speaker", "Abstract");
        create("Session", "{\"name\":\"Lab Tour\",\"sort\":1}");
        // The activity is built here rather than through open() so the controller is kept and can
        // later pause, stop and destroy it.
        ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("position", 7)).setup();
        NavigationActivity activity = screen.get();
        waitFor(() -> shown(activity) != null);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        EditText search = activity.findViewById(R.id.searchEditText);
        search.setText("La");
        // "La" gives two rows: the program header and Lab Tour.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        // Cleared before the search for "Lab" comes back: the list stays empty.
        search.setText("Lab");
        search.setText("");
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        // The count staying at one shows that the repeated searches did not add a divider each
        // time.
        assertEquals(1, list.getItemDecorationCount());

        search.setText("Lab");
        // The search for "Lab" is still running when the activity is destroyed, and settle lets
        // its reply arrive afterwards, so a failure in the late callback would surface here.
        screen.pause().stop().destroy();
        settle();
    }
}
