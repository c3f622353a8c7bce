/*
 * Builds a request from a service name, a method name, parameters and optional files, with
 * chaining builders that create the maps on first use. toMap flattens the request into string
 * pairs, with the parameters serialised to one JSON string, and toString serialises that map again
 * as JSON. Files are kept apart and never enter toMap.
 */
package com.velrarix.common.network;

import androidx.annotation.NonNull;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONWriter;

import app.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 通用网络请求
 */
public class CommonRequest
        extends BaseRequest {
    /**
     * Null until the first file call; a repeated key replaces the earlier file.
     */
    public Map<String, File> files;

    public CommonRequest() {

    }

    public CommonRequest(String service, String method) {
        super(service, method, new HashMap<>());
    }

    public CommonRequest file(String key, File file) {
        if (files == null) {
            files = new HashMap<>();
        }
        files.put(key, file);
        return this;
    }

    public CommonRequest param(String key, Object value) {
        return param(key, value, true);
    }

    public CommonRequest param(String key, Object value, boolean commit) {
        // The map is ensured even when commit is false, so a request with every param skipped
        // still has an empty params map.
        if (params == null) {
            params = new HashMap<>();
        }
        // commit lets callers chain conditional parameters; when it is false the value is ignored.
        if (commit) {
            params.put(key, value);
        }
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(toMap());
    }

    /**
     * Empty service or method and empty params are left out; for example service "user", method
     * "login" and params {id=1} give service, method and params entries, where params holds the
     * text {"id":1}.
     */
    public Map<String, String> toMap() {
        Map<String, String> maps = new HashMap<>();
        if (!StringUtils.isEmpty(service)) {
            maps.put("service", service);
        }
        if (!StringUtils.isEmpty(method)) {
            maps.put("method", method);
        }
        if (params != null && !params.isEmpty()) {
            String js = toJSONString(params);
            maps.put("params", js);
        }
        return maps;
    }

    public static String toJSONString(Object js) {
        // WriteNulls keeps null values instead of dropping them, and the other features write
        // typed null strings, booleans, numbers and lists as "", false, 0 and [].
        return JSON.toJSONString(js,
                JSONWriter.Feature.WriteNullStringAsEmpty,
                JSONWriter.Feature.WriteNullBooleanAsFalse,
                JSONWriter.Feature.WriteNullNumberAsZero,
                JSONWriter.Feature.WriteNullListAsEmpty,
                JSONWriter.Feature.WriteNulls);
    }
}
