/*
 * Resolves the app's base, API and bundle URLs from the default CacheStore. When an entry is
 * missing or empty, it writes the built-in default into the store, so the stored value wins on
 * every later read. isAppUrl checks a URL's host against those three resolved URLs. A separate
 * "privacy_authority" store keeps the privacy-confirmation flag.
 */
package app.config;

import android.net.Uri;

import util.CacheStore;
import app.util.StringUtils;

public class UrlConfig {

    public static String rootUrl = "http://service.example/";
    public static String appUrl;
    /**
     * Both derived URLs are concatenated once during class initialization, so reassigning rootUrl
     * afterwards leaves them unchanged.
     */
    public static String weexBundleUrl = rootUrl + "js/weex/";
    public static String remoteApiUrl = rootUrl + "remote/";
    public static String baseUrl = null;
    public static String secretKey= "REPLACE_WITH_KEY";

    public static String getApiUrl() {
        // A non-empty cached value takes priority, so once the default is stored, editing
        // remoteApiUrl has no effect until that cache entry is cleared.
        String apiUrl = CacheStore.getDefault().getString("app_api_url");
        if (StringUtils.isEmpty(apiUrl)) {
            apiUrl = remoteApiUrl;
            CacheStore.getDefault().put("app_api_url", apiUrl, true);
        }
        return apiUrl;
    }

    public static String getBaseUrl() {
        String baseUrl = CacheStore.getDefault().getString("app_base_url");
        if (StringUtils.isEmpty(baseUrl)) {
            baseUrl = UrlConfig.rootUrl;
            CacheStore.getDefault().put("app_base_url", baseUrl, true);
        }
        return baseUrl;
    }

    public static void initUrls() {
        // Each getter is called only to seed its cache entry, and the returned values are
        // discarded.
        UrlConfig.getBaseUrl();
        UrlConfig.getWeexBundleUrl();
        UrlConfig.getApiUrl();
    }

    public static boolean isPrivacyConfirmed() {
        boolean result = false;
        try {
            // Any exception while opening or reading the store is treated as not confirmed.
            result = CacheStore.getStore("privacy_authority").getBoolean("privacy_confirm_flag", false);
        } catch (Exception e) {
            // not confirmed if the store cannot be read
        }
        return result;
    }

    public static void setPrivacyConfirmed(boolean confirmed) {
        try {
            CacheStore.getStore("privacy_authority").put("privacy_confirm_flag", confirmed, true);
        } catch (Exception e) {
            // storing the flag is best effort
        }
    }

    public static String getWeexBundleUrl() {
        String wUrl = CacheStore.getDefault().getString("app_weex_bundle_url");
        if (StringUtils.isEmpty(wUrl)) {
            wUrl = UrlConfig.weexBundleUrl;
            CacheStore.getDefault().put("app_weex_bundle_url", wUrl, true);
        }
        return wUrl;
    }

    /**
     * Whether url is on one of the app's own hosts (those of the base, API and bundle URLs), over
     * https or over the scheme that host is configured with.
     */
    public static boolean isAppUrl(String url) {
        Uri uri = Uri.parse(url);
        for (String own : new String[] {getBaseUrl(), getApiUrl(), getWeexBundleUrl()}) {
            Uri ownUri = Uri.parse(own);
            if (ownUri.getHost() != null && ownUri.getHost().equalsIgnoreCase(uri.getHost())
                    && ("https".equalsIgnoreCase(uri.getScheme()) || ownUri.getScheme().equalsIgnoreCase(uri.getScheme()))) {
                return true;
            }
        }
        return false;
    }
}
