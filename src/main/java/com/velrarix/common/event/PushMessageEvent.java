/*
 * Event whose parameters are built up by chained addParam calls.
 */
package com.velrarix.common.event;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送消息通知
 */
public class PushMessageEvent {

    public Map<String, Object> params = new HashMap<>();

    public PushMessageEvent addParam(String key, Object param) {
        // A repeated key replaces the earlier value; returning this allows chaining.
        params.put(key, param);
        return this;
    }
}
