/*
 * Hosts a Weex page in an AppCompat activity. It owns one WXSDKInstance, forwards lifecycle,
 * permission and activity-result callbacks to it, and relays EventBus events and the back key to
 * the page's JS as global events. Rendering starts in renderPage, which first waits for the SDK to
 * initialise. It then prefers a cached bundle file whose MD5 matches the version recorded in
 * CacheStore, and otherwise loads the URL over the network under a 30-second timeout. Network,
 * timeout and SDK-init failures show a tappable retry tip (or a Toast) and post an ErrorEvent,
 * which this class's own subscriber forwards to JS.
 */
package com.velrarix.weex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.blankj.utilcode.util.FileUtils;
import com.orhanobut.logger.Logger;
import com.velrarix.common.event.AutoLoginFailEvent;
import com.velrarix.common.event.ErrorEvent;
import com.velrarix.common.event.GetMenusSuccessEvent;
import com.velrarix.common.event.LoginSuccessEvent;
import com.velrarix.common.event.LogoutSuccessEvent;
import com.velrarix.common.event.MessageStateUpdateEvent;
import com.velrarix.common.event.ObtainFormulaEvent;
import com.velrarix.common.event.PayResultEvent;
import com.velrarix.common.event.PushMessageEvent;
import com.velrarix.common.event.UserUpdateEvent;
import com.velrarix.weex.R;
import com.velrarix.weex.vo.BundleSign;
import com.velrarix.weex.vo.QRScanResultEvent;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import bundle.BundleSignParser;

import app.events.EventNames;

import util.BackInvokeCompat;
import util.CacheStore;
import util.WebUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 定义容器行为 一些基本功能
 */
