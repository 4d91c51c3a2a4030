package com.jalvonor.isucrs2022.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Shows the web page given as argument "url".
 */
public class WebFragment extends Fragment {
    /**
     * Shows the PDF whose address follows it.
     */
    public static final String PDF_VIEWER = "https://drive.google.com/viewerng/viewer?embedded=true&url=";

    /**
     * Subclasses override this to build the address. The base needs arguments set, or getArguments
     * is null.
     */
    protected String getUrl() {
        return getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code with no layout, so the WebView is the fragment's whole view.
        WebView webView = new WebView(getActivity());
        webView.loadUrl(getUrl());
        return webView;
    }
}
