/*
 * Inflates the navigation bar layout and wraps its title text, left button and right image, giving
 * setters for text, backgrounds, visibility and click listeners. Each setter first checks its view
 * for null, and otherwise does nothing. When the context is a CustomActivity, the screen width is
 * stored and the title's maximum width is limited so it leaves room for the side controls.
 */
package com.gd.digi.music.play.ui.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.ui.activity.CustomActivity;

public class NavigationBar {
	protected Context mContext;
	protected Button mBtnLeft;
	protected ProgressBar globalProgressBar;
	protected TextView mTextView;
	protected View mView;
	public RelativeLayout navLayout;
	private Resources mResources;
	protected ImageView imgEqualizer;
	/**
	 * Stays 0 unless the context is a CustomActivity; the right-image setter uses 0 to skip the
	 * width limit.
	 */
	public int screenWidth = 0;
	public NavigationBar(Context context) {
		mContext = context;
		// As init runs inside the constructor, a subclass that overrides it runs before the
		// subclass's own field initializers.
		init();
	}

	protected void init() {
		mResources = this.mContext.getResources();
		LayoutInflater inflate = LayoutInflater.from(mContext);
		this.mView = inflate.inflate(R.layout.view_layout_navigation_bar, null);
		navLayout = (RelativeLayout) mView.findViewById(R.id.navLayout);
		this.mBtnLeft = (Button) this.mView.findViewById(R.id.nav_btn_left);
		imgEqualizer = (ImageView) this.mView.findViewById(R.id.imgEqualizer);
		this.mTextView = (TextView) this.mView.findViewById(R.id.nav_text);
		
		if(mContext instanceof CustomActivity){
			DisplayMetrics dm = new DisplayMetrics();
			((CustomActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			// Reserves 160dp for the side controls, rounded to pixels: at density 2.0 on a 1080px
			// screen the title may take 1080 - 320 = 760px.
			int width = screenWidth - (int) (AMPedApp.density * 160 + 0.5f);
			mTextView.setMaxWidth(width);
		}
	}

	public View getView() {
		return mView;
	}

	public void setNavigationTextSize(float size){
		if(mTextView!=null && mResources != null){
			// TextView.setTextSize(float) reads the value as scaled pixels.
			mTextView.setTextSize(size);
		}
	}
	
	public void setNavigationText(int resId) {
		if (mTextView != null && mResources != null) {
			mTextView.setText(mResources.getString(resId));
		}
	}

	public void setNavigationText(String text) {
		if (mTextView != null) {
			mTextView.setText(text);
		}
	}
	
	public String getNavigationText() {
		if (mTextView != null) {
			return mTextView.getText().toString();
		}
		// Gives an empty string, never null, when there is no title view.
		return "";
	}
	
	public void setNavigationRightText(int textId) {
		if (imgEqualizer != null) {
		}
	}

	public void setNavigationRightText(String s) {
	}

	public void setNavigationLeftBtnBackgroundResources(int resId) {
		if (mBtnLeft != null) {
			this.mBtnLeft.setBackgroundResource(resId);
		}
	}

	/**
	 * Setting the right image reserves 180dp instead of 160dp. With screenWidth 0 (not a
	 * CustomActivity), the title stays unlimited, as init leaves it.
	 */
	public void setNavigationRightBtnBackgroundResources(int resId) {
		if (imgEqualizer != null) {
			this.imgEqualizer.setBackgroundResource(resId);
			// Here 180dp is reserved instead: at density 2.0 on a 1080px screen the title drops to
			// 720px.
			int width = screenWidth - (int) (AMPedApp.density * 180 + 0.5f);
			if (screenWidth > 0) mTextView.setMaxWidth(width);
		}
	}

	public void setNavigationLeftBtnOnClickListener(android.view.View.OnClickListener onClickListener) {
		// A null listener is ignored, so passing null does not clear a listener set earlier.
		if (mBtnLeft != null && onClickListener != null) {
			this.mBtnLeft.setOnClickListener(onClickListener);
		}
	}

	public void setNavigationRightBtnOnClickListener(android.view.View.OnClickListener onClickListener) {
		if (imgEqualizer != null && onClickListener != null) {
			this.imgEqualizer.setOnClickListener(onClickListener);
		}
	}

	/**
	 * Returns the same root view as getView.
	 */
	public View getNavigationBannerView() {
		return this.mView;
	}

	public void setNavigationVisible(int visibility) {
		if (navLayout != null) {
			navLayout.setVisibility(visibility);
		}
	}

	public void setNavigationBannerBackgroundResources(int resId) {
		if (navLayout != null) {
			this.navLayout.setBackgroundResource(resId);
		}
	}

	public void setNavigationLeftText(String s) {
		if (mBtnLeft != null) {
			this.mBtnLeft.setText(s);
		}
	}
	
	public void setNavigationLeftText(int resId) {
		if (mBtnLeft != null) {
			this.mBtnLeft.setText(resId);
		}
	}
	
	/**
	 * Enables or disables only the right image; the left button is left as it is.
	 */
	public void setNavigationEnabled(boolean enable){
		if(imgEqualizer != null){
			imgEqualizer.setEnabled(enable);
		}
	}
	public void setNavigationLeftVisibility(int visibility){
		if(mBtnLeft != null){
			this.mBtnLeft.setVisibility(visibility);
		}
	}
	public void setNavigationRightVisibility(int visibility){
		if(imgEqualizer != null){
			this.imgEqualizer.setVisibility(visibility);
		}
	}
	public ProgressBar getGlobalProgressBar() {
		return globalProgressBar;
	}

}
