/*
 * Keeps the logged-in user as a lazily created singleton, holding the user JSON in three layers:
 * the parsed userInfo field, an in-memory cache and the persistent CacheStore. saveLogin writes
 * the JSON, token and login flag, and clears userInfo so the next getUserInfo reparses it. logout
 * clears all three layers. The getters read through getUserInfo and return defaults when no user
 * is stored.
 */
package user;

import android.text.TextUtils;

import com.alibaba.fastjson2.JSON;
import com.blankj.utilcode.util.CacheMemoryUtils;
import com.velrarix.common.data.user.UserInfo;

import util.CacheStore;
import app.util.StringUtils;
import util.WebUtils;

/**
 * Description：用户数据管理
 */

public class UserSession {

    public static UserSession instance;
    public String[] sessionKeys = new String[]{"user_json", "is_login", "token"};

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * 注销登录
     */
    public void logout() {

        userInfo = null;
        // Only the keys in sessionKeys are removed from CacheStore, so any new persisted session
        // key must be added there to be cleared.
        for (String key : sessionKeys) {
            CacheStore.getInstance().remove(key);
        }
        CacheMemoryUtils.getInstance().remove("user_json");
    }


    /**
     * 获取用户名
     */
    public String getLoginId() {

        UserInfo user = getUserInfo();

        return user != null ? user.loginId : "";
    }

    /**
     * 获取登录密码
     */
    public String getPassword() {

        UserInfo user = getUserInfo();

        return user != null ? user.password : null;
    }

    public UserInfo userInfo;

    public UserInfo getUserInfo() {

        // Lookup order is the parsed field, then memory, then disk. An empty JSON leaves userInfo
        // null, so the next call tries again.
        if (userInfo != null) {
            return userInfo;
        }

        String userJson = loadUserJson();

        if (!TextUtils.isEmpty(userJson)) {
            userInfo = JSON.parseObject(userJson, UserInfo.class);
        }

        return userInfo;
    }

    public String loadUserJson() {

        String userJson = (String) CacheMemoryUtils.getInstance().get("user_json");

        if (TextUtils.isEmpty(userJson)) {
            userJson = CacheStore.getInstance().getString("user_json");
            if (!TextUtils.isEmpty(userJson)) {
                // A value found on disk is copied into memory so that later loads skip CacheStore.
                CacheMemoryUtils.getInstance().put("user_json", userJson);
            }
        }

        return userJson;
    }

    /**
     * 获取用户类型
     */
    public String getUserType() {

        UserInfo user = getUserInfo();

        return user != null ? user.userType : "";
    }

    public boolean isVip() {
        UserInfo user = getUserInfo();
        if (user != null) {
            return "vip".equals(user.memberType);
        }
        return false;
    }

    public void saveLogin(String userJson) {
        userInfo = null;
        // The token is read from the JSON's token field and stored only when it is non-empty, so
        // an earlier stored token stays if the new JSON has none.
        String token = WebUtils.parseJsonSafe(userJson).getString("token");
        if (!StringUtils.isEmpty(token)) {
            CacheStore.getInstance().put("token", token, true);
        }
        CacheMemoryUtils.getInstance().put("user_json", userJson);
        CacheStore.getInstance().put("user_json", userJson, true);
        CacheStore.getInstance().put("is_login", Boolean.TRUE, true);
    }

    /**
     * 判断用户是否已经登录
     */
    public boolean isLogin() {

        // Reads only the persisted flag that saveLogin sets and logout removes.
        return CacheStore.getInstance().getBoolean("is_login", false);
    }
}
