/*
 * An image view that sets its height from its measured width, so its shape follows only the width
 * the parent grants and not the image's own proportions.
 */
package com.gd.digi.music.play.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
	public SquareImageView(final Context context) {
		super(context);
	}

	public SquareImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// The parent measure runs first so getMeasuredWidth holds this pass's width; a width of
		// 200 gives a height of 180.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// height is kept at 90% of the measured width
		setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * 0.9));
	}
}
