/*
 * Opens the system share chooser with a plain-text message made of a fixed prefix followed by
 * ISSAppMain.appName.
 */
package com.bravirix.materialcalculator.activity;

import android.content.Intent;
import android.view.View;

import com.bravirix.materialcalculator.ISSAppMain;

/**
 * 推荐给好友：分享应用名称
 */
class RecommendClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    RecommendClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "推荐使用" + ISSAppMain.appName);
        // createChooser shows the picker every time, even if the user has set a default app for
        // sending text.
        activity.startActivity(Intent.createChooser(intent, "推荐给好友"));
    }
}
