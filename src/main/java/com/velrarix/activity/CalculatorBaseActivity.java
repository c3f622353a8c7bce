/*
 * Base for calculator pages: after the base creation it loads the precision and angle-mode
 * preferences from CacheStore, so subclass hooks run from setContentView can use them. It also
 * keeps an int param across instance-state saves and logs lifecycle calls. ensureLoggedIn lets
 * subclasses gate actions on the login state with a toast.
 */
package com.velrarix.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.orhanobut.logger.Logger;

import app.AppService;

import user.UserSession;

import util.CacheStore;

public class CalculatorBaseActivity extends BaseAppCompatActivity {

    public CacheStore cacheStore;
    public AppService calculatorService = null;
    public Integer precision = null;
    public Integer angleMode = null;
    public Integer firstOperand = null;
    public Integer secondOperand = null;
    public Double firstValue = null;
    public Double secondValue = null;
    public int param = 1;

    /**
     * Returns the login state, prompting the user when it is false.
     */
    public boolean ensureLoggedIn() {
        boolean loggedIn = UserSession.getInstance().isLogin();
        if (!loggedIn) {
            toast("请先登录.");
        }
        return loggedIn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cacheStore = CacheStore.getInstance();
        // Stored as a string and parsed here, with 6 when no value is cached.
        precision = Integer.valueOf(cacheStore.getString("precision", "6"));
        // Values below 2 become 2p+1: 1 becomes 3 and 0 becomes 1, so a stored 0 still ends up
        // below 2.
        if (precision < 2) {
            precision = 2*precision+1;
        }
        // Defaults to 0 when no angle preference is cached.
        angleMode = Integer.valueOf(cacheStore.getString("pref_angle", "0"));
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(tag, "onStart called.");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.d(tag, "onRestart called.");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved under the key that onRestoreInstanceState reads back into param.
        outState.putInt("param", param);
        Logger.d(tag, "onSaveInstanceState called. put param: " + param);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Bundle.getInt returns 0 if the key is absent, replacing the initial value of 1.
        param = savedInstanceState.getInt("param");
        Logger.d(tag, "onRestoreInstanceState called. get param: " + param);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        Logger.d(tag, "onResume");
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Logger.d(tag, "onWindowFocusChanged called. on focus");
        }
        Logger.d(tag, "onWindowFocusChanged called.");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(tag, "onStop called.");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(tag, "onPause called.");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(tag, "onDestory called.");
    }
}
