/*
 * Builds single Weex components by hand against a live page instance and checks their native
 * behaviour. The cases are the password edit, ext-input's input-type mapping, ext-web's events, JS
 * bridge and navigation, and x5-web's bridges, local asset serving, URL routing and inline HTML.
 * setUp opens a fresh page for each test, and create() looks up the class registered for a type
 * and builds it in the engine's order. Robolectric's ShadowWebView records loads, clients and
 * bridges without running pages, so the tests call the clients' callbacks directly and read every
 * load back from the shadow.
 */
package com.velrarix.weex.component;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;
import com.velrarix.weex.activity.WXPageActivity;
import com.velrarix.weex.activity.WeexPages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import support.AppTestSupport;
import util.ImageViewBridge;
import util.JsBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeexComponentsTest {

    private WXPageActivity page;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        page = WeexPages.open();
    }

    /** Makes the component registered under type as the engine does: events, host view, then properties. */
    @SuppressWarnings("unchecked")
    private <T extends WXComponent<?>> T create(String type, Map<String, Object> props, String... events) throws Exception {
        // The type string is the registration name, such as "ext-input" or "x5-web".
        Class<? extends WXComponent> componentClass = WXSDKEngine.getComponentClass(type);
        WXSDKInstance instance = WeexPages.instance(page);
        T component;
        try {
            // Components come in two constructor shapes. The one with an extra boolean is tried
            // first, passed false; the three-argument form is the fallback. Parent and data are
            // null, so the component belongs to no container.
            Constructor<? extends WXComponent> constructor = componentClass.getConstructor(WXSDKInstance.class,
                    WXVContainer.class, boolean.class, BasicComponentData.class);
            component = (T) constructor.newInstance(instance, null, false, null);
        } catch (NoSuchMethodException e) {
            component = (T) componentClass.getConstructor(WXSDKInstance.class, WXVContainer.class,
                    BasicComponentData.class).newInstance(instance, null, null);
        }
        component.getEvents().addAll(List.of(events));
        component.createView();
        component.updateProperties(props);
        return component;
    }

    @Test
    public void editClearsAndShowsOrHidesThePassword() throws Exception {
        // The "password" type makes the field a password field. showPassWord(true) swaps in a
        // transformation that shows the characters, and false restores masking.
        WXEdit edit = create("edit", Map.of("type", "password"));
        WXEditText text = (WXEditText) edit.getHostView();
        text.setText("secret");
        edit.showPassWord(true);
        assertTrue(text.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        edit.showPassWord(false);
        assertTrue(text.getTransformationMethod() instanceof PasswordTransformationMethod);
        edit.clear();
        assertEquals("", text.getText().toString());
    }

    @Test
    public void extInputMapsItsTypes() throws Exception {
        // Lists each type value with the flags it must produce. "anything" shows that unknown
        // types fall back to plain text.
        Map<String, Integer> expected = Map.of(
                "number", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                "date", InputType.TYPE_NULL,
                "datetime", InputType.TYPE_CLASS_DATETIME,
                "email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                "tel", InputType.TYPE_CLASS_PHONE,
                "visible_password", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                "anything", InputType.TYPE_CLASS_TEXT);
        for (Map.Entry<String, Integer> entry : expected.entrySet()) {
            WXExtInput input = create("ext-input", Map.of("type", entry.getKey()));
            // The type key is the assertion message, so a failure names the type that mapped
            // wrongly.
            assertEquals(entry.getKey(), (int) entry.getValue(), input.getHostView().getInputType());
        }
        // A date input takes no typed text (TYPE_NULL) and can't take focus either.
        assertFalse(((WXExtInput) create("ext-input", Map.of("type", "date"))).getHostView().isFocusable());
    }

    @Test
    public void extWebLoadsReportsPageEventsAndTalksWithThePage() throws Exception {
        // The relative src is resolved against the directory of the page's bundle URL, as the load
        // check confirms.
        WXExtWeb web = create("ext-web", Map.of("src", "help.html"), "pagestart", "pagefinish", "receivedtitle", "error");
        WebView view = (WebView) ((ViewGroup) web.getHostView()).getChildAt(0);
        ShadowWebView shadow = shadowOf(view);
        // Strips the file name, so ".../js/weex/index.js" becomes ".../js/weex/".
        String root = WeexPages.instance(page).getBundleUrl().replace("index.js", "");
        assertEquals(root + "help.html", shadow.getLastLoadedUrl());

        @SuppressWarnings("unchecked")
        List<WXSDKInstance.FiredEvent> fired = web.getFiredEvents();
        // Calls the client callbacks in the order a real load would produce them.
        shadow.getWebViewClient().onPageStarted(view, root + "help.html", null);
        shadow.getWebChromeClient().onReceivedTitle(view, "帮助");
        shadow.getWebViewClient().onPageFinished(view, root + "help.html");
        assertEquals(List.of("pagestart", "receivedtitle", "pagefinish"),
                fired.stream().map(e -> e.name).collect(Collectors.toList()));
        // The title arrives as the "title" parameter of the second recorded event.
        assertEquals("帮助", fired.get(1).params.get("title"));

        // Fetches the bridge object the component registered under BRIDGE_NAME. Its class isn't
        // visible here, so postMessage is found and made accessible through reflection.
        Object bridge = shadow.getJavascriptInterface(WXExtWebView.BRIDGE_NAME);
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(bridge, "{\"weight\":12}");
        // Idling runs whatever the bridge posted to the main thread before the fourth record is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Object> message = fired.get(3).params;
        assertEquals("message", fired.get(3).name);
        // The JSON number 12 arrives as an Integer inside the "data" map.
        assertEquals(12, ((Map<?, ?>) message.get("data")).get("weight"));

        // The failing request is marked as the main frame, and the error description becomes the
        // event's "errorMsg".
        shadow.getWebViewClient().onReceivedError(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(root + "help.html"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals("error", fired.get(4).name);
        assertEquals("net::ERR_NAME_NOT_RESOLVED", fired.get(4).params.get("errorMsg"));

        // A native postMessage serialises the map to JSON and evaluates script in the page that
        // carries it.
        web.postMessage(Map.of("unit", "kg"));
        assertTrue(shadow.getLastEvaluatedJavascript().contains("{\"unit\":\"kg\"}"));
        // Two history entries give both back and forward somewhere to go. Back goes through
        // setAction with GO_BACK and a null argument; each navigation must reach the WebView
        // exactly once.
        shadow.pushEntryToHistory(root + "help.html");
        shadow.pushEntryToHistory(root + "two.html");
        web.setAction(WXExtWeb.GO_BACK, null);
        web.goForward();
        web.reload();
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(1, shadow.getGoForwardInvocations());
        assertEquals(1, shadow.getReloadInvocations());
    }

    @Test
    public void x5WebHasTheAppBridgesAndServesLocalCssAndJs() throws Exception {
        // x5-web takes its address in the "url" property and loads it at once.
        WXX5WebView web = create("x5-web", Map.of("url", "http://127.0.0.1/article.html"));
        WebView view = web.getHostView();
        ShadowWebView shadow = shadowOf(view);
        assertEquals("http://127.0.0.1/article.html", shadow.getLastLoadedUrl());

        JsBridge app = (JsBridge) shadow.getJavascriptInterface("app");
        // The "app" bridge keeps a value store, so a set followed by a get round-trips.
        app.setCache("spec", "HRB400");
        assertEquals("HRB400", app.getCache("spec"));
        ((ImageViewBridge) shadow.getJavascriptInterface("imagelistener")).openImage("a.jpg,b.jpg", 1);
        Intent photos = shadowOf(page).getNextStartedActivity();
        assertEquals("com.velrarix.view.photoview.PhotoViewActivity", photos.getComponent().getClassName());
        assertEquals("a.jpg,b.jpg", photos.getStringExtra("image_urls"));

        // The local stylesheet is answered from the app with a text/css type. The library files
        // that follow are served locally whatever host requests them, and are identified by the
        // banner text inside each one.
        WebResourceResponse css = shadow.getWebViewClient().shouldInterceptRequest(view, "http://127.0.0.1/css/mobile.css");
        assertEquals("text/css", css.getMimeType());
        assertTrue(read(css).contains("max-width"));
        for (String[] library : new String[][] {{"js/jquery.min.js", "jQuery v3.7.1"}, {"js/bootstrap.min.js", "Bootstrap v3.4.1"},
                {"css/bootstrap.min.css", "Bootstrap v3.4.1"}, {"css/font-awesome.css", "Font Awesome 4.7.0"}}) {
            assertTrue(read(shadow.getWebViewClient().shouldInterceptRequest(view, "https://cdn.example.com/" + library[0])).contains(library[1]));
        }

        // The image script is read from the assets on each load and closed again
        int openAssets = ReflectionHelpers.getField(page.getAssets(), "mNumRefs");
        shadow.getWebViewClient().onLoadResource(view, "http://127.0.0.1/a.jpg");
        // The image script is injected by loading a javascript: URL into the view.
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:"));
        assertEquals(openAssets, (int) ReflectionHelpers.getField(page.getAssets(), "mNumRefs"));
        // A PDF is not overridden, so the WebView's own download handling takes it. A page on the
        // same host is overridden and loaded into this view.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/spec.pdf"));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/next.html"));
        assertEquals("http://127.0.0.1/next.html", shadow.getLastLoadedUrl());

        // Other sites leave the bridged view for the browser screen; insecure parts of a secure page stay out
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "https://news.example/steel.html"));
        assertEquals("http://127.0.0.1/next.html", shadow.getLastLoadedUrl());
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals("com.velrarix.common.util.tbs.BrowserActivity", browser.getComponent().getClassName());
        assertEquals("https://news.example/steel.html", browser.getStringExtra("url"));
        // Documents on any host still go out to the download
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "https://files.example/specs/GB1499.PDF"));
        assertNull(shadowOf(page).getNextStartedActivity());
        // Insecure resources inside a secure page are never loaded.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());

        // The "source" property loads inline HTML through loadDataWithBaseURL, with a viewport
        // meta tag prepended to it.
        web.updateProperties(Map.of("source", "<p>钢筋</p>"));
        assertTrue(shadow.getLastLoadDataWithBaseURL().data.endsWith("<p>钢筋</p>"));
        assertTrue(shadow.getLastLoadDataWithBaseURL().data.startsWith("<meta name=\"viewport\""));
    }

    /**
     * Drains the response body into memory, closing the stream afterwards, and decodes it as
     * UTF-8.
     */
    private static String read(WebResourceResponse response) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (java.io.InputStream in = response.getData()) {
            in.transferTo(body);
        }
        return body.toString(StandardCharsets.UTF_8);
    }
}
