/*
 * Asks the user to confirm a subscription. Cancel closes the screen, while Confirm starts an
 * InAppSubscribe request for Config.msisdn with service id "MUSICCLUB" and sends an analytics
 * event. InAppSubscribeListener receives the outcome. On success it opens SubscribeSuccessUI and
 * closes this screen. On failure it maps the returned code to a string resource and opens
 * SubscribeFailUI with it, leaving this screen underneath. EasyTracker tracking follows the
 * activity's onStart and onStop.
 */
package com.gd.digi.music.play.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.FunctionUtil;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.object.MemberInfo;
import com.gd.digi.music.subscription.InAppSubscribe;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class SubscribeUI extends CustomActivity{
		
    /**
     * Dismissed in onSubscribeStart when it is non-null.
     */
    private ProgressDialog pd;
    
    private String TAG;
    
    TextView cancel;
    TextView confirm;
    
   	private EasyTracker easyTracker = null;
	
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
       createPageLayout();
       obtainContent();
       
       TAG=this.getClass().getName();
       DLog.e(TAG, "SubscribeUI Start");
       
       // The tracker is assigned after createPageLayout. Its only use is inside the Confirm click
       // handler, which cannot run before onCreate returns.
       easyTracker = EasyTracker.getInstance(this);
    }
    
    @Override
    protected void createPageLayout() {
        setContentView(R.layout.activity_layout_subscribe);
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.SubscribeLayout);
         
        cancel=(TextView)findViewById(R.id.subscribeCancel);
        cancel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
        	
        });
        confirm=(TextView)findViewById(R.id.subscribeConfirm);
        confirm.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				 
				// Starts the request and returns; the outcome arrives later through the
				// InAppSubscribeListener callbacks.
				doSubscribe(Config.msisdn,"MUSICCLUB");
				
				// The event is sent right after the request starts, whatever its outcome. Its
				// label is the stored MSISDN when that is non-null and non-empty, otherwise
				// "VISITOR", so a null MSISDN gives "VISITOR".
				easyTracker.send(MapBuilder
						.createEvent(
								"Authentication",
								"Subscription", 
								(SharedPreferenceUtil.getMSISDN()!=null && !"".equals(SharedPreferenceUtil.getMSISDN()))? 
									SharedPreferenceUtil.getMSISDN() :"VISITOR",
								null)
						.build());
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
    
    @Override
	public void onStart() {
		super.onStart();

		EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
    private void doSubscribe(String msisdn, String serviceId) {
		// Each call builds a new InAppSubscribe with a new listener, so two taps on Confirm start
		// two separate requests.
		InAppSubscribe appSubscribe = new InAppSubscribe(
						new InAppSubscribeListener() , SubscribeUI.this);
		appSubscribe.doSubscribe(msisdn, serviceId);
	}
    private class InAppSubscribeListener implements
    		InAppSubscribe.OnSubscribeListener{


		@Override
		public void onSubscribeStart() {
			if (pd != null) {
				pd.dismiss();
			}
		}
		@Override
		public void onSubscribeCompleted(MemberInfo memberInfo,
				boolean isSubscriptionMember) {
			
			// The success screen is started before this one finishes, so Back from the success
			// screen does not return to this confirmation.
			Intent intent = new Intent(SubscribeUI.this,SubscribeSuccessUI.class);
			SubscribeUI.this.startActivity(intent);				
			SubscribeUI.this.finish();
			
		}
		@Override
		public void onSubscribeFail(String aCharacteristic) {
			// The default message stays in place when isSet rejects the code. Otherwise the
			// trimmed code is compared: " 202 " matches 202, while "abc" falls through to the
			// default.
			int resStringId=R.string.in_app_subscirbe_fail_default;
			if(FunctionUtil.isSet(aCharacteristic)){
				if("200".equalsIgnoreCase(aCharacteristic.trim())){
					resStringId = R.string.in_app_subscirbe_fail_200;
				}else if("202".equalsIgnoreCase(aCharacteristic.trim())){
					resStringId = R.string.in_app_subscirbe_fail_202;
				}else{
					resStringId=R.string.in_app_subscirbe_fail_default;
				} 
			}
			// This screen is not finished here, so Back from the failure screen returns to the
			// confirmation page.
			Intent intent = new Intent(SubscribeUI.this,SubscribeFailUI.class);
			
			Bundle bundle = new Bundle();			
			bundle.putInt("resStringId", resStringId);
			
			intent.putExtras(bundle);
			SubscribeUI.this.startActivity(intent);
			
		}
    	
    }

	
}
