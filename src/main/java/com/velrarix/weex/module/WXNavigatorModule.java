/*
 * Exposes navigation to Weex JavaScript: opening pages, closing or popping the current page,
 * editing the title bar, and launching native screens for files, article lists, article details, a
 * browser and login. Most entry points first hand their options to the IActivityNavBarSetter held
 * by WXSDKEngine. Before each delegated call they cast it to TitleBarNavigator and bind this
 * module's mWXSDKInstance through setInstance, because one setter serves every page and must act
 * on the caller. When the delegate is absent or returns false, the method builds an Intent and
 * starts it from the instance's context. Results go back as WX_SUCCESS or WX_FAILED, either
 * through a JSCallback invoked at most once per call or, for setNavBarColor and setNavBarHidden,
 * through WXBridgeManager with a callback id.
 */
package com.velrarix.weex.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONException;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.TypeReference;
import com.orhanobut.logger.Logger;
import com.velrarix.common.BaseApplication;
import com.velrarix.common.util.tbs.BrowserActivity;
import com.velrarix.ui.titlebar.widget.CommonTitleBar;
import com.velrarix.weex.activity.WXPageActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;

import navigation.TitleBarNavigator;

import app.util.StringUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * Weex Navigator 导航模块
 * 
 * <p>提供 Weex 页面跳转和导航栏管理能力,支持页面推送、标题设置、导航栏按钮配置等功能。</p>
 * 
 * <p>主要功能包括:
 * <ul>
 *   <li>页面跳转 - 支持 Weex 页面、WebView、原生 Activity 跳转
 *       <ul>
 *         <li>{@link #open(JSONObject, JSCallback, JSCallback)} - 打开页面(自动识别类型)</li>
 *         <li>{@link #push(String, JSCallback)} - 推送 Weex 页面</li>
 *         <li>{@link #pushToWebview(String, JSCallback)} - 推送到 WebView</li>
 *         <li>{@link #pushToArticle(String, JSCallback)} - 推送到文章详情</li>
 *         <li>{@link #pushToArticleList(String, JSCallback)} - 推送到文章列表</li>
 *         <li>{@link #toActivity(String, JSCallback)} - 跳转到原生 Activity</li>
 *         <li>{@link #toLogin(String, JSCallback)} - 跳转到登录界面</li>
 *       </ul>
 *   </li>
 *   <li>页面关闭 - 关闭当前页面或返回上一页
 *       <ul>
 *         <li>{@link #close(JSONObject, JSCallback, JSCallback)} - 关闭当前页面</li>
 *         <li>{@link #pop(String, JSCallback)} - 弹出当前页面</li>
 *       </ul>
 *   </li>
 *   <li>导航栏管理 - 设置标题、按钮、颜色等导航栏元素
 *       <ul>
 *         <li>{@link #setTitle(String, JSCallback)} - 设置标题</li>
 *         <li>{@link #setLeftItem(String, JSCallback)} - 设置左侧按钮</li>
 *         <li>{@link #setRightItem(String, JSCallback)} - 设置右侧按钮</li>
 *         <li>{@link #setMoreItem(String, JSCallback)} - 设置更多按钮</li>
 *         <li>{@link #clearLeftItem(String, JSCallback)} - 清除左侧按钮</li>
 *         <li>{@link #clearRightItem(String, JSCallback)} - 清除右侧按钮</li>
 *         <li>{@link #clearMoreItem(String, JSCallback)} - 清除更多按钮</li>
 *         <li>{@link #setNavBarColor(String, String)} - 设置导航栏颜色</li>
 *         <li>{@link #setNavBarHidden(String, String)} - 设置导航栏可见性</li>
 *       </ul>
 *   </li>
 *   <li>外部资源打开 - 打开文件
 *       <ul>
 *         <li>{@link #openFile(String, JSCallback)} - 打开文件</li>
 *       </ul>
 *   </li>
 * </ul>
 * </p>
 * 
 * <p>页面类型识别:
 * <ul>
 *   <li>HTTP/HTTPS 或无协议 URL - 通过 {@link #push(String, JSCallback)} 跳转到 WXPageWithAdActivity</li>
 *   <li>其他协议 URL - 使用系统 Intent 打开外部应用</li>
 * </ul>
 * </p>
 * 
 * @see WXModule
 * @see BrowserActivity
 */
public class WXNavigatorModule extends WXModule{
	/** 日志标签 */
	private static final String TAG = "Navigator";
	/** Weex 页面目标 Activity 类名 */
	private static final String TARGET_WEEX_ACTIVITY = "com.velrarix.activity.WXPageWithAdActivity";
	/** 文章列表页 intent.action */
	private static final String ACTION_ARTICLE_LIST = "articlelist";
	/** 登录页 intent.action */
	private static final String ACTION_LOGIN = "com.velrarix.activties.LoginActivity";
	/** 打开文件 intent.action */
	private static final String ACTION_VIEW_FILE = "com.velrarix.intent.action.viewfile";
	/**
	 * Key for the target address in option objects. open, openFile and pushToWebview read it
	 * through this constant, and pushToWebview also writes it into the browser's Bundle, while
	 * push reads the same "url" literal directly.
	 */
	public static final String URL = "url";
	/**
	 * 应用内跳转使用的 intent.category
	 */
	private static final String CATEGORY_VELRARIX = "com.velrarix.android";
	
	/** JavaScript 回调结果字段 */
	public static final String CALLBACK_RESULT = "result";
	/** JavaScript 回调消息字段 */
	public static final String CALLBACK_MESSAGE = "message";
	
	/** 成功状态码 */
	public static final String MSG_SUCCESS = "WX_SUCCESS";
	/** 参数错误状态码 */
	public static final String MSG_PARAM_ERR = "WX_PARAM_ERR";
	/** 失败状态码 */
	public static final String MSG_FAILED = "WX_FAILED";
	
	/** Weex 实例 ID 字段 */
	public static final String INSTANCE_ID = "instanceId";
	
	/**
	 * 打开页面(自动识别页面类型)
	 * 
	 * <p>根据 URL 协议自动选择合适的打开方式:
	 * <ul>
	 *   <li>HTTP/HTTPS 或无协议 - 交给 {@link #push(String, JSCallback)} 处理</li>
	 *   <li>其他协议 - 使用系统 Intent 打开外部应用</li>
	 * </ul>
	 * </p>
	 * 
	 * @param options 打开选项,包含 {@code url}(页面 URL)
	 * @param onSuccess 打开成功回调
	 * @param onFailed 打开失败回调
	 */
	@JSMethod(uiThread = true)
	public void open(JSONObject options, JSCallback onSuccess, JSCallback onFailed) {
		// open routes by URI scheme. An empty scheme or http/https goes to push, and any other
		// scheme goes to an ACTION_VIEW intent for whichever app handles it. With a null options
		// object only the warning below is logged and neither callback is invoked.
		Logger.d(TAG, "打开页面, options: %s", options);
		if (options != null) {
			String url = options.getString(URL);
			
			// Result map for the non-push branches. On success it holds only result=WX_SUCCESS; on
			// failure it also carries a message.
			Map<String, Object> resultMap = new JSONObject();
			if (TextUtils.isEmpty(url)) {
				Logger.w(TAG, "打开页面失败: URL 为空");
				resultMap.put(CALLBACK_RESULT, MSG_PARAM_ERR);
				resultMap.put(CALLBACK_MESSAGE, "The URL parameter is empty.");
				// Reassigning onSuccess lets the single invoke at the end of the method deliver
				// this map to onFailed; for an empty URL the map carries WX_PARAM_ERR rather than
				// WX_FAILED.
				onSuccess = onFailed;
			} else {
				// 解析 URL
				Uri uri = Uri.parse(url);
				// Uri.parse does not validate. "example.com/a" yields a null scheme and goes to
				// push, while "tel:123" yields "tel" and takes the ACTION_VIEW branch.
				String scheme = uri.getScheme();
				
				// HTTP/HTTPS 或无协议时交给 push 处理
				if (TextUtils.isEmpty(scheme) || 
						"http".equalsIgnoreCase(scheme) || 
						"https".equalsIgnoreCase(scheme)) {
					Logger.d(TAG, "HTTP/HTTPS 协议，调用 push 方法: %s", url);
					// push answers once: its success through onSuccess, its failure through onFailed
					final JSCallback success = onSuccess;
					final JSCallback failed = onFailed;
					// The whole options object is reserialised, so push sees url plus any params
					// key exactly as JS sent them.
					push(options.toJSONString(), result -> {
						// The chosen callback receives the bare status string from push, not the
						// result map that the other branches of open send, so JS gets a different
						// payload shape on this route.
						JSCallback target = MSG_SUCCESS.equals(result) ? success : failed;
						if (target != null) {
							target.invoke(result);
						}
					});
					// Returning here skips the resultMap invoke at the end, so exactly one
					// callback fires on the push route.
					return;
				} else {
					// 非 HTTP 协议,使用系统 Intent 打开
					Logger.d(TAG, "非 HTTP 协议 (%s)，使用系统 Intent: %s", scheme, url);
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						// If no app handles the scheme, startActivity throws (for example
						// ActivityNotFoundException); the catch turns that into WX_FAILED for
						// onFailed.
						mWXSDKInstance.getContext().startActivity(intent);
						resultMap.put(CALLBACK_RESULT, MSG_SUCCESS);
						Logger.d(TAG, "打开外部链接成功: %s", url);
					} catch (Throwable t) {
						Logger.e(TAG, "打开外部链接失败: " + url, t);
						resultMap.put(CALLBACK_RESULT, MSG_FAILED);
						resultMap.put(CALLBACK_MESSAGE, "Open page failed.");
						onSuccess = onFailed;
					}
				}
			}
			
			// If the selected callback is null, the result is dropped without any further
			// handling.
			if (onSuccess != null) {
				onSuccess.invoke(resultMap);
			}
		} else {
			Logger.w(TAG, "打开页面失败: options 为空");
		}
	}
	
	/**
	 * 推送 Weex 页面
	 * 
	 * <p>优先交给导航代理处理,否则通过 Intent 跳转到新的 Weex 页面。</p>
	 * 
	 * <p>参数格式:
	 * <pre>{@code
	 * {
	 *   "url": "http://example.com/page.html",
	 *   "params": {"key": "value"}
	 * }
	 * }</pre>
	 * </p>
	 * 
	 * @param options 推送选项,包含 {@code url}(页面 URL)、{@code params}(参数)等
	 * @param callback 推送结果回调
	 */
	@JSMethod(uiThread = true)
	public void push(String options, JSCallback callback) {
		// push tries the delegate first and falls back to an explicit Intent only when the
		// delegate is missing or returns false. A null or empty options string fails at once with
		// WX_FAILED.
		Logger.d(TAG, "推送 Weex 页面, 参数: %s", options);
		
		if (!TextUtils.isEmpty(options)) {
			// 优先尝试使用导航代理处理
			IActivityNavBarSetter navBarSetter = WXSDKEngine.getActivityNavBarSetter();
			// The delegate is shared across pages. Binding the calling instance before push is
			// what ties the new page to this caller.
			if (navBarSetter != null) {
				((TitleBarNavigator)navBarSetter).setInstance(mWXSDKInstance);
				if (navBarSetter.push(options)) {
					Logger.d(TAG, "通过 NavBarSetter 推送页面成功");
					if (callback != null) {
						callback.invoke(MSG_SUCCESS);
					}
					return;
				}
			}
			
			// 导航代理处理失败,使用 Intent 方式处理
			try {
				// Malformed JSON makes parseObject throw. That exception, like a failed
				// startActivity, ends in the catch below and reports WX_FAILED.
				JSONObject jsonObj = JSON.parseObject(options);
				String url = jsonObj.getString("url");
				
				if (!TextUtils.isEmpty(url)) {
					Uri uri = Uri.parse(url);
					String scheme = uri.getScheme();
					
					// The action and category are set, but setClassName makes the intent explicit.
					// TARGET_WEEX_ACTIVITY in this app's own package is what gets started,
					// whatever filters other activities declare.
					Intent intent = new Intent();
					intent.setAction("com.velrarix.intent.action.WEEX");
					intent.addCategory("com.velrarix.intent.category.WEEX");
					// 明确指定目标 Activity 的包名和类名
					intent.setClassName(
						mWXSDKInstance.getContext().getPackageName(),
						TARGET_WEEX_ACTIVITY
					);
						
					// 处理 URL scheme
					if (TextUtils.isEmpty(scheme)) {
						// 缺少 scheme,默认添加 http://
						intent.setData(Uri.parse((url.startsWith("//") ? "http:" : "http://") + url));
						Logger.d(TAG, "URL 缺少 scheme，已添加 http://");
					} else {
						intent.setData(uri);
					}
					
					Logger.d(TAG, "Intent data: %s", intent.getData());
					
					// 传递业务参数
					JSONObject params = jsonObj.getJSONObject("params");
					// Params are forwarded only when present and non-empty, and only then does
					// fromInstanceId go inside them. The instanceId extra set after this block is
					// attached to every pushed intent.
					if (params != null && !params.isEmpty()) {
						// 添加来源 Weex 实例 ID
						params.put("fromInstanceId", mWXSDKInstance.getInstanceId());
						String json = JSON.toJSONString(params);
						// Serialising and re-parsing turns the fastjson object into a generic
						// Map<String,Object>, which is carried as the Serializable "params" extra.
						Map<String,Object> map = JSON.parseObject(json, new TypeReference<Map<String,Object>>() {});
						intent.putExtra("params", (Serializable) map);
						Logger.d(TAG, "传递业务参数: %s", json);
					}
					// 添加来源 Weex 实例 ID
					intent.putExtra(INSTANCE_ID, mWXSDKInstance.getInstanceId());
					
					// Success is reported as soon as startActivity returns; it does not wait for
					// the new page to render.
					mWXSDKInstance.getContext().startActivity(intent);
					Logger.d(TAG, "推送 Weex 页面成功: %s", url);
					
					if (callback != null) {
						callback.invoke(MSG_SUCCESS);
					}
				} else {
					Logger.w(TAG, "推送页面失败: URL 为空");
					if (callback != null) {
						callback.invoke(MSG_FAILED);
					}
				}
			} catch (Exception e) {
				Logger.e(TAG, "推送页面异常", e);
				WXLogUtils.eTag(TAG, e);
				if (callback != null) {
					callback.invoke(MSG_FAILED);
				}
			}
		} else {
			Logger.w(TAG, "推送页面失败: 参数为空");
			if (callback != null) {
				callback.invoke(MSG_FAILED);
			}
		}
	}
	
	/**
	 * 关闭当前页面
	 * 
	 * <p>关闭当前 Activity 并返回上一个页面。</p>
	 * 
	 * @param options 关闭选项(暂未使用)
	 * @param onSuccess 关闭成功回调
	 * @param onFailed 关闭失败回调
	 */
	@JSMethod(uiThread = true)
	public void close(JSONObject options, JSCallback onSuccess, JSCallback onFailed) {
		// close does not read options. It finishes the host Activity and passes onSuccess an empty
		// map. finish() only schedules teardown, so the callback below still runs afterwards.
		Logger.d(TAG, "关闭当前页面");
		
		Map<String, Object> resultMap = new JSONObject();
		if (mWXSDKInstance.getContext() instanceof Activity) {
			((Activity)mWXSDKInstance.getContext()).finish();
			Logger.d(TAG, "关闭页面成功");
		} else {
			Logger.e(TAG, "关闭页面失败: Context 不是 Activity 实例");
			resultMap.put(CALLBACK_RESULT, MSG_FAILED);
			resultMap.put(CALLBACK_MESSAGE, "Close page failed.");
			// Same redirection as in open: the single invoke below delivers the failure map to
			// onFailed.
			onSuccess = onFailed;
		}
		
		if (onSuccess != null) {
			onSuccess.invoke(resultMap);
		}
	}
	
	/**
	 * 弹出当前页面
	 * 
	 * <p>弹出当前页面并返回上一页,支持导航代理或直接关闭 Activity。</p>
	 * 
	 * @param options 弹出选项,JSON 格式
	 * @param callback 弹出结果回调
	 */
	@JSMethod(uiThread = true)
	public void pop(String options, JSCallback callback) {
		// pop lets the delegate pop first and otherwise finishes the host Activity. Unlike push,
		// options is not checked for emptiness and may reach the delegate as null.
		Logger.d(TAG, "弹出当前页面, 参数: %s", options);
		
		// 优先尝试使用导航代理处理
		IActivityNavBarSetter navBarSetter = WXSDKEngine.getActivityNavBarSetter();
		if (navBarSetter != null) {
			((TitleBarNavigator)navBarSetter).setInstance(mWXSDKInstance);
			if (navBarSetter.pop(options)) {
				Logger.d(TAG, "通过 NavBarSetter 弹出页面成功");
				if (callback != null) {
					callback.invoke(MSG_SUCCESS);
				}
				return;
			}
		}
		
		// 导航代理处理失败,直接关闭 Activity
		if (mWXSDKInstance.getContext() instanceof Activity) {
			Logger.d(TAG, "直接 finish Activity");
			// The success callback is sent before finish(), so JS receives the result while the
			// page is still running.
			if (callback != null) {
				callback.invoke(MSG_SUCCESS);
			}
			((Activity)mWXSDKInstance.getContext()).finish();
		} else {
			Logger.e(TAG, "弹出页面失败: Context 不是 Activity 实例");
			if (callback != null) {
				callback.invoke(MSG_FAILED);
			}
		}
	}
	
	/**
	 * 设置导航栏标题
	 * 
	 * @param options 标题选项,交给导航代理处理
	 * @param callback 设置结果回调
	 */
	@JSMethod(uiThread = true)
	public void setTitle(String options, JSCallback callback) {
		// setTitle, like the item setters below, succeeds only when the delegate exists and
		// accepts the options. Every other path falls through to the single WX_FAILED invoke at
		// the end.
		Logger.d(TAG, "设置导航栏标题, 参数: %s", options);
		
		if (!TextUtils.isEmpty(options)) {
			IActivityNavBarSetter navBarSetter = WXSDKEngine.getActivityNavBarSetter();
			if (navBarSetter != null) {
				((TitleBarNavigator)navBarSetter).setInstance(mWXSDKInstance);
				if (navBarSetter.setNavBarTitle(options)) {
					Logger.d(TAG, "设置导航栏标题成功");
					if (callback != null) {
						callback.invoke(MSG_SUCCESS);
					}
					return;
				} else {
					Logger.w(TAG, "设置导航栏标题失败: setNavBarTitle 返回 false");
				}
			} else {
				Logger.e(TAG, "设置导航栏标题失败: navBarSetter 为空");
			}
		} else {
			Logger.w(TAG, "设置导航栏标题失败: 参数为空");
		}
		
		// Reached by empty options, a missing delegate, or a false return from setNavBarTitle.
		if (callback != null) {
			callback.invoke(MSG_FAILED);
		}
	}
	
	/**
	 * 设置导航栏颜色
	 * 
	 * @param options 颜色配置,JSON 格式,包含 {@code titleBarColor}、{@code titleBarTextColor}、
	 *                {@code statusBarColor}、{@code statusBarMode}(dark/light)
	 * @param callback Weex 回调 ID
	 */
	@JSMethod
	public void setNavBarColor(String options, String callback) {
		// setNavBarColor reports through WXBridgeManager using the callback id string, not a
		// JSCallback. rst starts as WX_FAILED and becomes WX_SUCCESS once a title bar has been
		// found and processed.
		Logger.d(TAG, "设置导航栏颜色, 参数: %s", options);
		
		String rst = MSG_FAILED;
		try {
			// Malformed JSON throws JSONException, which is caught at the bottom and leaves rst as
			// WX_FAILED.
			JSONObject jo = JSON.parseObject(options);
			WXPageActivity pageActivity = (WXPageActivity)mWXSDKInstance.getContext();
			if (pageActivity != null) {
				String titleBarColor = jo.getString("titleBarColor");
				String titleBarTextColor = jo.getString("titleBarTextColor");
				String statusBarColor = jo.getString("statusBarColor");
				String statusBarStyle = jo.getString("statusBarMode");
				CommonTitleBar ctb = pageActivity.getTitleBar();
				// Whenever a title bar exists it is made visible first, even if the options
				// contain no colour keys.
				if (ctb != null) {
					mWXSDKInstance.getContext().getResources();
					// 显示 TitleBar
					ctb.setVisibility(View.VISIBLE);
					
					// 设置标题栏背景颜色
					if (titleBarColor != null) {
						// Each colour is parsed in its own try. A bad value is logged and skipped
						// without stopping the others or changing rst. For example, an invalid
						// titleBarColor with a valid statusBarColor still sets the status bar and
						// reports WX_SUCCESS.
						try {
							// 使用 Weex 颜色解析器
							int color = WXResourceUtils.getColor(titleBarColor);
							ctb.setBackgroundColor(color);
							// %08X prints the packed ARGB int, so opaque red 0xFFFF0000 is logged
							// as #FFFF0000.
							Logger.d(TAG, "设置导航栏背景色: %s -> #%08X", titleBarColor, color);
						} catch (Exception e) {
							Logger.e(TAG, "设置导航栏背景色失败: " + titleBarColor, e);
						}
					}
					
					// 设置状态栏颜色
					if (statusBarColor != null) {
						try {
							// 使用 Weex 颜色解析器
							int color = WXResourceUtils.getColor(statusBarColor);
							ctb.setStatusBarColor(color);
							Logger.d(TAG, "设置状态栏颜色: %s -> #%08X", statusBarColor, color);
						} catch (Exception e) {
							Logger.e(TAG, "设置状态栏颜色失败: " + statusBarColor, e);
						}
					}
					
					// 设置标题文字颜色
					if (titleBarTextColor != null) {
						try {
							// 使用 Weex 颜色解析器
							int color = WXResourceUtils.getColor(titleBarTextColor);
							// The text colour is applied only if the title bar has a centre
							// TextView; otherwise the parsed colour is dropped without a log.
							if (ctb.getCenterTextView() != null) {
								ctb.getCenterTextView().setTextColor(color);
								Logger.d(TAG, "设置标题文字颜色: %s -> #%08X", titleBarTextColor, color);
							}
						} catch (Exception e) {
							Logger.e(TAG, "设置标题文字颜色失败: " + titleBarTextColor, e);
						}
					}
					
					// 设置状态栏模式: dark 为 0,其他为 1
					if (!StringUtils.isEmpty(statusBarStyle)) {
						// "dark" in any case maps to mode 0, and every other non-empty value, such
						// as "light" or "auto", maps to 1. A missing or empty statusBarMode leaves
						// the mode untouched, and applyStatusBarMode runs only after a mode has
						// been set.
						if ("dark".equalsIgnoreCase(statusBarStyle)) {
							ctb.setStatusBarMode(0);
							Logger.d(TAG, "设置状态栏模式: dark");
						} else {
							ctb.setStatusBarMode(1);
							Logger.d(TAG, "设置状态栏模式: light");
						}
						ctb.applyStatusBarMode();
					}
					
					// Success here means only that the title bar existed, not that every colour
					// parsed.
					rst = MSG_SUCCESS;
					Logger.d(TAG, "设置导航栏颜色成功");
				} else {
					Logger.e(TAG, "设置导航栏颜色失败: TitleBar 为空");
				}
			} else {
				Logger.e(TAG, "设置导航栏颜色失败: Activity 为空");
			}
		} catch (JSONException e) {
			Logger.e(TAG, "解析参数异常", e);
			WXLogUtils.e(TAG, WXLogUtils.getStackTrace(e));
		}
		
		// 回调返回结果
		WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(),callback, rst);
	}
	

	/**
	 * 设置导航栏可见性
	 * 
	 * @param options 配置选项,JSON 格式,{@code hidden} 为传给 TitleBar 的 visibility 值
	 * @param callback Weex 回调 ID
	 */
	@JSMethod() 
	public void setNavBarHidden(String options, String callback) {
		// The hidden value goes straight to View.setVisibility, so it is an Android visibility
		// constant. 0 shows the bar, 4 hides it but keeps its space, and 8 removes it from layout.
		Logger.d(TAG, "设置导航栏可见性, 参数: %s", options);
		String rst = MSG_FAILED;
		try {
			JSONObject jo = JSON.parseObject(options);
			int hidden = jo.getInteger("hidden");
			WXPageActivity pageActivity = (WXPageActivity)mWXSDKInstance.getContext();
			if (pageActivity != null && pageActivity.getTitleBar() != null) {
				pageActivity.getTitleBar().setVisibility(hidden);
				rst = MSG_SUCCESS;
				Logger.d(TAG, "设置导航栏可见性成功: visibility=%d", hidden);
			} else {
				Logger.e(TAG, "设置导航栏可见性失败: Activity 或 TitleBar 为空");
			}
		} catch (JSONException e) {
			Logger.e(TAG, "解析参数异常", e);
			WXLogUtils.e(TAG, WXLogUtils.getStackTrace(e));
		}
		// 回调返回结果
		WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(),callback, rst);
	}
	
	/**
	 * 设置导航栏左侧项目
	 * 
	 * @param options 按钮配置,交给导航代理处理
	 * @param callback 设置结果回调
	 */
	@JSMethod(uiThread = true)
	public void setLeftItem(String options, JSCallback callback) {
		// Same flow as setTitle, delegating to setNavBarLeftItem. Empty options, a missing
		// delegate or a false return all end in WX_FAILED.
		Logger.d(TAG, "设置导航栏左侧项目, 参数: %s", options);
		
		if (!TextUtils.isEmpty(options)) {
			IActivityNavBarSetter navBarSetter = WXSDKEngine.getActivityNavBarSetter();
			if (navBarSetter != null) {
				((TitleBarNavigator)navBarSetter).setInstance(mWXSDKInstance);
				if (navBarSetter.setNavBarLeftItem(options)) {
					Logger.d(TAG, "设置左侧项目成功");
					if (callback != null) {
						callback.invoke(MSG_SUCCESS);
					}
					return;
				} else {
					Logger.w(TAG, "设置左侧项目失败: setNavBarLeftItem 返回 false");
				}
			} else {
				Logger.e(TAG, "设置左侧项目失败: navBarSetter 为空");
			}
		} else {
			Logger.w(TAG, "设置左侧项目失败: 参数为空");
		}
		
		if (callback != null) {
			callback.invoke(MSG_FAILED);
		}
	}
	
	/**
	 * 设置导航栏更多菜单项
	 * 
	 * @param options 菜单配置,交给导航代理处理
	 * @param callback 设置结果回调
	 */
	@JSMethod(uiThread = true)
	public void setMoreItem(String options, JSCallback callback) {
		// Same flow as setTitle, delegating to setNavBarMoreItem. Success requires the delegate to
		// return true.
		Logger.d(TAG, "设置导航栏更多菜单项, 参数: %s", options);
		
		if (!TextUtils.isEmpty(options)) {
			IActivityNavBarSetter navBarSetter = WXSDKEngine.getActivityNavBarSetter();
			if (navBarSetter != null) {
				((TitleBarNavigator)navBarSetter).setInstance(mWXSDKInstance);
				if (navBarSetter.setNavBarMoreItem(options)) {
					Logger.d(TAG, "设置更多菜单项成功");
					if (callback != null) {
						callback.invoke(MSG_SUCCESS);
					}
					return;
				} else {
					Logger.w(TAG, "设置更多菜单项失败: setNavBarMoreItem 返回 false（方法未实现）");
				}
			} else {
				Logger.e(TAG, "设置更多菜单项失败: navBarSetter 为空");
			}
		} else {
			Logger.w(TAG, "设置更多菜单项失败: 参数为空");
		}
		
		if (callback != null) {
			callback.invoke(MSG_FAILED);
		}
	}
	
	/**
	 * 设置导航栏右侧项目
	 * 
	 * @param options 按钮配置,交给导航代理处理
	 * @param callback 设置结果回调
	 */
	@JSMethod(uiThread = true)
	public void setRightItem(String options, JSCallback callback) {
		// Same flow as setTitle, delegating to setNavBarRightItem. Success requires the delegate
		// to return true.
		Logger.d(TAG, "设置导航栏右侧项目, 参数: %s", options);
		
		if (!TextUtils.isEmpty(options)) {
			IActivityNavBarSetter navBarSetter = WXSDKEngine.getActivityNavBarSetter();
			if (navBarSetter != null) {
				((TitleBarNavigator)navBarSetter).setInstance(mWXSDKInstance);
				if (navBarSetter.setNavBarRightItem(options)) {
					Logger.d(TAG, "设置右侧项目成功");
					if (callback != null) {
						callback.invoke(MSG_SUCCESS);
					}
					return;
				} else {
					Logger.w(TAG, "设置右侧项目失败: setNavBarRightItem 返回 false");
				}
			} else {
				Logger.e(TAG, "设置右侧项目失败: navBarSetter 为空");
			}
		} else {
			Logger.w(TAG, "设置右侧项目失败: 参数为空");
		}
		
		if (callback != null) {
			callback.invoke(MSG_FAILED);
		}
	}
	
	/**
	 * 清除导航栏左侧项目
	 * 
	 * @param options 清除配置,交给导航代理处理
	 * @param callback 清除结果回调
	 */
	@JSMethod(uiThread = true)
	public void clearLeftItem(String options, JSCallback callback) {
		// Unlike the setters, the clear methods pass options to the delegate without an emptiness
		// check, so null may reach clearNavBarLeftItem.
		Logger.d(TAG, "清除导航栏左侧项目, 参数: %s", options);
		
		IActivityNavBarSetter navBarSetter = WXSDKEngine.getActivityNavBarSetter();
		if (navBarSetter != null) {
			((TitleBarNavigator)navBarSetter).setInstance(mWXSDKInstance);
			if (navBarSetter.clearNavBarLeftItem(options)) {
				Logger.d(TAG, "清除左侧项目成功");
				if (callback != null) {
					callback.invoke(MSG_SUCCESS);
				}
				return;
			} else {
				Logger.w(TAG, "清除左侧项目失败: clearNavBarLeftItem 返回 false（方法未实现）");
			}
		} else {
			Logger.e(TAG, "清除左侧项目失败: navBarSetter 为空");
		}
		
		if (callback != null) {
			callback.invoke(MSG_FAILED);
		}
	}
	
	/**
	 * 清除导航栏右侧项目
	 * 
	 * @param options 清除配置,交给导航代理处理
	 * @param callback 清除结果回调
	 */
	@JSMethod(uiThread = true)
	public void clearRightItem(String options, JSCallback callback) {
		// Same as clearLeftItem but through clearNavBarRightItem. A missing delegate or a false
		// return yields WX_FAILED.
		Logger.d(TAG, "清除导航栏右侧项目, 参数: %s", options);
		
		IActivityNavBarSetter navBarSetter = WXSDKEngine.getActivityNavBarSetter();
		if (navBarSetter != null) {
			((TitleBarNavigator)navBarSetter).setInstance(mWXSDKInstance);
			if (navBarSetter.clearNavBarRightItem(options)) {
				Logger.d(TAG, "清除右侧项目成功");
				if (callback != null) {
					callback.invoke(MSG_SUCCESS);
				}
				return;
			} else {
				Logger.w(TAG, "清除右侧项目失败: clearNavBarRightItem 返回 false（方法未实现）");
			}
		} else {
			Logger.e(TAG, "清除右侧项目失败: navBarSetter 为空");
		}
		
		if (callback != null) {
			callback.invoke(MSG_FAILED);
		}
	}
	
	/**
	 * 清除导航栏更多菜单项
	 * 
	 * @param options 清除配置,交给导航代理处理
	 * @param callback 清除结果回调
	 */
	@JSMethod(uiThread = true)
	public void clearMoreItem(String options, JSCallback callback) {
		// Same as clearLeftItem but through clearNavBarMoreItem. A missing delegate or a false
		// return yields WX_FAILED.
		Logger.d(TAG, "清除导航栏更多菜单项, 参数: %s", options);
		
		IActivityNavBarSetter navBarSetter = WXSDKEngine.getActivityNavBarSetter();
		if (navBarSetter != null) {
			((TitleBarNavigator)navBarSetter).setInstance(mWXSDKInstance);
			if (navBarSetter.clearNavBarMoreItem(options)) {
				Logger.d(TAG, "清除更多菜单项成功");
				if (callback != null) {
					callback.invoke(MSG_SUCCESS);
				}
				return;
			} else {
				Logger.w(TAG, "清除更多菜单项失败: clearNavBarMoreItem 返回 false（方法未实现）");
			}
		} else {
			Logger.e(TAG, "清除更多菜单项失败: navBarSetter 为空");
		}
		
		if (callback != null) {
			callback.invoke(MSG_FAILED);
		}
	}
	
	/**
	 * 打开文件
	 * 
	 * @param options 文件配置,JSON 格式,包含 {@code title}(标题)、{@code url}(文件 URL)
	 * @param callback 打开结果回调
	 */
	@JSMethod(uiThread = true)
	public void openFile(String options, JSCallback callback) {
		// openFile reuses the delegate's push step. If the delegate accepts these options, the
		// file request is handled as a page push, and only otherwise is the viewer intent sent.
		Logger.d(TAG, "打开文件, 参数: %s", options);
		
		if (!TextUtils.isEmpty(options)) {
			// 优先尝试使用导航代理处理
			IActivityNavBarSetter navBarSetter = WXSDKEngine.getActivityNavBarSetter();
			if (navBarSetter != null) {
				((TitleBarNavigator)navBarSetter).setInstance(mWXSDKInstance);
				if (navBarSetter.push(options)) {
					Logger.d(TAG, "通过 NavBarSetter 打开文件成功");
					if (callback != null) {
						callback.invoke(MSG_SUCCESS);
					}
					return;
				}
			}
			
			// 导航代理处理失败,使用 Intent 方式处理
			try {
				JSONObject jsonObj = JSON.parseObject(options);
				String title = jsonObj.getString("title");
				String url = jsonObj.getString(URL);
				
				Logger.d(TAG, "打开文件: title=%s, url=%s", title, url);
				
				// Implicit intent: an Activity is chosen by the custom action together with
				// CATEGORY_VELRARIX. title and url are not checked, so missing fields become null
				// extras.
				Intent intent = new Intent(ACTION_VIEW_FILE);
				intent.putExtra("title", title);
				intent.putExtra(URL, url);
				intent.addCategory(CATEGORY_VELRARIX);
				// If no Activity matches the action and category, startActivity throws
				// ActivityNotFoundException, which the catch reports as WX_FAILED.
				mWXSDKInstance.getContext().startActivity(intent);
				
				Logger.d(TAG, "通过 Intent 打开文件成功");
				if (callback != null) {
					callback.invoke(MSG_SUCCESS);
				}
			} catch (Exception e) {
				Logger.e(TAG, "打开文件异常", e);
				WXLogUtils.eTag(TAG, e);
				if (callback != null) {
					callback.invoke(MSG_FAILED);
				}
			}
		} else {
			Logger.w(TAG, "打开文件失败: 参数为空");
			if (callback != null) {
				callback.invoke(MSG_FAILED);
			}
		}
	}
	
	/**
	 * 推送到文章列表
	 * 
	 * <p>跳转到文章列表页面,展示指定栏目的文章列表。</p>
	 * 
	 * <p>参数 JSON 格式:
	 * <pre>{@code
	 * {
	 *   "title": "栏目标题",
	 *   "channelCode": "栏目编码"
	 * }
	 * }</pre>
	 * </p>
	 * 
	 * @param options 列表参数,JSON 格式
	 * @param callback 推送结果回调
	 */
	@JSMethod(uiThread = true)
	public void pushToArticleList(String options, JSCallback callback) {
		// The delegate gets the first attempt. Otherwise an implicit "articlelist" intent is sent,
		// provided channelCode is present.
		Logger.d(TAG, "推送到文章列表, 参数: %s", options);
		
		if (!TextUtils.isEmpty(options)) {
			// 优先尝试使用导航代理处理
			IActivityNavBarSetter navBarSetter = WXSDKEngine.getActivityNavBarSetter();
			if (navBarSetter != null) {
				((TitleBarNavigator)navBarSetter).setInstance(mWXSDKInstance);
				if (navBarSetter.push(options)) {
					Logger.d(TAG, "通过 NavBarSetter 推送文章列表成功");
					if (callback != null) {
						callback.invoke(MSG_SUCCESS);
					}
					return;
				}
			}
			
			// 导航代理处理失败,使用 Intent 方式处理
			try {
				JSONObject jsonObj = JSON.parseObject(options);
				String channelCode = jsonObj.getString("channelCode");
				String title = jsonObj.getString("title");

				// Only channelCode is required; a missing title is still forwarded as a null
				// extra.
				if (!TextUtils.isEmpty(channelCode)) {
					Logger.d(TAG, "文章列表: channelCode=%s, title=%s", channelCode, title);

					Intent intent = new Intent(ACTION_ARTICLE_LIST);
					intent.addCategory(CATEGORY_VELRARIX);

					// 传递栏目参数
					intent.putExtra("title", title);
					intent.putExtra("channelCode", channelCode);

					mWXSDKInstance.getContext().startActivity(intent);
					Logger.d(TAG, "打开文章列表成功: %s", channelCode);

					if (callback != null) {
						callback.invoke(MSG_SUCCESS);
					}
				} else {
					Logger.w(TAG, "打开文章列表失败: channelCode 为空");
					if (callback != null) {
						callback.invoke(MSG_FAILED);
					}
				}
			} catch (Exception e) {
				Logger.e(TAG, "打开文章列表异常", e);
				WXLogUtils.eTag(TAG, e);
				if (callback != null) {
					callback.invoke(MSG_FAILED);
				}
			}
		} else {
			Logger.w(TAG, "打开文章列表失败: 参数为空");
			if (callback != null) {
				callback.invoke(MSG_FAILED);
			}
		}
	}
	
	/**
	 * 推送到文章详情
	 * 
	 * <p>跳转到文章详情页面,显示指定文章的完整内容。</p>
	 * 
	 * <p>参数 JSON 格式:
	 * <pre>{@code
	 * {
	 *   "apiurl": "http://api.example.com",
	 *   "newsId": "文章ID",
	 *   "title": "文章标题",
	 *   "channelCode": "栏目编码"
	 * }
	 * }</pre>
	 * </p>
	 * 
	 * @param options 详情参数,JSON 格式
	 * @param callback 推送结果回调
	 */
	@JSMethod(uiThread = true)
	public void pushToArticle(String options, JSCallback callback) {
		// The delegate gets the first attempt. Otherwise an implicit detail intent is sent,
		// provided newsId is present.
		Logger.d(TAG, "推送到文章详情, 参数: %s", options);
		
		if (!TextUtils.isEmpty(options)) {
			// 优先尝试使用导航代理处理
			IActivityNavBarSetter navBarSetter = WXSDKEngine.getActivityNavBarSetter();
			if (navBarSetter != null) {
				((TitleBarNavigator)navBarSetter).setInstance(mWXSDKInstance);
				if (navBarSetter.push(options)) {
					Logger.d(TAG, "通过 NavBarSetter 推送文章详情成功");
					if (callback != null) {
						callback.invoke(MSG_SUCCESS);
					}
					return;
				}
			}
			
			// 导航代理处理失败,使用 Intent 方式处理
			try {
				JSONObject jsonObj = JSON.parseObject(options);
				String apiurl = jsonObj.getString("apiurl");
				String newsId = jsonObj.getString("newsId");
				String title = jsonObj.getString("title");
				String channelCode = jsonObj.getString("channelCode");
				// newsId is the only required field; apiurl, title and channelCode may travel as
				// null extras.
				if (!TextUtils.isEmpty(newsId)) {
					Logger.d(TAG, "文章详情: newsId=%s, title=%s", newsId, title);
					
					BaseApplication baseApp = BaseApplication.getInstance();
					// The action is derived from the application channel. A channel of "abc" gives
					// "abc.articledetail", so which screen resolves depends on what getChannel
					// returns.
					String action = baseApp.getChannel() + ".articledetail";
					Intent intent = new Intent(action);
					intent.addCategory(CATEGORY_VELRARIX);
					
					// 传递文章参数
					intent.putExtra("apiurl", apiurl);
					intent.putExtra("newsId", newsId);
					intent.putExtra("title", title);
					intent.putExtra("channelCode", channelCode);
					
					mWXSDKInstance.getContext().startActivity(intent);
					Logger.d(TAG, "打开文章详情成功: newsId=%s", newsId);
					
					if (callback != null) {
						callback.invoke(MSG_SUCCESS);
					}
				} else {
					Logger.w(TAG, "打开文章详情失败: newsId 为空");
					if (callback != null) {
						callback.invoke(MSG_FAILED);
					}
				}
			} catch (Exception e) {
				Logger.e(TAG, "打开文章详情异常", e);
				WXLogUtils.eTag(TAG, e);
				if (callback != null) {
					callback.invoke(MSG_FAILED);
				}
			}
		} else {
			Logger.w(TAG, "打开文章详情失败: 参数为空");
			if (callback != null) {
				callback.invoke(MSG_FAILED);
			}
		}
	}
	
	/**
	 * 推送到 WebView
	 * <p>跳转到 BrowserActivity,加载指定 URL,URL 为空时加载 HTML 内容。</p>
	 * <p>参数 JSON 格式:
	 * <pre>{@code
	 * {
	 *   "url": "http://example.com/page",
	 *   "htmlContent": "<p>...</p>",
	 *   "title": "网页标题"
	 * }
	 * }</pre>
	 * </p>
	 * @param options WebView 参数,JSON 格式
	 * @param callback 推送结果回调
	 */
	@JSMethod(uiThread = true)
	public void pushToWebview(String options, JSCallback callback) {
		// The delegate gets the first attempt. Otherwise BrowserActivity is opened with either a
		// URL or inline HTML.
		Logger.d(TAG, "推送到 WebView, 参数: %s", options);
		if (!TextUtils.isEmpty(options)) {
			IActivityNavBarSetter navBarSetter = WXSDKEngine.getActivityNavBarSetter();
			if (navBarSetter != null) {
				((TitleBarNavigator)navBarSetter).setInstance(mWXSDKInstance);
				if (navBarSetter.push(options)) {
					Logger.d(TAG, "通过 NavBarSetter 推送 WebView 成功");
					if (callback != null) {
						callback.invoke(MSG_SUCCESS);
					}
					return;
				}
			}
			try {
				JSONObject jsonObj = JSON.parseObject(options);
				String url = jsonObj.getString(URL);
				String htmlContent = jsonObj.getString("htmlContent");
				String title = jsonObj.getString("title");
				// Explicit intent to BrowserActivity inside this app; the Bundle built below is
				// attached only when one of the two content branches is taken.
				Intent openWebview = new Intent(mWXSDKInstance.getContext(), BrowserActivity.class);
				Bundle data = new Bundle();
				data.putString("title", title);
				// url takes precedence. When both url and htmlContent are set, only url goes into
				// the Bundle; title is added in every branch.
				if (!TextUtils.isEmpty(url)) {
					Logger.d(TAG, "WebView URL 模式: %s", url);
					data.putString(URL, url);
					openWebview.putExtras(data);
					mWXSDKInstance.getContext().startActivity(openWebview);
					Logger.d(TAG, "打开 WebView 成功: %s", url);
					if (callback != null) {
						callback.invoke(MSG_SUCCESS);
					}
				} else if (!TextUtils.isEmpty(htmlContent)) {
					Logger.d(TAG, "WebView HTML 内容模式, 长度: %d", htmlContent.length());
					data.putString("htmlContent", htmlContent);
					openWebview.putExtras(data);
					mWXSDKInstance.getContext().startActivity(openWebview);
					Logger.d(TAG, "打开 WebView HTML 内容成功");
					if (callback != null) {
						callback.invoke(MSG_SUCCESS);
					}
				} else {
					Logger.w(TAG, "打开 WebView 失败: url 和 htmlContent 均为空");
					if (callback != null) {
						callback.invoke(MSG_FAILED);
					}
				}
			} catch (Exception e) {
				Logger.e(TAG, "打开 WebView 异常", e);
				WXLogUtils.eTag(TAG, e);
				if (callback != null) {
					callback.invoke(MSG_FAILED);
				}
			}
		} else {
			Logger.w(TAG, "打开 WebView 失败: 参数为空");
			if (callback != null) {
				callback.invoke(MSG_FAILED);
			}
		}
	}
	
	/**
	 * 跳转到登录界面
	 * 
	 * <p>跳转到应用的登录页面。</p>
	 * 
	 * @param options 登录参数,JSON 格式
	 * @param callback 跳转结果回调
	 */
	@JSMethod(uiThread = true)
	public void toLogin(String options, JSCallback callback) {
		// toLogin only checks that options is non-empty. The content is offered to the delegate,
		// but the fallback intent carries no extras from it.
		Logger.d(TAG, "跳转到登录界面, 参数: %s", options);
		
		if (!TextUtils.isEmpty(options)) {
			// 优先尝试使用导航代理处理
			IActivityNavBarSetter navBarSetter = WXSDKEngine.getActivityNavBarSetter();
			if (navBarSetter != null) {
				((TitleBarNavigator)navBarSetter).setInstance(mWXSDKInstance);
				if (navBarSetter.push(options)) {
					Logger.d(TAG, "通过 NavBarSetter 跳转登录界面成功");
					if (callback != null) {
						callback.invoke(MSG_SUCCESS);
					}
					return;
				}
			}
			
			// 导航代理处理失败,使用 Intent 方式处理
			try {
				// Implicit intent whose action is the ACTION_LOGIN string, combined with
				// CATEGORY_VELRARIX, resolved against declared intent filters.
				Intent intent = new Intent(ACTION_LOGIN);
				intent.addCategory(CATEGORY_VELRARIX);
				mWXSDKInstance.getContext().startActivity(intent);
				
				Logger.d(TAG, "通过 Intent 跳转登录界面成功");
				if (callback != null) {
					callback.invoke(MSG_SUCCESS);
				}
			} catch (Exception e) {
				Logger.e(TAG, "跳转登录界面异常", e);
				WXLogUtils.eTag(TAG, e);
				if (callback != null) {
					callback.invoke(MSG_FAILED);
				}
			}
		} else {
			Logger.w(TAG, "跳转登录界面失败: 参数为空");
			if (callback != null) {
				callback.invoke(MSG_FAILED);
			}
		}
	}
	
	/**
	 * 跳转到原生 Activity
	 * 
	 * <p>直接跳转到应用内的原生 Activity,通过 Activity 完整类名指定目标。</p>
	 * 
	 * @param className Activity 完整类名
	 * @param callback 跳转结果回调
	 */
	@JSMethod(uiThread = true)
	public void toActivity(String className, JSCallback callback) {
		// toActivity skips the delegate entirely. It starts className inside this app's own
		// package by explicit component, with no extras.
		Logger.d(TAG, "跳转到原生 Activity, 类名: %s", className);
		
		if (!TextUtils.isEmpty(className)) {
			try {
				Intent intent = new Intent();
				// 包名与当前应用一致,类名为传入的 className
				intent.setClassName(mWXSDKInstance.getContext().getPackageName(), className);
				// A class that does not exist or is not declared as an Activity makes
				// startActivity throw ActivityNotFoundException, which is caught and reported as
				// WX_FAILED.
				mWXSDKInstance.getContext().startActivity(intent);
				Logger.d(TAG, "跳转 Activity 成功: %s", className);
				
				if (callback != null) {
					callback.invoke(MSG_SUCCESS);
				}
			} catch (Exception e) {
				Logger.e(TAG, "跳转 Activity 异常: " + className, e);
				WXLogUtils.eTag(TAG, e);
				if (callback != null) {
					callback.invoke(MSG_FAILED);
				}
			}
		} else {
			Logger.w(TAG, "跳转 Activity 失败: 类名为空");
			if (callback != null) {
				callback.invoke(MSG_FAILED);
			}
		}
	}
}
