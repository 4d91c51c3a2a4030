package com.jalvonor.isucrs2022.fragment;

import android.content.Context;

/**
 * Shows the sponsor PDF whose address the splash screen's settings load stored.
 */
public class SponsorFragment extends WebFragment {

    @Override
    protected String getUrl() {
        // When no address is stored, the viewer prefix is loaded on its own. The fragment must be
        // attached for getActivity.
        return PDF_VIEWER + getActivity().getSharedPreferences("sponsors", Context.MODE_PRIVATE)
                .getString("sponsorPdfUrl", "");
    }
}
