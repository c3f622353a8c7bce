/*
 * Hosts a Weex page: onCreate binds the views, sets up the title bar from mParams or Intent
 * extras, then resolves a bundle address from the Intent data and loads it. A render failure goes
 * through onException, which renders a bundled error script or builds a native error screen, then
 * posts an ErrorEvent. onErrorEvent receives that event on a background thread, rate-limits it per
 * error code and URL in a static cache shared by every instance, and reports it. Title bar taps
 * are forwarded to the page as a global event, and permission results are rebroadcast in-process.
 */
package com.velrarix.weex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson2.JSONObject;
import com.orhanobut.logger.Logger;
import com.velrarix.common.BaseApplication;
import com.velrarix.common.event.ErrorEvent;
import com.velrarix.ui.titlebar.widget.CommonTitleBar;
import com.velrarix.weex.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.utils.ImgURIUtil;
import com.taobao.weex.utils.WXFileUtils;
import com.taobao.weex.utils.WXResourceUtils;

import app.util.StringUtils;
import util.WebUtils;

import user.UserSession;

import app.events.EventNames;

import bundle.BundleSignParser;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * weex页面容器Activity
 * 上游功能：接收Intent参数(URL、标题栏配置),渲染WXSDKInstance
 * 下游使用：被Intent调用
 */
public class WXPageActivity extends AbsWeexActivity implements WXSDKInstance.NestedInstanceInterceptor {
	/**
	 * Built from the runtime class, so subclasses log under their own name.
	 */
	public String TAG = "【" + this.getClass().getSimpleName() + "】";
	
	//渲染错误去重缓存：记录(错误码+URL) -> 上次上报时间戳，60秒内同一错误不重复上报
	private static final ConcurrentHashMap<String, Long> sReportedErrorCache = new ConcurrentHashMap<>();
	/**
	 * A key reported at t=0 is suppressed while now - last < 60000, so it can be reported again
	 * from t=60000 onward.
	 */
	private static final long ERROR_REPORT_COOLDOWN_MS = 60_000;

	/**
	 * Stays null if the layout has no titleBar view; initNaviBar checks for that before touching
	 * it.
	 */
	private CommonTitleBar 	titleBar;

	/**
	 * Non-static inner class, so it reads the enclosing activity's current hasBack and mInstance
	 * each time it fires.
	 */
	public class TitleBarListener implements CommonTitleBar.OnActionListener {

		@Override
		public void onAction(View v, int action, String extra) {
			Logger.d("【标题栏事件】action="+action);
			Map<String, Object> params = new HashMap<String, Object>();
	        params.put("action", action);
	        params.put("extra", extra);

			// Only the left button, and only when hasBack is set, triggers back navigation; the
			// page still receives the global event for every action, including this one.
			if(action==CommonTitleBar.ACTION_LEFT_BUTTON && hasBack) {
				// Assumes the instance was created with an Activity context; any other context
				// type makes this cast throw.
				Activity activity = (Activity) mInstance.getContext();
				activity.onBackPressed();		//把相关事件交给Activity处理
			}

			mInstance.fireGlobalEventCallback(EventNames.titleBarActionEvent, params);
		}

	}

	/**
	 * Defaults only; initNaviBar overwrites all three, and when neither source supplies
	 * showTitleBar it becomes true.
	 */
	private String title = "";
	private boolean hasBack = true;
	private boolean showTitleBar = false;