abstract public class AbsWeexActivity extends AppCompatActivity implements
		IWXRenderListener {
	/**
	 * TAG also becomes mPageName, the page name passed to every render call through getPageName.
	 */
	protected final static String TAG = "AbsWeexActivity";

	/**
	 * Set by createWeexInstance and nulled by destroyWeexInstance; the EventBus handlers below
	 * call it directly.
	 */
	protected WXSDKInstance mInstance;
	private String mUrl;

	protected ViewGroup mContainer;

	/** 外部传入参数 */
	protected JSONObject mParams = new JSONObject();

	private final String mPageName = TAG;
	private ReloadListener mReloadListener;
	private RefreshListener mRefreshListener;
	protected BroadcastReceiver mBroadcastReceiver;
	/**
	 * Render options handed unchanged to both the local-JS and the URL render paths, including the
	 * cached-file path through Md5CheckTask.
	 */
	protected Map<String, Object> options = new HashMap<>();
	protected Uri mUri;
	protected Boolean isLocalUrl = false;
	protected ProgressBar mProgressBar;
	protected TextView mTipView;

	// 渲染相关常量
	private static final long URL_RENDER_TIMEOUT = 30000; // 30秒超时
	/**
	 * With the 300 ms delay below, at most 20 delayed retries are scheduled, so about 6 seconds
	 * pass before the init error appears.
	 */
	private static final int MAX_SDK_INIT_RETRY = 20; // 最大重试次数
	private static final long SDK_INIT_RETRY_DELAY = 300; // 重试延迟时间(ms)
	/**
	 * Counts consecutive renderPage calls made while the SDK is not yet initialised; reset to 0
	 * once it is ready or after giving up.
	 */
	private int sdkInitRetryCount = 0; // 重试计数器
	/**
	 * Non-null, together with isTimeoutSet true, only while a URL render timeout is pending;
	 * cancelRenderTimeout clears both.
	 */
	private Runnable urlRenderTimeoutRunnable = null;
	private Handler urlRenderTimeoutHandler;
	private boolean isTimeoutSet = false;
	/**
	 * Token returned by BackInvokeCompat.register in onStart and handed back to unregister in
	 * onStop.
	 */
	private Object mBackInvokedToken;

	/**
	 * 计算文件的MD5值
	 * 
	 * @param filePath 文件路径
	 * @return MD5值，如果计算失败返回null
	 */
	final String calculateFileMD5(String filePath) {
		// Package-private so Md5CheckTask can call it on its worker thread. The file is read in 8
		// KB chunks, so a large bundle is never held in memory at once. A missing path, a
		// directory or any read or digest error yields null, which LocalCacheRenderTask treats as
		// a mismatch.
		try {
			File file = new File(filePath);
			if (!file.exists() || !file.isFile()) {
				return null;
			}

			MessageDigest digest = MessageDigest.getInstance("MD5");
			try (FileInputStream fis = new FileInputStream(file)) {
				byte[] buffer = new byte[8192];
				int length;
				while ((length = fis.read(buffer)) != -1) {
					digest.update(buffer, 0, length);
				}
			}

			byte[] md5Bytes = digest.digest();
			StringBuilder sb = new StringBuilder();
			for (byte b : md5Bytes) {
				// 0xFF & b maps the signed byte to 0..255, and a single hex digit is padded with
				// '0', so the result is always 32 hex chars.
				String hex = Integer.toHexString(0xFF & b);
				// For example, byte 10 gives "a" and becomes "0a", and byte -1 gives "ff".
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString().toLowerCase();
		} catch (Exception e) {
			Logger.e("计算文件MD5失败: " + filePath, e);
			return null;
		}
	}

	/**
	 * 取消URL渲染超时定时器
	 */
	private void cancelRenderTimeout() {
		// 检查是否有需要取消的超时任务
		if (!isTimeoutSet && urlRenderTimeoutRunnable == null) {
			// No pending timeout, so the handler is left untouched.
			return;
		}

		try {
			if (urlRenderTimeoutHandler != null) {
				if (urlRenderTimeoutRunnable != null) {
					// removeCallbacksAndMessages(null) drops everything queued on this handler,
					// not just the runnable; in this class only the timeout runnable is ever
					// posted to it.
					urlRenderTimeoutHandler.removeCallbacksAndMessages(null);
					urlRenderTimeoutRunnable = null;
					isTimeoutSet = false;
				}
			}
		} catch (Exception e) {
			Logger.e("取消渲染超时监听异常", e);
			// State is reset even on failure, so a later setupRenderTimeout starts clean.
			isTimeoutSet = false;
			urlRenderTimeoutRunnable = null;
		}
	}

	/**
	 * 查找或缓存ProgressBar引用
	 */
	private ProgressBar findProgressBar() {
		// The first successful lookup is cached. The search covers the container first, then the
		// whole window; the result is null when neither holds a ProgressBar with R.id.progress.
		if (mProgressBar != null) {
			return mProgressBar;
		}

		if (mContainer != null) {
			View progressView = mContainer.findViewById(R.id.progress);
			if (progressView instanceof ProgressBar) {
				mProgressBar = (ProgressBar) progressView;
				return mProgressBar;
			}
		}

		try {
			// The decor view also covers views outside mContainer, such as a progress bar in the
			// activity layout.
			View decorView = getWindow().getDecorView();
			if (decorView instanceof ViewGroup) {
				ViewGroup decorGroup = (ViewGroup) decorView;
				View progressView = decorGroup.findViewById(R.id.progress);
				if (progressView instanceof ProgressBar) {
					mProgressBar = (ProgressBar) progressView;
					return mProgressBar;
				}
			}
		} catch (Exception e) {
			Logger.e("查找ProgressBar失败", e);
		}

		return null;
	}

	/**
	 * 查找或缓存TipView引用
	 */
	private TextView findTipView() {
		// Same lookup-and-cache order as findProgressBar, for R.id.index_tip. A null result makes
		// the error methods fall back to a Toast.
		if (mTipView != null) {
			return mTipView;
		}

		if (mContainer != null) {
			View tipView = mContainer.findViewById(R.id.index_tip);
			if (tipView instanceof TextView) {
				mTipView = (TextView) tipView;
				return mTipView;
			}
		}

		try {
			View decorView = getWindow().getDecorView();
			if (decorView instanceof ViewGroup) {
				ViewGroup decorGroup = (ViewGroup) decorView;
				View tipView = decorGroup.findViewById(R.id.index_tip);
				if (tipView instanceof TextView) {
					mTipView = (TextView) tipView;
					return mTipView;
				}
			}
		} catch (Exception e) {
			Logger.e("查找TipView失败", e);
		}

		return null;
	}

	/**
	 * 检测网络状态是否可用
	 */
	private boolean isNetworkAvailable() {
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(
					Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return false;
			}

			// Android M 及以上版本使用新API
			Network activeNetwork = cm.getActiveNetwork();
			if (activeNetwork == null) {
				return false;
			}

			NetworkCapabilities nc = cm.getNetworkCapabilities(activeNetwork);
			// The network counts as available only when it reports both INTERNET and VALIDATED. A
			// connected network that has not passed the system's connectivity check counts as
			// unavailable, as does any exception.
			return nc != null
					&& nc.hasCapability(
							NetworkCapabilities.NET_CAPABILITY_INTERNET)
					&& nc.hasCapability(
							NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		} catch (Exception e) {
			Logger.e("检查网络状态失败", e);
			return false;
		}
	}

	/**
	 * Shared by onBackPressed and the BackInvokeCompat callback. It tells the page about the key
	 * through androidBackEvent with name "returnmsg", then always continues with the normal
	 * AppCompatActivity back handling.
	 */
	private void onBackPressedCompat() {
		Logger.d("USER ACTION： %s", "BACK");
		Map<String, Object> map = new HashMap<>();
		map.put("name", "returnmsg");
		mInstance.fireGlobalEventCallback(EventNames.androidBackEvent, map);
		super.onBackPressed();
	}

	/**
	 * 设置30秒渲染超时监听
	 * 
	 * @param url 当前渲染的URL
	 */
	private void setupRenderTimeout(String url) {
		// 取消之前的超时监听
		cancelRenderTimeout();

		// 创建新的超时监听任务
		if (urlRenderTimeoutHandler == null) {
			// Bound to the main looper so the timeout runs on the UI thread; created once and
			// reused for later timeouts.
			urlRenderTimeoutHandler = new Handler(Looper.getMainLooper());
		}
		// Captures url so the error reports the page that timed out, even if mUrl changes later.
		urlRenderTimeoutRunnable = new Runnable() {
			@Override
			public void run() {
				Logger.e("URL渲染超时: " + url);
				// 显示超时错误提示
				showRenderTimeoutError(url);
			}
		};

		// 设置30秒超时监听
		try {
			// If onRenderSuccess arrives within 30000 ms, it cancels this runnable first and no
			// error is shown.
			urlRenderTimeoutHandler.postDelayed(urlRenderTimeoutRunnable,
					URL_RENDER_TIMEOUT);
			isTimeoutSet = true;
		} catch (Exception e) {
			Logger.e("设置渲染超时监听失败", e);
			isTimeoutSet = false;
		}
	}

	/**
	 * 在子线程验证本地文件MD5并渲染
	 * 
	 * @param cachePath      本地缓存文件路径
	 * @param expectedMD5    期望的MD5值
	 * @param remoteUrl      远程URL（用于MD5校验失败时回退）
	 * @param options        渲染参数
	 * @param cacheStoreKey  CacheStore缓存key
	 */
	private void validateFileAndRender(String cachePath, String expectedMD5,
			String remoteUrl, Map<String, Object> options,
			String cacheStoreKey) {
		// A fresh thread is started per call to hash the file off the UI thread; Md5CheckTask
		// posts the outcome back to the UI thread. remoteUrl goes into the task's url slot,
		// because its constructor takes options before url.
		new Thread(new Md5CheckTask(this, cachePath, expectedMD5, options,
				remoteUrl, cacheStoreKey)).start();
	}

	public void createWeexInstance() {
		Logger.d("createWeexInstance,%s", this);
		// The previous instance is destroyed first, so only one instance is registered with this
		// activity as render listener.
		destroyWeexInstance();
		Rect outRect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		mInstance = new WXSDKInstance(this);
		mInstance.registerRenderListener(this);
	}

	public void destroyWeexInstance() {
		Logger.d("destroyWeexInstance,%s", this);
		if (mInstance != null) {
			// The render listener is cleared before destroy, so this activity drops its link to
			// the old instance.
			mInstance.registerRenderListener(null);
			mInstance.destroy();
			mInstance = null;
		}
	}

	public void loadUrl(String url) {
		// Goes through the full renderPage flow, including the SDK wait and the cache check, not
		// straight to the network.
		setUrl(url);
		renderPage();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mInstance != null) {
			mInstance.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		Logger.d("onCreate,%s", this);
		super.onCreate(savedInstanceState);
		// Registered before the instance exists; the @Subscribe handlers rely on mInstance, which
		// createWeexInstance sets on the next line.
		EventBus.getDefault().register(this);
		createWeexInstance();
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// 获取传入的params
		final Serializable serializable = getIntent()
				.getSerializableExtra("params");
		if (null != serializable) {
			final String params = JSON.toJSONString(serializable);
			if (!TextUtils.isEmpty(params)) {
				mParams = WebUtils.parseJsonSafe(params);
			}

		}
		// mBroadcastReceiver is null here unless it was set earlier, so the
		// DefaultBroadcastReceiver is normally installed, along with the default reload and
		// refresh listeners.
		registerBroadcastReceiver(mBroadcastReceiver, null);
	}

	@Override
	public void onDestroy() {
		Logger.d("onDestroy,%s", this);
		super.onDestroy();

		// 清理渲染超时监听
		cancelRenderTimeout();
		// cancelRenderTimeout returns early when no timeout is flagged; this clears the handler
		// queue regardless.
		if (urlRenderTimeoutHandler != null) {
			urlRenderTimeoutHandler.removeCallbacksAndMessages(null);
		}

		EventBus.getDefault().unregister(this);
		if (mInstance != null) {
			mInstance.onActivityDestroy();
		}
		// Also clears the reload and refresh listeners, so a late reload broadcast does nothing.
		unregisterBroadcastReceiver();
	}

	/** 登录失败事件监听 */
	@Subscribe
	public void onEvent(AutoLoginFailEvent autoLoginFailEvent) {
		Logger.d("【自动登录失败事件】");
		mInstance.fireGlobalEventCallback(EventNames.autoLoginFailEvent, null);
	}

	@Override
	public void onException(WXSDKInstance instance, String errCode, String msg) {
		Logger.e("onException,%s", this);
		// SDK errors become an ErrorEvent. The onEvent(ErrorEvent) subscriber in every registered
		// activity, this one included, forwards it to JS as errorEvent.
		final Map<String, Object> map = new HashMap<>();
		map.put("errCode", errCode);
		map.put("msg", msg);
		EventBus.getDefault().post(new ErrorEvent(map));
	}

	/** 登录成功事件监听 */
	@Subscribe
	public void onLoginSuccess(LoginSuccessEvent loginSuccessEvent) {
		Logger.d("【登录成功事件】");
		mInstance.fireGlobalEventCallback(
				EventNames.loginSuccessEvent, null);
	}

	/** 注销成功事件监听 */
	@Subscribe
	public void onLogoutSuccess(LogoutSuccessEvent logoutSuccessEvent) {
		Logger.d("【注销成功事件】");
		mInstance.fireGlobalEventCallback(
				EventNames.logoutSuccessEvent, null);
	}

	/** 系统消息状态变更事件监听 */
	@Subscribe
	public void onMessageStateUpdateEvent(
			MessageStateUpdateEvent messageStateUpdateEvent) {
		Logger.d("【系统消息状态变更】");
		final Map<String, Object> map = new HashMap<>();
		// JS receives visible = true exactly when the event's visible field is View.VISIBLE.
		map.put("visible", messageStateUpdateEvent.visible == View.VISIBLE);
		// The count goes to JS under the key "data".
		map.put("data", messageStateUpdateEvent.count);
		mInstance.fireGlobalEventCallback(
				EventNames.messageUpdateEvent, map);
	}

	@Override
	public void onPause() {
		Logger.d("onPause,%s", this);
		super.onPause();

		if (mInstance != null) {
			mInstance.onActivityPause();
		}

	}

	/** 推送事件监听 */
	@Subscribe
	public void onReceivePushMessage(PushMessageEvent pushMessageEvent) {
		Logger.d("【推送】：%s", "Receive Push Message");
		mInstance.fireGlobalEventCallback(
				EventNames.receivePushMessageEvent, pushMessageEvent.params);
	}

	@Override
	public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
		Logger.d("onRefreshSuccess,%s", this);
	}

	@Override
	public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
		Logger.d("onRenderSuccess,%s", this);
		// 渲染成功，取消超时监听
		cancelRenderTimeout();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (mInstance != null) {
			mInstance.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	@Override
	public void onResume() {
		Logger.d("onResume,%s", this);
		// Adds the instance id to the launch params and sends them to JS with onResumeEvent, then
		// nulls mParams. Later resumes therefore skip the put and send null, so JS receives the
		// params once.
		if (mParams != null) {
			mParams.put("wxInstanceId", mInstance.getInstanceId());
		}
		super.onResume();

		if (mInstance != null) {
			mInstance.fireGlobalEventCallback(EventNames.onResumeEvent,
					mParams);
			mInstance.onActivityResume();
			mParams = null;
		}

	}

	@Override
	public void onStart() {
		Logger.d("onStart,%s", this);
		super.onStart();
		if (mInstance != null) {
			mInstance.onActivityStart();
		}
		// The back callback is active only between onStart and onStop; the token is kept for
		// unregistering.
		mBackInvokedToken = BackInvokeCompat.register(this, mOnBackCallback);
	}

	/**
	 * Bound once in a final field, so register and unregister always see the same listener object.
	 */
	private final BackInvokeCompat.BackListener mOnBackCallback = this::onBackPressedCompat;

	@Override
	public void onStop() {
		Logger.d("onStop,%s", this);
		BackInvokeCompat.unregister(this, mBackInvokedToken);
		mBackInvokedToken = null;
		super.onStop();

		if (mInstance != null)
			mInstance.onActivityStop();
	}

	@Override
	public void onViewCreated(WXSDKInstance instance, View view) {
		Logger.d("onViewCreated,%s", this);
		// Replaces whatever the container held, such as an earlier page's root, with the new Weex
		// root view; with no container the view is not attached.
		if (mContainer != null) {
			mContainer.removeAllViews();
			mContainer.addView(view);
		}
	}

	/**
	 * Hook for subclasses. It is called after the page source is chosen and rendering is started,
	 * either by renderPage or, on the cached path, by LocalCacheRenderTask or ServerFallbackTask.
	 */
	public void postRenderPage() {
		Logger.d("postRenderPage,%s", this);
	}

	/**
	 * Hook for subclasses; renderPage calls it once the SDK is ready and before it picks the
	 * cached file or the URL.
	 */
	public void preRenderPage() {
		Logger.d("preRenderPage,%s", this);
	}

	public void registerBroadcastReceiver(BroadcastReceiver broadcastReceiver,
			IntentFilter intentFilter) {
		// A null receiver or filter is replaced by a default. "js_framework_reload" is always
		// added, even to a caller's filter. Registration goes through LocalBroadcastManager, so
		// only broadcasts sent inside this app arrive.
		if (broadcastReceiver != null) {
			mBroadcastReceiver = broadcastReceiver;
		} else {
			mBroadcastReceiver = new DefaultBroadcastReceiver();
		}

		if (intentFilter == null) {
			intentFilter = new IntentFilter();
		}
		intentFilter.addAction("js_framework_reload");
		LocalBroadcastManager.getInstance(getApplicationContext())
				.registerReceiver(mBroadcastReceiver, intentFilter);

		// 添加默认监听加载js
		if (mReloadListener == null) {
			// The default reload builds a fresh instance and re-enters renderPage, so the cache
			// check runs again. It is installed only when no listener is set.
			setReloadListener(new ReloadListener() {
				@Override
				public void onReload() {
					createWeexInstance();
					renderPage();
				}
			});
		}

		if (mRefreshListener == null) {
			// RefreshListener declares no methods, so this only makes the field non-null.
			setRefreshListener(new RefreshListener() {
				/* do nothing */
			});
		}
	}

	public void renderPage() {
		Logger.d("renderPage,%s", this);

		// 检查 Weex SDK 是否已初始化
		if (!WXSDKEngine.isInitialized()) {
			// Example when the SDK never initialises: calls 1 to 20 each schedule another try 300
			// ms later. Call 21 reaches a count of 21, which is above 20, so it shows the init
			// error and resets the counter.
			sdkInitRetryCount++;
			Logger.w(mUrl + ": weex初始化未完成，第" + sdkInitRetryCount + "次重试");

			// 超过最大重试次数，停止重试
			if (sdkInitRetryCount > MAX_SDK_INIT_RETRY) {
				Logger.e(mUrl + ": Weex SDK 初始化超时，已重试" + sdkInitRetryCount + "次");
				sdkInitRetryCount = 0; // 重置计数器

				// 显示初始化失败提示
				showSdkInitTimeoutError();
				return;
			}

			// 使用固定延迟重试
			mContainer.postDelayed(() -> renderPage(),
					SDK_INIT_RETRY_DELAY);
			return;
		}

		// SDK 已初始化，重置计数器
		sdkInitRetryCount = 0;

		preRenderPage();
		final String url = getUrl();
		BundleSign bundleSign = BundleSignParser.parse(url);
		// The stored "weex_page_version" value for the bundle key also serves as the expected MD5
		// of the cached file; an empty value means there is no cached copy.
		String version = CacheStore.getInstance("weex_page_version").getString(bundleSign.key, "");
		if (!TextUtils.isEmpty(version)) {
			String fileName = WXEnvironment.getApplication().getFilesDir()
					+ File.separator + bundleSign.fileName;

			// 先检查本地缓存文件是否存在
			if (!FileUtils.isFileExists(fileName) || FileUtils.getFileLength(fileName) <= 128) {
				Logger.w("本地缓存文件不存在或大小异常: " + fileName);
				// 清除错误的版本记录
				CacheStore.getInstance("weex_page_version").remove(bundleSign.key);
				FileUtils.delete(fileName);
			} else {
				// 本地文件存在，启动MD5校验在子线程
				validateFileAndRender(fileName, version, url, options, bundleSign.key);
				return; // 返回，不加载远程URL
			}

		}

		// 从服务器加载 Bundle
		Logger.d("从服务器加载 Bundle: " + url);
		// Reached when no version is recorded, or after a broken cache entry was cleared.
		renderPageByURL(url, options);
		postRenderPage();
	}

	public void renderPageByLocalJs(String jsStr, Map<String, Object> options) {
		// Passes null as the initial JSON data.
		renderPageByLocalJs(jsStr, options, null);
	}

	public void renderPageByURL(String url, Map<String, Object> options) {
		renderPageByURL(url, options, null);
	}

	public void runWithPermissionsCheck(final int requestCode,
			final String permission, final Runnable function) {
		// function runs only when the permission is already granted. Otherwise the permission is
		// requested, unless a rationale should be shown, in which case nothing happens. The grant
		// result reaches onRequestPermissionsResult and the Weex instance, and function is not run
		// again.
		if (ContextCompat.checkSelfPermission(this,
				permission) != PackageManager.PERMISSION_GRANTED) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
					permission)) {
				ActivityCompat.requestPermissions(this,
						new String[] { permission }, requestCode);
			}
		} else {
			if (null != function) {
				function.run();
			}
		}
	}

	public void unregisterBroadcastReceiver() {
		if (mBroadcastReceiver != null) {
			LocalBroadcastManager
					.getInstance(getApplicationContext())
					.unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		// Clearing the listeners lets the next registerBroadcastReceiver install the defaults
		// again.
		setReloadListener(null);
		setRefreshListener(null);
	}

	public void renderPageByLocalJs(String jsStr,
			Map<String, Object> options,
			String jsonInitData) {
		Logger.d("renderPageByURL,%s", this);
		WebUtils.requireNonNull(
				mContainer,
				new RuntimeException("Can't render page, container is null"));
		// Unlike renderPageByURL, this path has no network check and sets no render timeout; the
		// cached-bundle path uses it.
		mInstance.render(
				getPageName(),
				jsStr,
				options,
				jsonInitData,
				WXRenderStrategy.APPEND_ASYNC);
	}

	public void renderPageByURL(String url, Map<String, Object> options,
			String jsonInitData) {
		Logger.d("renderPageByURL,%s", this);
		WebUtils.requireNonNull(
				mContainer,
				new RuntimeException("Can't render page, container is null"));

		// 检测网络状态
		if (!isNetworkAvailable()) {
			Logger.w("网络不可用，无法从URL加载: " + url);
			showNetworkError();
			return;
		}

		// 设置渲染超时监听（30秒超时），先设置超时再渲染
		setupRenderTimeout(url);

		// 调用weex渲染
		mInstance.renderByUrl(
				getPageName(),
				url,
				options,
				jsonInitData,
				WXRenderStrategy.APPEND_ASYNC);

	}

	public final ViewGroup getContainer() {
		return mContainer;
	}

	public String getPageName() {
		return mPageName;
	}

	public String getUrl() {
		return mUrl;
	}

	@Override
	public void onBackPressed() {
		// Routes the legacy back key through the same path as the BackInvokeCompat callback.
		onBackPressedCompat();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	public final void setContainer(ViewGroup container) {
		this.mContainer = container;
	}

	public void setParams(JSONObject params) {
		this.mParams = params;
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.mRefreshListener = refreshListener;
	}

	public void setReloadListener(ReloadListener reloadListener) {
		this.mReloadListener = reloadListener;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	/**
	 * 收到 js_framework_reload 广播时触发重新加载
	 */
	public class DefaultBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the reload action triggers anything, and only while a reload listener is set.
			if ("js_framework_reload".equals(intent.getAction())
					&& mReloadListener != null) {
				mReloadListener.onReload();
			}
		}
	}

	/**
	 * Has no methods; registerBroadcastReceiver installs an empty anonymous implementation.
	 */
	public interface RefreshListener {
	}

	public interface ReloadListener {
		void onReload();
	}

	/**
	 * 二维码扫描结果通知
	 */
	@Subscribe
	public void onEvent(QRScanResultEvent qrScanResultEvent) {
		Logger.d("【二维码扫描结果】" + qrScanResultEvent.result);
		final Map<String, Object> map = new HashMap<>();
		map.put("result", qrScanResultEvent.result);
		// The scan text reaches JS under the key "result".
		mInstance.fireGlobalEventCallback(EventNames.qrScanResultEvent, map);
	}

	/**
	 * 配方通知
	 */
	@Subscribe
	public void onEvent(ObtainFormulaEvent obtainFormulaEvent) {
		final Map<String, Object> map = new HashMap<>();
		// The formula is sent under the key "result", the same key the QR scan event uses.
		map.put("result", obtainFormulaEvent.formula);
		mInstance.fireGlobalEventCallback(EventNames.obtainFormulaEvent, map);
	}

	/**
	 * 菜单获取成功事件监听
	 */
	@Subscribe
	public void onEvent(GetMenusSuccessEvent getMenusSuccessEvent) {
		Logger.d("【菜单获取成功事件】");
		mInstance.fireGlobalEventCallback(EventNames.getMenusSuccessEvent,
				null);
	}

	/**
	 * 用户信息更新事件
	 */
	@Subscribe
	public void onEvent(UserUpdateEvent userUpdateEvent) {
		Logger.d("【用户信息更新事件】");
		mInstance.fireGlobalEventCallback(EventNames.userUpdateEvent, null);
	}

	/**
	 * 错误或异常事件
	 */
	@Subscribe
	public void onEvent(ErrorEvent errorEvent) {
		Logger.d("【错误或异常事件】");
		// The errorInfo map goes to JS as it is, for example the errCode and msg built by
		// onException or by the error displays below.
		mInstance.fireGlobalEventCallback(EventNames.errorEvent,
				errorEvent.errorInfo);
	}

	/**  支付完成事件 */
	@Subscribe
	public void onEvent(PayResultEvent payResultEvent) {
		Logger.d("【支付完成事件】");
		final Map<String, Object> map = new HashMap<>();
		map.put("message", payResultEvent.message);
		// JS receives the two keys "message" and "success".
		map.put("success", payResultEvent.success);
		// 将支付信息投递给业务层
		mInstance.fireGlobalEventCallback(EventNames.payResultEvent,
				map);
	}

	/**
	 * 显示网络错误提示
	 */
	private void showNetworkError() {
		// Wrapped in runOnUiThread so the view work is safe to run from any thread.
		runOnUiThread(() -> {
			try {
				// 隐藏 ProgressBar（如果有）
				ProgressBar progressBar = findProgressBar();
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}

				// 显示错误提示
				TextView tipView = findTipView();
				if (tipView != null) {
					tipView.setText("网络连接失败\n请检查网络设置后重试");
					tipView.setVisibility(View.VISIBLE);
					tipView.setTextColor(Color.parseColor("#FF5252"));
					tipView.setTextSize(16);
					tipView.setClickable(true);
					tipView.setOnClickListener(v -> {
						Logger.d("用户点击重试，检查网络并重新渲染");
						// 检查网络后重新渲染
						if (isNetworkAvailable()) {
							tipView.setVisibility(View.GONE);
							renderPage();
						} else {
							Toast.makeText(this,
									"网络仍不可用，请检查网络连接",
									Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					// 没有找到 tipView，显示 Toast
					Toast.makeText(this,
							"网络连接失败，请检查网络设置",
							Toast.LENGTH_LONG).show();
				}

				// 通知 JS 端
				Map<String, Object> errorMap = new HashMap<>();
				errorMap.put("errCode", "NETWORK_UNAVAILABLE");
				errorMap.put("msg", "网络连接失败");
				// The ErrorEvent reaches this class's onEvent(ErrorEvent), which passes it to JS
				// as errorEvent.
				EventBus.getDefault().post(new ErrorEvent(errorMap));

			} catch (Exception e) {
				Logger.e("显示网络错误失败", e);
			}
		});
	}

	/**
	 * 显示渲染超时错误提示
	 * 
	 * @param url 超时的URL
	 */
	private void showRenderTimeoutError(String url) {
		runOnUiThread(() -> {
			try {
				// 隐藏 ProgressBar（如果有）
				ProgressBar progressBar = findProgressBar();
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}

				// 显示错误提示
				TextView tipView = findTipView();
				if (tipView != null) {
					tipView.setText("页面加载超时\n请检查网络连接或稍后重试");
					tipView.setVisibility(View.VISIBLE);
					tipView.setTextColor(Color.parseColor("#FF5252"));
					tipView.setTextSize(16);
					tipView.setClickable(true);
					tipView.setOnClickListener(v -> {
						Logger.d("用户点击重试，重新渲染页面");
						// Retry does no network check here; renderPageByURL performs one if the
						// render reaches the network path.
						tipView.setVisibility(View.GONE);
						renderPage();
					});
				} else {
					// 没有找到 tipView，显示 Toast
					Toast.makeText(this,
							"页面加载超时，请检查网络或稍后重试",
							Toast.LENGTH_LONG).show();
				}

				// 通知 JS 端
				Map<String, Object> errorMap = new HashMap<>();
				errorMap.put("errCode", "RENDER_TIMEOUT");
				errorMap.put("msg", "页面渲染超时");
				// Includes the timed-out URL so JS can tell which page failed.
				errorMap.put("url", url);
				EventBus.getDefault().post(new ErrorEvent(errorMap));

			} catch (Exception e) {
				Logger.e("显示渲染超时错误失败", e);
			}
		});
	}

	/**
	 * 显示SDK初始化超时错误
	 */
	private void showSdkInitTimeoutError() {
		runOnUiThread(() -> {
			try {
				// 隐藏 ProgressBar（如果有）
				ProgressBar progressBar = findProgressBar();
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}

				// 显示错误提示
				TextView tipView = findTipView();
				if (tipView != null) {
					tipView.setText("Weex引擎初始化失败\n请重启应用后重试");
					tipView.setVisibility(View.VISIBLE);
					tipView.setTextColor(Color.parseColor("#FF5252"));
					tipView.setTextSize(16);
					tipView.setClickable(true);
					tipView.setOnClickListener(v -> {
						Logger.d("用户点击重试，重新渲染页面");
						tipView.setVisibility(View.GONE);
						// The counter was reset before this error was shown, so a retry gets
						// another full 20 attempts.
						renderPage();
					});
				} else {
					// 没有找到 tipView，显示 Toast
					Toast.makeText(this,
							"Weex引擎初始化失败，请重启应用",
							Toast.LENGTH_LONG).show();
				}

				// 通知 JS 端
				Map<String, Object> errorMap = new HashMap<>();
				errorMap.put("errCode", "SDK_INIT_TIMEOUT");
				// The message reports MAX_SDK_INIT_RETRY, which is 20.
				errorMap.put("msg", "Weex SDK 初始化超时，已重试" + MAX_SDK_INIT_RETRY + "次");
				EventBus.getDefault().post(new ErrorEvent(errorMap));

			} catch (Exception e) {
				Logger.e("显示SDK初始化超时错误失败", e);
			}
		});
	}

}
