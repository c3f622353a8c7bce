package app.weex;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.velrarix.weex.R;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;
import com.taobao.weex.utils.WXLogUtils;

import imageloader.ImageLoader;

import util.AppVersion;

import java.util.HashMap;
import java.util.Map;

/**
 *    desc   : 基于Glide框架，支持图片加载
 */
public class GlideImageAdapter implements IWXImgLoaderAdapter {

    //向http请求中加入默认的请求头
    public final Headers userAgentHeaders = new Headers() {
        @Override
        public Map<String, String> getHeaders() {
            // A new map is built on each call, so the header carries whatever AppVersion reports
            // at that moment.
            Map<String, String> headers = new HashMap<>();
            String ua = AppVersion.getUserAgent();
            headers.put("User-Agent", ua);
            return headers;
        }
    };

    // 获取错误占位图
    public final int getPlaceholder(String url) {
        // Any URL containing avatar gets the launcher icon as its error image, and all other URLs
        // get the picture placeholder.
        return url.contains("avatar") ?
                R.mipmap.ic_launcher :
                R.drawable.picture_placeholder;
    }

    // 加载本地assets图片
    public final void loadAssetImage(String url, ImageView imageView, int placeholderResId) {
        // Keeps only the last path segment, so .../img/weex/logo.png is looked up as
        // images/logo.png no matter which folders it came from. A URL with no slash is used whole,
        // because lastIndexOf returns -1 and the substring starts at 0.
        String relativePath = url.substring(url.lastIndexOf("/") + 1); // 提取资源名称
        String assetPath = "images/" + relativePath; // 直接寻找Images目录下的文件

        try {
            // Opening and closing the stream only proves that the asset exists. A missing file
            // throws here, so ImageLoader is never called and control goes to the catch.
            imageView.getContext().getAssets().open(assetPath).close(); // 验证资源是否存在
            ImageLoader.with(imageView.getContext())
                    .load("file:///android_asset/" + assetPath)
                    .error(placeholderResId)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } catch (Exception e) {
            WXLogUtils.e("ImageAdapter", "Asset image not found: " + relativePath + ", " + e);
            // The fallback gets the original URL, not the asset path, so it goes through
            // resolveUrl and the network settings.
            loadNetworkImage(url, imageView, placeholderResId); // 降级到网络加载
        }
    }

    // 图片加载入口方法
    public final void loadImage(String url, ImageView imageView) {
        // Without layout params the target size can't be read, so nothing is loaded and the
        // current image stays.
        if (imageView == null || imageView.getLayoutParams() == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // A null or empty URL clears the view instead of showing a placeholder.
            imageView.setImageBitmap(null);
            return;
        }

        int width = imageView.getLayoutParams().width;
        int height = imageView.getLayoutParams().height;

        // Only fixed positive sizes load. MATCH_PARENT (-1) and WRAP_CONTENT (-2) leave the view
        // untouched.
        if (width > 0 && height > 0) {
            // 统一处理占位资源
            int placeholderResId = getPlaceholder(url);

            if (url.startsWith("file://")) {
                loadFileImage(url, imageView, placeholderResId);
            } else if (url.contains("img/weex/")) { // 特定资源路径
                loadAssetImage(url, imageView, placeholderResId);
            } else {
                loadNetworkImage(url, imageView, placeholderResId);
            }
        }
    }

    // 本地文件加载
    public final void loadFileImage(String url, ImageView imageView, int placeholderResId) {
        ImageLoader.with(imageView.getContext())
                .load(url)
                .error(placeholderResId)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    // 网络图片加载（核心配置）
    public final void loadNetworkImage(String url, ImageView imageView, int placeholderResId) {
        String realUrl = resolveUrl(url);
        GlideUrl glideUrl = new GlideUrl(realUrl, userAgentHeaders);

        // 根据路径动态配置加载策略
        Priority priority = url.contains("img/weex/") ?
                Priority.IMMEDIATE :
                Priority.NORMAL;

        // Weex-path URLs that end up on the network, for example after a missing asset, get
        // IMMEDIATE priority and full disk caching. Other URLs get NORMAL priority and AUTOMATIC
        // caching.
        DiskCacheStrategy diskStrategy = url.contains("img/weex/") ?
                DiskCacheStrategy.ALL :
                DiskCacheStrategy.AUTOMATIC;

        ImageLoader.with(imageView.getContext())
                .load(glideUrl)
                .error(placeholderResId)
                .priority(priority)
                .diskCacheStrategy(diskStrategy)
                .into(imageView);
    }

    // 处理相对协议地址
    public final String resolveUrl(String url) {
        // A protocol-relative URL starting with // gets http: in front of it, and any other URL
        // passes through unchanged.
        return url.startsWith("//") ? "http:" + url : url;
    }

    private void loadImageInternal(final String url, final ImageView imageView) {
        loadImage(url, imageView);
    }

    @Override
    public void setImage(final String url, final ImageView view,
                         WXImageQuality quality, WXImageStrategy strategy) {
        // Quality and strategy are ignored. The load is posted to the UI thread with zero delay
        // because it touches the ImageView.
        WXSDKManager.getInstance().postOnUiThread(() -> loadImageInternal(url, view), 0);
    }
}
