/*
 * Serves as the app's main Weex page and reacts to EventBus events for login, payment, ad rewards,
 * token state and exit. A PayEvent is sent either to Alipay, which runs on a worker thread and
 * hands its result back to a main-looper Handler, or to WeChat Pay through its SDK. Alipay
 * outcomes and early rejections from either path are posted as PayResultEvent, which this same
 * activity subscribes to and forwards to the page as a global event. The back listener is
 * registered in onStart and removed in onStop, and a second back press within two seconds exits
 * the app.
 */
package com.velrarix;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.Logger;
import com.velrarix.activity.WXPageWithAdActivity;
import com.velrarix.common.event.AdRewardEvent;
import com.velrarix.common.event.ExitAppEvent;
import com.velrarix.common.event.GetMessageCountEvent;
import com.velrarix.common.event.LoginSuccessEvent;
import com.velrarix.common.event.LogoutSuccessEvent;
import com.velrarix.common.event.PayEvent;
import com.velrarix.common.event.PayResultEvent;
import com.velrarix.common.event.TokenInvalidEvent;
import com.velrarix.common.vo.PayInfo;
import com.velrarix.common.vo.WXPayPreOrder;
import com.velrarix.service.StartupWorker;
import com.velrarix.vo.PayResult;
import com.taobao.weex.WXSDKInstance;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import util.BackInvokeCompat;

import java.util.HashMap;
import java.util.Map;

import app.events.EventNames;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * HomeActivity - 应用主页面
 *
 * 功能说明：
 * 1. 监听各种业务事件（登录、支付、广告等）
 * 2. 管理应用退出逻辑
 */
public class HomeActivity extends WXPageWithAdActivity {

    /**
     * SDK_PAY_FLAG tags the messages the Alipay thread sends, and handleMessage ignores any other
     * what value.
     */
    private static final String TAG = "HomeActivity";
    // 双击退出时间间隔（毫秒）
    private static final long DOUBLE_BACK_PRESS_INTERVAL = 2000;
    // 支付宝支付结果标志
    private static final int SDK_PAY_FLAG = 1;

    // 记录上次按返回键的时间，用于实现双击退出功能
    private long mBackTime = -1;
    // 返回键监听器
    private final BackInvokeCompat.BackListener mOnBackCallback = this::onBackPressedCompat;
    // 返回按键注册token，用于兼容不同版本的返回键注册
    private Object mBackInvokedToken;

    /**
     * 处理返回键事件
     * 实现双击退出功能：
     * - 第一次按返回键，显示提示信息
     * - 2秒内再次按返回键，退出应用
     */
    private void onBackPressedCompat() {
        // Example: a press at 10000 ms shows the hint and sets mBackTime to 10000. A press at
        // 11500 gives 1500 < 2000 and exits. A press at 12500 instead gives 2500, which shows the
        // hint again and restarts the window from 12500.
        long current = System.currentTimeMillis();
        // mBackTime starts at -1, so the first press always shows the hint.
        if (current - mBackTime >= DOUBLE_BACK_PRESS_INTERVAL) {
            mBackTime = current;
            AppContext.showToast("再按一次退出.");
        } else {
            // 执行退出操作
            AppContext.getApplicationInstance().exitApp();
            // 显示系统主界面
            showHome();
        }
    }

    /**
     * 显示提示弹框
     *
     * @param message 提示信息
     */
    private void showAlert(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", null).show();
    }

    /**
     * 返回到系统桌面
     */
    private void showHome() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        // setFlags replaces any flags already on the intent, and ACTION_MAIN with CATEGORY_HOME
        // resolves to the launcher.
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    /**
     * 开始支付宝支付
     *
     * @param orderInfo 支付宝订单信息字符串
     */
    private void startAliPay(final String orderInfo) {
        Logger.d("开始支付宝支付：订单信息" + orderInfo);

        // 检查订单信息是否有效
        if (TextUtils.isEmpty(orderInfo)) {
            // Rejections are posted on the bus instead of being returned, so
            // onEvent(PayResultEvent) forwards them to the page the same way as a real Alipay
            // result.
            EventBus.getDefault().post(new PayResultEvent(false, "支付信息有误."));
            return;
        }

        // 检查是否安装了支付宝
        if (!checkAliPayInstalled()) {
            // checkAliPayInstalled only tests whether some installed activity resolves the alipays
            // URI.
            EventBus.getDefault().post(new PayResultEvent(false, "请先安装支付宝."));
            return;
        }

        // 创建【支付任务线程】
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造支付宝支付任务，参数2为是否显示支付结果的loading框
                PayTask alipay = new PayTask(HomeActivity.this);
                // 调用SDK支付功能，并获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // 构建消息发送至Handler处理
                Message msg = new Message();
                // The Handler is built on the main looper, so handleMessage runs on the main
                // thread whatever thread sends the message, which lets it show toasts and dialogs.
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用，防止阻塞主线程
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // The same StartupWorker entry point is queued again with the tag "relogin" after login
        // and after a successful payment.
        super.onCreate(savedInstanceState);
        // 启动应用
        StartupWorker.enqueueStartup(this, "startup");
    }

