/*
 * Shows the subscription sign-up page in a WebView, passing Config.msisdn as the MSISDN query
 * parameter of the Subscription_Join page on the configured server, and sets the shared activity
 * title.
 */
package com.gd.digi.music.play.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.util.DLog;

public class FragmentSubscription extends Fragment {

	private TextView mainTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view
			= inflater.inflate(R.layout.subscrption, null);
		
		mainTitle = (TextView) getActivity().findViewById(R.id.activity_main_content_title);
		mainTitle.setText("SUBSCRIPTION");
		WebView webview = (WebView)view.findViewById(R.id.webview);
		webview.loadUrl(Config.getServer() + "playsub/Subscription_Join.aspx?MSISDN=" + Config.msisdn);

	     webview.getSettings().setJavaScriptEnabled(true);
	     webview.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				DLog.e("FragmentSubscription", "url=======================>" + url);
				// Reaching the sign-up success or failure page is only logged; returning false
				// lets the WebView load every URL itself, these included.
				if (url.contains(Config.getServer() + "playsub/Subscription_SignupSuccess.aspx"))
					DLog.e("FragmentSubscription", "=======================>SUCCESS");
				else if (url.contains(Config.getServer() + "playsub/Subscription_SignupFail.aspx"))
					DLog.e("FragmentSubscription", "=======================>FAIL");
				return false;
			}
	    	 
	     });
		return view;
	}
	
}
