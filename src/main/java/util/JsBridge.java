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
        if (!TextUtils.isEmpty(user)) {
            JSONObject user_Json = JSON.parseObject(user);
            user_Json.remove("id");
            user_Json.remove("password");
            user_Json.remove("wechat");
            user_Json.remove("weibo");
            user_Json.remove("qq");
            user_Json.remove("id_card");
            user_Json.remove("headImg");
            user_Json.remove("email");
            user_Json.remove("bank_no");
            user_Json.remove("mobilephone");
            return user_Json.toJSONString();
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public void setCache(String key, String val) {
        int defaultCacheTime = 60 * 60 * 24;
        CacheDiskUtils.getInstance().put(key, val, defaultCacheTime);
    }

    @JavascriptInterface
    public void setCache(String key, String val, int cacheTime) {
        CacheDiskUtils.getInstance().put(key, val, cacheTime);
    }
    @JavascriptInterface
    public void clearCache() {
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
