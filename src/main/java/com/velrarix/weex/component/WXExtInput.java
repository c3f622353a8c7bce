/*
 * A Weex input component that handles the type property by first letting the base class process
 * it, then setting the host EditText's input type from its own table of names and EditorInfo
 * flags. Unknown names and "text" fall back to plain text. Some names also change the host view:
 * date and time make it non-focusable, and password installs the password transformation.
 */
package com.velrarix.weex.component;

import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.EditorInfo;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXInput;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;

@Component(lazyload = false)
public class WXExtInput extends WXInput {
  public WXExtInput(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
    super(instance, parent, lazy, basicComponentData);
  }

  private int getInputType(String inputType) {
    // The starting value, kept for "text" and any name not listed below.
    int type = EditorInfo.TYPE_CLASS_TEXT;
    switch (inputType) {
      case "number":
        // "number" and "signed_number" map to the same flags: digits with a sign and a decimal
        // point allowed.
        type = EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_SIGNED | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL;
        break;
      case "date":
        getHostView().setFocusable(false);
        // TYPE_NULL together with focus turned off keeps a keyboard from opening for the field.
        type = EditorInfo.TYPE_NULL;
        break;
      case "time":
        if (getHostView() != null) {
          getHostView().setFocusable(false);
        }
        type = EditorInfo.TYPE_NULL;
        break;
      case "datetime":
        type = EditorInfo.TYPE_CLASS_DATETIME;
        break;
      case "password":
        // The transformation is set as well as the flag, so the text is masked however the flags
        // are read.
        type = EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD;
        if (getHostView() != null) {
          getHostView().setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        break;
      case "email":
        type = EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        break;
      case "url":
        type = EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_URI;
        break;
      case "tel":
        type = EditorInfo.TYPE_CLASS_PHONE;
        break;
      case "text":
        break;
      case "signed_number":
        type = EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_SIGNED | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL;
        break;
      case "visible_password":
        type = EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        break;
      default:
        break;
    }
    WXLogUtils.d("weex", "type=" + inputType + ", inputType=" + type);
    return type;
  }

  @WXComponentProp(name = "type")
  @Override
  public void setType(String type) {
    WXLogUtils.d("weex", "setType=" + type);
    super.setType(type);
    // This runs after super.setType, so this table decides the final input type for each name.
    getHostView().setInputType(getInputType(type));
  }
}
