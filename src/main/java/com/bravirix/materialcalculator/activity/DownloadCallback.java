/*
 * Download callbacks for the settings screen: they set and clear its downloading flag, move its
 * progress bar and percent text, and on success or failure close the download dialog and show a
 * notice naming the app.
 */
package com.bravirix.materialcalculator.activity;

import com.bravirix.materialcalculator.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 安装包下载进度及结果
 */
class DownloadCallback extends RequestCallBack<File> {
    private final SettingActivity activity;
    private final String appName;

    DownloadCallback(SettingActivity activity, String appName) {
        this.activity = activity;
        this.appName = appName;
    }

    @Override
    public void onStart() {
        activity.downloading = true;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Skipped when the total size is unknown or zero, which also avoids a division by zero.
        if (total > 0) {
            // Multiplying before dividing keeps whole-number precision: 512 of 2048 bytes gives
            // 51200 / 2048 = 25.
            int percent = (int) (current * 100 / total);
            activity.downloadProgressBar.setProgress(percent);
            activity.progressText.setText(percent + "%");
        }
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        activity.downloading = false;
        activity.downloadDialog.dismiss();
        ToastUtils.show(activity, appName + "下载完成：" + responseInfo.result.getAbsolutePath());
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.downloading = false;
        activity.downloadDialog.dismiss();
        ToastUtils.show(activity, appName + "下载失败！");
    }
}
