/*
 * Shows a web page whose address comes from the intent's promoLink extra and titles the navigation
 * bar; createPageLayout runs before obtainContent, so the page starts loading before the title is
 * set.
 */
package com.gd.digi.music.play.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.util.DLog;

/**
 * Activity showing a promotion page in a web view.
 */
public class PromoUI extends CustomActivity {

	private String promoLink;
	
	private ProgressDialog pd;
	TextView cancel;
	TextView confirm;
	private String TAG;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createPageLayout();
		obtainContent();
		
		// TAG is assigned only after both setup steps, so code run by them sees it as null.
		TAG = getClass().getName();
		DLog.e(TAG, "PromoUI Start");

		
	}

	/**
	 * Create the page layout.
	 */
	@Override
	protected void createPageLayout() {

		setContentView(R.layout.promo);
		Intent i = getIntent();
		Bundle extras = i.getExtras();
		if (extras != null) {
			// promoLink stays null when the intent has no extras.
			promoLink = extras.getString("promoLink");
		}
		
		WebView webview = (WebView) findViewById(R.id.webview);

		webview.loadUrl(promoLink);
	}

	/**
	 * Obtain the content data.
	 * 
	 */
	@Override
	protected void obtainContent() {
		setNavigationText("Tune Box");
	}
	

	/**
	 * Back to the main menu.
	 */
	private final View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

}
