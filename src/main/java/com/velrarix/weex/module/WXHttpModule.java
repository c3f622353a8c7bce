/*
 * Performs blocking HTTP GET and POST calls for JS off the UI thread and reports back through the
 * callback. Both methods copy parameters and headers into a builder, run the request
 * synchronously, and answer with a JSON object. In it, resp holds the body as text, and resultCode
 * is "0" with the HTTP status in message, or "-1" with the exception message on failure. A non-2xx
 * status still counts as "0".
 */
package com.velrarix.weex.module;

import com.alibaba.fastjson2.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXLogUtils;

import java.util.Map;
import java.util.Set;

import http.HttpGetBuilder;
import http.builder.HttpPostBuilder;

import okhttp3.Response;

public class WXHttpModule extends BaseModule {

    @JSMethod(uiThread = false)
    public void get(String url, Map<String,Object> dataMap, Map<String,String> headerMap, JSCallback callback) {

        HttpGetBuilder httpGetBuilder = new HttpGetBuilder();
        httpGetBuilder.setUrl(url);
        if(dataMap!=null && !dataMap.isEmpty()) {
            Set<String> keySet = dataMap.keySet();
            for (String key : keySet) {
                // Values become strings by concatenation, so a null value becomes the text null
                // and a number its decimal form.
                httpGetBuilder.addParam(key, "" + dataMap.get(key));
            }
        }
        if(headerMap!=null && !headerMap.isEmpty()) {
            Set<String> keySet = headerMap.keySet();
            for (String key : keySet) {
                httpGetBuilder.addHeader(key, headerMap.get(key));
            }
        }

        JSONObject res = new JSONObject();
        // try-with-resources closes the response and frees its connection, even when reading the
        // body throws.
        try (Response response = httpGetBuilder.build().execute()) {
            // Without a body nothing is written, so the callback gets an empty object with no
            // resultCode.
            if(response.body()!=null) {
                byte[] byteArray = response.body().bytes();
                // Decoded with the platform default charset.
                String respData = new String(byteArray);
                WXLogUtils.d("respData=" + respData);
                res.put("resp", respData);
                res.put("resultCode", "0");
                res.put("message", ""+response.code());
            }
        } catch (Exception e) {
            WXLogUtils.e("请求出错", e);
            res.put("resultCode", "-1");
            res.put("message", e.getMessage());
        }
        // With a null callback the request still runs, but its result is dropped.
        if(callback!=null) {
            callback.invoke(res);
        }
    }

    @JSMethod(uiThread = false)
    public void post(String url, Map<String,Object> dataMap, Map<String,String> headerMap, JSCallback callback) {

        HttpPostBuilder httpPostBuilder = new HttpPostBuilder();
        httpPostBuilder.setUrl(url);
        if(dataMap!=null && !dataMap.isEmpty()) {
            Set<String> keySet = dataMap.keySet();
            for (String key : keySet) {
                // As in get, every value is sent as its string form.
                httpPostBuilder.addParam(key, "" + dataMap.get(key));
            }
        }
        if(headerMap!=null && !headerMap.isEmpty()) {
            Set<String> keySet = headerMap.keySet();
            for (String key : keySet) {
                httpPostBuilder.addHeader(key, headerMap.get(key));
            }
        }

        JSONObject res = new JSONObject();
        // The result has the same shape as in get.
        try (Response response = httpPostBuilder.build().execute()) {
            if(response.body()!=null) {
                byte[] byteArray = response.body().bytes();
                String respData = new String(byteArray);
                WXLogUtils.d("respData=" + respData);
                res.put("resp", respData);
                res.put("resultCode", "0");
                res.put("message", ""+response.code());
            }
        } catch (Exception e) {
            WXLogUtils.e("请求出错", e);
            res.put("resultCode", "-1");
            res.put("message", e.getMessage());
        }
        if(callback!=null) {
            callback.invoke(res);
        }
    }
}
