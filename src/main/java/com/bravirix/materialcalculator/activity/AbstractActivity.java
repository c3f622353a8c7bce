/*
 * Base activity giving each subclass a log tag named after its runtime class.
 */
package com.bravirix.materialcalculator.activity;

import android.app.Activity;

public abstract class AbstractActivity extends Activity {
    protected final String logTag = getClass().getSimpleName();

}
