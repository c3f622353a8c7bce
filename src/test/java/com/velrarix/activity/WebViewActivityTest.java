/*
 * Builds the web page screen from intent extras and checks the loaded URL, the title bar and
 * leaving by the back button, plus the refusal of an intent with no URL.
 */
package com.velrarix.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.velrarix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void opensTheUrlUnderItsTitleAndBackLeaves() {
        Intent intent = new Intent().putExtra("url", "localhost/help/ruler.html").putExtra("title", "使用帮助");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("https://localhost/help/ruler.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("使用帮助", ((TextView) page.findViewById(R.id.title)).getText().toString());
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "直尺说明");
        // The title extra shows first, and the page's own title replaces it once the
        // WebChromeClient reports it.
        assertEquals("直尺说明", ((TextView) page.findViewById(R.id.title)).getText().toString());
        page.findViewById(R.id.back_button).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void anEmptyUrlIsRefused() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("URL地址不能为空", ShadowToast.getTextOfLatestToast());
        // With no "url" extra the screen shows a toast and finishes itself.
        assertTrue(page.isFinishing());
    }
}
