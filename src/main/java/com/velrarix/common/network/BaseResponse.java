/*
 * Base wrapper for API responses, holding a status code, a success flag, a message, a total count,
 * a string result code and a payload. The payload is either a single entity in data or a
 * collection in datas. getEntity and getEntityList turn that payload into typed objects by taking
 * its toString text and parsing it with fastjson2, so they work only when that text is JSON. ok
 * judges success from the int code alone.
 */
package com.velrarix.common.network;

import android.text.TextUtils;

import com.alibaba.fastjson2.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * 网络API返回基础封装类
 */
public class BaseResponse implements Serializable {

    /**
     * Ok
     */
    public static final int CODE_OK = 200;

    /**
     * 已接受
     */
    public static final int CODE_ACCEPTED = 202;

    /**
     * Token失效
     */
    public static final int CODE_INVALID_TOKEN = 403;

    /**
     * 未授权
     */
    public static final int CODE_UNAUTHORIZED = 401;


    /**
     * 禁止请求
     */
    public static final int CODE_METHOD_NOT_ALLOWED = 405;

    /**
     * 网络错误
     */
    public static final String ERROR_CODE_NET = "-1";


    /**
     * 用于实体对象
     */
    private Object data = null;
    /**
     * 用于实体集合
     */
    private Object datas = null;
    /**
     * A Boolean defaulting to false, so getSuccess is false unless a value is set.
     */
    private Boolean success = false;
    private static final long serialVersionUID = -2816773700717725890L;
    private String message;
    private int totalCount = 0; // 记录总数
    /**
     * Kept apart from the int code; ok never reads it.
     */
    private String resultCode = "0";
    private int code = 0;

    public BaseResponse() {
        super();
    }

    public String getDataString() {
        // When data is null this returns "{}", so getEntity parses an empty JSON object rather
        // than failing on null.
        if (data != null) {
            return data.toString();
        }
        return "{}";
    }

    public String getDatasString() {
        // When datas is null this returns "[]", so getEntityList parses an empty array.
        if (datas != null) {
            return datas.toString();
        }
        return "[]";
    }

    public <T> T getEntity(Class<T> clazz) {
        return getEntity(clazz, getDataString());
    }

    public <T> List<T> getEntityList(Class<T> clazz) {
        return getEntityList(clazz, getDatasString());
    }

    public <T> T getEntity(Class<T> clazz, Object dataStr) {
        // Null input or empty text returns null without parsing; other text must be valid JSON for
        // clazz, or parsing fails.
        if (dataStr != null && !TextUtils.isEmpty(dataStr.toString())) {
            return JSON.parseObject(dataStr.toString(), clazz);
        }
        return null;
    }

    public <T> List<T> getEntityList(Class<T> clazz, String datasStr) {
        // Null or empty text returns null rather than an empty list.
        if (datasStr != null && !TextUtils.isEmpty(datasStr)) {
            return JSON.parseArray(datasStr, clazz);
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }


    public Object getDatas() {
        return datas;
    }

    public String getMessage() {
        return message;
    }

    public String getResultCode() {
        return resultCode;
    }

    public Boolean getSuccess() {
        return success;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public Boolean hasData() {
        Boolean result = false;
        // && binds tighter than ||, so each side is checked on its own; text of two characters or
        // fewer counts as empty, so "{}" and "[]" give false while "[1]" (three characters) gives
        // true.
        if ((data != null && data.toString().length() > 2)
                || datas != null && datas.toString().length() > 2)
            result = true;

        return result;
    }

    public boolean ok() {
        // Only 200 and 202 count as success; 401, 403, 405 and every other code give false,
        // whatever success holds.
        return code == CODE_OK || code == CODE_ACCEPTED;
    }


    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }


    public void setDatas(Object datas) {
        this.datas = datas;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    @Override
    public String toString() {
        // The text leaves out code and resultCode.
        return "BaseResponse [data=" + data + ", datas=" + datas + ", success=" + success + ", message="
                + message + ", totalCount=" + totalCount + "]";
    }

}
