/*
 * Dialog cancel handler that stops the running download through the screen's handle and clears the
 * screen's downloading flag.
 */
package com.bravirix.materialcalculator.activity;

import android.content.DialogInterface;

/**
 * 取消下载
 */
class DownloadCancelListener implements DialogInterface.OnCancelListener {
    private final SettingActivity activity;

    DownloadCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.downloadHandler.cancel();
        activity.downloading = false;
    }
}
