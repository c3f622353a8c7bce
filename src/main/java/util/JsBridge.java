/*
 * Exposes the signed-in user and a disk-backed key-value cache to WebView JavaScript. The user is
 * read from UserSession as JSON, and identity, contact and account fields are removed before it
 * reaches the page. All cache methods share the CacheDiskUtils default instance.
 */
package util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.blankj.utilcode.util.CacheDiskUtils;

import user.UserSession;

/**
 * js对外方法
 */
public class JsBridge {
    public Context context;

    public JsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String getCurrentUser() {
        String user = UserSession.getInstance().loadUserJson();
        // No stored user yields an empty string rather than null, so scripts can test it as falsy.
        if (!TextUtils.isEmpty(user)) {
            JSONObject userJson = JSON.parseObject(user);
            userJson.remove("id");
            userJson.remove("password");
            userJson.remove("wechat");
            userJson.remove("weibo");
            userJson.remove("qq");
            userJson.remove("id_card");
            userJson.remove("headImg");
            userJson.remove("email");
            userJson.remove("bank_no");
            userJson.remove("mobilephone");
            return userJson.toJSONString();
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public void setCache(String key, String val) {
        // 86,400 seconds, one day, because CacheDiskUtils takes the save time in seconds.
        int defaultCacheTime = 60 * 60 * 24;
        CacheDiskUtils.getInstance().put(key, val, defaultCacheTime);
    }

    @JavascriptInterface
    public void setCache(String key, String val, int cacheTime) {
        CacheDiskUtils.getInstance().put(key, val, cacheTime);
    }
    @JavascriptInterface
    public void clearCache() {
        // This empties the whole default disk cache, including entries that any other code wrote
        // to that instance.
        CacheDiskUtils.getInstance().clear();
    }
    @JavascriptInterface
    public String getCache(String key) {
        return CacheDiskUtils.getInstance().getString(key);
    }

    @JavascriptInterface
    public void removeCache(String key) {
        CacheDiskUtils.getInstance().remove(key);
    }
}
