/*
 * A web view whose height is measured with an AT_MOST spec of a very large size, so it grows to
 * fit its content.
 */
package com.velrarix.weex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velrarix.common.util.tbs.X5WebView;

/**
 * 展示不可滚动的WebView
 */

public class NoScrollWebView extends X5WebView {

  public NoScrollWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public NoScrollWebView(Context context) {
    super(context);
  }


  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The shift by 2 keeps the size clear of the two top bits, which MeasureSpec uses for the
    // mode.
    int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expandSpec);
  }
}
