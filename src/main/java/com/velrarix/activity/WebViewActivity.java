/*
 * Shows a URL passed in the intent inside an in-app WebView, with a toolbar title, a progress bar
 * and back navigation. onCreate reads the "url" and "title" extras and finishes at once when the
 * url is null or empty. Otherwise it runs initView, configureWebView and startLoading in that
 * order, since each relies on the view fields or settings set by the one before. The back button
 * and system back both step through WebView history before closing. A title from the page replaces
 * the intent title once it arrives.
 */
package com.velrarix.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velrarix.R;

/**
 * WebView Activity
 * 
 * 功能特性：
 * - 内嵌WebView显示网页
 * - 支持JavaScript
 * - 支持页面加载进度显示
 * - 支持返回键浏览历史
 * - Toolbar显示页面标题
 */
public class WebViewActivity extends AppCompatActivity {

    private static final String TAG = "WebViewActivity";
    
    // Intent参数Key
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    
    public String url;
    public String title;
    
    public Toolbar toolbar;
    public TextView titleView;
    public ImageView backButton;
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        
        // 获取传入参数
        url = getIntent().getStringExtra(EXTRA_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        
        // Returning here skips initView, so webView stays null; onDestroy checks for that.
        if (url == null || url.isEmpty()) {
            Toast.makeText(this, "URL地址不能为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        
        // initView must run first because configureWebView and startLoading use the webView field
        // it sets.
        initView();
        configureWebView();
        startLoading();
    }
    
    /**
     * 初始化视图
     */
    public final void initView() {
        // 获取视图引用
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back_button);
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        
        // 设置Toolbar
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is non-null here.
        // Its own title is hidden so that only titleView shows text.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        
        // 设置标题
        if (title != null && !title.isEmpty()) {
            titleView.setText(title);
        } else {
            titleView.setText("网页加载");
        }
        
        // 设置返回按钮点击事件
        backButton.setOnClickListener(v -> {
            // Mirrors onBackPressed: go back in history while possible, otherwise close the
            // activity.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
    }
    
    /**
     * 配置WebView
     */
    public final void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        
        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        
        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        
        // 自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // With a wide viewport and overview mode, pages lay out at their declared viewport width
        // and start zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        
        // 缓存设置
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        
        // 启用图片加载
        webSettings.setLoadsImagesAutomatically(true);
        
        // 设置默认编码
        webSettings.setDefaultTextEncodingName("UTF-8");

        // 启用第三方Cookie
        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are allowed for this WebView instance only.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        
        // 设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                Log.d(TAG, "页面加载完成: " + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                Log.d(TAG, "页面开始加载: " + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // 在WebView内部加载所有URL
                Log.d(TAG, "加载URL: " + request.getUrl().toString());
                // Returning false lets the WebView load every navigation itself, so links stay in
                // this activity.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures show a toast; failed subresources such as images are
                // ignored.
                if (request.isForMainFrame()) {
                    Toast.makeText(WebViewActivity.this, "加载失败: " + error.getDescription(), Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "加载错误: " + error.getDescription());
                }
            }
        });
        
        // 设置WebChromeClient显示进度
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100, and the bar is hidden again in onPageFinished.
                progressBar.setProgress(newProgress);
                Log.d(TAG, "加载进度: " + newProgress + "%");
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 使用页面标题更新标题栏
                if (title != null && !title.isEmpty()) {
                    titleView.setText(title);
                    Log.d(TAG, "更新标题: " + title);
                }
            }
        });
    }
    
    /**
     * 开始加载URL
     */
    public final void startLoading() {
        Log.d(TAG, "开始加载URL: " + url);
        
        // 确保URL以http://或https://开头
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }
        
        webView.loadUrl(url);
    }
    
    @Override
    public void onBackPressed() {
        // 如果WebView可以后退，则返回上一页
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy. It is null when onCreate finished early
        // for an empty url.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
