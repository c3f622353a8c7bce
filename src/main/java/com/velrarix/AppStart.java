/*
 * Launch screen that gets privacy consent, decides whether to show a splash ad, and then opens
 * HomeActivity. onCreate calls InitWorker, records the first start time, and either shows the
 * privacy dialog or calls init directly; both dialog buttons also end in init. init starts the
 * SDKs, leaves if a HomeActivity is alive, and otherwise chooses between requestSplashAd and a
 * fixed delay. Every route that does not leave early ends in openHomeActivity, which starts
 * HomeActivity and finishes this screen; the ad listener reaches it on dismissal or failure.
 */
package com.velrarix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.TimeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.orhanobut.logger.Logger;
import com.velrarix.service.InitWorker;
import com.bravirix.materialcalculator.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import ad.AdConfig;

import user.UserSession;

import util.CacheStore;
import util.DensityUtils;
import util.AppVersion;
import util.TruthyChecker;

import app.config.UrlConfig;

import app.startup.SdkInitializer;

public class AppStart extends AppCompatActivity {
    /**
     * Minimum splash time in milliseconds, used both for the no-ad delay and to pad a failed ad
     * load.
     */
    public final int splashTimeout = 1000;
    /**
     * Set when the ad request starts; onNoAD measures elapsed time from it.
     */
    public long startTime = 0;
    public SplashAD splashAd = null;
    /**
     * Main-thread handler for the padded open after a failed ad; onDestroy clears its pending
     * callbacks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final void requestSplashAd() {
        startTime = System.currentTimeMillis();
        SplashADListener splashAdListener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.i("AppStart", "onADDismissed");
                openHomeActivity();
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i("AppStart", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s",
                        adError.getErrorCode(), adError.getErrorMsg()));
                // Example: a failure 300 ms after the request gives a 700 ms delay, and one at
                // 1500 ms gives 0, so home opens at once.
                long now = System.currentTimeMillis();
                long elapsedTime = now - startTime;
                // Pads the splash up to splashTimeout.
                long delay = elapsedTime > splashTimeout ? 0 : splashTimeout - elapsedTime;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openHomeActivity();
                    }
                }, delay);
            }

            @Override
            public void onADPresent() {
                Log.i("AppStart", "onADPresent");
            }

            @Override
            public void onADClicked() {
                Log.i("AppStart", "SplashADClicked");
            }

            @Override
            public void onADTick(long l) {
                Log.i("AppStart", "onADTick");
            }

            @Override
            public void onADExposure() {
                Log.i("AppStart", "onADExposure");
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Log.i("AppStart", "onADLoaded");
                // The ad is only fetched at request time; it is shown here, into splash_container,
                // once loaded, with the download confirm listener attached first when AdConfig
                // enables it.
                if (splashAd != null) {
                    if (AdConfig.isDownloadConfirmEnabled()) {
                        splashAd.setDownloadConfirmListener(AdConfig.downloadConfirmListener);
                    }
                    ViewGroup container = findViewById(R.id.splash_container);
                    splashAd.showAd(container);
                }
            }
        };
        splashAd = new SplashAD(this, "YOUR_SPLASH_POS_ID", splashAdListener, 0);
        // fetchAdOnly loads the ad without showing it, so display waits for onADLoaded.
        splashAd.fetchAdOnly();
    }

    public final void init() {
        // Runs on every call, so init() after the privacy dialog starts the SDKs once consent is given.
        SdkInitializer.getInstance(getApplication()).init();

        // If a HomeActivity is alive, this screen finishes and opens no other.
        Activity activity = AppContext.getApplicationInstance().findActivity(HomeActivity.class);
        if (activity != null && !activity.isFinishing()) {
            this.finish();
            return;
        }
        // Both flags are stored as strings that default to true and are read through
        // TruthyChecker.
        String adFlag = CacheStore.getDefault().getString("app_ad_flag", "true");
        boolean canShowAd = TruthyChecker.isTruthy(adFlag);

        String firstTimeFlagString = CacheStore.getDefault().getString("app_ad_first_time_flag", "true");
        boolean firstTimeFlag = TruthyChecker.isTruthy(firstTimeFlagString);

        long firstStartupTime = CacheStore.getDefault().getLong("first_startup_time");
        long now = System.currentTimeMillis();
        // Seconds since first startup. With the first-time flag false, no ad is shown within 3600
        // s (one hour).
        long startupDiff = (now-firstStartupTime) / 1000;

        // An ad is allowed when the ad flag is true and either the first-time flag is true or more
        // than 3600 s have passed. Example: ad flag true, first-time flag false and first startup
        // 1800 s ago give no ad; 4000 s ago gives an ad.
        if (!canShowAd || (!firstTimeFlag && startupDiff <= 3600)) {
            canShowAd = false;
        } else {
            canShowAd = true;
        }

        // Even when allowed, the ad needs confirmed privacy and a non-VIP user; otherwise home
        // opens after splashTimeout.
        if (canShowAd && UrlConfig.isPrivacyConfirmed() && !UserSession.getInstance().isVip()) {
            loadSplashAd();
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    openHomeActivity();
                }
            }, splashTimeout);
        }
    }

    public final void loadSplashAd() {
       this.requestSplashAd();
    }

    public final void openHomeActivity() {
        Intent homeScreenPage = new Intent(this, com.velrarix.HomeActivity.class);
        homeScreenPage.putExtra("hasBack", false);
        homeScreenPage.putExtra("showTitleBar", false);
        homeScreenPage.putExtra("title", this.getResources().getString(R.string.app_name));
        Logger.d("AppStart", "AppStart.OnResume()");
        startActivity(homeScreenPage);
        // Finishing here keeps the launch screen out of the back stack.
        finish();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                openHomeActivity();
                break;
        }
    }

    public final boolean shouldShowPrivacyDialog() {
        // Once privacy is confirmed the dialog never shows again.
        if (UrlConfig.isPrivacyConfirmed()) {
            return false;
        }
        CacheStore privacyStore = CacheStore.getStore("privacy_authority");
        // -1 means never refused, so the dialog shows. After a refusal it is skipped for 60 s.
        long refuseTime = privacyStore.getLong("privacy_refuse_time", -1);
        if (refuseTime < 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        long seconds = (now - refuseTime) / 1000;
        // Example: a refusal 30 s ago returns false and one 61 s ago returns true; exactly 60 s
        // still returns false.
        if (seconds > 60) {
            return true;
        }
        return false;
    }

    public final void showPrivacyDialog() {

        // Builds HTML text whose two links point at user_agreement.html and
        // privacy_protection.html under the base URL.
        String baseUrl = UrlConfig.getBaseUrl();
        StringBuilder sb = new StringBuilder(512);
        String appName = this.getResources().getString(R.string.app_name);
        sb.append("亲爱的用户，感谢你信任并使用").append(appName).append("!<br/><br/>")
                .append("我们依据相关法律法规要求制定了<a href='")
                .append(baseUrl).append("user_agreement.html")
                .append("'>《用户协议》</a>和<a href='")
                .append(baseUrl).append("privacy_protection.html")
                .append("'>《隐私条款》</a><br/>")
                .append("请你在点击同意仔细阅读并充分理解相关条款，尤其是以颜色或者加粗进行标识的重要条款。")
                .append("为便于你理解《隐私政策》，特向你说明如下：<br/><br/>")
                .append("1、为向你提供相关的基本业务功能，我们会收集、处理你必要的个人信息;<br/>")
                .append("2、为了向你提供更契合你需求的功能或服务，需要你授权我们获取你的位置权限，你有权拒绝或撤回授权，拒绝或者撤回授权后会影响你使用我们提供的基本业务功能；<br/>")
                .append("3、我们采取了业界标准的安全措施保护你的信息安全;<br/>")
                .append("4、未经你同意，我们不会从第三方获取、共享或者向其提供你的信息;<br/>")
                .append("<br/>").append("如你对以上协议有任何疑问，可以通过协议中留的联系方式与我们取得联系。")
                .append("如果你同意以上协议内容，请点击“同意”，并开始使用").append(appName);
        // The popup ignores outside touches and the back key, so it closes only through one of its
        // two buttons, and it is destroyed on dismiss.
        ConfirmPopupView popupView = new XPopup.Builder(this)
                .autoOpenSoftInput(false)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .hasNavigationBar(false)
                .hasStatusBar(false)
                .hasShadowBg(false)
                .asConfirm("温馨提醒", Html.fromHtml( sb.toString()),
                        getResources().getString(R.string.privacy_refuse_title),
                        getResources().getString(R.string.privacy_confirm_title1),
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming marks privacy as accepted before init, so init can
                                // request the splash ad.
                                UrlConfig.setPrivacyConfirmed(true);
                                init();
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                // A refusal stores false and the refusal time, which
                                // shouldShowPrivacyDialog reads to hide the dialog for the next 60
                                // s; init still runs, but without consent it shows no ad.
                                UrlConfig.setPrivacyConfirmed(false);
                                CacheStore cs = CacheStore.getStore("privacy_authority");
                                cs.putLong("privacy_refuse_time", TimeUtils.getNowMills(), true);
                                init();
                            }
                        }, false, R.layout.main_layout_popup_confirm);

        TextView tvContent = popupView.findViewById(R.id.tv_content);
        // Sizes are converted from dp and set in raw pixels, so the 14 dp body and 16 dp buttons
        // do not follow the system font scale.
        float fontSize14 = DensityUtils.dp2px(tvContent.getContext(), 14.0F);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize14);

        // LinkMovementMethod makes the two links in the HTML text tappable.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tvBottomCancel = popupView.findViewById(R.id.tv_cancel);
        float fontSize16 = DensityUtils.dp2px(tvContent.getContext(), 16.0F);
        tvBottomCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize16);

        TextView tvBottomConfirm = popupView.findViewById(R.id.tv_confirm);
        tvBottomConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize16);

        popupView.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_start);
        // InitWorker.enqueueInit is called before the privacy check, so it runs whether or not the
        // dialog shows.
        InitWorker.enqueueInit(this);
        long firstStartupTime = CacheStore.getDefault().getLong("first_startup_time");
        // The start time is written only when the stored value is negative, so later launches keep
        // the first one that init measures from.
        if (firstStartupTime < 0 ) {
            CacheStore.getDefault().putLong("first_startup_time", System.currentTimeMillis());
        }

        // When the dialog is skipped within 60 s of a refusal, init runs directly with privacy
        // still unconfirmed.
        if (shouldShowPrivacyDialog()) {
            showPrivacyDialog();
        } else {
            init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("AppStart.OnResume()");

        int currentVersion = AppVersion.getVersionCode();
        int firstInstallVersion = CacheStore.getDefault().getInt("first_install", -1);
        // Stores the current version code under first_install when the stored value is lower; with
        // the default -1 a first run writes it.
        if (firstInstallVersion < currentVersion) {
            CacheStore.getDefault().putLong("first_install", currentVersion);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key events that reach onKeyDown are consumed, so back does not close the
        // splash screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
