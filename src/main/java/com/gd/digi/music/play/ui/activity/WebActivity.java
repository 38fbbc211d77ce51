/*
 * Shows a web page in a WebView under a navigation bar titled by the caller. Callers start it
 * through startWebActivity, which puts the URL and title into extras under "URL" and "TITLE".
 * onCreate builds the layout, and obtainContent then reads those extras, sets the title and loads
 * the page. Back, from the navigation button or from the device, steps back through the WebView
 * history first and closes the screen only when no earlier page remains.
 */
package com.gd.digi.music.play.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.gd.digi.music.play.R;

public class WebActivity extends CustomActivity {
	private static final String URL = "URL";
	private static final String TITLE = "TITLE";

	WebView mWebView;

	/**
	 * Packs the URL and title into a bundle and starts this activity from the given activity.
	 */
	public static void startWebActivity(Activity activity, String mUrl,
			String mTitle) {
		Intent intent = new Intent(activity, WebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(URL, mUrl);
		bundle.putString(TITLE, mTitle);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createPageLayout();
		obtainContent();
	}

	@Override
	protected void createPageLayout() {
		setContentView(R.layout.activity_web);

		mWebView = (WebView) findViewById(R.id.webview);

		LinearLayout layout = (LinearLayout) findViewById(R.id.pickLayout);
		addNavigationBarToLayout(layout);
		navBar.setNavigationLeftBtnOnClickListener(backListener);
	}

	@SuppressLint("NewApi")
	@Override
	protected void obtainContent() {
		// getStringExtra returns null when the key is absent, so a missing title or URL arrives as
		// null.
		String title = getIntent().getStringExtra(TITLE);
		setNavigationText(title);

		navBar.setNavigationLeftBtnOnClickListener(backListener);

		String url = getIntent().getStringExtra(URL);
		initWebView(url);

	}

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@TargetApi(19)
	private void initWebView(String mURL) {
		// Overview mode together with a wide viewport fits the page to the screen width. Zoom is
		// allowed, but the built-in zoom controls stay hidden.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setSupportZoom(true);
		// LOAD_CACHE_ELSE_NETWORK serves cached content even when it has expired. It is applied
		// only on API 19 and later; older devices keep the default cache mode.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to an external browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(mURL);
	}

	private final OnClickListener backListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	@Override
	public void onBackPressed() {
		// After following two links, the first Back returns to the second page, the second Back
		// returns to the first page, and a third Back closes the activity.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			return;
		}
		super.finish();
	}

}
