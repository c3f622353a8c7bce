// Stand-in for the Weex engine (com.taobao.weex, not served by Maven Central): written from the app's callers; it runs no JS.
package com.taobao.weex.common;

import java.util.Map;

public class WXJSExceptionInfo {
    private final String mInstanceId;
    private final String mBundleUrl;
    private final WXErrorCode mErrCode;
    private final String mFunction;
    private final String mException;
    private final Map<String, String> mExtParams;

    public WXJSExceptionInfo(String instanceId, String bundleUrl, WXErrorCode errCode, String function,
                             String exception, Map<String, String> extParams) {
        mInstanceId = instanceId;
        mBundleUrl = bundleUrl;
        mErrCode = errCode;
        mFunction = function;
        mException = exception;
        mExtParams = extParams;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public WXErrorCode getErrCode() {
        return mErrCode;
    }

    public String getException() {
        return mException;
    }

    @Override
    public String toString() {
        return "instanceId:" + mInstanceId + " bundleUrl:" + mBundleUrl + " errCode:" + mErrCode
                + " function:" + mFunction + " exception:" + mException + " extParams:" + mExtParams;
    }
}
