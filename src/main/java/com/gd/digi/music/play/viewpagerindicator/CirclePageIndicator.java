package com.gd.digi.music.play.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page: the page shown has a filled dot, the others a ring.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		// A ring stroke of 2 dp, converted to pixels for this screen.
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	/** Follows the pages of the given pager, which must have its adapter already. */
	public void setViewPager(ViewPager view) {
		viewPager = view;
		viewPager.addOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a pager with an adapter is set.
		int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		// Each dot's radius is a quarter of the view's height, and the centres stand four radii
		// apart; a height of 40 px gives radius 10 and gap 40.
		float radius = getHeight() / 4f;
		float gap = radius * 4;
		// Centres the row. For example, 3 dots with a gap of 40 in a 200 px view put the first
		// centre at 60.
		float left = (getWidth() - gap * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
			// The radius is reduced by the stroke width so the ring stays inside the dot's size.
			canvas.drawCircle(left + i * gap, getHeight() / 2f, radius - paint.getStrokeWidth(), paint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
