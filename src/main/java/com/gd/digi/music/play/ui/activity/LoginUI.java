/*
 * Runs a two-step phone login. The number typed into the first field is kept in storedMsisdn by a
 * text watcher. The keyboard action or the resend link starts RequestOTPAsync, which on success
 * enables the code field and moves focus to it. The code field's action runs VerifyOTPAsync, which
 * checks mOTP against storedMsisdn, saves the number and returns RESULT_LOGIN_VERIFIED. The skip
 * button ends the screen with result code 4 or 5, and both background tasks share one progress
 * dialog field.
 */
package com.gd.digi.music.play.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.OTPObject;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.JOTPWSHelper;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class LoginUI extends FragmentActivity {

	private EditText edUserName, edPassword;
	private TextView tvPinRequest;
	private ImageView imgLoginLang, imgStatusInvalid, imgStatusIcon, imgOTPStatusIcon, imgOTPStatusInvalid;
	private Context mContext;
	private Resources res;
	/**
	 * storedMsisdn and mOTP are written by the two text watchers and read by the background tasks
	 * when they run; TAG is set in onCreate.
	 */
	private String mOTP, storedMsisdn, TAG;
	private RelativeLayout rlLoginPin, rlLoginNumber;
	private EasyTracker easyTracker = null;
	
	/**
	 * isValidMSISDN becomes true only after a request reply with an empty error code and gates the
	 * pin panel's focus handling; isOTPRequest is set after any request reply and picks the skip
	 * result code.
	 */
	private Boolean isValidMSISDN = false;
	private Boolean isValidOTP = false;
	private Boolean isOTPRequest = false;
	private Boolean allowSkip = false;
	private Button btnFreeTour;
	private TextView loginText, tvPinInfo;
	/**
	 * Shared by both tasks: each one overwrites it in onPreExecute and dismisses it in
	 * onPostExecute.
	 */
	private ProgressDialog pd;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_layout_startup);
		
		easyTracker = EasyTracker.getInstance(this);
		isValidMSISDN = false;
		
		mContext = this;
		res = mContext.getResources();
		TAG = this.getClass().getName();
		DLog.e(TAG, "LoginUI Start");
		edUserName = (EditText) findViewById(R.id.edUserName);
		imgStatusIcon = (ImageView) findViewById(R.id.imgStatusIcon);
		imgStatusInvalid = (ImageView) findViewById(R.id.imgStatusInvalid);
		imgOTPStatusInvalid = (ImageView) findViewById(R.id.imgOTPStatusInvalid);
		imgOTPStatusIcon = (ImageView) findViewById(R.id.imgOTPStatusIcon);
		
		rlLoginPin = (RelativeLayout) findViewById(R.id.rlLoginPin);
		rlLoginNumber = (RelativeLayout) findViewById(R.id.RelativeLayout05);
		loginText = (TextView) findViewById(R.id.loginText);	
		tvPinInfo = (TextView) findViewById(R.id.tvPinInfo);
	
		btnFreeTour = (Button) findViewById(R.id.btnFreeTour);
		btnFreeTour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				
				// The caller gets result code 4 once an OTP request has completed and 5 before any
				// has, with an empty intent in both cases.
				if (isOTPRequest)
					LoginUI.this.setResult(4, mIntent);
				else
					LoginUI.this.setResult(5, mIntent);
			
				finish();
			}
	    });


		
		edUserName = (EditText) findViewById(R.id.edUserName);
		// Tapping the number field wipes its text, which through LoginNameWatcher also resets
		// storedMsisdn to an empty string.
		edUserName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DLog.e(TAG,"edUserName onClick");
				edUserName.getText().clear();
			}
	    });
		edUserName.addTextChangedListener(LoginNameWatcher);	
		edUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		        @Override
		        public void onFocusChange(View v, boolean hasFocus) {
		    	   // Focusing the number field brings back the number panel, hides the pin panel
		    	   // and clears both status icons.
		    	   if (hasFocus) {
		    		   rlLoginNumber.setVisibility(View.VISIBLE);
		    		   rlLoginPin.setVisibility(View.GONE);
		    		   imgStatusIcon.setVisibility(View.GONE);
		    		   imgStatusInvalid.setVisibility(View.GONE);
		    	   } 
		        }
		   });
		
		edUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	                if ((actionId == EditorInfo.IME_ACTION_DONE)
	                                || (actionId == EditorInfo.IME_NULL)
	                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
	                	// Only input longer than seven characters is sent. For example,
	                	// "0123456789" starts with "0", so it becomes "60123456789" before the
	                	// request; the text shown in the field is not changed.
	                	if (storedMsisdn.length() > 7)
						{
							DLog.e(TAG,""+storedMsisdn.substring(0, 1));
							DLog.e(TAG,""+storedMsisdn);				
							if (storedMsisdn.substring(0, 1).equalsIgnoreCase("0")) {
								storedMsisdn = "6" + storedMsisdn;
							}
							
							DLog.e(TAG,"storedMsisdn "+storedMsisdn);
							// The analytics event below is sent as soon as the task starts, so it
							// does not reflect the service's reply.
							RequestOTPAsync();
							easyTracker.send(MapBuilder.createEvent("Authentication",	
									   "Request OTP", 
									   storedMsisdn, 
									   null).build());
						} else
						{
							loginText.setText("Please enter a valid DiGi mobile number\n(E.g. 016XXXXXXX)");
						}
	                	// Returning true consumes the action key, so the keyboard's default action
	                	// does not also run.
	                	return true;
	                }
	                return false;
	        }
		});
		
		edPassword = (EditText) findViewById(R.id.edPassword);
		// The pin field stays disabled until RequestOTPAsync accepts a reply for the number.
		edPassword.setEnabled(false);
	
		edPassword.addTextChangedListener(LoginPinWatcher);
		edPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		        @Override
		        public void onFocusChange(View v, boolean hasFocus) {
		              // The pin panel replaces the number panel on focus only once the number has
		              // been accepted.
		              if (isValidMSISDN) {
		            	  if (hasFocus) {
		            		  rlLoginPin.setVisibility(View.VISIBLE);
		            		  rlLoginNumber.setVisibility(View.GONE);
		            	  } 
		            
		              }
		        }
		   });
		
		edPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	                if ((actionId == EditorInfo.IME_ACTION_DONE)
	                                || (actionId == EditorInfo.IME_NULL)
	                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
	                		// Verification uses whatever mOTP last held; the event label is the
	                		// MSISDN saved in preferences, falling back to VISITOR.
	                		VerifyOTPAsync();
	                		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	                		imm.hideSoftInputFromWindow(LoginUI.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	                		easyTracker.send(MapBuilder.createEvent("Authentication",	
											   "Login", 
											   (SharedPreferenceUtil.getMSISDN() != null && SharedPreferenceUtil.getMSISDN() != "")? SharedPreferenceUtil.getMSISDN() : "VISITOR", 
											   null).build());
	                		return true;
	                }
	                return false;
	        }
		});
	
		tvPinRequest = (TextView) findViewById(R.id.tvPinRequest);
		// The resend link requests a code for storedMsisdn as it stands, without the length check
		// or the leading-zero rewrite done by the editor action.
		tvPinRequest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestOTPAsync();
				easyTracker.send(MapBuilder.createEvent("Authentication",	
						   "Request OTP", 
						   storedMsisdn, 
						   null).build());
				
			}
	    });
		
	
		// Starts the number as an empty string, so the length check in the editor action has a
		// value before any typing.
		storedMsisdn = "";
	}
	
	// Google Analytics (Start Session)
	@Override
	public void onStart() 
	{
	  super.onStart();
	  // activityStart and activityStop tie the analytics session to the time the activity is
	  // visible.
	  EasyTracker.getInstance(this).activityStart(this);
	}
	
	// Google Analytics (End Session)
	@Override
	public void onStop() 
	{
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
	}
	
	
	/**
	 * Verifies the code off the main thread. A result of TRUE in any letter case saves the
	 * validated flag and the number to preferences and Config, returns RESULT_LOGIN_VERIFIED and
	 * finishes; any other reply marks the code field invalid.
	 */
	private void VerifyOTPAsync() {
		  new AsyncTask<Void, Void, OTPObject>() {
			     @Override
			     protected void onPreExecute() {
			           pd = ProgressDialog.show(mContext,
			           "", "Loading...", true);
			     }
	
			     @Override
			     protected OTPObject doInBackground(Void... params) {
					 JOTPWSHelper mUserOTPWS = new JOTPWSHelper();
			         OTPObject mOTPInfo = mUserOTPWS.verifyOTP(storedMsisdn, mOTP);
			         return mOTPInfo;
			     }
	
			     @Override
			     protected void onPostExecute(OTPObject mResult) {
			           if (pd != null) {
			        	   pd.dismiss();
			        	}
			           
			           // A null reply leaves isValidOTP at its previous value, so the branch below
			           // follows the last known outcome.
			           if (mResult != null) {
			        	   isValidOTP = false;
						   if (mResult.getResult().equalsIgnoreCase("TRUE")) {
							   isValidOTP = true;
						   }
			           }
			           
			           if (isValidOTP) {
			        	   SharedPreferenceUtil.editValidateOTP(true);
			        	   SharedPreferenceUtil.editMSISDN(storedMsisdn);
			        	   Config.msisdn = storedMsisdn;
			        	   
			        	   Intent mIntent = new Intent();
			        	   LoginUI.this.setResult(MainActivity.RESULT_LOGIN_VERIFIED, mIntent);
			        	   finish();
			           } else {
			        	   // On failure the screen stays open with the invalid icon shown, so the
			        	   // user can retype the code and press the action key again.
			        	   imgOTPStatusIcon.setVisibility(View.GONE);
			        	   imgOTPStatusInvalid.setVisibility(View.VISIBLE);
			        	   tvPinInfo.setText("Incorrect verification code. Please try again.");
			           }
			     }
		  }.execute();
	}
		
	/**
	 * Asks the service to send a code to storedMsisdn. A reply with an empty error code shows the
	 * valid icon, enables the pin field and focuses it; a non-empty code shows the
	 * not-a-subscriber message instead.
	 */
	private void RequestOTPAsync() {
		  new AsyncTask<Void, Void, OTPObject>() {
			     @Override
			     protected void onPreExecute() {
			           pd = ProgressDialog.show(mContext,
			           "", "Requesting OTP...", true);
			     }
	
			     @Override
			     protected OTPObject doInBackground(Void... params) {
					 JOTPWSHelper mUserOTPWS = new JOTPWSHelper();
			         OTPObject mOTPInfo = mUserOTPWS.requestOTP(storedMsisdn);
			         return mOTPInfo;
			     }
	
			     @Override
			     protected void onPostExecute(OTPObject mResult) {
			           if (pd != null) {
			        	   pd.dismiss();
			           }
			           
			           // A null reply leaves isValidMSISDN unchanged from the previous request.
			           if (mResult != null) {
			        	   isValidMSISDN = true;
			        	   if (mResult.getErrorCode().length() > 0) {
			        		   isValidMSISDN = false;
			        	   }
			           }
			           
			           if (isValidMSISDN) {
			        	   imgStatusIcon.setVisibility(View.VISIBLE);
			        	   imgStatusInvalid.setVisibility(View.GONE);
			        	   edPassword.setEnabled(true);
			        	   edPassword.requestFocus();
			        	   tvPinInfo.setText("A verification code has been sent to "+storedMsisdn+".\nKey in the verification code and click Login.");
			        	   
			           } else {
			        	   imgStatusIcon.setVisibility(View.GONE);
			        	   imgStatusInvalid.setVisibility(View.VISIBLE);		        	   
			        	   loginText.setText("Oops! You are not a DiGi subscriber. \nSKIP to continue browsing.");
			        	   
			           }
			           
			           // This runs after any reply, even a failed one, so from now on the button
			           // reads SKIP and returns result code 4.
			           isOTPRequest = true;
			           btnFreeTour.setText("SKIP");
			     }
		  }.execute();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	     super.onActivityResult(requestCode, resultCode, data);
	     // Result code 2 from a launched activity also relabels the button to SKIP.
	     if (resultCode == 2) {
	    	 	DLog.e(TAG,"REQUEST_SHOW_TOUR_SCREEN");
	    	 	allowSkip = true;
	    	 	btnFreeTour.setText("SKIP");
	     }    
	}
	
	/**
	 * Keeps mOTP at the last non-empty pin text; clearing the field leaves the old value in mOTP.
	 */
	TextWatcher LoginPinWatcher = new TextWatcher() {
	
	    public void afterTextChanged(Editable s) {
	    	if (!edPassword.getText().toString().equals(""))   
	    	{
	    		DLog.e(TAG,"LoginPinWatcher NOT NULL");
	    		mOTP = s.toString();
	    	}
	    }

	    public void beforeTextChanged(CharSequence s, int start,
	                                  int count, int after) {
	    }

	    public void onTextChanged(CharSequence s, int start,
	                              int before, int count) {
	        
	    }
	};
	
	/**
	 * Mirrors the number field into storedMsisdn and resets it to an empty string when the field
	 * is cleared. Editing also hides both status icons, so an old verdict is not shown next to
	 * changed text.
	 */
	TextWatcher LoginNameWatcher = new TextWatcher() {
	
	    public void afterTextChanged(Editable s) {
	    	if (!edUserName.getText().toString().equals(""))   
	    	{
	    		storedMsisdn = s.toString();
	    		DLog.e(TAG,"LoginNameWatcher NOT NULL");
	    		imgStatusIcon.setVisibility(View.GONE);
	    		imgStatusInvalid.setVisibility(View.GONE);
	    		
	    	} else {
	    		storedMsisdn = "";
	    		DLog.e(TAG," NULL");
	    	}
	    }

	    public void beforeTextChanged(CharSequence s, int start,
	                                  int count, int after) {
	    }

	    public void onTextChanged(CharSequence s, int start,
	                              int before, int count) {
	        
	    }
	};
	
	
}
