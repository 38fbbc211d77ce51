/*
 * Confirms a successful subscription. Its only action stores the auto re-login flag in shared
 * preferences, sets result code 3 with an empty intent and closes the screen. SubscribeUI opens it
 * with startActivity, so the result code is delivered only to a caller that started it for a
 * result.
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
import com.gd.digi.music.play.util.SharedPreferenceUtil;

public class SubscribeSuccessUI extends CustomActivity{
		
    private String TAG;
    
    TextView subscribeOK;

	
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
       createPageLayout();
       obtainContent();
       
       TAG=this.getClass().getName();
       DLog.e(TAG, "SubscribeSuccessUI Start");
    }
    
    @Override
    protected void createPageLayout() {
        setContentView(R.layout.activity_layout_subscribe_success);
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.SubscribeLayout);
        
        subscribeOK = (TextView) findViewById(R.id.subscribeOK);
        subscribeOK.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				// The flag is stored before the result is set and the screen closes, so it is
				// already saved when the caller resumes.
				SharedPreferenceUtil.editReAutoLogin(true);
				
				// Activity finished ok, return the data
                Intent intent = new Intent();
                // The result code is the plain number 3, not RESULT_OK (-1), so a caller must
                // compare against 3.
                setResult(3, intent);
                finish();
			}
        	
        });
        
    }
    
    @Override
    protected void obtainContent() {
        
    	setNavigationText("DiGiMusic PLAY");
    	
    	
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only passes the result to the superclass, because this screen starts no activity for a
    	// result itself.
    	super.onActivityResult(requestCode, resultCode, data);

    }
    
	private final OnClickListener backListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
	

	
}