	/**
	 * Resolves mUri from three sources in order: data starting with "http" is used as-is,
	 * otherwise the data is parsed as JSON and its "WeexBundle" value is used, otherwise
	 * BundleSignParser's default is used. For example, null data becomes "{}", parses to an empty
	 * object, yields no WeexBundle, and falls through to the default.
	 */
	public void initData() {
        Intent intent = getIntent();
        
        Uri data = intent.getData();
        if(data==null){
        	// Turns missing data into an empty JSON object, so the JSON branch below handles it
        	// without a separate null case.
        	data = Uri.parse("{}");
        }
        String urlStr = data.toString();
        
        //先判断传入的是不是一个URL地址
        if(urlStr.startsWith("http")) {
        	mUri = Uri.parse(urlStr);
        } else {
        	//是一个JSON字符串参数
        	JSONObject params = JSONObject.parseObject(urlStr);
        	String weexBundle = params.getString("WeexBundle");
        	if (weexBundle!=null) {
                mUri = Uri.parse(weexBundle);
            }
        }
        
    	if(mUri==null) {
        	String defaultUrl = BundleSignParser.getDefaultUrl();
        	mUri = Uri.parse(defaultUrl);	//默认地址
        }
    	
        // Options are created lazily. Intent params are copied first, so when the user is logged
        // in, the session user replaces any "user" key that came from mParams.
        if (options == null) {
            options = new HashMap<>();
        }
        //把intent参数添加到options
        if(mParams!=null){
        	options.putAll(mParams);
        }
        
        //向weex页面注入user属性参数
        if(UserSession.getInstance().isLogin()){
        	String sjson = UserSession.getInstance().loadUserJson();
			JSONObject user = WebUtils.parseJsonSafe(sjson);
            options.put("user", user);
        }
	    
        // getUrl may swap in the _wx_tpl template address before loading.
        loadUrl(getUrl(mUri));
	}

	public static Intent createIntent(Context context, String sUrl, String title) {
		return createIntent(context, sUrl, null, title);
	}

	public String getUrl(Uri uri){
    	String url = uri.toString();
    	int index = url.indexOf("_wx_tpl");
		if (index > 0 && uri.isHierarchical()) {
			//scheme等于http或https
			String scheme = uri.getScheme();
			boolean isHttp = TextUtils.equals(scheme, "http");
			if (isHttp || TextUtils.equals(scheme, "https")) {
				//取_wx_tpl参数指定的模板地址
				String tplUrl = uri.getQueryParameter("_wx_tpl");
				if (!TextUtils.isEmpty(tplUrl)) {
					url = tplUrl;
				}
			}
		}
		return url;
	}
	
