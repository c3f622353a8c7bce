/*
 * Base request callback with empty hooks for subclasses to override. When a request completes, it
 * calls the loading-dismiss hook by default. On error, it passes the server message or a default
 * failure text to showMsg and then calls the failure hook. Constructor flags can turn auto-dismiss
 * off.
 */
package network;

import android.app.Activity;
import android.text.TextUtils;

public abstract class LoadingCallback implements NetworkRequest.RequestCallback {

    private boolean isAutoDismiss = true;//自动关闭loading
    private boolean isShowMsg = true;//显示提示信息

    private Activity activity;

    public LoadingCallback() {
    }

    public LoadingCallback(Activity activity) {
        this.activity = activity;
    }

    public LoadingCallback(boolean isAutoDismiss) {
        this.isAutoDismiss = isAutoDismiss;
    }

    public LoadingCallback(boolean isAutoDismiss, boolean isShowMsg) {
        this.isAutoDismiss = isAutoDismiss;
        this.isShowMsg = isShowMsg;
    }

    /**
     * 开始加载
     */
    @Override
    public void onStart() {

    }

    /**
     * 请求结束
     *
     * @param msg
     */
    @Override
    public void onComplete(String msg) {
        // With isAutoDismiss set to false, a subclass has to dismiss its loading UI itself.
        if (isAutoDismiss) {
            loadingDismiss();
        }
    }

    /**
     * 数据返回时出错
     *
     * @param msg
     */
    @Override
    public void onError(String msg) {

        // A null or empty msg falls back to the fixed failure text.
        showMsg(TextUtils.isEmpty(msg) ? "加载失败." : msg);
        loadingFailure();
    }

    /**
     * 隐藏加载动画
     */
    public void loadingDismiss() {

    }

    public void loadingFailure() {

    }


    private void showMsg(String msg) {

    }

}
