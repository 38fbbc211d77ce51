/*
 * Shows a subscription-failure message whose string resource ID arrives in the intent extras under
 * "resStringId", and offers a single button that opens MainActivity. onCreate builds the layout
 * and sets the navigation title before it assigns the log tag.
 */
package com.gd.digi.music.play.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.util.DLog;

public class SubscribeFailUI extends CustomActivity{
		
    private String TAG;
    
    
    TextView subscribe_fail;
    TextView subscribeOK;
    
	
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
       createPageLayout();
       obtainContent();
       
       TAG=this.getClass().getName();
       DLog.e(TAG, "SubscribeFailUI Start");
    }
    
    @Override
    protected void createPageLayout() {
        setContentView(R.layout.activity_layout_subscribe_fail);
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.SubscribeLayout);
        subscribe_fail = (TextView) findViewById(R.id.subscribe_fail);
        
        // SubscribeUI's failure callback is the caller that puts the message resource into the
        // bundle under "resStringId".
        Bundle extras = getIntent().getExtras();
        int resStringId=0;
        if (extras != null) {
        	resStringId = extras.getInt("resStringId");
            
        }
        subscribe_fail.setText(resStringId);
        
        subscribeOK = (TextView) findViewById(R.id.subscribeOK);
        subscribeOK.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Opens MainActivity for a result tagged with request code 11.
				// startActivityForResult does not finish this screen, so it stays on the back
				// stack beneath MainActivity.
				Intent intent = new Intent(SubscribeFailUI.this,MainActivity.class);
				SubscribeFailUI.this.startActivityForResult(intent, 11);
			}
        	
        });
        
    }
    
    @Override
    protected void obtainContent() {
        
    	setNavigationText("DiGiMusic PLAY");
    	
    }
    
    
	private final OnClickListener backListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
	

	
}
