package com.gd.digi.music.play.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.gd.digi.music.play.ui.component.NavigationBar;
import com.gd.digi.music.play.util.DLog;

/**
 * <pre>
 * Comment:
 *   the most basic representation of a page of the app
 *   subclasses need to implement 2 methods only to get the Activity object content or layout ready
 * </pre>
 **/
public abstract class CustomActivity extends FragmentActivity {

	/**
	 * the flag which is used to track the previous page (Activity) of an
	 * Activity the key of pass pageName parameter from the previous Activity
	 **/
	private final String INTENT_EXTRA_NAME_PREV_PAGE = "pageName";

	/** the tag for logging **/
	protected String TAG;

	/** same as this, context for the Activity, be used mainly for inner class **/
	protected Context mContext;

	/**
	 * the name of the page, indicate which page the user enter the current
	 * Activity
	 **/
	protected String pageName;

	/** the resources for accessing the color, dimension, and String... etc **/
	protected Resources res;

	/**
	 * the FragmentManager for accessing the display main content of the
	 * application
	 **/
	protected FragmentManager fm;

	/** the NavigationBar for the Activity **/
	protected NavigationBar navBar;

	/** the view of the NavigationBar **/
	protected View navBarView;

	/**
	 * to implement generating the main content of the Activity the most
	 * important mehtod, must be implemented
	 **/
	protected abstract void obtainContent();

	/** implement functions of generating the general layout of the Activity **/
	protected abstract void createPageLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before any setContentView, which subclasses call
		// later in createPageLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		res = getResources();
		mContext = this;
		// navBar and navBarView exist before subclass onCreate code runs, so createPageLayout can
		// attach and configure them.
		navBar = new NavigationBar(this);
		navBarView = navBar.getNavigationBannerView();
		navBarView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		fm = getSupportFragmentManager();
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
	
	/**
	 * This exposes finish() to callers that only hold a CustomActivity reference.
	 */
	public void finishPage() {
		finish();
	}

	/**
	 * start the new Activity which is to be navigated by the user action, and
	 * put the source of the previous page in the Intent object
	 * 
	 * @param activityClass
	 *            the new Activity to be navigated to
	 */
	public void startNewActivity(Class<?> activityClass) {
		Intent intent = new Intent(this, activityClass);
		// pageName is whatever the last setNavigationText call set; it is null if that was never
		// called.
		intent.putExtra(INTENT_EXTRA_NAME_PREV_PAGE, pageName);
		startActivity(intent);
	}

	/**
	 * start the new Activity which is to be navigated by the user action,
	 * finish the current Activity subsequently, and put the source of the
	 * current page in the Intent object
	 * 
	 * @param activityClass
	 *            the new Activity to be navigated to
	 */
	public void startNewActivityAndFinish(Class<?> activityClass) {
		Intent intent = new Intent(this, activityClass);
		intent.putExtra(INTENT_EXTRA_NAME_PREV_PAGE, pageName);
		startActivity(intent);
		finish();
	}

	/**
	 * start the new Activity which is to be navigated by the user action,
	 * finish the current Activity subsequently, and put the source of the
	 * previous page in the Intent object
	 * 
	 * @param intent
	 *            the intent object to start an Activity
	 */
	public void startNewActivityAndFinish(Intent intent) {
		// A null intent is ignored, and the activity is then not finished.
		if (intent != null) {
			finish();
			intent.putExtra(INTENT_EXTRA_NAME_PREV_PAGE, pageName);
			startActivity(intent);
		}
	}

	/**
	 * start the new Activity which is to be navigated by the user action, and
	 * put the source of the previous page in the Intent object
	 * 
	 * @param intent
	 *            the intent object to start an Activity
	 */
	public void startNewActivity(Intent intent) {
		if (intent != null) {
			intent.putExtra(INTENT_EXTRA_NAME_PREV_PAGE, pageName);
			startActivity(intent);
		}
	}

	/**
	 * add the NavigationBar to the Activity by injecting it to the top of the
	 * linear layout
	 * 
	 * @param linearLayout
	 *            the LinearLayout to inject NavigationBar
	 */
	protected void addNavigationBarToLayout(LinearLayout linearLayout) {
		if (linearLayout != null) {
			// Index 0 places the bar above the layout's existing children. Passing a null layout
			// silently skips it.
			linearLayout.addView(navBarView, 0);
		}
	}

	/**
	 * set the navigation bar's title text content
	 * 
	 * @param resTextId
	 *            the text resource ID(R.string...)
	 */
	protected void setNavigationText(int resTextId) {
		if (navBar != null) {
			navBar.setNavigationText(resTextId);
			// pageName is read back from the bar so it holds the resolved text, not the resource
			// ID.
			pageName = navBar.getNavigationText();
		}
	}

	protected void setNavigationText(String text) {
		if (navBar != null) {
			navBar.setNavigationText(text);
			pageName = text;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// id is null, not empty, when the extras hold no "id" key.
		String id = "";
		if (intent != null && intent.getExtras() != null) {
			Bundle extras = intent.getExtras();
			id = extras.getString("id");
		}

		DLog.e(TAG, "onActivityResult:" + resultCode + " " + id);

		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		return super.onKeyDown(keyCode, event);
	}

	private View.OnClickListener imgEqualizerOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (PlayerUI.isPlayerStarted()) {
				Intent intent = new Intent(mContext, PlayerUI.class);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onResume() {
		DLog.d(TAG, "@state: onResume");
		super.onResume();

		// The right-hand button is re-evaluated on every resume, so it appears only while the
		// player has been started.
		if (PlayerUI.isPlayerStarted()) {
			navBar.setNavigationRightVisibility(View.VISIBLE);
			navBar.setNavigationRightBtnOnClickListener(imgEqualizerOnClickListener);
		}
		else {
			navBar.setNavigationRightVisibility(View.INVISIBLE);
		}
	}
}
