// Stand-in for the Weex engine (com.taobao.weex, not served by Maven Central): written from the app's callers; it runs no JS.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.utils.WXFileUtils;
import com.taobao.weex.utils.WXLogUtils;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A page. render(...) takes the bundle as text, renderByUrl(...) fetches it through the InitConfig's
 * IWXHttpAdapter (a "file:" URL is read locally). No JS runs: the page view is a TextView showing the
 * bundle URL and the bundle size, handed on the main thread to the IWXRenderListener (onViewCreated,
 * then onRenderSuccess); a failed fetch gives onException. Global events are kept in getFiredEvents();
 * getModule(name) creates the module registered under that name for this page.
 */
public class WXSDKInstance {
    private static final AtomicInteger sNextInstanceId = new AtomicInteger(1);

    private final Context mContext;
    private final String mInstanceId;
    private final Map<String, WXModule> mModules = new ConcurrentHashMap<>();
    private final List<FiredEvent> mFiredEvents = new CopyOnWriteArrayList<>();
    private volatile IWXRenderListener mRenderListener;
    private volatile String mBundleUrl;
    private volatile Map<String, Object> mRenderOptions;
    private volatile boolean mDestroyed;

    public interface NestedInstanceInterceptor {
        void onCreateNestInstance(WXSDKInstance instance, NestedContainer container);
    }

    /** An event sent towards the page's JS: its name and parameters. */
    public static class FiredEvent {
        public final String name;
        public final Map<String, Object> params;

        public FiredEvent(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + "=" + params;
        }
    }

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(sNextInstanceId.getAndIncrement());
        WXSDKManager.getInstance().addInstance(this);
    }

    public Context getContext() {
        return mContext;
    }

    public Context getUIContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    /** The options of the last render or renderByUrl call. */
    public Map<String, Object> getRenderOptions() {
        return mRenderOptions;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       WXRenderStrategy flag) {
        if (TextUtils.isEmpty(mBundleUrl)) {
            mBundleUrl = pageName;
        }
        mRenderOptions = options;
        final String text = mBundleUrl + "\n"
                + (template == null ? 0 : template.getBytes(StandardCharsets.UTF_8).length) + " bytes";
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = mRenderListener;
                if (mDestroyed || listener == null) {
                    return;
                }
                TextView view = new TextView(mContext);
                view.setText(text);
                listener.onViewCreated(WXSDKInstance.this, view);
                DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                // The screen's pixel size is reported as the rendered width and height, while Weex
                // reports the size of the laid-out page.
                listener.onRenderSuccess(WXSDKInstance.this, metrics.widthPixels, metrics.heightPixels);
            }
        }, 0);
    }

    public void renderByUrl(final String pageName, final String url, final Map<String, Object> options,
                            final String jsonInitData, final WXRenderStrategy flag) {
        mBundleUrl = url;
        mRenderOptions = options;
        Uri uri = Uri.parse(url);
        if ("file".equals(uri.getScheme())) {
            render(pageName, WXFileUtils.loadFileOrAsset(uri.getPath(), mContext), options, jsonInitData, flag);
            return;
        }
        InitConfig config = WXSDKEngine.getInitConfig();
        IWXHttpAdapter adapter = config == null ? null : config.getHttpAdapter();
        if (adapter == null) {
            onRenderError("no IWXHttpAdapter");
            return;
        }
        WXRequest request = new WXRequest();
        request.url = url;
        request.paramMap = new HashMap<>();
        request.paramMap.put("isBundleRequest", "true");
        adapter.sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHttpFinish(WXResponse response) {
                if (response != null && "200".equals(response.statusCode) && response.originalData != null) {
                    render(pageName, new String(response.originalData, StandardCharsets.UTF_8), options,
                            jsonInitData, flag);
                } else {
                    onRenderError(response == null ? "no response"
                            : "statusCode=" + response.statusCode + " " + response.errorMsg);
                }
            }
        });
    }

    private void onRenderError(final String msg) {
        WXLogUtils.e("render " + mBundleUrl + ": " + msg);
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = mRenderListener;
                if (!mDestroyed && listener != null) {
                    listener.onException(WXSDKInstance.this,
                            WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode(), msg);
                }
            }
        }, 0);
    }

    /** Relative URIs are resolved against the bundle URL. */
    public Uri rewriteUri(Uri uri, String type) {
        // The type is ignored and every relative URI is resolved the same way; Weex passes both to
        // its URI adapter, which can treat bundle, image or web URIs differently.
        if (TextUtils.isEmpty(mBundleUrl) || !uri.isRelative()) {
            return uri;
        }
        try {
            return Uri.parse(URI.create(mBundleUrl).resolve(uri.toString()).toString());
        } catch (IllegalArgumentException e) {
            return uri;
        }
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        // The event only goes into the list; Weex dispatches it to the page's globalEvent
        // listeners.
        mFiredEvents.add(new FiredEvent(eventName, params));
    }

    /** The global events fired on this instance, oldest first. */
    public List<FiredEvent> getFiredEvents() {
        return mFiredEvents;
    }

    /**
     * The module registered under moduleName for this page, created on first use with
     * mWXSDKInstance set; null if no such module is registered.
     */
    public WXModule getModule(String moduleName) {
        WXModule module = mModules.get(moduleName);
        if (module == null) {
            Class<? extends WXModule> moduleClass = WXSDKEngine.getModuleClass(moduleName);
            if (moduleClass == null) {
                return null;
            }
            try {
                module = moduleClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                WXLogUtils.e("create module " + moduleName, e);
                return null;
            }
            module.mWXSDKInstance = this;
            mModules.put(moduleName, module);
        }
        return module;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : mModules.values()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onActivityDestroy() {
        for (WXModule module : mModules.values()) {
            module.onActivityDestroy();
        }
    }

    /**
     * These lifecycle calls do nothing here, not even for the modules; Weex passes them on to the
     * page's modules and components.
     */
    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void destroy() {
        mDestroyed = true;
        mRenderListener = null;
        mModules.clear();
        WXSDKManager.getInstance().removeInstance(this);
    }
}
