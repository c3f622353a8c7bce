/*
 * Maps a page URL to a BundleSign keyed by the MD5 of its scheme, authority and path, builds the
 * default bundle URL, and posts page errors to the API's clientErrorService report call.
 */
package bundle;

import android.net.Uri;

import com.orhanobut.logger.Logger;
import com.velrarix.common.network.CommonResponse;
import com.velrarix.weex.vo.BundleSign;

import app.config.UrlConfig;
import network.LoadingCallback;
import network.NetworkRequest;
import util.Md5Utils;

/**
 * Tells which Weex bundle a page URL names, and reports page errors to the server.
 */
public class BundleSignParser {

    public static final String DEFAULT_BUNDLE = "index.js";

    public static String getBundleUrl() {
        return UrlConfig.getWeexBundleUrl() + DEFAULT_BUNDLE;
    }

    public static String getDefaultUrl() {
        return getBundleUrl();
    }

    /**
     * The query and fragment are left out, so one bundle fetched with other parameters keeps one
     * cache entry.
     */
    public static BundleSign parse(String url) {
        Uri uri = Uri.parse(url == null ? "" : url);
        String path = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
        BundleSign sign = new BundleSign();
        sign.url = url;
        sign.key = Md5Utils.md5(path);
        sign.fileName = sign.key + BundleSign.BUNDLE_FILE_EXT;
        return sign;
    }

    public static void reportError(String errCode, String message, String url) {
        new NetworkRequest(UrlConfig.getApiUrl(), "clientErrorService", "report")
                .addParam("errCode", errCode)
                .addParam("message", message)
                .addParam("url", url)
                .setCallback(new LoadingCallback() {
                    @Override
                    public void onSuccess(CommonResponse response) {
                        // Only success is logged; this callback adds no handling for a failed
                        // report.
                        Logger.d("错误已上报: " + errCode);
                    }
                }).execute();
    }
}
