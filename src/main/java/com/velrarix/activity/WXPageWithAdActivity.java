/*
 * Adds banner and interstitial ads to a Weex page for users who are not VIP. On creation it zeroes
 * the stored stop time and, when the global "show_banner_ad" flag and the page option
 * "show_banner_ad" both allow it, posts a banner load 500 ms later. onStop stores the wall-clock
 * time under "activity_stop_time" in the "ad_config" store. onStart measures how long the activity
 * was stopped and, past the configured "iad_trigger_time" in seconds, clears that time and loads
 * an interstitial that shows itself once it is received. Each ad lives in one field, which is
 * destroyed before a replacement is created and again in onDestroy.
 */
package com.velrarix.activity;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowMetrics;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.velrarix.R;
import com.velrarix.weex.activity.WXPageActivity;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import ad.AdConfig;

import util.CacheStore;

import user.UserSession;

import java.util.Locale;

/**
 * 使用广点通广告SDK的WeexPageActivity
 */
public class WXPageWithAdActivity extends WXPageActivity {
    private static final String TAG = "WXPageWithAdActivity";

    // 插屏广告默认触发时长
    private static final long DEFAULT_IAD_TRIGGER_TIME_SECONDS = 120;

    // 广点通广告
    private UnifiedInterstitialAD qqIad = null;
    /**
     * Holds at most one banner at a time: loadQQBanner and onADClosed destroy the old view and
     * null this field before anything else uses it.
     */
    private UnifiedBannerView qqBannerAd = null;
    
    // Banner广告宽高比 6.4:1
    private static final float BANNER_ASPECT_RATIO = 6.4f; // 宽/高 = 6.4
    
