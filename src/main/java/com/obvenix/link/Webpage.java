/*
 * Shows, full screen and without a title bar, a WebView that loads the address in the starting
 * intent's "urlToGo" extra.
 */
package com.obvenix.link;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

/**
 * 内置网页：显示About传入的地址（extra "urlToGo"）
 */
public class Webpage extends Activity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Comes after requestWindowFeature, which Android rejects once content has been set.
		setContentView(R.layout.webpage);

		webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(getIntent().getStringExtra("urlToGo"));
	}
}
