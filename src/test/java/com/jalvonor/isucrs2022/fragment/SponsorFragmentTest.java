/*
 * Checks that the sponsors screen at position 6 shows the PDF whose URL the server's Settings
 * record holds. Running SplashScreen stores that URL in the "sponsors" preferences, and the screen
 * then loads it into a WebView behind the WebFragment.PDF_VIEWER prefix.
 */
package com.jalvonor.isucrs2022.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.webkit.WebView;

import com.jalvonor.isucrs2022.AppTest;
import com.jalvonor.isucrs2022.NavigationActivity;
import com.jalvonor.isucrs2022.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class SponsorFragmentTest extends AppTest {

    @Test
    public void sponsorsShowThePdfThatTheStartStored() throws Exception {
        // The expected URL is read directly from the first Settings row through the REST helper.
        String pdfUrl = rest("GET", "/classes/Settings", null, null).getJSONArray("results")
                .getJSONObject(0).getString("pdf_url");
        Robolectric.buildActivity(SplashScreen.class).setup();
        // The key is written after setup returns, so the test waits for it before opening the
        // sponsors screen.
        waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("sponsors", Context.MODE_PRIVATE)
                .contains("sponsorPdfUrl"));

        NavigationActivity activity = open(6);
        assertEquals(WebFragment.PDF_VIEWER + pdfUrl,
                Shadows.shadowOf((WebView) shown(activity).getView()).getLastLoadedUrl());
    }
}
