/*
 * Checks the server for a newer app release, offers it in a dialog, downloads the package through
 * the system DownloadManager over Wi-Fi, and starts the installer when the download completes.
 * checkUpdate is the entry point from JS and stores the context that every other method reads, so
 * nothing else may run before it. The offered release is held in appVersion and hasNewVersion.
 * downloadDialog leads to begin, which installs a whole package already on disk or calls download;
 * download registers a receiver that installs the package once the matching download finishes.
 */
package com.velrarix.weex.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.orhanobut.logger.Logger;
import com.velrarix.common.network.CommonResponse;
import com.velrarix.weex.R;
import com.velrarix.vo.AppVersion;
import com.taobao.weex.annotation.JSMethod;

import app.config.UrlConfig;

import network.LoadingCallback;
import network.NetworkRequest;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class WXAppUpdateModule extends BaseModule {

    private static final String TAG = "WXAppUpdateModule";

    /**
     * Set from the Weex instance on every checkUpdate call and null until then.
     */
    private Context context;

    private AppVersion appVersion;

    private DownloadManager downloadManager;

    /**
     * Id of the last enqueued download; the receiver matches completion broadcasts against it.
     */
    private long downloadId;

    private BroadcastReceiver receiver;

    // 请求码常量
    private static final int REQUEST_CODE = 1024;

    /**
     * Once true, later checkUpdate calls reopen the dialog for the stored release without asking
     * the server again.
     */
    private boolean hasNewVersion;

    /**
     * Reuses a complete package named for this release if one exists; otherwise it downloads the
     * package.
     */
    private void begin() {
        if (isExistApk()) {
            installApk();
        } else {
            download(appVersion.url);
            toast("开始下载安装包...");
        }
    }

    private void download(String url) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(context.getString(R.string.app_name) + "版本更新");
        request.setDescription("发现新版本");
        // Together with the Wi-Fi-only network type below, the download waits until Wi-Fi is
        // available.
        request.setAllowedOverMetered(false);
        request.setVisibleInDownloadsUi(false);
        request.setAllowedOverRoaming(true);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);

        File apkFile = getApkFile();
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, apkFile.getName());
        // download is reached only when isExistApk rejected this file, so a leftover of the same
        // name is removed before DownloadManager writes to that name.
        if (apkFile.exists()) {
            boolean delete = apkFile.delete();
            if (!delete) {
                Log.d(TAG, "删除旧apk文件失败: " + apkFile.getAbsolutePath());
            }
        }

        downloadId = downloadManager.enqueue(request);
        listenForDownload(downloadId);
        Logger.d(TAG, "开始下载APK: " + url);
        Logger.d(TAG, "保存路径: " + apkFile.getAbsolutePath());
    }

    private void downloadDialog() {
        // Skips the dialog when the activity is finishing; the check uses getActivity, which reads
        // the UI context, while the dialog is built on context.
        if (context instanceof Activity && getActivity().isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(appVersion.description)
                .setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        begin();
                    }
                });

        // A forced release gives a dialog that has no cancel button and cannot be dismissed by
        // back or an outside tap, so the only choice is to update.
        if (appVersion.isForced) {
            builder.setCancelable(false).show();
        } else {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    private File getApkFile() {
        // Named after the offered release, so a package of another release is never taken for it
        String fileName = context.getPackageName() + "_" + appVersion.versionCode + ".apk";
        // Falls back to the external cache directory when external files storage is unavailable.
        File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloadDir == null) {
            downloadDir = context.getExternalCacheDir();
        }

        File apkFile = new File(downloadDir, fileName);
        Logger.d(TAG, "APK文件路径: " + apkFile.getAbsolutePath());
        return apkFile;
    }

    /**
     * Returns the download's COLUMN_STATUS, or STATUS_FAILED when there is no manager, no row for
     * the id, or the query throws, so any doubt counts as a failed download.
     */
    private int getDownloadStatus(long downloadId) {
        if (downloadManager == null)
            return DownloadManager.STATUS_FAILED;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        try (Cursor cursor = downloadManager.query(query)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } catch (Exception e) {
            Logger.e(TAG, "查询下载状态失败", e);
        }
        return DownloadManager.STATUS_FAILED;
    }

    private void installApk() {
        File apkFile = getApkFile();

        if (!apkFile.exists()) {
            toast("安装包不存在");
            Logger.e(TAG, "安装失败：文件不存在");
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // From Android N a file URI may not be passed to another app, so the package is shared
            // through a FileProvider with a read grant; the authority must match a provider
            // declared as the package name plus .provider.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Android 7.0+ 使用FileProvider
                String authority = context.getPackageName() + ".provider";
                Uri apkUri = FileProvider.getUriForFile(context, authority, apkFile);

                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }

            context.startActivity(intent);
            Logger.d(TAG, "启动安装程序");

        } catch (Exception e) {
            Logger.e(TAG, "安装APK失败", e);
            toast("安装失败: " + e.getMessage());
        }
    }

    private boolean isExistApk() {
        File apkFile = getApkFile();
        // Files of 100 bytes or less are treated as absent without trying to open them.
        if (apkFile.exists() && apkFile.length() > 100L) {
            // A partly downloaded package lacks the archive's closing directory, so it does not open
            try (ZipFile archive = new ZipFile(apkFile)) {
                Logger.d(TAG, "APK文件已存在: " + apkFile.getAbsolutePath());
                return true;
            } catch (IOException e) {
                // not a whole package: it is downloaded again
            }
        }
        return false;
    }

    private void listenForDownload(final long downloadId) {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        // Only one receiver is kept: one from an earlier download is unregistered before the new
        // one replaces it.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Completion broadcasts for other downloads are ignored.
                if (completeId == downloadId) {
                    int status = getDownloadStatus(completeId);
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        Logger.d(TAG, "下载成功，准备安装");
                        // The file is checked again, so a truncated result is reported instead of
                        // being handed to the installer.
                        if (isExistApk()) {
                            installApk();
                        } else {
                            toast("安装包不存在，请重试");
                            Logger.e(TAG, "下载成功但文件不存在");
                        }
                    } else {
                        toast("安装包下载失败！");
                        Logger.e(TAG, "下载失败，状态码: " + status);
                    }
                }
            }
        };

        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Removes the download recorded in downloadId and unregisters the current receiver.
     */
    public void cancelDownload() {
        if (downloadManager != null) {
            downloadManager.remove(downloadId);
        }
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    //检查更新
    @JSMethod(uiThread = true)
    public void checkUpdate(final boolean showDlg) {
        // Every other method reads context, so this assignment must come first.
        this.context = mWXSDKInstance.getContext();
        if (hasNewVersion) {
            downloadDialog();
            return;
        }

        // The installed versionCode is sent so the server can decide whether a newer release
        // exists.
        int appVersionCode = AppUtils.getAppVersionCode();
        NetworkRequest networkRequest = new NetworkRequest(UrlConfig.getApiUrl(), "clientVersionService", "checkVersion")
                .addParam("clientOS", "Android")
                .addParam("versionCode", appVersionCode);
        networkRequest.setCallback(new LoadingCallback() {

            @Override
            public void onError(String err) {
                // Errors are only logged; the user sees nothing.
                Logger.e(TAG, "检查版本失败. " + err);
            }

            @Override
            public void onSuccess(CommonResponse response) {
                // A successful response with an entity is a newer release, but one without a url
                // is dropped silently. A success without an entity always toasts up to date, while
                // a failed response does so only when showDlg asked for it.
                if (response.getSuccess()) {
                    appVersion = response.getEntity(AppVersion.class);
                    if (appVersion != null) {
                        if (TextUtils.isEmpty(appVersion.url)) {
                            return;
                        }
                        hasNewVersion = true;
                        downloadDialog();
                    } else {
                        toast("已是最新版本.");
                    }
                } else {
                    if (showDlg) {
                        toast("已是最新版本.");
                    }
                }
            }
        }).execute();
    }

    // Activity生命周期方法
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is caught so destruction goes on; the field is cleared either way.
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Logger.w(TAG, "广播接收器未注册或已注销", e);
            }
            receiver = null;
        }
        Logger.d(TAG, "WXAppUpdateModule 销毁");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
