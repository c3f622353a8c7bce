/*
 * Shows the settings screen and downloads a new app package on request. onCreate sets a custom
 * title, wires the back button and the about, feedback, recommend and version-update rows to
 * listeners that receive this activity, loads the stored preferences and then loads an icon ad.
 * downloadApk first builds and shows the progress dialog, then starts an xUtils download to an
 * .apk path under ISSAppMain.rootDir and keeps the returned handler in downloadHandler. The
 * dialog, its progress views and the handler stay in fields after each call returns.
 */
package com.bravirix.materialcalculator.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobads.IconsAd;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.bravirix.materialcalculator.ISSAppMain;
import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.storage.AppPreferences;
import com.bravirix.materialcalculator.storage.PreferencesHelper;
import com.bravirix.materialcalculator.config.ConfigManager;
import com.qq.e.appwall.GdtAppwall;

import java.io.File;

public class SettingActivity extends BaseActivity {

	/* 参数存储操作对象 */
    private AppPreferences prefStore = null;
    /* 升级对象 */
    private UpdateChecker updater = null;
    private ProgressDialog progressDialog = null;
    private ConfigManager configManager = ConfigManager.getInstance();
    AlertDialog downloadDialog;
    ProgressBar downloadProgressBar = null;
    TextView progressText = null;
    /**
     * Holds the handler from the latest downloadApk call, and a second call replaces it.
     */
    HttpHandler<File> downloadHandler;
    boolean downloading = false;
	
	/**
	 * 下载最新版本
	 */
	final void downloadApk(final String downloadUrl) {
    	// The dialog is built before the download starts, so the progress bar and text fields are
    	// already set when the callback is created.
    	this.showDownloadDialog();
    	HttpUtils http = new HttpUtils();
    	final String appName = ISSAppMain.appName;
        // The timestamp in the file name gives each download its own target. In xUtils the two
        // flags enable resuming and renaming.
        downloadHandler = http.download(downloadUrl, 
        		ISSAppMain.rootDir + System.currentTimeMillis() + ISSAppMain.appName + ".apk", 
        		true, 
        		true, 
        		new DownloadCallback(this, appName));
	}
    
	private void showDownloadDialog() {
        LayoutInflater inflater = this.getLayoutInflater();
        View layout = inflater.inflate(R.layout.download_dialog, null);
        
        // The dialog is at least 90% of the screen width.
        int minWidth = new Double(((ISSAppMain)ISSAppMain.getInstance()).
        		getTerminalInfo().
        		getScreenWidth() * 0.90).intValue();
        // For example, a 1079-pixel-wide screen gives 971.1, which intValue truncates to 971.
        layout.setMinimumWidth(minWidth);
        // 下载进度条
        downloadProgressBar = layout.findViewById(R.id.downloadPb);
        // 进度条文字
        progressText = layout.findViewById(R.id.progressTv);
        
        // The ContextThemeWrapper applies R.style.Dialog to the dialog's look.
        downloadDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Dialog)).create();
        
        downloadDialog.setTitle("版本升级");

        downloadDialog.setView(layout);
        // The cancel listener is set before show(), so a cancel right after the dialog appears
        // still reaches it.
        downloadDialog.setOnCancelListener(new DownloadCancelListener(this));
        downloadDialog.show();
	}
	
	
	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_setting);

        // 设置标题
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_title);
		TextView titleTv = findViewById(R.id.title_text);
		titleTv.setText("设置");
		titleTv.getPaint().setFakeBoldText(true);
		ImageButton goBackButton = findViewById(R.id.gobackBtn);
		goBackButton.setOnClickListener(new SettingGobackListener(this));

        // The preference store is fetched with the application, not the activity, and load() runs
        // right after it is fetched.
        prefStore = PreferencesHelper.getInstance(this.getApplication());
        prefStore.load();

        findViewById(R.id.aboutLayout).setOnClickListener(new AboutClickListener(this));	// 关于
        findViewById(R.id.feedbackLayout).setOnClickListener(new FeedbackClickListener(this));	// 意见反馈
        findViewById(R.id.recommendLayout).setOnClickListener(new RecommendClickListener(this));	// 推荐
    	GdtAppwall appWall = new GdtAppwall(this, "YOUR_GDT_APP_ID", "YOUR_GDT_APPWALL_POS_ID", false);
        // The app wall is built here and handed to the version-update listener together with this
        // activity.
        findViewById(R.id.versionUpdateLayout).setOnClickListener(new VersionUpdateClickListener(this, appWall));	// 版本更新
    	
        // 显示广告
    	int [] drawables = new int [] {R.drawable.icoad, R.drawable.icoad_close};
    	// The icon ad gets both drawables in the order given, then loads against this activity.
    	IconsAd icons = new IconsAd(this, drawables);
    	icons.loadAd(this);
    }
}