	/**
	 * For hasBack, showTitleBar and title, a key in mParams wins over the Intent extra of the same
	 * name; title can end up null when neither has it.
	 */
	public void initNaviBar() {
		Intent intent = getIntent();
		if(mParams.containsKey("hasBack")){
			hasBack = mParams.getBoolean("hasBack");
		} else {
			hasBack = intent.getBooleanExtra("hasBack", true);
		}
		if(mParams.containsKey("showTitleBar")){
			showTitleBar = mParams.getBoolean("showTitleBar");
		} else {
			showTitleBar = intent.getBooleanExtra("showTitleBar", true);
		}
		if(mParams.containsKey("title")){
			title = mParams.getString("title");
		} else {
			title = intent.getStringExtra("title");
		}

		// Types are set first, then texts and drawables, then initMainViews, and the back drawable
		// is applied last. That order lets the back arrow override any left icon.
		if(titleBar!=null) {
			if(!showTitleBar){
				titleBar.setVisibility(View.GONE);
			} else {
				Resources res = getResources();
				titleBar.reset();
				titleBar.setVisibility(View.VISIBLE);

				// Colours, side texts and icons are read only from mParams, never from Intent
				// extras.
				String sTitleBarColor = mParams.getString("titleBarColor");
				String sStatusBarColor = mParams.getString("statusBarColor");
				String leftTxt = mParams.getString("leftText");
				String leftIco = mParams.getString("leftIcon");
				String rightTxt = mParams.getString("rightText");
				String rightIco = mParams.getString("rightIcon");

				if(sTitleBarColor!=null) {
					// WXResourceUtils turns the CSS-style colour string into an int colour.
					int bc = WXResourceUtils.getColor(sTitleBarColor);
					titleBar.setBackgroundColor(bc); //设置背景颜色
				}
				if(sStatusBarColor!=null) {
					int sc = WXResourceUtils.getColor(sStatusBarColor);
					titleBar.setStatusBarColor(sc); //设置状态栏颜色
				}

				// Left type 1 is chosen when there is left text, which beats an icon. Type 2 is
				// chosen for an icon or for hasBack alone. With none of these, no left type is
				// set.
				if(!StringUtils.isEmpty(leftTxt)) {
					titleBar.setLeftType(1);
				} else if(hasBack || !StringUtils.isEmpty(leftIco)) {
					titleBar.setLeftType(2);
				}
				if(!StringUtils.isEmpty(title)) {
					titleBar.setCenterType(1);
				}
				if(!StringUtils.isEmpty(rightTxt)) {
					titleBar.setRightType(1);
				} else if(!StringUtils.isEmpty(rightIco)) {
					titleBar.setRightType(2);
				}
				if(!StringUtils.isEmpty(leftTxt)) {
					titleBar.setLeftText(leftTxt);
				} else if(!StringUtils.isEmpty(leftIco)) {
					Uri uri = Uri.parse(leftIco);
					// The icon string is parsed as a URI and loaded as a local drawable; it is not
					// fetched over the network.
					Drawable drawable = ImgURIUtil.getDrawableFromLoaclSrc(this, uri);
					titleBar.setLeftImageDrawable(drawable);
				}
				if(!StringUtils.isEmpty(title)) {
					titleBar.setCenterText(title);
				}
				if(!StringUtils.isEmpty(rightTxt)) {
					titleBar.setRightText(rightTxt);
				} else if(!StringUtils.isEmpty(rightIco)) {
					Uri uri = Uri.parse(rightIco);
					Drawable drawable = ImgURIUtil.getDrawableFromLoaclSrc(this, uri);
					titleBar.setRightImageDrawable(drawable);
		  		}
				// Runs after all types and contents have been set, so the bar builds its views
				// from the final configuration.
				titleBar.initMainViews(this);
				if(hasBack) {
					Drawable drawable = res.getDrawable(R.drawable.comm_titlebar_reback_selector);
					titleBar.setLeftImageDrawable(drawable);
				} else if(!hasBack && StringUtils.isEmpty(leftIco)) {
					titleBar.getLeftImageButton().setVisibility(View.GONE);
				}
			}
			
	    	// Set whether or not the bar is visible, so a hidden bar still has a listener.
	    	titleBar.setListener(new TitleBarListener());
		}
	}
	
	/**
	 * Must run after setContentView, because findViewById only searches the inflated layout. It
	 * fills fields that onRenderSuccess and the error paths use later.
	 */
	public void initView() {
		mContainer = findViewById(R.id.container);
		titleBar = findViewById(R.id.titleBar);
	    mProgressBar = findViewById(R.id.progress);
	    mTipView = findViewById(R.id.index_tip);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpage);
        
