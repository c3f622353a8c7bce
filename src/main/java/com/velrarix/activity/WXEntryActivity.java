/*
 * Declares an empty activity with no behaviour beyond Activity.
 */
package com.velrarix.activity;

import android.app.Activity;

public class WXEntryActivity extends Activity {}
