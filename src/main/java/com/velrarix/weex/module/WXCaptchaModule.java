/*
 * Exposes SMS code sending, checking and release to JS; each method only logs its call and never
 * invokes the callback.
 */
package com.velrarix.weex.module;

import com.orhanobut.logger.Logger;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

/**
 * 短信验证码
 */
public class WXCaptchaModule extends BaseModule {

    static public String country = "86";

    @JSMethod(uiThread = false)
    public void sendCode(String phone, JSCallback callback) {
        Logger.d("sendCode 短信验证码发送");
    }

    @JSMethod(uiThread = false)
    public void submitCode(String phone, String code, JSCallback callback) {
        Logger.d("submitCode 短信验证码验证");
    }

    @JSMethod(uiThread = false)
    public void destroy() {
        Logger.d("destroy 短信验证码模块释放");
    }
}