    /**
     * 支付结果处理Handler
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        /**
         * 处理支付结果消息
         * 解析支付宝支付结果状态码并做相应处理
         */
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Messages with any other what value fall through and return false without posting
            // anything.
            if (msg.what == SDK_PAY_FLAG) {
                if (msg.obj instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    // 解析结果
                    PayResult payResult = new PayResult(result);
                    // 同步返回需要验证的信息
                    payResult.getResult();
                    // The memo becomes the PayResultEvent message for every status code, success
                    // or not.
                    String rawStr = payResult.getMemo();
                    boolean success = true;

                    // 根据支付结果状态码处理不同情况
                    switch (payResult.getResultStatus()) {
                        // Only "9000" leaves success true. Every other code, including both
                        // "正在处理中" cases, reports failure, and codes not listed show a dialog
                        // instead of a toast.
                        case "9000":
                            toast("支付成功");
                            success = true;
                            break;
                        case "4000":
                            toast("订单支付失败");
                            success = false;
                            break;
                        case "5000":
                            toast("重复请求");
                            success = false;
                            break;
                        case "6001":
                            toast("已取消支付");
                            success = false;
                            break;
                        case "6002":
                            toast("网络连接出错");
                            success = false;
                            break;
                        case "6004":
                            toast("正在处理中");
                            success = false;
                            break;
                        case "8000":
                            toast("正在处理中");
                            success = false;
                            break;
                        default:
                            success = false;
                            showAlert("支付失败");
                            break;
                    }

                    // 发送支付结果事件
                    EventBus.getDefault().post(new PayResultEvent(success, rawStr));
                } else {
                    // A non-Map obj is only logged, so no PayResultEvent is posted for it.
                    Logger.e("支付结果类型错误: " + (msg.obj != null ? msg.obj.getClass().getName() : "null"));
                }
            }
            // Returning false lets the Handler's own handleMessage run too.
            return false;
        }
    });

    /**
     * 显示Toast提示
     */
    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        Log.w(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(TokenInvalidEvent msg) {
        // The checks run in order and the first match wins. Every branch only logs, with no
        // navigation or logout.
        if (msg.isInvalidToken()) {
            Log.w(TAG, "Token无效， token resultCode：" + msg.resultCode);
        } else if (msg.isUnauthorized()) {
            Log.w(TAG, "未登录， token resultCode：" + msg.resultCode);
        } else if (msg.isNotAllowed()) {
            Log.w(TAG, "无权访问， token resultCode：" + msg.resultCode);
        } else {
            Log.w(TAG, "未知的Token状态， token resultCode：" + msg.resultCode);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Both this legacy override and the listener registered in onStart call
        // onBackPressedCompat, so they share one mBackTime window.
        onBackPressedCompat();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 注册统一的返回按钮按压监听
        mBackInvokedToken = BackInvokeCompat.register(this, mOnBackCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The token from onStart is passed back here and then cleared, so the listener stays
        // registered only between onStart and onStop.
        BackInvokeCompat.unregister(this, mBackInvokedToken);
        mBackInvokedToken = null;
    }

    @Override
    @Subscribe
    public void onLoginSuccess(LoginSuccessEvent event) {
        super.onLoginSuccess(event);
        Logger.d("登录成功，延迟重新加载用户信息");
        // The no-argument Handler binds to the looper of the thread delivering the event, and the
        // relogin startup runs RELOGIN_DELAY_MS (200 ms) later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                StartupWorker.enqueueStartup(HomeActivity.this, "relogin");
            }
        }, RELOGIN_DELAY_MS);
    }

    @Override
    @Subscribe
    public void onLogoutSuccess(LogoutSuccessEvent event) {
        super.onLogoutSuccess(event);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(ExitAppEvent evt) {
        // Only this activity is finished, and exitApp is not called here.
        finish();
    }

    /**
     * 获取未读消息数量事件（不做处理）
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(GetMessageCountEvent event) {
    }

    @Subscribe
    public void onEvent(PayEvent event) {
        Logger.d("HomeActivity【支付发起事件】");
        PayInfo payInfo = event.payInfo;
        // Pay types other than the two constants are ignored, so the page gets no result event for
        // them.
        if (PayInfo.TYPE_ALIPAY.equals(payInfo.payType)) {
            startAliPay(event.payInfo.orderInfo);
        } else if (PayInfo.TYPE_WXPAY.equals(payInfo.payType)) {
            wxPay(event.payInfo.order);
        }
    }

    @Override
    @Subscribe
    public void onEvent(PayResultEvent event) {
        Logger.d("HomeActivity【支付完成事件】");
        // Results from every sender reach this method. Only a success schedules a "relogin"
        // startup, PAY_SUCCESS_DELAY_MS (3000 ms) later.
        if (event.success) {
            Logger.d("HomeActivity【获取用户最新信息】");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    StartupWorker.enqueueStartup(HomeActivity.this, "relogin");
                }
            }, PAY_SUCCESS_DELAY_MS);
        }
        // The page receives the result whether or not it succeeded, under the keys "message" and
        // "success".
        Map<String, Object> data = new HashMap<>();
        data.put("message", event.message);
        data.put("success", event.success);
        mInstance.fireGlobalEventCallback(EventNames.payResultEvent, data);
    }

    @Subscribe
    public void onEvent(AdRewardEvent event) {
        Logger.d("HomeActivity【广告激励完成事件】");
        // The event's fields are read when the delayed runnable runs, 3000 ms after delivery, and
        // are then sent with a third key, "data".
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> data = new HashMap<>();
                data.put("message", event.message);
                data.put("success", event.success);
                data.put("data", event.data);
                mInstance.fireGlobalEventCallback(EventNames.adRewardSuccessEvent, data);
            }
        }, AD_REWARD_DELAY_MS);
    }

    /**
     * 判断是否安装了支付宝
     *
     * @return true 为已经安装 false没有安装
     */
    public boolean checkAliPayInstalled() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no activity handles the alipays scheme, which makes
        // the method report false.
        ComponentName componentName = it.resolveActivity(getPackageManager());
        return componentName != null;
    }

    private void wxPay(WXPayPreOrder order) {
        Logger.d("开始微信支付：订单信息" + order);

        // 检查支付信息是否有效
        if (order == null || TextUtils.isEmpty(order.prepayid)) {
            // A null order or an empty prepayid is rejected before the WeChat API is created.
            EventBus.getDefault().post(new PayResultEvent(false, "支付信息有误"));
            return;
        }

        // Create WXAPI Instance
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, null);

        // 检查是否安装了微信
        if (!wxapi.isWXAppInstalled()) {
            // The install check runs before registerApp, so nothing is registered when WeChat is
            // missing.
            EventBus.getDefault().post(new PayResultEvent(false, "请安装微信后再支付"));
            return;
        }

        // Register The APP_ID
        wxapi.registerApp("YOUR_WX_APP_ID");

        // Create Pay Request Object
        PayReq request = new PayReq();
        request.appId = order.appid;
        request.partnerId = order.partnerid;
        request.prepayId = order.prepayid;
        // packageValue is a fixed literal, and the other fields are copied as they are from the
        // pre-order. Unlike the Alipay path, nothing in this method posts a PayResultEvent after
        // sendReq.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = order.noncestr;
        request.timeStamp = order.timestamp;
        request.sign = order.sign;

        // Send Pay Request
        wxapi.sendReq(request);
    }

    /**
     * 常量定义
     */
    // 支付成功后重新加载用户信息的延迟时间（毫秒）
    private static final int PAY_SUCCESS_DELAY_MS = 3000;
    // 广告激励完成后通知页面的延迟时间（毫秒）
    private static final int AD_REWARD_DELAY_MS = 3000;
    // 登录成功后的重新初始化延迟时间（毫秒）
    private static final int RELOGIN_DELAY_MS = 200;
}
