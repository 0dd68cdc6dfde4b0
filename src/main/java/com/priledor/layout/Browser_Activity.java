package com.priledor.layout;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page at the "feed_url" extra; links opened on it stay in this WebView.
 */
public class Browser_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser);

        WebView web = findViewById(R.id.web);
        // A plain WebViewClient keeps pages opened from links inside this WebView.
        web.setWebViewClient(new WebViewClient());
        // The screen needs the "feed_url" extra.
        web.loadUrl(getIntent().getExtras().getString("feed_url"));
    }
}
