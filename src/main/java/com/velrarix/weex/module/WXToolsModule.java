/*
 * Bridges JS calls to native services: key-value storage in CacheStore, expiring strings in
 * CacheDiskUtils, cache and bundle cleanup, session changes announced over EventBus, and intents
 * for dialing, sharing, links, app-store pages and a chart screen. Most methods are marked
 * uiThread = false, so they are not dispatched to the UI thread, and any UI work is posted through
 * the activity. Results reach JS either as return values or through a JSCallback invoked with a
 * JSONObject. refreshSpecifications depends on a static SpecRefreshHandler that native code
 * registers through setSpecRefreshHandler; if none is registered, it reports completion at once.
 */
package com.velrarix.weex.module;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.orhanobut.logger.Logger;
import com.velrarix.common.event.ExitAppEvent;
import com.velrarix.common.event.LogoutSuccessEvent;
import com.velrarix.common.event.PayEvent;
import com.velrarix.common.event.UserUpdateEvent;
import com.blankj.utilcode.util.FileUtils;
import com.velrarix.common.vo.PayInfo;
import com.velrarix.weex.activity.WXPageActivity;
import com.velrarix.weex.vo.BundleSign;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import app.config.UrlConfig;
import user.UserSession;
import util.AesCrypto;
import util.AppStoreUtils;
import util.AppVersion;
import util.CacheStore;
import app.util.StringUtils;
import util.WebUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileFilter;

public class WXToolsModule extends BaseModule {

    /**
     * 规格刷新回调接口
     */
    public interface SpecRefreshCallback {
        /**
         * 规格刷新完成（无论成功/失败都必须调用）
         * @param success 是否成功拉取并应用新规格
         */
        void onComplete(boolean success);
    }

    /**
     * 规格刷新处理器接口：由调用方注册，刷新逻辑在调用方实现
     */
    public interface SpecRefreshHandler {
        /**
         * 执行规格刷新
         * @param callback 刷新完成后的回调，由处理器在完成后调用
         */
        void refresh(SpecRefreshCallback callback);
    }

    /**
     * Static, so one handler serves every module instance; the latest setSpecRefreshHandler call
     * wins.
     */
    private static SpecRefreshHandler sSpecRefreshHandler;

    @JSMethod(uiThread = false)
    public String getParam(String key) {
        // Reads from the default CacheStore and returns "" for a missing key. getStorageItem and
        // setStorageItem use the same store, so the two method pairs share one key space.
        String value = CacheStore.getInstance().getString(key, "");
        Logger.d("获取参数 %s=%s", key, value);
        return value;
    }

    @JSMethod(uiThread = false)
    public void setParam(String key, String value) {
        CacheStore.getInstance().put(key, value, true);
    }

    @JSMethod(uiThread = false)
    public void removeParam(String key) {
        CacheStore.getInstance().remove(key, true);
    }

    @JSMethod(uiThread = false)
    public String getAndRemoveParam(String key) {
        // The read happens before the removal, so the returned value is the one just deleted, or
        // "" if there was none.
        String value = getParam(key);
        removeParam(key);
        return value;
    }

