package com.gd.digi.music.play.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * Bitmap helpers for the artwork in the lists.
 */
public class ImageUtil {

	/** The bitmap scaled to size x size and cut to a circle. */
	public static Bitmap getCroppedBitmap(Bitmap bmp, int size) {
		Bitmap scaled = Bitmap.createScaledBitmap(bmp, size, size, true);
		// ARGB_8888 is used so the corners outside the circle can be transparent.
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The circle is drawn first. SRC_IN then keeps the bitmap only where the circle is,
		// leaving the corners clear.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Rect rect = new Rect(0, 0, size, size);
		canvas.drawBitmap(scaled, rect, rect, paint);
		return output;
	}
}
