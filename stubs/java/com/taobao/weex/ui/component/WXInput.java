// Stand-in for the Weex engine (com.taobao.weex, not served by Maven Central): written from the app's callers; it runs no JS.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.text.InputType;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXEditText;

public class WXInput extends WXComponent<WXEditText> {
    public WXInput(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected WXEditText initComponentHostView(@NonNull Context context) {
        return new WXEditText(context);
    }

    /**
     * Ignored before the host view exists; "password" and "number" get their input types, any
     * other type plain text.
     */
    @WXComponentProp(name = "type")
    public void setType(String type) {
        if (type == null || getHostView() == null) {
            return;
        }
        int inputType = InputType.TYPE_CLASS_TEXT;
        if ("password".equals(type)) {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        } else if ("number".equals(type)) {
            inputType = InputType.TYPE_CLASS_NUMBER;
        }
        getHostView().setInputType(inputType);
    }
}
