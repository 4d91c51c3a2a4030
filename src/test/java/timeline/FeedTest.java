package timeline;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvonor.isucrs2022.AppTest;
import com.jalvonor.isucrs2022.NavigationActivity;
import com.jalvonor.isucrs2022.R;

import org.junit.Test;

public class FeedTest extends AppTest {

    @Test
    public void feedShowsPostsNewestFirstWithAuthorAndTimeAndOpensOne() {
        purge("Timeline");
        String ada = newUser(uniqueMail(), "Ada Lovelace");
        String grace = newUser(uniqueMail(), "Grace Hopper");
        create("Timeline", "{\"content\":\"Keynote starts soon\",\"user\":" + pointer("_User", ada) + "}");
        create("Timeline", "{\"content\":\"Coffee in hall B\",\"user\":" + pointer("_User", grace) + "}");

        NavigationActivity activity = open(0);
        RecyclerView list = rows((RecyclerView) shown(activity).getView());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Grace Hopper", text(list.getChildAt(0), R.id.txt_header));
        assertEquals("Coffee in hall B", text(list.getChildAt(0), R.id.txt_desc));
        assertEquals("Ada Lovelace", text(list.getChildAt(1), R.id.txt_header));
        assertEquals(activity.getString(R.string.time_now), text(list.getChildAt(1), R.id.txt_hour));

        list.getChildAt(1).performClick();
        waitFor(() -> shown(activity) instanceof TimelineDetailFragment);
        assertEquals("Ada Lovelace", text(activity, R.id.txt_header));
        assertEquals("Keynote starts soon", text(activity, R.id.txt_desc));
    }
}
