/*
 * A checkbox that hides the platform button and draws its own playlist drawable inside the view's
 * bounds, 5 pixels in from the right edge, with its vertical place following the view's gravity.
 */
package com.gd.digi.music.play.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;

import com.gd.digi.music.play.R;

public class CustomCheckBox extends CheckBox {
	private final  Drawable buttonDrawable;
	public CustomCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		buttonDrawable = getResources().getDrawable(R.drawable.playlist_checkbox);
		try {
			// Swapping in a transparent button leaves only the drawable drawn in onDraw visible;
			// any exception from this call is swallowed.
			setButtonDrawable(android.R.color.transparent);
		} catch (Exception e) {
		}
		setPadding(0, 0, 0, 0);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Copying the view's drawable state lets the drawable show the image for the current
		// checked or pressed state.
		buttonDrawable.setState(getDrawableState());
		int verticalGravity = this.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
		final int drawableHeight = buttonDrawable.getIntrinsicHeight();

		int top = 0;
		if (buttonDrawable != null) {
			// Only BOTTOM and CENTER_VERTICAL move the drawable; other gravities leave top at 0.
			// Example: height 48 and drawable height 32 centred give top 8.
			switch (verticalGravity) {
			case Gravity.BOTTOM:
				top = getHeight() - drawableHeight;
				break;
			case Gravity.CENTER_VERTICAL:
				top = (getHeight() - drawableHeight) / 2;
				break;
			}
			final int drawableWidth = buttonDrawable.getIntrinsicWidth();
			final int left = getWidth() - drawableWidth - 5;
			buttonDrawable.setBounds(left, top, left + drawableWidth, top + drawableHeight);

			buttonDrawable.draw(canvas);
		}
	}

}
