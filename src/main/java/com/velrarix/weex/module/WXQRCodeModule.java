/*
 * Lets Weex scripts scan a QR code with the camera (start) or decode one from a picked image
 * (scanImage), then routes the decoded text. Both methods start an activity for result from the
 * host activity. onActivityResult tells the two apart by request code and passes the text to
 * handleResult. JSON text and report-style URLs are posted on EventBus as QRScanResultEvent. Other
 * web links open either a Weex page or an in-app browser, and anything else is shown in a toast.
 * Nothing is returned through a JS callback.
 */
package com.velrarix.weex.module;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.velrarix.common.util.tbs.BrowserActivity;
import com.velrarix.weex.R;
import com.velrarix.weex.vo.QRScanResultEvent;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import app.config.UrlConfig;

import image.QRCodeDecoder;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class WXQRCodeModule extends BaseModule {
    /**
     * Request codes that let onActivityResult tell a camera scan from an image pick.
     */
    private static final int REQUEST_CODE = 101;
    private static final int REQUEST_IMAGE = 102;



    private void handleOtherResult(String result) {
        Uri uri = Uri.parse(result);
        String scheme = uri.getScheme();
        // Web links, and script links without a scheme, which get http
        if ((TextUtils.isEmpty(scheme) && result.endsWith(".js")) || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            if (TextUtils.isEmpty(scheme)) {
                uri = Uri.parse((result.startsWith("//") ? "http:" : "http://") + result);
            }
            if (result.endsWith(".js") && UrlConfig.isAppUrl(uri.toString())) {
                Intent weexIntent = new Intent("com.velrarix.intent.action.WEEX");
                weexIntent.addCategory("com.velrarix.intent.category.WEEX");
                weexIntent.setData(uri);
                HashMap<String, Object> params = new HashMap<>();
                params.put("fromInstanceId", WXQRCodeModule.this.mWXSDKInstance.getInstanceId());
                weexIntent.putExtra("params", params);
                weexIntent.putExtra("instanceId", WXQRCodeModule.this.mWXSDKInstance.getInstanceId());
                Context mContext = WXQRCodeModule.this.mWXSDKInstance.getContext();
                mContext.startActivity(weexIntent);
            } else {
                Intent intent = new Intent(this.mWXSDKInstance.getContext(), BrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", getActivity().getResources().getString(R.string.app_name));
                bundle.putString("url", uri.toString());
                intent.putExtras(bundle);
                Context mContext = WXQRCodeModule.this.mWXSDKInstance.getContext();
                mContext.startActivity(intent);
            }

        } else {
            Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The checks run in a fixed order: JSON first, then the report pattern, then generic handling.
     * Text of the form http(s)://<host>/report/<id> matches only when the host holds letters,
     * digits and dots and the id is alphanumeric. It is then rewritten to a JSON string with type
     * banjin and that id, e.g. id Ab12, before posting. Null or empty text only shows a toast.
     */
    private void handleResult(String result) {
        String pattern = "^http[s]{0,1}://[a-zA-Z0-9\\.]+/report/[a-zA-Z\\d]+$";
        Pattern p = Pattern.compile(pattern);
        String id = "";
        String type = "";
        if (!TextUtils.isEmpty(result)) {
            if (isJSON(result)) {
                QRScanResultEvent event = new QRScanResultEvent(result);
                EventBus.getDefault().post(event);
            } else if (p.matcher(result).matches()) {
                int lastIndexOf = result.lastIndexOf("/");
                id = result.substring(lastIndexOf + 1);
                type = "banjin";
                result = "{\"type\":\"" + type + "\", \"id\":\"" + id + "\"}";
                QRScanResultEvent event = new QRScanResultEvent(result);
                EventBus.getDefault().post(event);
            } else {
                handleOtherResult(result);
            }
        } else {
            Toast.makeText(getActivity(), "没有扫描到内容", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Camera scans report through extras: result_type 1 carries the text in result_string, and 2
     * means nothing was read. A missing intent or bundle is ignored, and the result code is not
     * examined. For image picks, the bitmap is recycled right after decode returns, so decoding
     * must finish within that call. Load errors are only printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    handleResult(result);
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(getActivity(), "没有扫描到内容", Toast.LENGTH_LONG).show();
                }
            }
        } else if (requestCode == REQUEST_IMAGE && data != null) {
            Uri image = data.getData();
            ContentResolver resolver = getActivity().getContentResolver();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, image);
                QRCodeDecoder.decode(bitmap, new CodeUtils.AnalyzeCallback() {

                    @Override
                    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                        handleResult(result);
                    }

                    @Override
                    public void onAnalyzeFailed() {
                        Toast.makeText(getActivity(), "解析二维码失败", Toast.LENGTH_LONG).show();
                    }

                });
                if (bitmap != null) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JSMethod(uiThread = true)
    public void start() {
        Intent intent = new Intent();
        intent.setClassName(getActivity().getPackageName(), "com.velrarix.activity.CaptureActivity");
        getActivity().startActivityForResult(intent, REQUEST_CODE);
    }

    @JSMethod(uiThread = true)
    public void scanImage(String params, JSCallback callback) {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        getActivity().startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Any text the fastjson2 parser accepts without throwing counts as JSON; a parse failure
     * returns false instead of propagating.
     */
    private boolean isJSON(String result) {
        try {
            com.alibaba.fastjson2.JSON.parse(result);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