        // The guard matters because EventBus throws when the same subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
    		EventBus.getDefault().register(this);
    	}
		// The title bar needs the views, and initData starts loading, so it runs last, once the
		// bar is configured.
		initView();
		initNaviBar();
        initData();
    }
    
    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no background event reaches a destroyed activity.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
    
    /**
     * 接收错误事件（后台线程执行）
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onErrorEvent(ErrorEvent event) {
    	// Every registered page instance receives every ErrorEvent posted on the default bus.
    	// Because the cache is static, only the first receiver reports a given key; the others
    	// find it within the cooldown and return.
    	if (event == null || event.errorInfo == null) {
    		return;
    	}
        try {
            // A non-String errCode or msg makes these casts throw, and the catch below then logs
            // the failure.
            String errCode = (String) event.errorInfo.get("errCode");
            String msg = (String) event.errorInfo.get("msg");

            //获取错误发生的URL（去重缓存key 包含URL，区分页面）
            String errorUrl = "";
            if (event.errorInfo.containsKey("url")) {
                errorUrl = String.valueOf(event.errorInfo.get("url"));
            } else if (mUri != null) {
                errorUrl = mUri.toString();
            }

            //渲染错误去重（同一错误码+同一URL，60秒内只上报一次）
            String cacheKey = errCode + "|" + errorUrl;
            long now = System.currentTimeMillis();
            Long lastReportTime = sReportedErrorCache.get(cacheKey);
            // For example, a last report at 10000 with now=50000 gives 40000 < 60000, so the event
            // is skipped; at now=75000 it gives 65000 and the event is reported.
            if (lastReportTime != null && (now - lastReportTime) < ERROR_REPORT_COOLDOWN_MS) {
                // 60秒冷却中，忽略重复错误上报
                Logger.d(TAG + " 错误上报已忽略(冷却中): " + cacheKey);
                return;
            }
            sReportedErrorCache.put(cacheKey, now);
            //清理过期缓存条目（防止内存泄漏）
            long expireTime = now - ERROR_REPORT_COOLDOWN_MS;
            // ConcurrentHashMap allows removal while iterating its key set. Only entries older
            // than one cooldown go; the entry just written stays.
            for (String key : sReportedErrorCache.keySet()) {
                Long reportTime = sReportedErrorCache.get(key);
                if (reportTime < expireTime) {
                    sReportedErrorCache.remove(key);
                }
            }
            //硬上限防护：缓存超过100条，清空重置
            if (sReportedErrorCache.size() > 100) {
                sReportedErrorCache.clear();
            }

            // Produces text such as "[-1001] msg | URL: … | Device: … | OS: … | VIP: true"; code
            // and message are left out when they are empty.
            StringBuilder errorDesc = new StringBuilder();
            
            if (!TextUtils.isEmpty(errCode)) {
                errorDesc.append("[").append(errCode).append("] ");
            }
            
            if (!TextUtils.isEmpty(msg)) {
                errorDesc.append(msg);
            }
            
            if (event.errorInfo.containsKey("url")) {
                errorDesc.append(" | URL: ").append(event.errorInfo.get("url"));
            } else if (mUri != null) {
                errorDesc.append(" | URL: ").append(mUri.toString());
            }
            
            errorDesc.append(" | Device: ").append(android.os.Build.MODEL);
            errorDesc.append(" | OS: ").append(android.os.Build.VERSION.RELEASE);
            errorDesc.append(" | VIP: ").append(UserSession.getInstance().isVip());
            
            // A null errCode is reported as "UNKNOWN", although its cache key used "null".
            BundleSignParser.reportError(
                errCode != null ? errCode : "UNKNOWN",
                errorDesc.toString(),
                errorUrl
            );
            
            Logger.d(TAG + " 错误已上报: " + errorDesc.toString());
        } catch (Exception e) {
            Logger.e(TAG + " 处理错误事件失败", e);
        }
    }
    
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
        Logger.e(TAG + " onException: errCode=" + errCode + ", msg=" + msg);
        if (mProgressBar != null) {
        	mProgressBar.setVisibility(View.GONE);
        }
        boolean handled = false;
        //生成详细的错误信息
        String detailedMsg = buildDetailedErrorMessage(errCode, msg);
        //尝试加载错误页面
        try {
            if (errCode != null && mInstance != null) {
                // Loaded from a file or the app assets. An empty or missing script leaves handled
                // false and sends the user to the native error screen.
                String wxErrorPath = "wx_network_error.js";
                String script = WXFileUtils.loadFileOrAsset(wxErrorPath, this);
                if (!TextUtils.isEmpty(script)) {
                	// Renders into the same instance under the name "error_page", appending
                	// asynchronously.
                	mInstance.render("error_page", script, null, null, WXRenderStrategy.APPEND_ASYNC);
                	if (mTipView != null) {
                		mTipView.setText(detailedMsg);
                		mTipView.setVisibility(View.VISIBLE);
                    }
                    handled = true;
                }
            }
        } catch (Exception e) {
        	Logger.e(TAG + " 加载错误页面失败", e);
        }
        //如果错误页面加载失败，显示友好的错误提示
        if (!handled) {
        	showFriendlyErrorPage(detailedMsg, errCode);
        }
        //上报错误事件
        Map<String, Object> errorInfo = new HashMap<>();
        errorInfo.put("errCode", errCode);
        errorInfo.put("msg", msg);
        errorInfo.put("url", mUri != null ? mUri.toString() : "unknown");
        // Delivery runs on a background thread, so the de-duplication and reporting stay off the
        // calling thread.
        EventBus.getDefault().post(new ErrorEvent(errorInfo));
    }
    
    /**
     * 生成详细的错误信息
     */
    private String buildDetailedErrorMessage(String errCode, String originalMsg) {
        // Maps each pair of codes to a fixed message; only the default branch includes the code
        // and the original message. For example, "500" with a null msg gives "页面加载失败\n错误码:
        // 500\n未知错误".
        if (TextUtils.isEmpty(errCode)) {
            return "页面渲染失败\n未知错误";
        }
        switch (errCode) {
            case "1":
            case "-1001":
                return "网络连接失败\n请检查网络后重试";
            case "2":
            case "-2001":
                return "程序文件解析失败\n可能是文件损坏或格式错误";
            case "3":
            case "-3001":
                return "页面渲染超时\n请检查网络连接或稍后重试";
            case "4":
            case "-4001":
                return "执行错误\n请联系技术支持";
            default:
                return "页面加载失败\n错误码: " + errCode + "\n" + (TextUtils.isEmpty(originalMsg) ? "未知错误" : originalMsg);
        }
    }
    
    @Override
	public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    	super.onRenderSuccess(instance, width, height);
    	// Removes any click listener on the container and hides both the progress bar and the tip
    	// once the page has rendered.
    	mContainer.setOnClickListener(null);
    	mProgressBar.setVisibility(View.GONE);
        mTipView.setVisibility(View.GONE);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-sends the result as a local "requestPermission" broadcast, so in-process receivers
        // see the code, permissions and grants without holding this activity.
        Intent sent = new Intent("requestPermission");
        sent.putExtra("REQUEST_PERMISSION_CODE", requestCode);
        sent.putExtra("permissions", permissions);
        sent.putExtra("grantResults", grantResults);
		LocalBroadcastManager.getInstance(this).sendBroadcast(sent);
    }

	@Override
    public void preRenderPage() {
		super.preRenderPage();
		// Shown before each render; onRenderSuccess or onException hides it again.
		mProgressBar.setVisibility(View.VISIBLE);
	}

    public static Intent createIntent(Context context, String sUrl, Map<String, Object> params) {
    	return createIntent(context, sUrl, params, null);
    }
    
    public static Intent createIntent(Context context, String sUrl, Map<String, Object> params, String title) {
		Uri url;
		// Non-http addresses are prefixed with the app key, so "page/a.js" becomes appKey +
		// "page/a.js". A null sUrl throws here.
		if (!sUrl.startsWith("http")) {
			sUrl = BaseApplication.getInstance().getAppKey() + sUrl;
		}
		url = Uri.parse(sUrl);

		Intent intent = new Intent();
		// The intent names no component, only an action, a category and data, so it starts
		// whichever activity declares them.
		intent.setAction("com.velrarix.intent.action.WEEX");
		intent.addCategory("com.velrarix.intent.category.WEEX");
		intent.putExtra("title", title);
		intent.setData(url);
		if (params != null) {
			// The map is stored as a Serializable extra, so it must itself be Serializable
			// (HashMap is) and hold serializable values.
			intent.putExtra("params", (Serializable)params);
		}

		return intent;
    }
    
    /**
     * 显示友好的错误页面
     */
    private void showFriendlyErrorPage(String errorMsg, String errCode) {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise. The block replaces everything in the container with a native error view.
        runOnUiThread(() -> {
            try {
                if (mContainer != null) {
                    mContainer.removeAllViews();
                    
                    //创建主布局
                    LinearLayout codeLayout = new LinearLayout(WXPageActivity.this);
                    codeLayout.setOrientation(LinearLayout.VERTICAL);
                    codeLayout.setGravity(android.view.Gravity.CENTER);
                    codeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
                    codeLayout.setBackgroundColor(Color.WHITE);
                    // Padding, icon size and margins below are raw pixel values, not
                    // density-independent units.
                    codeLayout.setPadding(40, 40, 40, 40);
                    
                    //添加图标（使用安卓自带的警告图标）
                    android.widget.ImageView iconView = new android.widget.ImageView(WXPageActivity.this);
                    iconView.setImageResource(android.R.drawable.ic_dialog_alert);
                    iconView.setColorFilter(Color.parseColor("#FF5252"));
                    FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(120, 120);
                    iconParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;
                    iconView.setLayoutParams(iconParams);
                    codeLayout.addView(iconView);
                    
                    //添加标题
                    TextView titleText = new TextView(WXPageActivity.this);
                    titleText.setText("页面加载失败");
                    titleText.setTextSize(20);
                    titleText.setTextColor(Color.parseColor("#333333"));
                    titleText.setGravity(android.view.Gravity.CENTER);
                    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                    titleParams.topMargin = 30;
                    titleText.setLayoutParams(titleParams);
                    codeLayout.addView(titleText);
                    
                    //添加错误信息
                    TextView msgText = new TextView(WXPageActivity.this);
                    msgText.setText(errorMsg);
                    msgText.setTextSize(14);
                    msgText.setTextColor(Color.parseColor("#666666"));
                    msgText.setGravity(android.view.Gravity.CENTER);
                    // Adds 1.5 pixels of extra line spacing and keeps the multiplier at 1.0.
                    msgText.setLineSpacing(1.5f, 1.0f);
                    LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                    msgParams.topMargin = 20;
                    msgText.setLayoutParams(msgParams);
                    codeLayout.addView(msgText);
                    
                    //添加重试按钮
                    Button retryBtn = new Button(WXPageActivity.this);
                    retryBtn.setText("重试");
                    retryBtn.setTextSize(16);
                    retryBtn.setTextColor(Color.WHITE);
                    retryBtn.setBackgroundColor(Color.parseColor("#2196F3"));
                    retryBtn.setPadding(40, 15, 40, 15);
                    LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                    btnParams.topMargin = 40;
                    btnParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;
                    retryBtn.setLayoutParams(btnParams);
                    retryBtn.setOnClickListener(v -> {
                        Logger.d("用户点击重试按钮");
                        if (mUri != null) {
                        	// Retries the same resolved address, including any _wx_tpl rewrite.
                        	loadUrl(getUrl(mUri));
                        }
                    });
                    codeLayout.addView(retryBtn);
                    
                    //添加返回首页按钮
                    Button homeBtn = new Button(WXPageActivity.this);
                    homeBtn.setText("返回首页");
                    homeBtn.setTextSize(16);
                    homeBtn.setTextColor(Color.parseColor("#2196F3"));
                    homeBtn.setBackgroundColor(Color.TRANSPARENT);
                    homeBtn.setPadding(40, 15, 40, 15);
                    LinearLayout.LayoutParams homeBtnParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                    homeBtnParams.topMargin = 15;
                    homeBtnParams.gravity = android.view.Gravity.CENTER_HORIZONTAL;
                    homeBtn.setLayoutParams(homeBtnParams);
                    homeBtn.setOnClickListener(v -> {
                        Logger.d("用户点击返回首页按钮");
                        // finish() only closes this activity; it starts no other screen.
                        finish();
                    });
                    codeLayout.addView(homeBtn);
                    
                    mContainer.addView(codeLayout);
                }
                
                //更新提示文本
                if (mTipView != null) {
                	// The tip view shows the same detailed message as the native error view.
                	mTipView.setText(errorMsg);
                	mTipView.setVisibility(View.VISIBLE);
                }
                
            } catch (Exception e) {
                Logger.e(TAG + " 显示友好错误页面失败", e);
            }
        });
    }

	/**
	 * May return null when the layout has no title bar.
	 */
	public CommonTitleBar getTitleBar() {
		return titleBar;
	}

	@Override
	public void onCreateNestInstance(WXSDKInstance instance, NestedContainer container) {
		Log.d(TAG, "Nested Instance created.");
	}

}
