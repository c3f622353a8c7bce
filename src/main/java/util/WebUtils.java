/*
 * Helpers for WebView screens: bundled copies of common CSS and JS files served in place of
 * network loads, lenient JSON parsing, user-agent tagging, thread-aware toasts and small checks.
 * interceptResource takes the response to fall back on and returns it whenever no local asset
 * applies.
 */
package util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;

import java.io.IOException;
import java.io.InputStream;

public class WebUtils {
    public static boolean hasSmartBar = detectSmartBar();

    /**
     * 资源拦截
     */
    public static WebResourceResponse interceptResource(WebResourceResponse response, String url, Context context) {
        // 定义要拦截的规则列表

        // 检查请求的URL是否包含指定的路径

        String[] interceptRules = {"bootstrap.min.css", "font-awesome.css", "mobile.css", "common.css", "jquery.min.js", "bootstrap.min.js", "mobile.js"};
        for (String rule : interceptRules) {
            // Matching is by substring, and the first listed rule that matches decides. A URL with
            // a query, such as "mobile.js?v=2", fails both suffix tests, so the fallback is
            // returned at once without checking later rules.
            if (url.contains(rule)) {
                String mimeType;
                if (url.endsWith(".css")) {
                    mimeType = "text/css";
                } else if (url.endsWith(".js")) {
                    mimeType = "text/javascript";
                } else {
                    return response; // 未匹配到对应的后缀，不进行拦截
                }
                // 符合要求的请求，返回本地资源
                try {
                    // The asset is looked up by the bare rule name, so ".../css/common.css" is
                    // served from asset "common.css". If that asset is missing, the exception is
                    // printed and the loop moves on.
                    InputStream localCache = context.getAssets().open(rule);
                    return new WebResourceResponse(mimeType, "UTF-8", localCache);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response;
    }

    public static JSONObject parseJsonSafe(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return JSON.parseObject(json);
            } catch (Exception e) {
                Log.e("CommonUtils", "json转换出错", e);
            }
        }
        // Empty or unparseable text yields a fresh empty JSONObject instead of an exception.
        return new JSONObject();
    }

    public static void appendUserAgent(WebView webView) {
        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        // Each call appends again, so calling it twice on one WebView repeats the suffix.
        settings.setUserAgentString(userAgent + ";" + AppVersion.getUserAgent());
    }

    public static void showToast(Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // Threads without a looper have a null myLooper and also take the posting branch, so the
        // toast is shown on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void disableSoftInput(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
    }

    public static boolean detectSmartBar() {
        try {
            Build.class.getMethod("hasSmartBar");
        } catch (final Exception e) {
            return false;
        }
        return true;
    }

    public static void configureWebView(WebView webView) {
        appendUserAgent(webView);
    }

    public static <T extends Exception> void requireNonNull(Object obj, T exception) throws T {
        if (obj == null) {
            // The caller builds the exception before the check. The type parameter lets a checked
            // exception propagate with its own type.
            throw exception;
        }
    }
}
