/*
 * Common base for screens. On create, each instance joins ActivityStack and re-installs the crash
 * handler. It reports pause and resume to StatService and lays a translucent overlay over the
 * window when the night-mode preference is on. The overlay is added straight to the WindowManager,
 * so it is checked on create and resume and removed on destroy.
 */
package com.bravirix.materialcalculator.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bravirix.materialcalculator.ActivityStack;
import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.crash.CrashHandler;
import com.bravirix.materialcalculator.log.LogUtils;
import com.bravirix.materialcalculator.storage.AppPreferences;
import com.bravirix.materialcalculator.storage.PreferencesHelper;

public class BaseActivity extends AbstractActivity {
    protected final String className = this.getClass().getSimpleName();
    protected WindowManager windowManager;
    protected TextView nightModeMask = null;

    /**
     * Reads the preference on every call. When on, any earlier mask is removed before a new one is
     * added, so repeated resumes never stack overlays; when off, an existing mask is only made
     * transparent and stays attached until onDestroy.
     */
    public void applyNightMode(){
        AppPreferences preferences = PreferencesHelper.getInstance(this.getApplication());
        preferences.load();
        String prefKey = "pref_night_model";
        boolean nightMode = preferences.getBoolean(prefKey, false);
        if(nightMode){
            // 夜间模式：在窗口上覆盖一层半透明黑色遮罩
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,//宽
                    WindowManager.LayoutParams.MATCH_PARENT,//高
                    WindowManager.LayoutParams.TYPE_APPLICATION,//普通应用窗口
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,//不获取焦点、不接收触摸
                    PixelFormat.TRANSLUCENT//半透明
            );
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.y = 10;

            if(nightModeMask != null){
                this.windowManager.removeViewImmediate(nightModeMask);
            }
            nightModeMask = new TextView(this);
            // An alpha of 0x99 is 153/255, about 60% opaque black.
            nightModeMask.setBackgroundColor(0x99000000);

            this.windowManager.addView(nightModeMask, layoutParams);
        } else {
            if(nightModeMask != null){
                nightModeMask.setBackgroundColor(0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the closing screen uses these animations.
        this.overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        ActivityStack.getInstance().addActivity(this);
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());

        this.applyNightMode();
    }

    @Override
    protected void onDestroy() {
        LogUtils.debug(className, "onDestroy called.");
        super.onDestroy();
        // The mask lives in the WindowManager, not in the activity's layout, so it must be removed
        // here.
        if(nightModeMask != null){
            windowManager.removeView(nightModeMask);
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        LogUtils.debug(className, "onPause called.");
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        LogUtils.debug(className, "onResume called.");
        // Applied before super.onResume, so a night-mode change made elsewhere shows on return.
        this.applyNightMode();
        super.onResume();
        StatService.onResume(this);
    }
}
