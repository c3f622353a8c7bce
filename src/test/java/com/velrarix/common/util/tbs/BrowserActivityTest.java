/*
 * Opens the browser screen with a title plus either a "url" or an "htmlContent" extra. It then
 * reads back, through the web view shadow, what the X5WebView was asked to load.
 */
package com.velrarix.common.util.tbs;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private static ShadowWebView open(Intent intent) {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.texts(browser).contains("帮助"));
        // The web view is the first child of the content frame.
        X5WebView view = (X5WebView) ((android.view.ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(view);
    }

    @Test
    public void showsTheUrlOrTheHtmlItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("title", "帮助");
        assertEquals("http://127.0.0.1/help.html",
                open(new Intent(intent).putExtra("url", "http://127.0.0.1/help.html")).getLastLoadedUrl());
        // A URL is loaded unchanged with its http scheme kept, while HTML content goes through
        // loadDataWithBaseURL.
        assertEquals("<p>钢筋</p>", open(new Intent(intent).putExtra("htmlContent", "<p>钢筋</p>")).getLastLoadDataWithBaseURL().data);
    }
}
