/*
 * Looks up WebViewActivity's webView and toolbar in the inflated view and assigns them, failing on
 * a missing id or a wrong type; unbind clears neither.
 */
package com.jalvonor.isucrs2022;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class WebViewActivity_ViewBinding implements Unbinder {

    public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
    }
}
