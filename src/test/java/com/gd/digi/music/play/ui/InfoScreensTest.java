/*
 * Opens the tour, hints and web screens through ScreenTest.open and drives them with clicks. The
 * tour's pager, dot indicator and skip button are checked, along with the hints close button and
 * the web screen's back button, which walks the WebView history before finishing.
 */
package com.gd.digi.music.play.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.ui.activity.HintsUI;
import com.gd.digi.music.play.ui.activity.TourScreenUI;
import com.gd.digi.music.play.ui.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	/**
	 * The view must already have a nonzero width and height, since Bitmap.createBitmap rejects a
	 * zero size.
	 */
	private static Bitmap drawn(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * NATIVE graphics mode makes drawing produce real pixels, so the dots drawn on the first and
	 * third pages can differ.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tourShowsThreePagesWithTheirDotsAndSkips() {
		TourScreenUI tour = ScreenTest.open(TourScreenUI.class, null);
		ViewPager pager = tour.findViewById(R.id.pager);
		View indicator = tour.findViewById(R.id.indicator);
		assertEquals(3, pager.getAdapter().getCount());
		Bitmap firstDots = drawn(indicator);
		// Idling lets the pager settle and create the third page's fragment, found under
		// FragmentPagerAdapter's "android:switcher:<pager id>:<position>" tag.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		ImageView page = (ImageView) tour.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":2").getView();
		assertEquals(R.drawable.intro_3, shadowOf(page.getDrawable()).getCreatedFromResId());
		assertFalse(firstDots.sameAs(drawn(indicator)));

		tour.findViewById(R.id.btnSkip2Login).performClick();
		// Skipping sets result code 2 and finishes the tour.
		assertEquals(2, shadowOf(tour).getResultCode());
		assertTrue(tour.isFinishing());
	}

	@Test
	public void hintsCloseAndAWebPageGoesBackThroughItsHistory() {
		HintsUI hints = ScreenTest.open(HintsUI.class, null);
		hints.findViewById(R.id.close).performClick();
		assertTrue(hints.isFinishing());

		Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
		String page = Config.getServer() + "playsub/Subscription_Join.aspx";
		WebActivity.startWebActivity(settings, page, "Privacy Policy");
		// The intent startWebActivity recorded is opened as the web screen, so its title and URL
		// come from those extras.
		WebActivity web = ScreenTest.open(WebActivity.class, shadowOf(settings).getNextStartedActivity());
		assertEquals("Privacy Policy", ScreenTest.title(web));
		WebView view = web.findViewById(R.id.webview);
		assertEquals(page, shadowOf(view).getLastLoadedUrl());
		// With two history entries, the first back click steps back within the page and the
		// second, having nothing left to go back to, finishes the screen.
		shadowOf(view).pushEntryToHistory(page);
		shadowOf(view).pushEntryToHistory(page + "?next");
		web.findViewById(R.id.nav_btn_left).performClick();
		assertFalse(web.isFinishing());
		web.findViewById(R.id.nav_btn_left).performClick();
		assertTrue(web.isFinishing());
	}
}
