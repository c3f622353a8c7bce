/*
 * Lets JS raise app-wide events: each method logs and posts a new event object on the default
 * EventBus, so native subscribers react without holding a reference to the Weex page. These
 * methods run off the UI thread, so subscribers with the default thread mode are called on that
 * thread.
 */
package com.velrarix.weex.module;

import com.orhanobut.logger.Logger;
import com.velrarix.common.event.CheckUpdateEvent;
import com.velrarix.common.event.GetMenusSuccessEvent;
import com.velrarix.common.event.GetMessageCountEvent;
import com.velrarix.common.event.LoginSuccessEvent;
import com.velrarix.common.event.UserUpdateEvent;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import app.config.UrlConfig;

import org.greenrobot.eventbus.EventBus;

public class WXEventModule extends WXModule {

    //检查升级事件
    @JSMethod(uiThread = false)
    public void fireCheckUpdateEvent() {
        Logger.d("fireCheckUpdateEvent");
        EventBus.getDefault().post(new CheckUpdateEvent());
    }

    @JSMethod(uiThread = false)
    public void fireGetMessageCountEvent() {
        Logger.d("fireGetMessageCountEvent");
        EventBus.getDefault().post(new GetMessageCountEvent());
    }

    @JSMethod(uiThread = false)
    public void notifyGetMenusSuccess() {
        Logger.d("notifyGetMenusSuccess");
        EventBus.getDefault().post(new GetMenusSuccessEvent());
    }

    @JSMethod(uiThread = false)
    public void fireLoginSuccessEvent() {
        Logger.d("fireLoginSuccessEvent");
        // The privacy flag is set before posting, so subscribers already see it set.
        UrlConfig.setPrivacyConfirmed(true);
        EventBus.getDefault().post(new LoginSuccessEvent());
    }

    @JSMethod(uiThread = false)
    public void fireUserUpdateEvent() {
        Logger.d("fireUserUpdateEvent");
        EventBus.getDefault().post(new UserUpdateEvent());
    }
}
