package com.gd.digi.music.play.ui.component;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

import com.gd.digi.music.play.AMPedApp;

/**
 * Gallery that tilts and shifts each child by its distance from the centre and draws the selected
 * child on top of its neighbours.
 */
public class CoverFlow extends Gallery {
	/**
	 * Graphics Camera used for transforming the matrix of ImageViews
	 */
	private final Camera mCamera = new Camera();

	/**
	 * The maximum angle the Child ImageView will be rotated by
	 */
	private int mMaxRotationAngle = 20;

	/**
	 * The maximum zoom on the centre Child
	 */
	private int mMaxZoom = -20;

	/**
	 * The Centre of the Coverflow
	 */
	private int mCoveflowCenter;

	/**
	 * Holds if alpha transparency is enabled or not
	 */
	private boolean mAlphaMode = true;

	/**
	 * Mode of how the coverflow will be displayed
	 */
	private boolean mCircleMode = false;

	private int mMaxXShift = 16;
	private int mMaxYShift = 11;

	public CoverFlow(Context context) {
		super(context);
		init();
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Without static transformations getChildStaticTransformation is never called; without
		// drawing order enabled getChildDrawingOrder is ignored.
		setStaticTransformationsEnabled(true);
		setChildrenDrawingOrderEnabled(true);

		// Shifts and zoom are set in dp and scaled to pixels here, rounding to nearest; at density
		// 2, mMaxXShift 16 becomes 32 and mZShift -100 becomes -199.5 as it stays a float.
		mZShift = (float) ((mZShift * AMPedApp.density) + .5f);
		mMaxXShift = (int) ((mMaxXShift * AMPedApp.density) + .5f);
		mMaxYShift = (int) ((mMaxYShift * AMPedApp.density) + .5f);
		mMaxZoom = (int) ((mMaxZoom * AMPedApp.density) + .5f);
	}

	/**
	 * Get the Centre of the View
	 * 
	 * @param view
	 *            The View to Get the Center From
	 * @return The X value of the Centre of the View
	 */
	private static int getCenterOfView(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// The selected child is drawn last; children after it are drawn in reverse order

		int selectedChild = childCount / 2;
		// The last drawing slot, so whatever maps to it is painted over every other child.
		int lastSlot = childCount - 1;

		// Near either end of the list the selected child is not in the middle of the visible
		// children, so its index among them is worked out from its adapter position.
		if (getSelectedItemPosition() < selectedChild) {
			selectedChild = getSelectedItemPosition();
		} else if (getSelectedItemPosition() > getCount() - 1 - selectedChild) {
			// For example with 20 items, 5 children and item 18 selected, selectedChild is 18 - (20 - 5) =
			// 3.
			selectedChild = getSelectedItemPosition() - (getCount() - (childCount));
		}

		if (i == selectedChild) {
			return lastSlot;
		} else if (i < selectedChild) {
			return i;
		} else {
			// Children after the selected one are drawn from the far end inwards; with 5 children
			// and selectedChild 2, order is 0, 1, 4, 3, then 2 last.
			return selectedChild + lastSlot - i;
		}
	}

	/**
	 * Get the flag of whether or not alpha transparency is enabled
	 * 
	 * @return <b>TRUE</b> if alpha transparency is enabled, FALSE if it is
	 *         disabled
	 * @see #setAlphaMode(boolean)
	 */
	public boolean getAlphaMode() {
		return mAlphaMode;
	}

	private int getCenterOfCoverflow() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		final int childCenter = getCenterOfView(child);
		final int childWidth = child.getWidth();
		final int childHeight = child.getHeight();
		final int currentPos = getPositionForView(child);
		final int selectedPos = getSelectedItemPosition();
		final int offsetPos = Math.abs(currentPos - selectedPos);

		int rotationAngle = 0;
		int shiftX = 0;
		int shiftY = 0;

		if (t != null) {
			t.clear();
			t.setTransformationType(Transformation.TYPE_MATRIX);
		}

