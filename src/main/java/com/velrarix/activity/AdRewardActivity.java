/*
 * Loads a rewarded video ad when the page is built, shows it as soon as it is loaded and valid,
 * and reports each reward to the server. The listener drives the flow: onADShow hides the retry
 * button and stamps the start time, onReward sends the login, ad id, eCPM and elapsed seconds and
 * then posts an AdRewardEvent, and onADClose or an ad error finishes the page after a 100 ms
 * delay. loadRewardAd can be re-run from the retry button, and each run replaces the held ad.
 */
package com.velrarix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import ad.AdConfig;

import com.blankj.utilcode.util.ToastUtils;
import com.velrarix.R;
import com.velrarix.common.event.AdRewardEvent;
import com.velrarix.common.network.CommonResponse;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;

import app.config.UrlConfig;

import org.greenrobot.eventbus.EventBus;

import network.LoadingCallback;
import network.NetworkRequest;

import user.UserSession;

import java.util.Locale;
import java.util.Map;

public class AdRewardActivity extends BaseAppCompatActivity {

    private static final String TAG = "AdRewardActivity";

    // UI元素
    public Button retryButton;        // 重试按钮

    // 广告组件
    public RewardVideoAD rewardVideoAD;  // 激励视频广告实例

    // 状态变量
    public long adStartTime = 0;               // 广告开始显示的时间戳

    // 工具类
    public final Handler handler = new Handler(Looper.getMainLooper());  // 主线程Handler

