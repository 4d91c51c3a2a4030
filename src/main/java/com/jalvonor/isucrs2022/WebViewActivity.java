/*
 * Reads a page address and a title from the starting intent's extras, shows the title on the
 * toolbar used as action bar, and loads the address into the web view. Callers build the intent
 * with EXTRA_URL and EXTRA_TITLE.
 */
package com.jalvonor.isucrs2022;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Shows one web page under a title.
 */
public class WebViewActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    /**
     * A session's page is this address followed by the session's id.
     */
    public static final String PROGRAM_DETAIL_URL = "https://mobile.events.example/program-detail/";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Fills the @BindView fields. It must follow setContentView, since the views are looked up
        // in that layout, and it must come before toolbar or webView is used.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));

        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
