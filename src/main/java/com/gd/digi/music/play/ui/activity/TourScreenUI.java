/*
 * Shows a swipeable tour. A ViewPager is filled by TourScreenFragmentAdapter, and a
 * CirclePageIndicator is bound to the pager to mark the current page. The Skip button and the Back
 * key both set MainActivity.RESULT_TOUR_SKIPPED with an empty intent and then finish.
 */
package com.gd.digi.music.play.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.TourScreenFragmentAdapter;
import com.gd.digi.music.play.viewpagerindicator.CirclePageIndicator;

/**
 * 
 * Activity to display tour screen.
 *
 */
public class TourScreenUI extends FragmentActivity {

	private TourScreenFragmentAdapter mTourScreenFragmentAdapter;
	private ViewPager mPager;
	private CirclePageIndicator mCirclePageIndicator;	
	private Button btnSkip2Login;
		

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature must come before setContentView; Android rejects window features
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        setContentView(R.layout.activity_layout_tour_screen);
                       
        // Uses the support fragment manager because the class extends FragmentActivity.
        mTourScreenFragmentAdapter = new TourScreenFragmentAdapter(getSupportFragmentManager());
                     
        mPager = (ViewPager) findViewById(R.id.pager);
        // The adapter is attached to the pager before the indicator is bound to it below.
        mPager.setAdapter(mTourScreenFragmentAdapter);
               
       
       // Bind the indicator to the pager
        mCirclePageIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        mCirclePageIndicator.setViewPager(mPager);

        btnSkip2Login = (Button)findViewById(R.id.btnSkip2Login);
        
        btnSkip2Login.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Activity finished ok, return the data
                Intent intent = new Intent();
                setResult(MainActivity.RESULT_TOUR_SKIPPED, intent);
				  
                
				finish();
			}
		});
       
       
    }
    
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   // Back is the only key handled here. Every other key goes straight to the superclass.
	   switch (keyCode) {
	   
	     case KeyEvent.KEYCODE_BACK: 	
	    	 
	    	// Activity finished ok, return the data
             Intent intent = new Intent();
             // Back also returns RESULT_TOUR_SKIPPED, so Skip and Back look the same to the caller.
             setResult(MainActivity.RESULT_TOUR_SKIPPED, intent);
	    	 finish();
	    	 break;
	     
	   }
	   
	  // Every key, Back included, still reaches the superclass after the switch.
	  return super.onKeyDown(keyCode, event);
	}

    
    
}
