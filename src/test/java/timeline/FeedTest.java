/*
 * Checks the timeline feed with two posts by two new users in an emptied Timeline class: rows come
 * newest first with author, text and time, a tapped row opens its detail, and a reopened feed's
 * progress dialog belongs to the new activity. The zone offset is 12 minus the UTC hour, e.g.
 * 15:00 UTC gives -3, so now is noon locally.
 */
package timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ContextWrapper;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvonor.isucrs2022.AppTest;
import com.jalvonor.isucrs2022.NavigationActivity;
import com.jalvonor.isucrs2022.R;

import org.junit.After;
import org.junit.Test;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import app.schedule.DialogUtils;

public class FeedTest extends AppTest {
    /**
     * Captured before the test shifts the JVM-wide default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void zone() {
        // Restores the default so later tests don't run in the shifted zone.
        TimeZone.setDefault(zone);
    }

    @Test
    public void feedShowsPostsNewestFirstWithAuthorAndTimeAndOpensOne() {
        // The posts are made at noon, the device's time.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        purge("Timeline");
        String ada = newUser(uniqueMail(), "Ada Lovelace");
        String grace = newUser(uniqueMail(), "Grace Hopper");
        create("Timeline", "{\"content\":\"Keynote starts soon\",\"user\":" + pointer("_User", ada) + "}");
        // Created second, so newest-first order puts this post in row 0.
        create("Timeline", "{\"content\":\"Coffee in hall B\",\"user\":" + pointer("_User", grace) + "}");

        NavigationActivity activity = open(0);
        RecyclerView list = rows((RecyclerView) shown(activity).getView());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Grace Hopper", text(list.getChildAt(0), R.id.txt_header));
        assertEquals("Coffee in hall B", text(list.getChildAt(0), R.id.txt_desc));
        assertEquals("Ada Lovelace", text(list.getChildAt(1), R.id.txt_header));
        // Posted moments ago, so the hour shows the "now" text.
        assertEquals(activity.getString(R.string.time_now), text(list.getChildAt(1), R.id.txt_hour));

        list.getChildAt(1).performClick();
        waitFor(() -> shown(activity) instanceof TimelineDetailFragment);
        assertEquals("Ada Lovelace", text(activity, R.id.txt_header));
        assertEquals("Keynote starts soon", text(activity, R.id.txt_desc));

        // The feed opened anew from the menu shows its progress on its own screen.
        activity.finish();
        NavigationActivity again = open(0);
        // The dialog's base context must be the new activity, not the finished one.
        assertSame(again, ((ContextWrapper) DialogUtils.progressDialog.getContext()).getBaseContext());
    }
}
