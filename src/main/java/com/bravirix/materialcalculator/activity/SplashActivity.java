/*
 * Shows the launch screen. onCreate logs, sets the layout with a fade transition, initialises the
 * app through ISSAppMain, loads preferences to read the first-run flag (true when unset), and then
 * loads an interstitial ad and a splash ad into the adsRl container. startSplashTimer starts a
 * SplashThread and schedules SplashJumpRunnable 6000 ms later.
 */
package com.bravirix.materialcalculator.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import com.baidu.mobads.InterstitialAd;
import com.bravirix.materialcalculator.ActivityStack;
import com.bravirix.materialcalculator.ISSAppMain;
import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.storage.AppPreferences;
import com.bravirix.materialcalculator.storage.PreferencesHelper;
import com.qq.e.splash.SplashAd;

public class SplashActivity extends BaseActivity {

	/* 参数存储操作对象 */
	AppPreferences prefStore = null;
	/* 是否首次启动 */
	boolean firstRun = true;
	/* 百度插屏广告 */
	InterstitialAd interstitialAd;

	// 启动定时器
	final void startSplashTimer() {
		new Thread(new SplashThread(this)).start();
		Handler jumpHandler = new Handler();
		// The Handler is bound to the calling thread's looper, so the runnable runs on that thread
		// after the delay.
		jumpHandler.postDelayed(new SplashJumpRunnable(this), 6000);	// 6秒后跳转
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default back behaviour never runs and back goes to
		// ActivityStack.exit instead.
		ActivityStack.getInstance().exit(this);
	}
	
	private void loadAds() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setListener(new SplashInterstitialListener(this));
		interstitialAd.loadAd();
		// 广点通启动广告
		new SplashAd(
				this, 
				(LinearLayout) this.findViewById(R.id.adsRl), 
				"YOUR_GDT_APP_ID",
				"YOUR_GDT_SPLASH_POS_ID",
				new SplashScreenListener(this));
	}

	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		Log.d(className, "开始启动闪屏界面.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// 初始化应用运行环境
		ISSAppMain.getInstance().initApp();

		prefStore = PreferencesHelper.getInstance(this.getApplication());
		prefStore.load();
		firstRun = prefStore.getBoolean("pref_first_run", true);
		this.loadAds();
	}
}
