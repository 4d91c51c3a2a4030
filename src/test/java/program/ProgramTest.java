/*
 * Tests the program screen at position 1 and the agenda screen at position 2, both a ViewPager
 * with one page per Day record, as well as ReviewActivity. Before each test the default time zone
 * is set to UTC, and it is restored afterwards. Agenda, Review, Session and Day are emptied and
 * reseeded with three days, two Monday sessions (one in the past, one spanning now), one Tuesday
 * session, one session with no day, and a signed-up user. Helpers find a page's list by the tag
 * FragmentPagerAdapter gives it, and read a row's status colour from a pixel of its background
 * bitmap.
 */
package program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalvonor.isucrs2022.AppTest;
import com.jalvonor.isucrs2022.NavigationActivity;
import com.jalvonor.isucrs2022.R;
import com.jalvonor.isucrs2022.ReviewActivity;
import com.jalvonor.isucrs2022.WebViewActivity;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import model.ProgramItem;

public class ProgramTest extends AppTest {
    private final TimeZone zone = TimeZone.getDefault();
    private String opening;
    private String closing;

    @Before
    public void program() {
        // UTC makes the "+0000" session times show as written, so Opening reads "09:00 - 10:00",
        // and makes the formatter below write UTC times.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        purge("Agenda", "Review", "Session", "Day");
        String monday = create("Day", "{\"name\":\"Monday\",\"sort\":1}");
        String tuesday = create("Day", "{\"name\":\"Tuesday\",\"sort\":2}");
        create("Day", "{\"name\":\"Wednesday\",\"sort\":3}");
        opening = session("Opening", monday, 1, "2022-05-10T09:00", "2022-05-10T10:00");
        // Panel runs now.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        // Starting one hour before now and ending one hour after means Panel is running during the
        // checks. The format is built after the zone change, so both values are in UTC.
        session("Panel", monday, 2, format.format(new Date(System.currentTimeMillis() - 3600000)),
                format.format(new Date(System.currentTimeMillis() + 3600000)));
        closing = session("Closing", tuesday, 3, "2022-05-11T16:00", "2022-05-11T17:00");
        // Not yet given a day: listed on no page.
        create("Session", "{\"name\":\"Unscheduled\",\"sort\":4}");
        // This leaves a current user, whom booking and the agenda screen act for.
        signUpUser("Attendee", "secret1");
    }

    @After
    public void zone() {
        TimeZone.setDefault(zone);
    }

    private static String session(String name, String day, int sort, String start, String end) {
        // pointer() builds the Day reference, and ":00+0000" adds the seconds and the offset, so
        // "2022-05-10T09:00" becomes "2022-05-10T09:00:00+0000".
        return create("Session", "{\"name\":\"" + name + "\",\"sort\":" + sort + ",\"day\":" + pointer("Day", day)
                + ",\"startDate\":\"" + start + ":00+0000\",\"endDate\":\"" + end + ":00+0000\"}");
    }

    /** The screen's pager once its pages are set. */
    private static ViewPager pager(NavigationActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The adapter is set only after the days load, and idleFor(100) then lets the first pages
        // attach.
        waitFor(() -> pager.getAdapter() != null);
        idleFor(100);
        return pager;
    }

    private static RecyclerView page(ProgramFragment screen, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so the
        // page is found without going through the adapter.
        ProgramListFragment page = (ProgramListFragment) screen.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        return rows((RecyclerView) page.getView());
    }

    /**
     * GREEN is expected for the running Panel session, and GRAY for Opening, which has ended.
     */
    private static final int GREEN = 0xff43a047, GRAY = 0xff9e9e9e;

    private static int statusColor(View row) {
        // The colour is sampled at pixel (8, 8) of the status view's bitmap background.
        return ((BitmapDrawable) row.findViewById(R.id.statusView).getBackground()).getBitmap().getPixel(8, 8);
    }

    private static JSONArray agenda() {
        try {
            return rest("GET", "/classes/Agenda", null, null).getJSONArray("results");
        } catch (Exception e) {
            // getJSONArray throws the checked JSONException, so rethrowing it as an AssertionError
            // lets agenda() be called inside waitFor lambdas.
            throw new AssertionError(e);
        }
    }