    @JSMethod(uiThread = false)
    public void clearCache() {
        try {
            // Clears the "bizTypeMap" key, the whole "data_time" store and the disk cache first;
            // bundle files and the image cache are cleared afterwards.
            CacheStore.getInstance().remove("bizTypeMap", true);
            CacheStore.getInstance("data_time").clear(true);
            //清理 diskcache
            CacheDiskUtils.getInstance().clear();
            //清理bundle
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        removeLocalBundleInfo();
                        Glide.get(mWXSDKInstance.getUIContext()).clearDiskCache();
                    }
                }).start();
            } else {
                removeLocalBundleInfo();
                Glide.get(mWXSDKInstance.getUIContext()).clearDiskCache();
            }
        } catch (Exception e) {
            Logger.e("清理缓存出错", e);
        }
    }

    private void removeLocalBundleInfo() {
        // 版本缓存
        CacheStore.getInstance("weex_page_version").clear(true);
        // 删除本地的Bundle包文件
        FileUtils.deleteFilesInDirWithFilter(WXEnvironment.getApplication().getFilesDir() + File.separator, new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Only regular files whose name ends with the bundle extension are deleted;
                // directories are kept.
                return pathname.isFile() && pathname.getName().endsWith(BundleSign.BUNDLE_FILE_EXT);
            }
        });
    }


    @JSMethod(uiThread = false)
    public void call(String num) {
        if (!TextUtils.isEmpty(num)) {
            // An empty number is ignored. The DIAL action opens the dialer with the number filled
            // in but does not place the call, and NEW_TASK lets the intent start from a context
            // that may not be an activity.
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + num));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.mWXSDKInstance.getContext().startActivity(intent);
        }
    }

    /**
     * 分享内容
     */
    @JSMethod(uiThread = true)
    public void shareText(String data) {
        // data is a JSON string; title becomes the subject and message the body of a plain-text
        // share, shown through a chooser.
        JSONObject param = JSONObject.parseObject(data);
        String message = param.getString("message");
        String url = param.getString("url");
        String imageUrl = param.getString("imageUrl");
        String title = param.getString("title");

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.mWXSDKInstance.getContext().startActivity(Intent.createChooser(sharingIntent, "分享"));
    }

    @JSMethod(uiThread = false)
    public void closeIME() {
        // Hides the soft keyboard using the activity's decor-view window token.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    @JSMethod(uiThread = false)
    public String getStorageItem(String key) {
        return CacheStore.getInstance().getString(key, "");
    }

    @JSMethod(uiThread = false)
    public void setStorageItem(String key, String value) {
        CacheStore.getInstance().put(key, value, true);
    }

    @JSMethod(uiThread = false)
    public void removeStorageItem(String key) {
        CacheStore.getInstance().remove(key, true);
    }

    @JSMethod(uiThread = false)
    public void setCache(String key, String value) {
        CacheDiskUtils.getInstance().put(key, value, 86400);// 缓存24小时
    }

    @JSMethod(uiThread = false)
    public void setCache(String key, String value, int seconds) {
        // seconds is the entry's lifetime; the two-argument overload fixes it at one day.
        CacheDiskUtils.getInstance().put(key, value, seconds);
    }

    @JSMethod(uiThread = false)
    public String getCache(String key) {
        return CacheDiskUtils.getInstance().getString(key);
    }

    @JSMethod(uiThread = false)
    public boolean getPrivacyConfirmFlag() {
        return UrlConfig.isPrivacyConfirmed();
    }

    @JSMethod(uiThread = false)
    public void setPrivacyConfirmFlag(Boolean flag) {
        UrlConfig.setPrivacyConfirmed(flag);
    }

    @JSMethod(uiThread = false)
    public String getIp() {
        return NetworkUtils.getIPAddress(true);
    }

    @JSMethod(uiThread = false)
    public String getDeviceCode() {
        String deviceCode = AppVersion.getDeviceCode();
        Logger.d("deviceCode=%s", deviceCode);
        return deviceCode;
    }

    @JSMethod(uiThread = false)
    public void logout() {
        // The session is cleared before either event is posted, so subscribers to UserUpdateEvent
        // and LogoutSuccessEvent both see the logged-out state.
        UserSession.getInstance().logout();
        EventBus.getDefault().post(new UserUpdateEvent());
        EventBus.getDefault().post(new LogoutSuccessEvent());
    }

    @JSMethod(uiThread = false)
    public String decrypt(String ciphertext) {
        // Empty or null input returns "" without calling AesCrypto.
        if (TextUtils.isEmpty(ciphertext)) {
            return "";
        }
        return AesCrypto.decrypt(ciphertext);
    }

    @JSMethod
    public void reloadPage(JSCallback callback) {
        JSONObject res = new JSONObject();
        // The local broadcast reaches only receivers in this process. The callback gets an empty
        // object immediately and does not wait for any reload.
        Intent intent = new Intent();
        intent.setAction("js_framework_reload");
        LocalBroadcastManager.getInstance(this.mWXSDKInstance.getContext()).sendBroadcast(intent);
        if (callback != null) {
            callback.invoke(res);
        }
    }

    @JSMethod
    public void saveUser(String json) {
        UserSession.getInstance().saveLogin(json);
        EventBus.getDefault().post(new UserUpdateEvent());
    }

    @JSMethod
    public void getMd5(String param, JSCallback callback) {
        JSONObject jsonParam = JSONObject.parseObject(param);
        String plaintext = jsonParam.getString("plaintext");
        JSONObject res = new JSONObject();
        // On success the result is {ciphetext: hash, requestCode:"0"}; for empty plaintext it is
        // {ciphetext:"", requestCode:"-1"}. getBytes uses the platform charset, which is UTF-8 on
        // Android.
        if (!StringUtils.isEmpty(plaintext)) {
            String ciphetext = MD5Encryption(plaintext.getBytes());
            res.put("ciphetext", ciphetext);
            res.put("requestCode", "0");
            res.put("message", "加密成功");
        } else {
            res.put("ciphetext", "");
            res.put("requestCode", "-1");
            res.put("message", "加密失败");
        }

        if (callback != null) {
            callback.invoke(res);
        }
    }

    @JSMethod
    public void openURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // The scheme comparison is case-sensitive: "https" opens in WXPageActivity, while "HTTPS",
        // "tel" or any other scheme goes to ACTION_VIEW for the system to resolve.
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
            Intent intent = new Intent(mWXSDKInstance.getContext(), WXPageActivity.class);
            intent.setData(uri);
            mWXSDKInstance.getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            mWXSDKInstance.getContext().startActivity(intent);
        }
    }

    @JSMethod
    public void forwardAppStore(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        Intent intent = AppStoreUtils.getAppStoreIntent(appId);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    @JSMethod(uiThread = false)
    public void postBuyVIP(JSONObject bean) {
        Log.d("", bean.toJSONString());
        // The object is round-tripped through a JSON string to build a PayInfo; payment handling
        // is left to the PayEvent subscribers.
        PayEvent payEvent = new PayEvent(JSON.parseObject(bean.toJSONString(), PayInfo.class));
        EventBus.getDefault().post(payEvent);
    }

    @JSMethod(uiThread = false)
    public JSONObject getCurrentUser(JSCallback callback) {
        JSONObject res = new JSONObject();
        JSONObject user = new JSONObject();
        // When logged in, the callback gets success true and data set to the stored user, with
        // user_type copied to userType. Otherwise it gets success false and no data, and the
        // method returns an empty object.
        if (UserSession.getInstance().isLogin()) {
            res.put("success", true);
            user = WebUtils.parseJsonSafe(UserSession.getInstance().loadUserJson());
            String userType = user.getString("user_type");
            if (!TextUtils.isEmpty(userType)) {
                user.put("userType", userType);
            }
            res.put("data", user);
        } else {
            res.put("success", false);
        }
        if (callback != null) {
            callback.invoke(res);
        }
        return user;
    }

    @JSMethod(uiThread = false)
    public void exit() {
        // Only posts ExitAppEvent; closing the app is up to its subscribers.
        EventBus.getDefault().post(new ExitAppEvent());
    }

    @JSMethod(uiThread = false)
    public void joinQQGroup(String qqNum) {
        if (!TextUtils.isEmpty(qqNum)) {
            Intent intent = new Intent();
            // The number is appended to the end of a fixed deep-link URI. If no app can handle it,
            // the thrown exception is caught and a toast is shown instead.
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqNum));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mWXSDKInstance.getContext().startActivity(intent);
            } catch (Exception e) {
                // 未安装手Q或安装的版本不支持
                Toast.makeText(mWXSDKInstance.getUIContext(), "您未安装QQ或安装的版本不支持!",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 展示图表
     */
    @JSMethod(uiThread = false)
    public void showChart(JSONObject bean) {
        Intent intent = new Intent();
        // The activity is addressed by class name within this app's package. bean goes in as a
        // Serializable extra, since the fastjson2 JSONObject is a LinkedHashMap.
        intent.setClassName(mWXSDKInstance.getContext().getPackageName(), "com.velrarix.activity.LineChartActivity");
        intent.putExtra("params", bean);
        getActivity().startActivity(intent);
    }

    /**
     * JS 调用此方法后，原生端刷新规格数据，完成后主动通知 JS 端
     */
    @JSMethod(uiThread = false)
    public void refreshSpecifications(final JSCallback callback) {
        // The registered handler calls onComplete when it finishes. onComplete fires the
        // specDataReady global event on the UI thread and then always answers the JS callback.
        SpecRefreshCallback finishCallback = new SpecRefreshCallback() {
            @Override
            public void onComplete(boolean success) {
                try {
                    // 触发 GlobalEvent specDataReady，通知 JS 端规格数据已就绪
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mWXSDKInstance.fireGlobalEventCallback("specDataReady", null);
                                } catch (Exception e) {
                                    Logger.e(e, "fire specDataReady error");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    Logger.e(e, "refreshSpecifications error");
                } finally {
                    // Because this is in finally, the callback runs even if firing the event
                    // throws. It always receives an empty object, so the success flag is not
                    // passed to JS. runOnUiThread posts the event when called off the UI thread,
                    // so the callback can reach JS before specDataReady does.
                    if (callback != null) {
                        JSONObject res = new JSONObject();
                        callback.invoke(res);
                    }
                }
            }
        };

        // A registered handler is expected to call finishCallback itself; without one, completion
        // is reported immediately with success false.
        if (sSpecRefreshHandler != null) {
            sSpecRefreshHandler.refresh(finishCallback);
        } else {
            Logger.w("refreshSpecifications: SpecRefreshHandler 未注册，直接回调（规格可能未刷新）");
            finishCallback.onComplete(false);
        }
    }

    /**
     * 注册规格刷新处理器（传 null 注销）
     */
    public static void setSpecRefreshHandler(SpecRefreshHandler handler) {
        // The handler is held in a static field until it is replaced, so it stays in use for every
        // module instance.
        sSpecRefreshHandler = handler;
    }
}
