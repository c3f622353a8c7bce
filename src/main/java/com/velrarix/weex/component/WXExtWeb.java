/*
 * A Weex component that hosts a WXExtWebView and passes script calls and properties on to it. The
 * constructor builds the web view from a root derived from the bundle URL. initComponentHostView
 * later wires its error, page and message callbacks to Weex events and returns its view. The url,
 * src and source properties load content only once a host view exists. goBack, goForward, reload
 * and postMessage can be called from script directly or through setAction. Page and error events
 * are built only when the script listens for them, while message events are passed on without that
 * check.
 */
package com.velrarix.weex.component;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.orhanobut.logger.Logger;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.IWebView;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex web 组件，内部使用 WXExtWebView
 */
@Component(lazyload = false)
public class WXExtWeb extends WXComponent {

    /**
     * Created in the constructor, before initComponentHostView uses it; the other methods reach it
     * through getWebView.
     */
    protected IWebView mWebView;
    private static final String TAG = "WXExtWeb";
    /**
     * Action names that setAction accepts.
     */
    public static final String GO_BACK = "goBack";
    public static final String GO_FORWARD = "goForward";
    public static final String RELOAD = "reload";
    public static final String POST_MESSAGE = "postMessage";

    @Deprecated
    public WXExtWeb(WXSDKInstance instance, WXVContainer parent, String type, boolean lazy, BasicComponentData basicComponentData) {
        this(instance, parent, lazy, basicComponentData);
    }

    public WXExtWeb(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
        createWebView();
    }

    public void createWebView(){
        // Stays null when the bundle URL cannot be read or has no scheme or authority; the web
        // view is built with it either way.
        String rootUrl = null;
        try {
            String bundleUrl = getInstance().getBundleUrl();
            Logger.d(TAG, "Bundle URL: " + bundleUrl);
            if (bundleUrl.startsWith("http://") || bundleUrl.startsWith("https://")) {
                android.net.Uri uri = android.net.Uri.parse(bundleUrl);
                String scheme = uri.getScheme();
                String authority = uri.getAuthority();
                if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(authority)) {
                    // Only the scheme and authority are kept, so the path, query and fragment of
                    // the bundle URL are dropped.
                    rootUrl = scheme + "://" + authority;
                }
            } else {
                rootUrl = "about:blank"; // 本地文件时使用空白页
            }
        } catch (Exception e) {
            Logger.e(TAG, "解析 Bundle URL 失败", e);
        }
        mWebView = new WXExtWebView(getContext(), rootUrl);
    }

    @Override
    public void destroy() {
        // The component is torn down first, then the web view itself is destroyed.
        super.destroy();
        getWebView().destroy();
    }

    /**
     * This overload takes an Object payload, so error callbacks resolve to it; it wraps the type
     * and message into an error event sent only if the script listens for error.
     */
    private void fireEvent(String error, Object errorMsg) {
        if (getEvents().contains("error")) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", error);
            params.put("errorMsg", errorMsg);
            fireEvent("error", params);
        }
    }


    @Override
    public View initComponentHostView(@NonNull Context context) {
        mWebView.setOnErrorListener(new IWebView.OnErrorListener(){
            @Override
            public void onError(String error, Object errorMsg) {
                fireEvent(error, errorMsg);
            }
        });
        // 页面事件监听
        mWebView.setOnPageListener(new IWebView.OnPageListener() {
            @Override
            public void onPageFinish(String url, boolean canGoBack, boolean canGoForward) {
                // The listener check skips building the params map when no one listens for the
                // event.
                if (getEvents().contains("pagefinish")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("url", url);
                    params.put("canGoBack", canGoBack);
                    params.put("canGoForward", canGoForward);
                    fireEvent("pagefinish", params);
                }
            }

            @Override
            public void onPageStart(String url) {
                if (getEvents().contains("pagestart")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("url", url);
                    fireEvent("pagestart", params);
                }
            }

            @Override
            public void onReceivedTitle(String title) {
                if (getEvents().contains("receivedtitle")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("title", title);
                    fireEvent("receivedtitle", params);
                }
            }
        });
        // 消息监听（h5 发过来的消息）
        mWebView.setOnMessageListener(new IWebView.OnMessageListener() {
            @Override
            public void onMessage(Map<String, Object> params) {
                // The Map argument selects the inherited fireEvent directly, so no listener check
                // is made here.
                fireEvent("message", params);
            }
        });
        return mWebView.getView();
    }

    @JSMethod
    public void goBack() {
        getWebView().goBack();
    }

    @JSMethod
    public void goForward() {
        getWebView().goForward();
    }

    @JSMethod
    public void reload() {
        getWebView().reload();
    }

    @JSMethod
    public void postMessage(Object message) {
        getWebView().postMessage(message);
    }

    /**
     * Empty or unknown actions are ignored; value is used only by postMessage.
     */
    public void setAction(String action, Object value) {
        if (TextUtils.isEmpty(action)) return;
        if (action.equals(GO_BACK)) {
            goBack();
        } else if (action.equals(GO_FORWARD)) {
            goForward();
        } else if (action.equals(RELOAD)) {
            reload();
        } else if (action.equals(POST_MESSAGE)) {
            postMessage(value);
        }
    }


    @Override
    public boolean setProperty(String key, Object param) {
        // Handled keys return true even when the value cannot be read as the needed type, so such
        // values are dropped rather than passed to the superclass; src is routed to setUrl, which
        // loads the same way as setSrc.
        switch (key) {
            case "show-loading":
                Boolean loading = WXUtils.getBoolean(param, null);
                if (loading != null) {
                    setShowLoading(loading);
                }
                return true;
            case "source":
                String source = WXUtils.getString(param, null);
                if (source != null) {
                    setSource(source);
                }
                return true;
            case "url":
                String url = WXUtils.getString(param, null);
                if (url != null) {
                    setUrl(url);
                }
                return true;
            case "src":
                String src = WXUtils.getString(param, null);
                if (src != null) {
                    setUrl(src);
                }
                return true;
            default:
                return super.setProperty(key, param);
        }
    }

    @WXComponentProp(name = "url")
    public void setUrl(String url) {
        // A URL given before the host view exists is dropped, not queued.
        if (TextUtils.isEmpty(url) || getHostView() == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // Before loading, the address goes through the instance's rewriteUri with the type
            // "web".
            loadUrl(getInstance().rewriteUri(Uri.parse(url), "web").toString());
        }
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        if (TextUtils.isEmpty(src) || getHostView() == null) {
            return;
        }
        if (!TextUtils.isEmpty(src)) {
            loadUrl(getInstance().rewriteUri(Uri.parse(src), "web").toString());
        }
    }

    @WXComponentProp(name = "source")
    public void setSource(String source) {
        if (TextUtils.isEmpty(source) || getHostView() == null) {
            return;
        }
        // The source string goes to the web view's loadDataWithBaseURL rather than to loadUrl.
        loadDataWithBaseURL(source);
    }

    @WXComponentProp(name = "show-loading")
    public void setShowLoading(boolean show) {
        // This passes the flag straight to the web view, with no check for a host view.
        getWebView().setShowLoading(show);
    }

    private IWebView getWebView() {
        return mWebView;
    }


    private void loadUrl(String url) {
        getWebView().loadUrl(url);
    }

    private void loadDataWithBaseURL(String url) {
        getWebView().loadDataWithBaseURL(url);
    }

}