    @Test
    public void programShowsADayPerPageAndBooksSessions() throws Exception {
        NavigationActivity activity = open(1);
        ViewPager pager = pager(activity);
        assertEquals("Monday", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        // There are three pages, because Wednesday gets one even though it has no sessions.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Tuesday", pager.getAdapter().getPageTitle(1).toString());
        // Asking the adapter for page 1's title does not change the header, which still shows
        // Monday.
        assertEquals("Monday", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());

        RecyclerView monday = page((ProgramFragment) shown(activity), 0);
        // Monday lists Opening and Panel; Unscheduled has no day and appears on no page.
        assertEquals(2, monday.getAdapter().getItemCount());
        assertEquals("Opening", text(monday.getChildAt(0), R.id.txt_name));
        assertEquals("09:00 - 10:00", text(monday.getChildAt(0), R.id.txt_hour));
        assertEquals(GRAY, statusColor(monday.getChildAt(0)));
        assertEquals(GREEN, statusColor(monday.getChildAt(1)));

        // Pressing the add button stores one Agenda row that points at Opening.
        monday.getChildAt(0).findViewById(R.id.add_event_button).performClick();
        waitFor(() -> agenda().length() == 1);
        assertEquals(opening, agenda().getJSONObject(0).getJSONObject("session").getString("objectId"));

        monday.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Clicking the row itself opens WebViewActivity on the session's program-detail page.
        assertTrue(page.getStringExtra(WebViewActivity.EXTRA_URL).endsWith("/program-detail/" + opening));

        monday.getChildAt(0).findViewById(R.id.imageViewMoreEventOptions).performClick();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        // The options icon opens ReviewActivity with the session's ProgramItem as an extra.
        assertEquals(opening, ((ProgramItem) review.getSerializableExtra("program")).programId);
    }

    @Test
    public void programWithoutDaysOpensWithNoPages() {
        // This purges again after @Before has seeded, so with no Day records the pager has zero
        // pages.
        purge("Session", "Day");
        assertEquals(0, pager(open(1)).getAdapter().getCount());
    }

    @Test
    public void agendaShowsOnlyBookedSessionsOnTheirDayUntilRemoved() {
        String user = pointer("_User", ParseUser.getCurrentUser().getObjectId());
        // Two bookings belong to the current user and one to another user, so the test can check
        // that the agenda shows only the current user's bookings.
        create("Agenda", "{\"session\":" + pointer("Session", opening) + ",\"user\":" + user + "}");
        create("Agenda", "{\"session\":" + pointer("Session", closing) + ",\"user\":" + user + "}");
        create("Agenda", "{\"session\":" + pointer("Session", opening) + ",\"user\":"
                + pointer("_User", newUser(uniqueMail(), "Someone Else")) + "}");
        NavigationActivity activity = open(2);
        ViewPager pager = pager(activity);
        assertEquals(3, pager.getAdapter().getCount());
        ProgramFragment screen = (ProgramFragment) shown(activity);
        RecyclerView monday = page(screen, 0);
        // Monday shows only the current user's Opening booking; the other user's booking of the
        // same session is left out.
        assertEquals(1, monday.getAdapter().getItemCount());
        assertEquals("Opening", text(monday.getChildAt(0), R.id.txt_name));
        pager.setCurrentItem(1);
        // The page for the new position is created as the pager moves, so idleFor lets it attach
        // before it is read.
        idleFor(100);
        RecyclerView tuesday = page(screen, 1);
        assertEquals(1, tuesday.getAdapter().getItemCount());
        assertEquals("Closing", text(tuesday.getChildAt(0), R.id.txt_name));
        pager.setCurrentItem(2);
        idleFor(100);
        // Wednesday has no booking, so its page is empty.
        assertEquals(0, ((RecyclerView) screen.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":2").getView()).getAdapter().getItemCount());

        // Pressing the button on a row that is already booked removes that booking, taking the
        // server's Agenda rows from three to two.
        monday.getChildAt(0).findViewById(R.id.add_event_button).performClick();
        waitFor(() -> agenda().length() == 2);
    }

    @Test
    public void reviewIsSavedOncePerUserAndSession() throws Exception {
        // Only programId is set, which is all the review is checked against.
        ProgramItem item = new ProgramItem();
        item.programId = opening;
        Intent intent = new Intent().setClassName("com.jalvonor.isucrs2022", ReviewActivity.class.getName())
                .putExtra("program", item);
        ReviewActivity activity = Robolectric.buildActivity(ReviewActivity.class, intent).setup().get();
        // The same review is sent twice: the first send must show review_received_success and the
        // second review_sent_already.
        for (int attempt = 0; attempt < 2; attempt++) {
            ((RatingBar) activity.findViewById(R.id.ratingBar)).setRating(4);
            ((TextView) activity.findViewById(R.id.reviewText)).setText("Clear and useful");
            activity.findViewById(R.id.send_button).performClick();
            String expected = activity.getString(attempt == 0 ? R.string.review_received_success : R.string.review_sent_already);
            // The test waits until the shown dialog's message equals the expected text, since the
            // reply arrives asynchronously.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                    && expected.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
            // Dismissing the dialog makes the next round wait for a new dialog rather than match
            // this one.
            ShadowDialog.getLatestDialog().dismiss();
        }
        JSONArray reviews = rest("GET", "/classes/Review", null, null).getJSONArray("results");
        // Only one Review row exists after two sends, with the rating and session from the first.
        assertEquals(1, reviews.length());
        assertEquals(4, reviews.getJSONObject(0).getInt("rating"));
        assertEquals(opening, reviews.getJSONObject(0).getJSONObject("session").getString("objectId"));
    }
}
