/*
 * Activity whose whole content is one X5WebView, created in onCreate, consulted on back presses
 * and destroyed in onDestroy.
 */
package com.velrarix.common.util.tbs;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a web page: extra "url", or else the HTML of extra "htmlContent"; extra "title" is the
 * screen's title. Back goes back in the page history first.
 */
public class BrowserActivity extends AppCompatActivity {

    private X5WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new X5WebView(this);
        setContentView(webView);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        String url = getIntent().getStringExtra("url");
        String htmlContent = getIntent().getStringExtra("htmlContent");
        // When both extras are present the url is loaded and htmlContent is ignored; with neither,
        // the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(htmlContent)) {
            // With a null base URL, relative links in the HTML resolve against about:blank.
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying the web view releases its resources when the activity ends.
        webView.destroy();
        super.onDestroy();
    }
}
