/*
 * Base for calculator screens that reads unit (default 0), precision (default 2) and density
 * (stored as text, default 7.85) from preferences in onCreate and again in every onResume. It also
 * logs lifecycle calls and round-trips one int through the saved instance state.
 */
package com.bravirix.materialcalculator.activity;

import android.os.Bundle;

import com.bravirix.materialcalculator.log.LogUtils;
import com.bravirix.materialcalculator.storage.AppPreferences;
import com.bravirix.materialcalculator.storage.PreferencesHelper;

public class CalculatorActivity extends BaseActivity {

    protected AppPreferences preferences = null;
    /**
     * Subclasses divide kilograms by 1000 when unit is 1, and precision sets the number of
     * optional decimals in their weight output.
     */
    protected Integer unit = null;
    protected Double density = null;
    protected Integer precision = null;
    /**
     * Saved under "param" and restored on recreation; it starts at 1.
     */
    private int state_param = 1;

    public void loadPreferences(){
        this.unit = this.preferences.getInt("pref_" + "unit", 0);
        this.precision = this.preferences.getInt("pref_" + "precision", 2);
        // Double.valueOf throws NumberFormatException if the stored density text is not a number.
        this.density = Double.valueOf(this.preferences.getString("pref_" + "density", "7.85"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded once here; loadPreferences later reads from this same object without calling load
        // again.
        this.preferences = PreferencesHelper.getInstance(this);
        this.preferences.load();
        LogUtils.debug(this.className, "onCreate");
        // Same keys and defaults as loadPreferences; the two must stay in step.
        this.unit = this.preferences.getInt("pref_" + "unit", 0);
        this.precision = this.preferences.getInt("pref_" + "precision", 2);
        this.density = Double.valueOf(this.preferences.getString("pref_" + "density", "7.85"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug(className, "onDestory called.");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.debug(className, "onPause called.");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.debug(className, "onRestart called.");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when the key is absent.
        state_param = savedInstanceState.getInt("param");
        LogUtils.debug(className, (new StringBuilder("onRestoreInstanceState called. "))
                .append("get param: ").append(state_param).toString());
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        LogUtils.debug(className, "onResume");
        // Read again on every return, so a changed unit, precision or density applies.
        this.loadPreferences();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("param", state_param);
        LogUtils.debug(className, (new StringBuilder("onSaveInstanceState called. "))
                .append("put param: ").append(state_param).toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.debug(className, "onStart called.");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.debug(className, "onStop called.");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            LogUtils.debug(className, "onWindowFocusChanged called. on focus");
        }
        LogUtils.debug(className, "onWindowFocusChanged called.");
    }
}
