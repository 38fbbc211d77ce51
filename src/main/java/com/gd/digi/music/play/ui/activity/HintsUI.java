/*
 * Shows the hints screen as a full-window activity without a title bar, and closes it when the
 * close image inside the hints layout is tapped; it keeps no state beyond a log tag.
 */
package com.gd.digi.music.play.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.util.DLog;

public class HintsUI extends FragmentActivity  {
	private String TAG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  // This has to run before setContentView, because window features cannot be requested
		  // once content has been added.
		  requestWindowFeature(Window.FEATURE_NO_TITLE); 
		  setContentView(R.layout.activity_layout_hints);
		  
		  TAG = this.getClass().getName();
		  DLog.e(TAG, "HintsUI Start");
		  LinearLayout hintslayout = (LinearLayout) findViewById(R.id.hintslayout);
		  ImageView mClose = (ImageView) hintslayout.findViewById(R.id.close);
		  mClose.setOnClickListener(new View.OnClickListener() {		  
					@Override
					public void onClick(View v) {
						finish();
					}
		  });
	}
}
