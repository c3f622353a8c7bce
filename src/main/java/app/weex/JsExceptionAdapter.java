/*
 * Turns each Weex JS exception into one message string and sends it out two ways: as an ErrorEvent
 * on the default EventBus and through BundleSignParser.reportError. The message joins the
 * exception text with the bundle URL and the instance id when each is present. The bundle URL is
 * looked up from the live SDK instance.
 */
package app.weex;

import android.text.TextUtils;

import com.velrarix.common.event.ErrorEvent;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXJSExceptionInfo;
import com.taobao.weex.utils.WXLogUtils;

import bundle.BundleSignParser;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 *    desc   : JS 异常监听，JS 遇到异常会触发 onJSException() 回调
 */
public class JsExceptionAdapter implements IWXJSExceptionAdapter {


    @Override
    public void onJSException(WXJSExceptionInfo exception) {
        if (exception == null) {
            return;
        }
        // The full exception is logged only in debuggable builds, while reporting below always
        // happens.
        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.e(exception.toString());
        }

        String instanceId = exception.getInstanceId();
        // Stays empty when the instance is gone or the lookup throws. In that case the URL part is
        // left out of the message, and "url" maps to an empty string.
        String bundleCode = "";
        try {
            WXSDKInstance wxsdkInstance = WXSDKManager.getInstance().getSDKInstance(instanceId);
            if(wxsdkInstance!=null&&wxsdkInstance.getBundleUrl()!=null){
                bundleCode=wxsdkInstance.getBundleUrl();
            }
        }catch (Exception e){
        }


        WXErrorCode errCode = exception.getErrCode();
        // A missing error code becomes UNKNOWN for both the code and the message.
        String errorCode = errCode != null ? errCode.getErrorCode() : "UNKNOWN";
        String errorMsg = errCode != null ? errCode.getErrorMsg() : "UNKNOWN";
        String exceptionMsg = exception.getException();
        // When the exception text is empty, the info's toString is used instead, so the message
        // rarely ends up blank.
        if (TextUtils.isEmpty(exceptionMsg)) {
            exceptionMsg = exception.toString();
        }
        StringBuilder messageBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(exceptionMsg)) {
            messageBuilder.append(exceptionMsg);
        }
        if (!TextUtils.isEmpty(bundleCode)) {
            // Parts are joined in a fixed order, for example "x is undefined | URL: <bundle> |
            // instanceId: 3".
            messageBuilder.append(" | URL: ").append(bundleCode);
        }
        if (!TextUtils.isEmpty(instanceId)) {
            messageBuilder.append(" | instanceId: ").append(instanceId);
        }
        // 异常信息消息体（包括异常类型和错误信息）
        String exceptionMessage = messageBuilder.toString();


        Map<String ,Object> dataMap = new HashMap<>();
        // Subscribers read these five keys from the ErrorEvent, and instanceId may be null.
        dataMap.put("errCode",errorCode);
        dataMap.put("errMsg",errorMsg);
        dataMap.put("msg",exceptionMessage);
        dataMap.put("url",bundleCode);
        dataMap.put("instanceId",instanceId);

        ErrorEvent errorEvent = new ErrorEvent(dataMap);
        EventBus.getDefault().post(errorEvent);

        // The first argument combines code and message as "code:msg". The bundle URL is passed
        // even when it is empty.
        BundleSignParser.reportError(errorCode+":"+errorMsg, exceptionMessage,bundleCode);


    }
}
