/*
 * A Weex input component with two methods that script can call. clear empties the host EditText,
 * and showPassWord switches between plain and masked display. Both methods do nothing while the
 * host view is null.
 */
package com.velrarix.weex.component;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXInput;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXEditText;

@Component(lazyload = false)
public class WXEdit extends WXInput {
    public WXEdit(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    @JSMethod
    public void clear(){
        WXEditText editText = getHostView();
        if(editText != null){
            // Text that is already empty is left untouched, so no edit is made.
            if (editText.getText().length() > 0) {
                editText.getText().clear();
            }
        }
    }

    @JSMethod
    public void showPassWord(boolean showState){
        WXEditText editText = getHostView();
        if(editText != null){
            if (showState) {
                // True shows the characters as typed; false masks them through the password
                // transformation.
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }
}