    // Banner容器
    private ViewGroup bannerContainer;
    /**
     * 获取屏幕尺寸（兼容新旧API）
     */
    private Point getScreenSize() {
        Point screenSize = new Point();
        
        // On API 30 and up the size comes from the bounds of the current window metrics; if that
        // call throws, the legacy path is used rather than returning an empty Point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
                Rect bounds = windowMetrics.getBounds();

                screenSize.x = bounds.width();
                screenSize.y = bounds.height();
            } catch (Exception e) {
                Log.e(TAG, "获取WindowMetrics失败，使用备用方案", e);
                // 备用方案
                screenSize = getScreenSizeLegacy();
            }
        } else {
            // API 30以下使用旧方法
            screenSize = getScreenSizeLegacy();
        }
        
        return screenSize;
    }
    
    /**
     * 使用旧API获取屏幕尺寸（兼容API 30以下）
     */
    private Point getScreenSizeLegacy() {
        Point screenSize = new Point();
        
        try {
            // getSize fills the passed Point in place; DisplayMetrics is read only when this call
            // throws.
            getWindowManager().getDefaultDisplay().getSize(screenSize);
        } catch (Exception e) {
            Log.e(TAG, "使用旧API获取屏幕尺寸失败", e);
            // 最后的备用方案：使用DisplayMetrics
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            screenSize.x = metrics.widthPixels;
            screenSize.y = metrics.heightPixels;
        }
        
        return screenSize;
    }

    /**
     * 获取Banner广告LayoutParams
     * @return LayoutParams对象
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        // 估算banner的宽度、高度
        Point screenSize = getScreenSize();
        // Example: a 1080 px wide screen gives 1080 / 6.4 = 168.75, which rounds to a 169 px tall
        // banner spanning the full width.
        int bannerWidth = screenSize.x;
        // The division is in float and rounded to whole pixels. Widths below 3.2 px give a height
        // of 0.
        int bannerHeight = Math.round(bannerWidth / BANNER_ASPECT_RATIO);
        
        // The ratio is computed in float, so a height of 0 logs Infinity or NaN instead of
        // throwing.
        Log.d(TAG, String.format("Banner广告尺寸: 宽=%dpx, 高=%dpx, 比例=%.2f", 
            bannerWidth, bannerHeight, (float)bannerWidth/bannerHeight));
        
        // 设置banner的宽度、高度（宽度为屏幕宽度，高度按宽高比计算）
        return new FrameLayout.LayoutParams(bannerWidth, bannerHeight);
    }
    
    /**
     * 加载插屏广告
     */
    private void loadIAD() {
        // Any exception from creating or loading the interstitial is logged and swallowed, so it
        // cannot escape from onStart.
        try {
            loadQQIAD(); 
        } catch (Exception e) {
            Log.e(TAG, "加载插屏广告失败", e);
        }
    }
    
    /**
     * 加载广点通Banner广告
     */
    private void loadQQBanner() {
        // 如果已经存在Banner广告，先销毁
        if (qqBannerAd != null) {
            // The old banner is removed from the container and destroyed before the new one is
            // built, so the container never holds two banners. bannerContainer must already be
            // set, which onCreate does before it schedules this load.
            bannerContainer.removeView(qqBannerAd);
            qqBannerAd.destroy();
            qqBannerAd = null;
        }
        
        // 创建新的Banner广告
        qqBannerAd = new UnifiedBannerView(this, "YOUR_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                // The download-confirm listener is attached only after an ad has arrived and only
                // when AdConfig enables it. The null check covers a banner that a reload or
                // onADClosed has already cleared.
                Log.i(TAG, "Banner广告加载成功");
                // 设置下载确认对话框
                if (qqBannerAd != null && AdConfig.isDownloadConfirmEnabled()) {
                    qqBannerAd.setDownloadConfirmListener(AdConfig.downloadConfirmListener);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i(TAG, String.format(Locale.getDefault(), "Banner广告加载失败, 错误码: %d, 错误信息: %s", 
                        adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "Banner广告已曝光");
            }

            @Override
            public void onADClosed() {
                Log.i(TAG, "Banner广告已关闭");
                // 关闭时销毁Banner
                if (qqBannerAd != null) {
                    // On close the banner is removed, destroyed and the field cleared, and the
                    // whole container is hidden.
                    bannerContainer.removeView(qqBannerAd);
                    qqBannerAd.destroy();
                    qqBannerAd = null;
                    bannerContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "Banner广告被点击");
            }

            @Override
            public void onADLeftApplication() {
                Log.i(TAG, "用户通过Banner广告离开应用");
            }
        });
        
        // 将广告添加到容器
        bannerContainer.addView(qqBannerAd, getUnifiedBannerLayoutParams());
        // 加载广告
        qqBannerAd.loadAD();
        Log.d(TAG, "开始加载Banner广告，广告位ID: YOUR_BANNER_POS_ID");
    }
    
    /**
     * 加载广点通优量汇插屏广告
     */
    private void loadQQIAD() {
        // 如果已经存在插屏广告，先销毁
        if (qqIad != null) {
            // A previous interstitial is closed and destroyed first, so only one interstitial
            // exists at a time.
            qqIad.close();
            qqIad.destroy();
            qqIad = null;
        }
        
        UnifiedInterstitialADListener interstitialAdListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.d(TAG, "插屏广告加载成功"); // 广告数据加载成功，广告加载后可展示时回调
                // 设置下载确认对话框
                if (AdConfig.isDownloadConfirmEnabled()) {
                    qqIad.setDownloadConfirmListener(AdConfig.downloadConfirmListener);
                }
                // 显示广告
                if (qqIad != null) {
                    // show is called from the receive callback, so the interstitial appears as
                    // soon as it loads, with no separate show step.
                    qqIad.show();
                }
            }

            @Override
            public void onVideoCached() {
                // 广告视频素材下载完成事件，视频填充时加载完成后回调
                Log.d(TAG, "插屏广告视频缓存完成");
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.d(TAG, String.format(Locale.getDefault(), "插屏广告加载失败, 错误码: %d, 错误信息: %s", 
                        adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onADOpened() {
                Log.i(TAG, "插屏广告已打开");
            }

            @Override
            public void onRenderFail() {
                Log.i(TAG, "插屏广告渲染失败");
            }

            @Override
            public void onRenderSuccess() {
                Log.i(TAG, "插屏广告渲染成功");
            }

            @Override
            public void onADExposure() {
                Log.i(TAG, "插屏广告已曝光");
            }

            @Override
            public void onADClicked() {
                Log.i(TAG, "插屏广告被点击");
                // 销毁广告
                if (qqIad != null) {
                    // A click closes and destroys the ad and clears the field, so onDestroy later
                    // finds null and skips it.
                    qqIad.close();
                    qqIad.destroy();
                    qqIad = null;
                }
            }

            @Override
            public void onADLeftApplication() {
                Log.i(TAG, "用户通过广告离开应用");
            }

            @Override
            public void onADClosed() {
                Log.i(TAG, "插屏广告已关闭");
            }
        };
        
        // The listener reads qqIad through the field, so each callback acts on whichever ad the
        // field holds when it fires.
        qqIad = new UnifiedInterstitialAD(this, "YOUR_INTERSTITIAL_POS_ID", interstitialAdListener);
        Log.d(TAG, "开始加载插屏广告，广告位ID: YOUR_INTERSTITIAL_POS_ID");
        // 加载广告
        qqIad.loadAD(); 
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // After super.onCreate the stored stop time is zeroed, so the onStart that follows a fresh
        // creation finds 0 and skips the interstitial check.
        super.onCreate(savedInstanceState);
        
        // 重置活动停止时间
        CacheStore.getInstance("ad_config").putLong("activity_stop_time", 0);
        
        // 检查是否显示Banner广告
        boolean showBannerAd = CacheStore.getDefault().getBoolean("show_banner_ad", true);
        
        // 获取Banner容器引用
        bannerContainer = findViewById(R.id.bannerContainer);
        
        // 判断是否是VIP用户
        if (!UserSession.getInstance().isVip()) {
            // 判断页面参数是否要求显示banner广告
            String showAd = (String) options.get("show_banner_ad");

            // The global flag defaults to true, but the page option must be exactly the string
            // "true". A missing option gives null, and then no banner loads.
            if (showBannerAd && TextUtils.equals(showAd, "true")) {
                // 延迟加载Banner广告
                mContainer.postDelayed(() -> {
                    // The delayed task may run after the activity is gone, so it checks
                    // isDestroyed before creating any ad views.
                    if (isDestroyed()) return;
                    Logger.d(TAG, "延迟加载Banner广告");
                    loadBannerAd();
                }, 500); // 延迟500ms
            }
        }
    }
    
    @Override
    public void onDestroy() {
        // Zeroing the stop time here keeps a destroyed instance's stop from triggering an
        // interstitial on the next start.
        super.onDestroy();
        Log.d(TAG, "onDestroy - Activity销毁");

        // 清除停止时间
        CacheStore.getInstance("ad_config").putLong("activity_stop_time", 0);
        
        // Destroy failures are caught as Throwable, so an ad error does not break the destroy
        // sequence.
        try {
            // 销毁插屏广告
            if (qqIad != null) {
                qqIad.destroy();
                qqIad = null;
            }
            
            // 销毁Banner广告
            if (qqBannerAd != null) {
                qqBannerAd.destroy();
                qqBannerAd = null;
            }
        } catch (Throwable e) {
            Log.e(TAG, "销毁广告组件时发生异常", e);
        }
    }
    
    @Override
    public void onStart() {
        Log.d(TAG, "onStart - Activity进入前台");
        super.onStart();
        
        // 检查是否是VIP用户
        if (!UserSession.getInstance().isVip()) {
            // 获取上次Activity停止的时间
            long stopTime = CacheStore.getInstance("ad_config").getLong("activity_stop_time", 0);
            // A stop time of 0 means there is nothing to measure: the instance is freshly created,
            // has already triggered, or was destroyed. The "ad_config" key is shared by every
            // instance of this activity.
            if (stopTime > 0) {
                // 计算Activity已停止的时长
                long currentTime = System.currentTimeMillis();
                long pauseDuration = currentTime - stopTime;
                
                // Without a configured value, the default of 120 seconds is passed as the text
                // "120".
                String configTriggerTimeStr = CacheStore.getDefault().getString("iad_trigger_time", String.valueOf(DEFAULT_IAD_TRIGGER_TIME_SECONDS));
                // The config holds seconds as decimal text, and parseLong throws on anything else.
                // The comparison below is strict.
                long configTriggerTime = Long.parseLong(configTriggerTimeStr);
                Logger.d("插屏广告触发时长配置: " + configTriggerTimeStr + "秒");
                
                // 转换配置时间为毫秒，并与Activity停止时长比较
                long configTriggerTimeMs = configTriggerTime * 1000;
                // Example: with 120 s the threshold is 120000 ms. A 130000 ms stop triggers,
                // clears the stored time and loads an interstitial, while exactly 120000 ms does
                // not.
                if (pauseDuration > configTriggerTimeMs) {
                    // 清除停止时间，避免重复触发
                    CacheStore.getInstance("ad_config").putLong("activity_stop_time", 0);
                    
                    Logger.d("Activity停止时长: " + pauseDuration + "ms，触发插屏广告");
                    loadIAD();
                } else {
                    Logger.d("Activity停止时长: " + pauseDuration + "ms，未达到触发阈值: " + configTriggerTimeMs + "ms");
                }
            }
        }
    }
    
    @Override
    public void onStop() {
        // The time is stored after super.onStop, and the next onStart reads it to decide whether
        // an interstitial is due.
        super.onStop();
        Log.d(TAG, "onStop - Activity进入后台");
        
        // 记录Activity停止的时间
        CacheStore.getInstance("ad_config").putLong("activity_stop_time", System.currentTimeMillis());
    }
    
    /**
     * 加载Banner广告
     */
    private void loadBannerAd() {
        // Banner loading always goes to the single banner implementation.
        loadQQBanner();
    }
}