		// One child width from the centre gives the full angle, for example 90 px off with 180 px
		// width gives 10 degrees at a maximum of 20; the next line clamps it to plus or minus the
		// maximum.
		rotationAngle = (int) (((float) (mCoveflowCenter - childCenter) / childWidth) * mMaxRotationAngle);
		rotationAngle = Math.abs(rotationAngle) > mMaxRotationAngle ? (rotationAngle < 0 ? -mMaxRotationAngle : mMaxRotationAngle) : rotationAngle;

		// shiftY is always zero or negative, and both shifts grow with how many positions the
		// child is from the selection, so the selected child itself is never shifted.
		shiftY = -Math.abs((int) (((float) (mCoveflowCenter - childCenter) * offsetPos / childHeight) * mMaxYShift));
		shiftX = (int) (((float) (mCoveflowCenter - childCenter) * offsetPos / childWidth) * mMaxXShift);

		// The cast means every child must be an ImageView.
		transformImageBitmap((ImageView) child, t, rotationAngle, shiftX, shiftY);
		child.invalidate();

		return true;
	}

	public boolean getCircleMode() {
		return mCircleMode;
	}

	/**
	 * Get the maximum angle that the images will rotate to
	 * 
	 * @return The maximum rotation angle
	 * @see #setMaxRotationAngle(int)
	 */
	public int getMaxRotationAngle() {
		return mMaxRotationAngle;
	}

	/**
	 * Get the maximum zoom ( in pixels ) that the centre view will be zoomed by
	 * 
	 * @return The maximum zoom
	 * @see #setMaxZoom(int)
	 */
	public int getMaxZoom() {
		return mMaxZoom;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Stored before super so transformations computed during the layout pass use the new
		// width.
		mCoveflowCenter = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Set the flag of whether or not alpha transparency is enabled
	 * 
	 * @see #getAlphaMode()
	 */
	public void setAlphaMode(boolean isAlphaMode) {
		mAlphaMode = isAlphaMode;
	}

	public void setCircleMode(boolean isCircleMode) {
		mCircleMode = isCircleMode;
	}

	/**
	 * Set the maximum angle that the images will rotate to
	 *
	 * @see #getMaxRotationAngle()
	 */
	public void setMaxRotationAngle(int maxRotationAngle) {
		mMaxRotationAngle = maxRotationAngle;
	}

	/**
	 * Set the maximum zoom ( in pixels ) that the centre view will be zoomed by
	 * 
	 * @see #getMaxZoom()
	 */
	public void setMaxZoom(int maxZoom) {
		mMaxZoom = maxZoom;
	}

	private float mZShift = -100;

	private void transformImageBitmap(ImageView child, Transformation t, int rotationAngle, float transX, float transY) {
		mCamera.save();
		final Matrix imageMatrix = t.getMatrix();
		final int imageHeight = child.getLayoutParams().height;
		final int imageWidth = child.getLayoutParams().width;
		final int rotation = Math.abs(rotationAngle);
		// The camera is saved and restored around every use, so earlier children's translations
		// never carry over.
		mCamera.translate(1, transY, mZShift);

		// As the angle of the view gets less, zoom in
		if (rotation <= mMaxRotationAngle) {
			float zoomAmount = mMaxZoom + (rotation * 1.5f) + Math.abs(transX) * 1.90f;
			mCamera.translate(transX, 1, zoomAmount);

			if (mCircleMode) {
				if (rotation < 40)
					mCamera.translate(0, 155, 0);
				else
					mCamera.translate(0, (255 - rotation * 2.5f), 0);
			}
		}

		mCamera.rotateZ(rotationAngle);
		mCamera.getMatrix(imageMatrix);
		// Moves the pivot to the child's centre so rotation and depth apply around its middle
		// instead of its top-left corner; uses layout params, so these must hold real sizes.
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
		mCamera.restore();
		invalidate();
	}
}
