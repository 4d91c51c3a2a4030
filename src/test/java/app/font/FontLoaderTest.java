/*
 * Checks that FontLoader joins concurrent requests for one font and style into a single load, and
 * that a cached typeface is handed back at once. Both tests share one LoadCallback whose inner
 * callback appends either the typeface or the failure reason to results. The order and count of
 * that list show what each caller received. Answers arrive through a main-looper Handler, which is
 * why each check is preceded by waitFor.
 */
package app.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import com.jalvonor.isucrs2022.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FontLoaderTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds Typeface objects for successes and Integer reasons for failures, in arrival order.
     */
    private final List<Object> results = new ArrayList<>();
    private final LoadCallback callback = new LoadCallback(new FontsContractCompat.FontRequestCallback() {
        @Override
        public void onTypefaceRetrieved(Typeface typeface) {
            results.add(typeface);
        }

        @Override
        public void onTypefaceRequestFailed(int reason) {
            results.add(reason);
        }
    }, new Handler(Looper.getMainLooper()));

    /**
     * Only the query differs between tests, and it feeds the request identifier that the loader's
     * keys are built from.
     */
    private static FontRequest request(String query) {
        return new FontRequest("com.example.fonts", "com.example.fonts", query, Collections.emptyList());
    }

    @Test
    public void missingProviderFailsEveryWaitingCallerFromOneLoad() {
        FontRequest request = request("name=Missing");
        assertNull(FontLoader.getFontAsync(context, request, Typeface.BOLD, null, callback));
        assertNull(FontLoader.getFontAsync(context, request, Typeface.BOLD, null, callback));
        // Both callers wait on one entry, keyed as the identifier, a dash and the style, which is
        // 1 for BOLD.
        assertEquals(2, FontLoader.pendingRequests.get(request.getIdentifier() + "-1").size());

        waitFor(() -> results.size() == 2);
        assertEquals(Arrays.asList(-1, -1), results);
        // After the single load fails, both callers get reason -1 and the entry is removed, so a
        // later call starts afresh.
        assertEquals(0, FontLoader.pendingRequests.size());

        // With timeout -1 the synchronous call returns null here and still reports the failure
        // through the callback.
        assertNull(FontLoader.getFontSync(context, request, callback, Typeface.BOLD, -1));
        waitFor(() -> results.size() == 3);
        assertEquals(-1, results.get(2));
    }

    @Test
    public void cachedTypefaceIsAnsweredAtOnce() {
        FontRequest request = request("name=Cached");
        // NORMAL is style 0, so this key is the one the call below looks up.
        FontLoader.typefaceCache.put(request.getIdentifier() + "-0", Typeface.SERIF);
        assertSame(Typeface.SERIF, FontLoader.getFontAsync(context, request, Typeface.NORMAL, null, callback));
        waitFor(() -> results.size() == 1);
        assertSame(Typeface.SERIF, results.get(0));
    }
}
