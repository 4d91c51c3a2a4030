/*
 * Seeds three Abstract records, one with an uploaded PDF and one with only a title, then opens the
 * posts screen at position 3. It checks the list, its live filter and the detail screen. Typing
 * filters the rows case-insensitively across title, description and authors, and clearing the text
 * brings back all three. The first row opens PostDetailFragment, whose file link then shows the
 * PDF in WebFragment behind the viewer prefix.
 */
package posts;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvonor.isucrs2022.AppTest;
import com.jalvonor.isucrs2022.NavigationActivity;
import com.jalvonor.isucrs2022.R;
import com.jalvonor.isucrs2022.fragment.WebFragment;

import org.junit.Test;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;

public class PostsTest extends AppTest {

    @Test
    public void postsAreListedFilteredAsTypedAndOpened() {
        purge("Abstract");
        // file() uploads the bytes and returns the JSON that goes into the record's file field.
        String pdf = file("soil.pdf", "%PDF-1.4".getBytes(StandardCharsets.UTF_8), "application/pdf");
        create("Abstract", "{\"title\":\"Soil Biology\",\"descriptionText\":\"Microbes in the field\","
                + "\"authors\":\"Kim, Lee\",\"sort\":1,\"file\":" + pdf + "}");
        create("Abstract", "{\"title\":\"Crop Rotation\",\"descriptionText\":\"Yield gains\",\"authors\":\"Moreno\",\"sort\":2}");
        // Late Entry has no description or authors, so the filter must handle missing fields and
        // still match the title.
        create("Abstract", "{\"title\":\"Late Entry\",\"sort\":3}");

        NavigationActivity activity = open(3);
        RecyclerView list = rows(activity.findViewById(R.id.recyclerView));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Soil Biology", text(list.getChildAt(0), R.id.txt_desc));

        EditText search = activity.findViewById(R.id.edt_search);
        // Upper-case "MORENO" matches the author Moreno, so the filter ignores case and searches
        // authors.
        search.setText("MORENO");
        // The list is laid out before reading so the view holder reflects the filtered data.
        assertEquals(1, laidOut(list).getAdapter().getItemCount());
        assertEquals("Crop Rotation", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txt_desc));
        search.setText("microbes");
        assertEquals("Soil Biology", text(laidOut(list).findViewHolderForAdapterPosition(0).itemView, R.id.txt_desc));
        search.setText("late");
        assertEquals("Late Entry", text(laidOut(list).findViewHolderForAdapterPosition(0).itemView, R.id.txt_desc));
        search.setText("");
        assertEquals(3, list.getAdapter().getItemCount());

        laidOut(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> shown(activity) instanceof PostDetailFragment);
        assertEquals("Soil Biology", text(activity, R.id.txt_header));
        assertEquals("Kim, Lee", text(activity, R.id.txt_name));
        assertEquals("Microbes in the field", text(activity, R.id.txt_desc));

        View fileLink = activity.findViewById(R.id.txt_file);
        // The link is visible because the first abstract carries a file.
        assertEquals(View.VISIBLE, fileLink.getVisibility());
        fileLink.performClick();
        waitFor(() -> shown(activity) instanceof WebFragment);
        String url = Shadows.shadowOf((WebView) shown(activity).getView()).getLastLoadedUrl();
        // pdf is the JSON that file() returned; splitting it on quotes, index 7 is taken as the
        // stored file name that ends the server's file URL.
        assertEquals(WebFragment.PDF_VIEWER + "http://127.0.0.1:1337/parse/files/isucrs2022/" + pdf.split("\"")[7], url);
    }
}
