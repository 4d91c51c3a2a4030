package com.jalvonor.isucrs2022;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import binding.ViewFinder;

public class WebViewActivity_ViewBinding implements Unbinder {

    /**
     * The webView and toolbar ids must be present in the layout being bound.
     */
    public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
        target.webView = ViewFinder.findViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.toolbar = ViewFinder.findViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }
}
