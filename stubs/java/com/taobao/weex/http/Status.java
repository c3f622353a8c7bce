// Stand-in for the Weex engine (com.taobao.weex, not served by Maven Central): written from the app's callers; it runs no JS.
package com.taobao.weex.http;

import java.util.HashMap;
import java.util.Map;

public class Status {
    private static final Map<String, String> STATUS_TEXT = new HashMap<>();

    static {
        STATUS_TEXT.put("100", "Continue");
        STATUS_TEXT.put("101", "Switching Protocol");
        STATUS_TEXT.put("200", "OK");
        STATUS_TEXT.put("201", "Created");
        STATUS_TEXT.put("202", "Accepted");
        STATUS_TEXT.put("204", "No Content");
        STATUS_TEXT.put("206", "Partial Content");
        STATUS_TEXT.put("301", "Moved Permanently");
        STATUS_TEXT.put("302", "Found");
        STATUS_TEXT.put("303", "See Other");
        STATUS_TEXT.put("304", "Not Modified");
        STATUS_TEXT.put("307", "Temporary Redirect");
        STATUS_TEXT.put("400", "Bad Request");
        STATUS_TEXT.put("401", "Unauthorized");
        STATUS_TEXT.put("403", "Forbidden");
        STATUS_TEXT.put("404", "Not Found");
        STATUS_TEXT.put("405", "Method Not Allowed");
        STATUS_TEXT.put("408", "Request Timeout");
        STATUS_TEXT.put("409", "Conflict");
        STATUS_TEXT.put("410", "Gone");
        STATUS_TEXT.put("413", "Request Entity Too Large");
        STATUS_TEXT.put("415", "Unsupported Media Type");
        STATUS_TEXT.put("429", "Too Many Requests");
        STATUS_TEXT.put("500", "Internal Server Error");
        STATUS_TEXT.put("501", "Not Implemented");
        STATUS_TEXT.put("502", "Bad Gateway");
        STATUS_TEXT.put("503", "Service Unavailable");
        STATUS_TEXT.put("504", "Gateway Timeout");
    }

    public static String getStatusText(String code) {
        String text = STATUS_TEXT.get(code);
        return text == null ? "unknown status" : text;
    }
}
