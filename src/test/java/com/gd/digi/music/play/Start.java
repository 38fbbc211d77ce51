package com.gd.digi.music.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.gd.digi.music.play.ui.ScreenTest;
import com.gd.digi.music.play.ui.activity.MainActivity;
import com.gd.digi.music.play.ui.activity.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The start (not part of the test run; see the README): the backend stand-in, then the app as the
 * host starts it. The launcher's Splash, with the permissions granted, opens MainActivity, which
 * logs in; each screen shown is drawn to a PNG file in target/start (or -Dstart.out). The number
 * the network reports is -Dstart.msisdn (default 60121000001, a subscriber; empty for none).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp", shadows = { ScreenTest.RealTabHost.class,
		ScreenTest.RealTabSpec.class })
public class Start {

	private final File out = new File(System.getProperty("start.out", "target/start"));

	@Test
	public void start() throws IOException {
		// The backend goes first: the network number is set on it, and the login below calls it.
		TestSupport.startBackend();
		String msisdn = System.getProperty("start.msisdn", "60121000001");
		// An empty -Dstart.msisdn= becomes null, the no-number case, which leads to the tour
		// rather than the user view.
		BackendServer.setNetworkMsisdn(msisdn.isEmpty() ? null : msisdn);
		// The mkdirs result is ignored; if the folder can't be made, the first draw fails when it
		// opens its file.
		out.mkdirs();

		// The permissions must be granted before Splash is built, so that its checks pass during
		// setup().
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.CALL_PHONE", "android.permission.GET_ACCOUNTS");
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		draw("1-splash", splash.getWindow().getDecorView());
		// Moves the paused main looper's clock one second ahead, so work posted with delays up to
		// that runs before the started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// the login and the page's loading run for real: until the user is shown or another screen
		// opens (the tour, for no number), then a moment for the rest
		settle(10000, () -> main.findViewById(R.id.tvMSISDN).getVisibility() == View.VISIBLE
				|| shadowOf(main).peekNextStartedActivity() != null);
		// With a condition that is never true, settle simply waits the full second.
		settle(1000, () -> false);
		draw("2-main", main.getWindow().getDecorView());
		// This may be null, or a dialog that was already dismissed; only one still showing is
		// drawn.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			draw("3-dialog", dialog.getWindow().getDecorView());
		}
		Intent started = shadowOf(main).getNextStartedActivity();
		if (started != null) {
			Activity screen = Robolectric.buildActivity(activityClass(started), started).setup().get();
			settle(1000, () -> false);
			draw("4-" + screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
		}
		main.findViewById(R.id.activity_main_content_button_menu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		draw("5-menu", main.getWindow().getDecorView());
		System.out.println("start: screens drawn to " + out.getAbsolutePath());
	}

	// Idles the main looper every 20 ms until done holds or millis of wall-clock time pass.
	// Wall-clock time is needed because the login runs on real threads. For example, 10000 gives
	// at most about 500 rounds. The last idle runs whatever the final check left posted.
	private static void settle(long millis, BooleanSupplier done) {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interruption becomes an unchecked failure that ends the start.
				throw new IllegalStateException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// An implicit intent has no component, and this line then throws NullPointerException.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void draw(String name, View view) throws IOException {
		// createBitmap throws IllegalArgumentException for a width or height of 0, as with a view
		// that has not been laid out.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// An existing file of the same name is overwritten. The stream is closed even if compress
		// fails.
		try (OutputStream file = new FileOutputStream(new File(out, name + ".png"))) {
			// PNG is lossless, so Android ignores the quality argument of 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
	}
}