    // 广告加载和交互的回调监听器
    public final RewardVideoADListener adListener = new RewardVideoADListener() {
        // Does anything only while rewardVideoAD is still held; a loaded ad that is not valid is
        // never shown, and the retry button that loadRewardAd made visible stays on screen.
        @Override
        public void onADLoad() {
            Log.i(TAG, "onADLoad");

            // 记录广告信息
            if (rewardVideoAD != null) {
                Log.d(TAG, "eCPMLevel = " + rewardVideoAD.getECPMLevel()
                    + ", ECPM: " + rewardVideoAD.getECPM()
                    + ", testExtraInfo:" + rewardVideoAD.getExtraInfo().get("mp")
                    + ", request_id:" + rewardVideoAD.getExtraInfo().get("request_id"));

                // 设置下载确认监听器(如果启用)
                if (AdConfig.isDownloadConfirmEnabled()) {
                    // Registered before showAD so the confirm listener covers downloads started
                    // from this ad.
                    rewardVideoAD.setDownloadConfirmListener(AdConfig.downloadConfirmListener);
                }

                // 如果广告有效，显示广告
                if (rewardVideoAD.isValid()) {
                    rewardVideoAD.showAD(AdRewardActivity.this);
                }
            }
        }

        @Override
        public void onVideoCached() {
            Log.i(TAG, "onVideoCached");
        }

        @Override
        public void onADShow() {
            // onReward measures adTime from the timestamp stored here.
            Log.i(TAG, "onADShow");

            // 隐藏重试按钮
            retryButton.setVisibility(View.GONE);

            // 记录广告开始显示的时间
            adStartTime = System.currentTimeMillis();
        }

        @Override
        public void onReward(Map<String, Object> map) {
            // After the request is started the start time is reset, so a second reward from the
            // same ad counts its seconds from the previous reward, not from onADShow.
            Log.i(TAG, "onReward " + map.get("transId"));

            // 提交广告奖励记录到服务器
            NetworkRequest request = new NetworkRequest(UrlConfig.getApiUrl(), "adRewardService", "submitReward");

            // 添加请求参数
            request.addParam("loginId", UserSession.getInstance().getLoginId());
            request.addParam("userType", UserSession.getInstance().getUserType());
            // The SDK's transId from the callback map is sent as the ad id.
            request.addParam("adId", map.get("transId"));
            // Sends 0 when onDestroy or a reload has already cleared the ad reference.
            request.addParam("ecpm", rewardVideoAD != null ? rewardVideoAD.getECPM() : 0);
            // Whole seconds since the ad was shown; integer division truncates.
            request.addParam("adTime", (System.currentTimeMillis() - adStartTime) / 1000);

            // 设置回调并执行请求
            request.setCallback(
                new LoadingCallback(){
                    // onADClose finishes this page 100 ms later, so the response can arrive after
                    // finish. In that case the toast is skipped, but the event is still sent.
                    @Override
                    public void onSuccess(CommonResponse response) {
                        // 避免Activity已销毁后继续使用UI
                        if (!isFinishing() && !isDestroyed()) {
                            ToastUtils.showLong(response.getMessage());
                        }

                        // 发送事件通知广告奖励已获得
                        EventBus.getDefault().post(new AdRewardEvent(response.getSuccess(), response.getMessage(), response.getData()));
                    }

                    // Network failures only show a toast; no AdRewardEvent is posted for them.
                    @Override
                    public void onError(String error) {
                        // 避免Activity已销毁后继续使用UI
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        ToastUtils.showLong(error);
                    }
                }
            ).execute();

            // 重置开始时间
            adStartTime = System.currentTimeMillis();
        }

        @Override
        public void onADClick() {
            Log.i(TAG, "onADClick");
        }

        @Override
        public void onVideoComplete() {
            Log.i(TAG, "onVideoComplete");
        }

        @Override
        public void onADClose() {
            // If the page is destroyed first, onDestroy's removeCallbacksAndMessages drops this
            // pending finish.
            Log.i(TAG, "onADClose");
            // 延迟100毫秒后结束页面
            handler.postDelayed(AdRewardActivity.this::finish, 100);
        }

        @Override
        public void onADExpose() {
            Log.i(TAG, "onADExpose");
        }

        @Override
        public void onError(AdError adError) {
            // Any load or display error ends the page instead of leaving the retry button for
            // another attempt.
            Log.i(TAG, "onError, adError=" + String.format(Locale.getDefault(),
                "onError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));

            ToastUtils.showLong("广告信息获取失败，请稍后重试！");

            // 延迟100毫秒后结束页面
            handler.postDelayed(AdRewardActivity.this::finish, 100);
        }
    };

    /**
     * initView runs inside the base setContentView, which onCreate calls before retryButton is
     * assigned, so the first loadRewardAd sees a null button and skips making it visible.
     */
    @Override
    public void initView() {
        super.initView();
        loadRewardAd();  // 初始化时加载广告
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView because the base toolbar setup reads title during that call.
        title = "赚取积分";
        setContentView(R.layout.activity_ad_reward);

        // 初始化重试按钮
        retryButton = findViewById(R.id.btn_try_again);
        // Each tap builds a fresh ad through loadRewardAd; the previous instance is only dropped
        // here.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRewardAd();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清理资源
        handler.removeCallbacksAndMessages(null);
        rewardVideoAD = null;
        Log.d(TAG, "onDestroy");
    }

    /**
     * 加载激励视频广告
     */
    public void loadRewardAd() {
        // 确保重试按钮可见
        if (retryButton != null) {
            // The button stays visible until onADShow hides it, so a load that throws leaves it
            // available.
            retryButton.setVisibility(View.VISIBLE);
        }

        // 释放之前的广告资源
        rewardVideoAD = null;

        // A failure while building or loading the ad is caught here: it shows a toast and keeps
        // the page open, unlike the listener's onError path.
        try {
            // 创建新的激励视频广告实例
            RewardVideoAD ad = new RewardVideoAD(
                this,
                "AD_POS_ID_PLACEHOLDER",  // 广告位ID
                adListener,  // 回调监听器
                false  // 关闭声音
            );

            // 设置负反馈监听器
            ad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
                @Override
                public void onComplainSuccess() {
                    Log.i(TAG, "onComplainSuccess");
                }
            });

            // 设置服务端验证参数
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setUserId(UserSession.getInstance().getLoginId())  // 设置用户ID
                .build();

            // 将验证参数设置给广告
            ad.setServerSideVerificationOptions(options);

            // Assigned before loadAD so the onADLoad callback finds this instance in
            // rewardVideoAD.
            rewardVideoAD = ad;

            // 加载广告
            ad.loadAD();
        } catch (Exception e) {
            // 处理加载失败异常
            Log.e(TAG, "广告初始化异常", e);
            ToastUtils.showLong("广告加载失败，请稍后重试！");
        }
    }
}
