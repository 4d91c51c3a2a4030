/*
 * Drives the speaker screen against the server. Seeded speakers appear as rows, the search box
 * filters them, and a tap opens the detail screen listing that speaker's files.
 */
package app.speakers;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvonor.isucrs2022.AppTest;
import com.jalvonor.isucrs2022.NavigationActivity;
import com.jalvonor.isucrs2022.R;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class SpeakersTest extends AppTest {

    @Test
    public void speakersAreListedFilteredByNameAndOpenWithTheirFiles() {
        // Purging first keeps the row counts exact regardless of earlier runs.
        purge("SpeakerFile", "Speaker");
        String ada = create("Speaker", "{\"name\":\"Ada Lovelace\",\"job\":\"Analyst\",\"company\":\"Engines Ltd\",\"sort\":1}");
        create("Speaker", "{\"name\":\"Alan Turing\",\"job\":\"Mathematician\",\"company\":\"Bletchley\",\"sort\":2}");
        // The file row points at Ada and carries an uploaded PDF, so only her detail screen lists
        // it.
        create("SpeakerFile", "{\"speaker\":" + pointer("Speaker", ada) + ",\"session_name\":\"Notes on the Engine\",\"sort\":1,"
                + "\"pdf\":" + file("notes.pdf", "%PDF-1.4".getBytes(StandardCharsets.UTF_8), "application/pdf") + "}");

        // Menu position 4 is the speaker list.
        NavigationActivity activity = open(4);
        RecyclerView list = rows(activity.findViewById(R.id.list_speaker));
        assertEquals(2, list.getAdapter().getItemCount());
        // Ada, with sort value 1, is expected in the first row.
        assertEquals("Ada Lovelace", text(list.getChildAt(0), R.id.txt_name));
        assertEquals("Analyst", text(list.getChildAt(0), R.id.txt_title));
        assertEquals("Engines Ltd", text(list.getChildAt(0), R.id.txt_company));

        ((EditText) activity.findViewById(R.id.edt_search)).setText("turing");
        assertEquals(1, list.getAdapter().getItemCount());
        ((EditText) activity.findViewById(R.id.edt_search)).setText("");

        // Laid out again because the adapter's rows changed when the search was cleared.
        laidOut(list).getChildAt(0).performClick();
        waitFor(() -> shown(activity) instanceof SpeakerDetailFragment);
        assertEquals("Ada Lovelace", activity.getTitle().toString());
        assertEquals("Analyst", text(activity, R.id.txt_title));
        RecyclerView files = rows(activity.findViewById(R.id.list_pdfs));
        assertEquals("Notes on the Engine", text(files.getChildAt(0), R.id.txt_name));
    }
}
