package com.velrarix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import app.util.OnCustomScrollChangeListener;

public class ReWebView extends WebView {

	public ProgressBar progressBar;

	public ReWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnCustomScroolChangeListener(OnCustomScrollChangeListener listener) {
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// This needs the AbsoluteLayout params set in the two-argument constructor. Only that
		// constructor creates progressBar; the others have none to move. Moving the bar to the
		// scroll offset keeps it at the visible top-left, since WebView children scroll with the
		// content.
		if (progressBar != null) {
			AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
			layoutParams.x = l;
			layoutParams.y = t;
			progressBar.setLayoutParams(layoutParams);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public ReWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// The bar is full width, 3 px tall, and placed at (0, 0).
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 3, 0, 0));
		addView(progressBar);
		setWebChromeClient(new ProgressChromeClient());
	}

	public ReWebView(Context context) {
		super(context);
	}

	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is hidden. Any lower value shows it again, so a new page load brings
			// it back.
			if (newProgress == 100)
				progressBar.setVisibility(GONE);
			else {
				if (progressBar.getVisibility() == GONE)
					progressBar.setVisibility(VISIBLE);
				progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
