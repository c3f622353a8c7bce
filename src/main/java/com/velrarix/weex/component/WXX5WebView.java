/*
 * Hosts an X5WebView as a Weex component and decides where each navigation, download and injected
 * script goes. The "source" and "url" props both call initWebView, which applies WebSettings,
 * exposes two JavaScript bridges, installs a WebViewClient and a DownloadListener, and then loads
 * the value either as a URL or as inline HTML. The WebViewClient keeps app pages and document
 * links in this view and sends other http(s) sites to BrowserActivity. On every resource load it
 * re-injects the image-click script read from assets. DownloadTask saves a URL to a file path on a
 * background thread, then opens the file in an app chosen by the MIME type that getMIMEType
 * derives from the path.
 */
package com.velrarix.weex.component;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.orhanobut.logger.Logger;
import com.velrarix.common.BaseApplication;
import com.velrarix.common.util.tbs.BrowserActivity;
import com.velrarix.common.util.tbs.X5WebView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import app.config.UrlConfig;

import util.JsBridge;
import util.WebUtils;
import util.ImageViewBridge;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WXX5WebView extends WXComponent<X5WebView> {
    private static final String TAG = "WXX5WebView";
    public WXX5WebView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Only the shared WebUtils configuration is applied here; the settings, client and bridges in
     * initWebView are applied later, each time a prop value arrives.
     */
    @NonNull
    @Override
    public X5WebView initComponentHostView(@NonNull Context context) {
        X5WebView webView = new X5WebView(context, null);
        WebUtils.configureWebView(webView);
        return webView;
    }

    public WXX5WebView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }
    /**
     * Takes everything after the last dot as the extension, so "/x/report.pdf" gives "pdf" and
     * MimeTypeMap returns "application/pdf". With no dot, lastIndexOf is -1 and the whole path is
     * looked up. A path ending in "." gives an empty extension and a null type.
     */
    private String getMIMEType(String filePath){
        String type = null;
        if(TextUtils.isEmpty(filePath)){
            return type;
        }
        int pos = filePath.lastIndexOf(".");
        String ext = filePath.substring(pos+1);

        Logger.d("extension:{}" , ext);
        if(!TextUtils.isEmpty(ext)){
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(ext);
        }
       return type;
    }
    /**
     * The asset text is handed to loadUrl exactly as getFromAssets returns it, and an empty or
     * unreadable asset skips the call.
     */
    public void addImageClickListener(WebView webView) {//这段js函数的功能就是，遍历所以的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        String jsContext = getFromAssets("imageload.js");
        if(!TextUtils.isEmpty(jsContext)){
            webView.loadUrl(jsContext);
        }
    }
    @Override
    public void destroy() {
        // The host view is destroyed before the component's own teardown runs.
        X5WebView webView = getHostView();
        if(null != webView){
            webView.destroy();
        }
        super.destroy();
    }
    /**
     * Lines are joined with no separator, so any newline-dependent syntax in the asset, such as a
     * // comment, would swallow everything after it. Any exception is logged and turned into "",
     * which callers treat as "nothing to inject".
     */
    public String getFromAssets(String fileName){
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(getContext().getResources().getAssets().open(fileName)))) {
            String line="";
            StringBuilder result= new StringBuilder("");
            while((line = bufReader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (Exception e) {
            Logger.e( "-----newsDS-----getFromAssets--------" + e.getMessage());
        }
        return "";
    }

    /**
     * Runs again on every prop update, so the settings, bridges, client and listener are all
     * reapplied and the content is reloaded each time.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(final X5WebView webView,String content) {
        Context context = getInstance().getContext();
        Logger.d("initWebView url=" + content);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDomStorageEnabled(true);
        // enable javascript
        webSettings.setJavaScriptEnabled(true);

        webSettings.setGeolocationEnabled(true);
        // getDir creates these directories under the app's private storage if they are missing.
        webSettings.setDatabasePath(context.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(context.getDir("geolocation", Context.MODE_PRIVATE)
                .getPath());

        webSettings.setPluginState(android.webkit.WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // With MIXED_CONTENT_NEVER_ALLOW, an https page cannot load http sub-resources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 让JavaScript自动打开窗口 ，默认false

        // Page scripts reach ImageViewBridge as window.imagelistener, which the injected image
        // script calls, and JsBridge as window.app.
        webView.addJavascriptInterface(new ImageViewBridge(getContext()), "imagelistener");

        webView.addJavascriptInterface
                (new JsBridge(context), "app");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String param) {
                super.onLoadResource(view, param);
                // Fires for every sub-resource, so the image script is injected many times per
                // page, not once.
                addImageClickListener(webView);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, final String url) {
                // What the page receives is whatever WebUtils.interceptResource returns for the
                // default response and this URL.
                final WebResourceResponse superResponse = super.shouldInterceptRequest(webView, url);
                return WebUtils.interceptResource(superResponse, url, getContext());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final String lowerUrl = url.toLowerCase();
                if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")) {
                    // Returning false lets the WebView load these URLs itself; if the server
                    // answers with a download, it is passed to the DownloadListener below.
                    if (lowerUrl.contains("ufile")          // 如果包含有 ufile
                            || lowerUrl.endsWith(".pdf")    // 直接点击打开下载
                            || lowerUrl.endsWith(".doc")
                            || lowerUrl.endsWith(".docx")
                            || lowerUrl.endsWith(".xls")
                            || lowerUrl.endsWith(".xlsx")
                            || lowerUrl.endsWith(".ppt")
                            || lowerUrl.endsWith(".pptx")
                            || lowerUrl.endsWith(".zip")
                            || lowerUrl.endsWith(".dxf")) {
                        return false;                                // WebView 不要处理 pdf怼外部浏览器去下载
                    }
                    // Other sites open in the browser screen, which has none of this view's native bridges
                    if (!UrlConfig.isAppUrl(url)) {
                        Intent intent = new Intent(getContext(), BrowserActivity.class);
                        intent.putExtra("url", url);
                        getContext().startActivity(intent);
                        return true;
                    }
                }
                else {
                    // Non-http schemes: the image script goes into the current page, the URL is
                    // loaded in this same view, and returning true stops the WebView from also
                    // handling it.
                    addImageClickListener(webView);
                    view.loadUrl(url);
                    return true;
                }

                // Reached only by http(s) URLs that UrlConfig.isAppUrl accepts, which stay in this
                // view with its bridges.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Only the URL is used; the user agent, MIME type and length are ignored, and
                // whichever app handles ACTION_VIEW for the URI performs the download.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getInstance().getContext().startActivity(intent);
            }
        });
        if(content.startsWith("http://") || content.startsWith("https://")){
            webView.loadUrl(content);
        }else{
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }

    }
    @WXComponentProp(name = "source")
    public void setSource(String data) {
        if(!TextUtils.isEmpty(data)) {
            // Because this tag is prepended, source content never starts with "http" and always
            // goes the HTML route. Scale stays at 1 and pinch-zoom is off even though initWebView
            // enables zoom. Null or empty values are ignored and the current page stays.
            final String  head = "<meta name=\"viewport\" content=\"initial-scale=1, maximum-scale=1, minimum-scale=1, user-scalable=no\">";
            data = head + data;
            initWebView(getHostView(), data);
        }
    }
    @WXComponentProp(name = "url")
    public void setUrl(String url) {
        // An empty or null url leaves the current page untouched.
        if(!TextUtils.isEmpty(url)) {
            initWebView(getHostView(), url);
        }
    }
    /**
     * Parameters are params[0] = source URL and params[1] = destination file path; fewer than two
     * throws at the first log line. They are stored in fields because onPostExecute, which runs on
     * the UI thread, needs destPath.
     */
    public class DownloadTask extends AsyncTask<String, Void, Void> {
        private String url;
        private String destPath;

        private DownloadTask() {
        }

        @Override
        public void onPreExecute() {
            Logger.i("开始下载");
        }

        @Override
        public Void doInBackground(String... url) {
            Logger.d("doInBackground. url:{}, dest:{}", url[0], url[1]);
            this.url = url[0];
            destPath = url[1];
            URL myFileUrl;
            HttpURLConnection conn = null;
            OutputStream outstream = null;
            try {
                myFileUrl = new URL(url[0]);
                conn = (HttpURLConnection) myFileUrl.openConnection();
                // Each timeout is 15 seconds (15 * 1000 ms).
                conn.setConnectTimeout(15 * 1000);
                conn.setReadTimeout(15 * 1000);
                InputStream instream = conn.getInputStream();
                outstream = new FileOutputStream(url[1]);
                // Copies the stream in chunks of up to 10240 bytes, writing only the count that
                // read returned.
                byte[] b = new byte[10240];
                int hasRead;
                while ((hasRead = instream.read(b)) != -1) {
                    outstream.write(b,0,hasRead);
                }
                instream.close();
            } catch (IOException e) {
                // The failure is only logged; onPostExecute still runs and tries to open whatever
                // exists at destPath.
                Logger.w(e.getMessage());
            } finally {
                // Disconnects and closes the output file whether or not the copy succeeded.
                if (null != conn) {
                    conn.disconnect();
                }
                if (null != outstream) {
                    try {
                        outstream.close();
                    }
                    catch(IOException e) {
                        Logger.w(e.getMessage());
                    }
                }
            }
            return null;
        }
        @Override
        public void onPostExecute(Void result) {
            Logger.i("完成下载");
            Context context = getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String mime = getMIMEType(destPath);
            try {
                // From Android N on, the file is shared through a FileProvider content URI with
                // read permission granted. Earlier versions use a plain file URI.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority is the channel plus ".provider" and has to match a provider
                    // the app declares covering destPath.
                    Uri uri = FileProvider.getUriForFile(context, BaseApplication.getInstance().getChannel() + ".provider", new File(destPath));
                    intent.setDataAndType(uri ,mime);
                } else {
                    intent.setDataAndType(Uri.fromFile(new File(destPath)) , mime);
                    // setFlags replaces any earlier flags; here that is only NEW_TASK, and the N+
                    // branch sets only the read grant.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.e("文件下载完成后打开出错" , e );
                Toast.makeText(getContext(), "没有找到能够打开此文件的应用！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
