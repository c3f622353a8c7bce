/*
 * Hosts one Weex page inside a fragment. onCreateView inflates the container, registers with
 * EventBus, creates a fresh WXSDKInstance, renders the bundle from the "url" argument and listens
 * for "js_framework_reload" broadcasts, which recreate the instance and render again. The instance
 * reports back through the IWXRenderListener methods, which attach the rendered view or show a
 * bundled error page. EventBus app events and onResume are forwarded to the page as global events.
 * onDestroy undoes each registration and destroys the instance.
 */
package com.velrarix.weex.fragemnt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.orhanobut.logger.Logger;
import com.velrarix.common.event.LoginSuccessEvent;
import com.velrarix.common.event.LogoutSuccessEvent;
import com.velrarix.common.event.MessageStateUpdateEvent;
import com.velrarix.common.event.PushMessageEvent;
import com.velrarix.weex.R;
import com.velrarix.weex.vo.QRScanResultEvent;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import app.events.EventNames;

import util.WebUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WXPageFragment extends AbsWeexFragment {
    public WXSDKInstance weexInstance;
    public FrameLayout weexContainer;
    public BroadcastReceiver receiver;
    public ReloadCallback reloadCallback;
    public PageCallback pageCallback;
    public final String pageTag = "WXPageFragment";

    public WXPageFragment(){
    }

    /**
     * Destroying first keeps at most one instance alive. Registering this fragment routes
     * onViewCreated and onException here.
     */
    public void createWeexInstance(){
        Logger.d("createWeexInstance,%s",this);
        destroyWeexInstance();

        // make sure instance was newly created
        weexInstance = new WXSDKInstance(getActivity());
        weexInstance.registerRenderListener(this);
    }

    public void destroyWeexInstance(){
        Logger.d("destroyWeexInstance,%s",this);
        if(weexInstance!=null){
            // The listener is detached before destroying, so the old instance holds no reference
            // back to this fragment.
            weexInstance.registerRenderListener(null);
            weexInstance.destroy();
            weexInstance=null;
        }
    }

    /**
     * Register a broadcast receiver to receive the event of onJsFrameworkReload
     *
     * @param receiver         the receiver to register; if null a DefaultBroadcastReceiver is created
     * @param filterOrNull     the register filter for receiver, could be null.
     */
    public void registerBroadcastReceiver(BroadcastReceiver receiver, IntentFilter filterOrNull) {
        // onCreateView passes the receiver field, which is null on first creation, so the default
        // receiver is used then.
        this.receiver=receiver==null?new DefaultBroadcastReceiver():receiver;

        IntentFilter filter = filterOrNull;
        if (filter == null) {
            filter = new IntentFilter();
        }
        // The reload action is always added, including to a filter the caller supplied.
        filter.addAction("js_framework_reload");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.receiver, filter);
        // A reload callback set earlier through setReloadCallback is kept; the default one builds
        // a new instance and renders again from the same arguments.
        if(reloadCallback==null){
            setReloadCallback(new ReloadCallback() {
                @Override
                public void onReload() {
                    createWeexInstance();
                    rerenderPage(WXPageFragment.this);
                }
            });
        }
        if(pageCallback==null){
            setPageCallback(new PageCallback(){});
        }
    }

    public class DefaultBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // after framework reload, recreate the instance and rerender the page
            if ("js_framework_reload".equals(intent.getAction())) {
                // releaseListeners sets the callback to null, after which reload broadcasts are
                // ignored.
                if(getReloadCallback(WXPageFragment.this)!=null){
                    getReloadCallback(WXPageFragment.this).onReload();
                }
            }
        }
    }

    public final void renderPage(){
        String url = getArguments().getString("url");
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("weex page url isn't empty !!!");
        }
        renderOptions=new HashMap<String,Object>();
        renderOptions.put("bundleUrl",url);

        String options=getArguments().getString("options");
        Map<String,Object> optionsMap=WebUtils.parseJsonSafe(options);
        renderOptions.putAll(optionsMap);

        weexInstance.renderByUrl(getPageTag(), url, renderOptions, null, WXRenderStrategy.APPEND_ASYNC);

    }

    /**
     * Setting receiver to null makes a second call skip the unregister step.
     */
    public void releaseListeners(){
        if(receiver!=null){
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
            receiver=null;
        }
        setReloadCallback(null);
        setPageCallback(null);
    }

    // LifeCycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View fragmentView = inflater.inflate(R.layout.activity_wxpage,container,false);
        // The container is found before rendering starts because onViewCreated adds the rendered
        // view to it.
        weexContainer = fragmentView.findViewById(R.id.container);
        EventBus.getDefault().register(this);
        createWeexInstance();
        renderPage();
        registerBroadcastReceiver(receiver, null);
        return fragmentView;
    }
    @Override
    public void onDestroy() {
        // Unregistering first matters because the subscribers use weexInstance without a null
        // check and destroyWeexInstance sets it to null.
        EventBus.getDefault().unregister(this);
        releaseListeners();
        destroyWeexInstance();
        super.onDestroy();
    }
    @Subscribe
    public void onEvent(QRScanResultEvent event) {
        Logger.d("【二维码扫描结果】");
        Map<String, Object> options = new HashMap<>();
        options.put("result", event.result);
        this.weexInstance.fireGlobalEventCallback(EventNames.qrScanResultEvent, options);
    }
    @Subscribe
    public void onLoginSuccess(LoginSuccessEvent event) {
        Logger.d("【登录成功事件】");
        this.weexInstance.fireGlobalEventCallback(EventNames.loginSuccessEvent, null);
    }
    @Subscribe
    public void onLogoutSuccess(LogoutSuccessEvent event) {
        Logger.d("【注销成功事件】");
        this.weexInstance.fireGlobalEventCallback(EventNames.logoutSuccessEvent, null);
    }
    @Subscribe
    public void onMessageStateUpdateEvent(MessageStateUpdateEvent event) {
        // 判断weex页面是否开启“页面创建完成事件”回调
        // 若无则直接退出
        if (this.renderOptions == null || this.renderOptions.isEmpty() || !this.renderOptions.containsKey("isPostViewCreatedEvent")) {
            return;
        }
        boolean result = false;
        if (event.visible == View.VISIBLE) {
            result = true;
        }
        Map<String, Object> options = new HashMap<>();
        options.put("result", result);
        if (result) {
            options.put("data", event.count);
        }
        this.weexInstance.fireGlobalEventCallback(EventNames.messageUpdateEvent, options);
    }
    @Subscribe
    public void onReceivePushMessage(PushMessageEvent event) {
        Logger.d("【推送】：%s", "Receive Push Message");
        // The push parameters are passed to the page unchanged.
        this.weexInstance.fireGlobalEventCallback(EventNames.receivePushMessageEvent, event.params);
    }
    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        // Fires on every resume, including the first one after creation.
        this.weexInstance.fireGlobalEventCallback(EventNames.onResumeEvent, null);
    }
    // -------------------------------------------------------------------------------------------
    // Weex生命周期
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // A View can have only one parent, so it is detached from any previous one before being
        // added here.
        if (view.getParent() != null) {
            ((ViewGroup)(view.getParent())).removeView(view);
        }
        weexContainer.addView(view);
    }
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }
    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Whatever the error code or message, the bundled network-error page is rendered into the
        // same instance.
        weexInstance.render("", WXFileUtils.loadFileOrAsset("wx_network_error.js", getContext()), null, null, WXRenderStrategy.APPEND_ASYNC);
    }
    //-------------------------------------------------------------------------------------------
    public interface ReloadCallback{
        public void onReload();
    }
    public interface PageCallback{

    }
    /**
     * Renders into the current weexInstance, so callers that need a fresh instance call
     * createWeexInstance first, as the default reload callback does.
     */
    public static void rerenderPage(WXPageFragment fragment){
        fragment.renderPage();
    }
    public static ReloadCallback getReloadCallback(WXPageFragment fragment){
        return fragment.reloadCallback;
    }

    /**
     * Returns a literal rather than the pageTag field; subclasses can override it to change the
     * page name passed to renderByUrl.
     */
    public String getPageTag(){
        return "WXPageFragment";
    }
    public void setPageCallback(PageCallback pageCallback){
        this.pageCallback = pageCallback;
    }
    public void setReloadCallback(ReloadCallback reloadCallback){
        this.reloadCallback=reloadCallback;
    }
}
