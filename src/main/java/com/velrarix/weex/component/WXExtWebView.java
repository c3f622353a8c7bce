/*
 * Builds its view lazily: the first getView, or any call that needs the web view, creates a frame
 * holding an X5WebView and a centred spinner and wires the page callbacks. After each page
 * finishes, script replaces window.postMessage so it sends JSON text to the Bridge object, whose
 * calls are moved to the main thread and handed to the message listener as a map. Messages the
 * other way become script that dispatches a MessageEvent on the page's document. Listeners and the
 * show-loading flag are plain fields read when events arrive, so they can be set before or after
 * the view exists.
 */
package com.velrarix.weex.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.alibaba.fastjson2.JSON;
import com.taobao.weex.ui.view.IWebView;

import java.util.HashMap;
import java.util.Map;

import com.velrarix.common.util.tbs.X5WebView;

/**
 * The web view of the web component: a web view with a loading spinner. Page start, finish, title
 * and errors go to the listeners. The page talks to the component through window.postMessage(data),
 * which arrives as a "message" {type, data, origin}; postMessage(msg) dispatches a MessageEvent with
 * msg as data to the page's document.
 */
public class WXExtWebView implements IWebView {

    /** Name of the JS object the page's window.postMessage calls. */
    public static final String BRIDGE_NAME = "__WEEX_WEB_VIEW_BRIDGE";

    private final Context mContext;
    private final String mOrigin;
    /**
     * JavascriptInterface calls arrive on a background thread of the web view; this handler moves
     * them to the main thread before the listener runs.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private FrameLayout mRoot;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * When false the spinner stays hidden whatever the page events say.
     */
    private boolean mShowLoading = true;
    private OnErrorListener mOnErrorListener;
    private OnPageListener mOnPageListener;
    private OnMessageListener mOnMessageListener;

    public WXExtWebView(Context context, String origin) {
        mContext = context;
        mOrigin = origin;
    }

    @Override
    public View getView() {
        // Built once; later calls return the same root.
        if (mRoot == null) {
            mRoot = new FrameLayout(mContext);
            mWebView = new X5WebView(mContext);
            mRoot.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mProgressBar = new ProgressBar(mContext);
            // Hidden until a page starts loading.
            mProgressBar.setVisibility(View.GONE);
            mRoot.addView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            initWebView(mWebView);
        }
        return mRoot;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        // Registered before any page loads, so each page this view shows finds the object under
        // BRIDGE_NAME.
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading(true);
                if (mOnPageListener != null) {
                    mOnPageListener.onPageStart(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showLoading(false);
                // Redone on every finished page because a new page gets a fresh window; the data
                // is stringified because the bridge method takes a String.
                view.evaluateJavascript("window.postMessage = function(data) {"
                        + BRIDGE_NAME + ".postMessage(JSON.stringify(data));};", null);
                if (mOnPageListener != null) {
                    mOnPageListener.onPageFinish(url, view.canGoBack(), view.canGoForward());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only failures of the main page are reported; failed images or scripts inside a
                // page are ignored.
                if (mOnErrorListener != null && request.isForMainFrame()) {
                    mOnErrorListener.onError("error", error.getDescription());
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mOnPageListener != null) {
                    mOnPageListener.onReceivedTitle(title);
                }
            }
        });
    }

    private void showLoading(boolean shown) {
        // Visible only while a load runs and showing the spinner is allowed.
        mProgressBar.setVisibility(shown && mShowLoading ? View.VISIBLE : View.GONE);
    }

    private WebView getWebView() {
        // Creates the view on demand, so loading or messaging may come before getView.
        getView();
        return mWebView;
    }

    @Override
    public void destroy() {
        // A second destroy finds the field null and does nothing.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void loadUrl(String url) {
        getWebView().loadUrl(url);
    }

    @Override
    public void loadDataWithBaseURL(String source) {
        // The origin serves as base URL, so relative links in the given HTML resolve against it.
        getWebView().loadDataWithBaseURL(mOrigin, source, "text/html", "utf-8", null);
    }

    @Override
    public void reload() {
        getWebView().reload();
    }

    @Override
    public void goBack() {
        getWebView().goBack();
    }

    @Override
    public void goForward() {
        getWebView().goForward();
    }

    @Override
    public void postMessage(Object msg) {
        // A null origin is sent as empty text rather than the JSON word null.
        String origin = mOrigin == null ? "" : mOrigin;
        // Both values are written in as JSON literals, so a map {a: 1} becomes data: {"a":1} and
        // quotes in text are escaped before they enter the script.
        getWebView().evaluateJavascript("(function(){document.dispatchEvent(new MessageEvent('message', {data: "
                + JSON.toJSONString(msg) + ", origin: " + JSON.toJSONString(origin) + "}));})()", null);
    }

    @Override
    public void setShowLoading(boolean shown) {
        mShowLoading = shown;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnPageListener(OnPageListener listener) {
        mOnPageListener = listener;
    }

    @Override
    public void setOnMessageListener(OnMessageListener listener) {
        mOnMessageListener = listener;
    }

    /** Called by the page's window.postMessage with the data as JSON text. */
    private class Bridge {
        @JavascriptInterface
        public void postMessage(final String data) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked on the main thread at delivery time, so a listener removed after the
                    // page sent the message gets nothing.
                    if (mOnMessageListener == null) {
                        return;
                    }
                    Map<String, Object> message = new HashMap<>();
                    message.put("type", "message");
                    // Parsed back from JSON text, so the listener receives maps, lists or plain
                    // values.
                    message.put("data", JSON.parse(data));
                    message.put("origin", mOrigin);
                    mOnMessageListener.onMessage(message);
                }
            });
        }
    }
}
