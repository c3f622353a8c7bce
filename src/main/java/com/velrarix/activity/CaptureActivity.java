/*
 * Scans a QR code, either live through a camera fragment or from an image the user picks, and
 * routes the decoded text. Live camera results go back to the caller through setResult. Text
 * decoded from a picked image is handled here instead. JSON and report links are posted on
 * EventBus as QRScanResultEvent, http/https text opens a Weex or browser screen, and any other
 * text is shown in a toast. onCreate starts the camera at once if permission is already granted;
 * otherwise requestCameraPermission explains the need before asking. Every outcome ends in
 * finish(), so each launch handles one scan.
 */
package com.velrarix.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.velrarix.AppContext;
import com.velrarix.common.util.tbs.BrowserActivity;
import com.velrarix.weex.vo.QRScanResultEvent;
import com.velrarix.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import app.config.UrlConfig;

import image.QRCodeDecoder;

import util.PermissionHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class CaptureActivity extends AppCompatActivity {
    public static final Pattern REPORT_URL_PATTERN = Pattern.compile("^http[s]{0,1}://[a-zA-Z0-9\\.]+/report/[a-zA-Z\\d]+$");
    /**
     * Set true when the scanner fragment is installed and false in onDestroy.
     */
    public boolean cameraStarted = false;
    /**
     * Handed to the camera fragment. Both outcomes return RESULT_OK, so the caller must tell
     * success from failure by result_type: 1 means success with text, 2 means failure with an
     * empty string.
     */
    public CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // The fragment can report after the activity has begun finishing; the guard stops a
            // second setResult and finish.
            if (!CaptureActivity.this.isFinishing() && !CaptureActivity.this.isDestroyed()) {
                // Empty text is routed to the failure branch, so callers never receive type 1 with
                // no content.
                if (TextUtils.isEmpty(result)) {
                    onAnalyzeFailed();
                    return;
                }
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("result_type", 1);
                bundle.putString("result_string", result);
                resultIntent.putExtras(bundle);
                CaptureActivity.this.setResult(RESULT_OK, resultIntent);
                CaptureActivity.this.finish();
            }
        }

        @Override
        public void onAnalyzeFailed() {
            if (!CaptureActivity.this.isFinishing() && !CaptureActivity.this.isDestroyed()) {
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("result_type", 2);
                bundle.putString("result_string", "");
                resultIntent.putExtras(bundle);
                CaptureActivity.this.setResult(RESULT_OK, resultIntent);
                CaptureActivity.this.finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // If camera permission is already held, the scanner starts with no rationale dialog.
        List<IPermission> deniedPermissions = new ArrayList<>();
        deniedPermissions.add(PermissionLists.getCameraPermission());
        if (!XXPermissions.isGrantedPermissions(this, deniedPermissions)) {
            requestCameraPermission();
        } else {
            startScanner();
        }
    }

    /**
     * Installs the camera fragment into fl_my_container, using the my_camera layout and the shared
     * callback. commitAllowingStateLoss lets this run from the permission callback even after the
     * activity state has been saved.
     */
    public final void startScanner() {
        // Permission results can arrive after the user has left the screen; the scanner is not
        // started then.
        if (!isFinishing() && !isDestroyed()) {
            this.cameraStarted = true;
            CaptureFragment captureFragment = new CaptureFragment();
            int layoutId = R.layout.my_camera;
            CodeUtils.setFragmentArgs(captureFragment, layoutId);
            captureFragment.setAnalyzeCallback(this.analyzeCallback);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commitAllowingStateLoss();
        }
    }

    public final void requestCameraPermission() {
        List<IPermission> deniedPermissions = new ArrayList<>();
        deniedPermissions.add(PermissionLists.getCameraPermission());
        // The helper refuses when the user declined recently, so we do not ask again
        if (!PermissionHelper.canRequest(deniedPermissions)) {
            // Finishing here avoids leaving an empty container with no camera behind the toast.
            AppContext.showToast("你之前拒绝了相机,相册权限，为避免打扰，48小时内我们不会再次请求。你可以去应用设置开启相关权限.");
            finish();
            return;
        }
        // A rationale dialog is shown before the system prompt. Cancel ends the screen; confirm
        // makes the real request through XXPermissions.
        new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setTitle("提示").setMessage("扫描二维码、角度尺、查看图片、在线提问、分享经验、反馈意见上传图片和更换头像时需要申请相机,相册权限").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppContext.showToastWithDuration("获取摄像头权限失败", Toast.LENGTH_LONG);
                dialog.dismiss();
                CaptureActivity.this.finish();
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                XXPermissions.with(CaptureActivity.this).permission(PermissionLists.getCameraPermission()).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<IPermission> permissions, boolean all) {
                        AppContext.showToast("获取摄像头权限成功");
                        // Records the grant with PermissionHelper, the same helper consulted by
                        // canRequest above.
                        PermissionHelper.markGranted(permissions);
                        CaptureActivity.this.startScanner();
                    }

                    @Override
                    public void onDenied(@NonNull List<IPermission> permissions, boolean never) {
                        PermissionHelper.markDenied(permissions);
                        // After a permanent denial the system prompt no longer appears, so the
                        // app's permission settings page is opened instead. The activity finishes
                        // in both cases.
                        if (never) {
                            AppContext.showToastWithDuration("被永久拒绝授权，请手动授予摄像头权限", Toast.LENGTH_LONG);
                            XXPermissions.startPermissionActivity(CaptureActivity.this, permissions);
                        }
                        CaptureActivity.this.finish();
                    }
                });
            }
        }).create().show();
    }

    /**
     * Opens a picker for any openable image. The result comes back to onActivityResult under
     * request code 102.
     */
    public void selectQRCodePic(View view) {
        if (!isFinishing() && !isDestroyed()) {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            startActivityForResult(intent, 102);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, a cancelled picker or null data reaches the final else and
        // finishes, so backing out of the picker also closes the scanner.
        if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
            Uri selectedImageUri = data.getData();
            if (selectedImageUri == null) {
                Toast.makeText(this, "无法获取图片", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            ContentResolver resolver = getContentResolver();
            Bitmap bitmap = null;
            try {
                bitmap = decodeSampledBitmap(resolver, selectedImageUri);
                if (bitmap == null) {
                    Toast.makeText(this, "无法解析图片", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Text decoded from a gallery image goes through handleScanResult rather than
                    // back to the caller with setResult, unlike a live camera scan.
                    QRCodeDecoder.decode(bitmap, new CodeUtils.AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                            CaptureActivity.this.handleScanResult(result);
                            if (mBitmap != null && !mBitmap.isRecycled()) {
                                mBitmap.recycle();
                            }
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            Toast.makeText(CaptureActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                            CaptureActivity.this.finish();
                        }
                    });
                }
            } catch (Exception e) {
                Log.e("CaptureActivity", "解析图片异常", e);
                Toast.makeText(this, "解析图片失败", Toast.LENGTH_SHORT).show();
                finish();
            } finally {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Decodes in two passes over two separate streams. The first stream is used only to read the
     * bounds and is then closed; the URI is reopened for the real decode. Returns null when the
     * resolver yields no stream, or when BitmapFactory cannot decode the data. RGB_565 uses two
     * bytes per pixel, which keeps memory low for a QR decode.
     */
    public final Bitmap decodeSampledBitmap(ContentResolver resolver, Uri imageUri) throws IOException {
        InputStream inputStream = resolver.openInputStream(imageUri);
        if (inputStream == null) {
            return null;
        }
        try {
            // First pass reads only the bounds to pick a sample size
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            // The first stream is closed here because it has been consumed. The finally block
            // closes whichever stream inputStream refers to when the method exits.
            inputStream.close();
            // 800 is used as both the width and the height bound, so the longer side may stay
            // above 800 after sampling.
            int maxSize = 800;
            options.inSampleSize = calculateInSampleSize(options, maxSize, maxSize);
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            inputStream = resolver.openInputStream(imageUri);
            if (inputStream == null) {
                return null;
            }
            return BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e("CaptureActivity", "关闭输入流异常", e);
                }
            }
        }
    }

    /**
     * Returns the largest power of two for which half of each dimension, divided by it, is still
     * at least the requested size. For a 4000x3000 image against 800x800, the halves are
     * 2000x1500. At 1 both are at least 800, so it doubles to 2; at 2 the height half gives 750,
     * which is below 800, so the result is 2 and the decode is 2000x1500. A 600x900 image enters
     * the loop but stops at 1, since 300 is below 800.
     */
    public final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * The JSON check runs first, so anything fastjson2 accepts is posted raw. Report URLs come
     * next, and all remaining text falls through to handleScannedUrl.
     */
    public final void handleScanResult(String code) {
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "没有扫描到内容", Toast.LENGTH_LONG).show();
            finish();
        } else if (isJson(code)) {
            EventBus.getDefault().post(new QRScanResultEvent(code));
            finish();
        } else {
            Matcher nameMatcher = REPORT_URL_PATTERN.matcher(code);
            if (nameMatcher.matches()) {
                // Report links are forwarded as a small JSON payload carrying the report id
                String jsonParam = "{\"type\":\"banjin\", \"id\":\"" + code.substring(code.lastIndexOf("/") + 1) + "\"}";
                EventBus.getDefault().post(new QRScanResultEvent(jsonParam));
                finish();
                return;
            }
            handleScannedUrl(code);
        }
    }

    /**
     * Only http and https text is opened. App URLs ending in .js go to a Weex intent with an empty
     * params map, other web URLs open BrowserActivity with the app name as title, and any other
     * scheme or plain text is only shown as a long toast. The activity finishes on every path.
     */
    public final void handleScannedUrl(String textContent) {
        if (TextUtils.isEmpty(textContent)) {
            finish();
            return;
        }
        Uri uri = Uri.parse(textContent);
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme) && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            // endsWith looks at the whole text, so "x.js?v=1" does not qualify and opens in the
            // browser instead.
            if (textContent.endsWith(".js") && UrlConfig.isAppUrl(textContent)) {
                Uri.Builder builder = uri.buildUpon();
                if (TextUtils.isEmpty(scheme)) {
                    builder.scheme("http");
                }
                Uri targetUri = builder.build();
                // An implicit intent resolved by this action and category; startActivity throws
                // ActivityNotFoundException if no activity declares both.
                Intent tidaIntent = new Intent("com.velrarix.intent.action.WEEX", targetUri);
                tidaIntent.addCategory("com.velrarix.intent.category.WEEX");
                tidaIntent.putExtra("params", new HashMap());
                startActivity(tidaIntent);
            } else {
                Intent webIntent = new Intent(this, BrowserActivity.class);
                Bundle bundle = new Bundle();
                String titleName = getResources().getString(R.string.app_name);
                bundle.putString("title", titleName);
                bundle.putString("url", textContent);
                webIntent.putExtras(bundle);
                startActivity(webIntent);
            }
        } else {
            Toast.makeText(this, textContent, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    /**
     * Returns true only when fastjson2 parses the text without throwing; null or empty text
     * returns false before any parse.
     */
    public final boolean isJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            com.alibaba.fastjson2.JSON.parse(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.cameraStarted = false;
        Log.d("CaptureActivity", "onDestroy");
    }
}
