/*
 * Runs the subscribe confirm screen through to its success or failure screen, with billing and the
 * network number set on BackendServer. It then checks the screen's message, the SMS sent to the
 * number and where the OK button leads. confirm taps the confirm button and polls for the next
 * started activity, because the outcome arrives from background work. It asserts that the activity
 * is the expected screen before opening it.
 */
package com.gd.digi.music.play.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.TestSupport;
import com.gd.digi.music.play.ui.activity.MainActivity;
import com.gd.digi.music.play.ui.activity.SubscribeFailUI;
import com.gd.digi.music.play.ui.activity.SubscribeSuccessUI;
import com.gd.digi.music.play.ui.activity.SubscribeUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;

import backend.BackendServer;

/** Subscribing from the confirm screen with the number logged in, against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeScreensTest extends ScreenTest {

	private static final String NUMBER = "60129999999";

	/** Confirms, and answers the screen it ends on, which must be the given one. */
	private static <T extends android.app.Activity> T confirm(SubscribeUI subscribe, Class<T> endsOn) {
		subscribe.findViewById(R.id.subscribeConfirm).performClick();
		Intent[] next = new Intent[1];
		// The activity is kept in a one-element array because the lambda cannot assign a local
		// variable.
		TestSupport.waitFor(() -> (next[0] = shadowOf(subscribe).getNextStartedActivity()) != null);
		assertEquals(endsOn.getName(), next[0].getComponent().getClassName());
		return open(endsOn, next[0]);
	}

	private static String message(SubscribeFailUI fail) {
		return ((TextView) fail.findViewById(R.id.subscribe_fail)).getText().toString();
	}

	@Test
	public void unpaidBillingEndsOnTheChargeFailure() {
		// No billing flag is set here, and the test expects the charge to fail.
		Config.msisdn = NUMBER;
		SubscribeFailUI fail = confirm(open(SubscribeUI.class, null), SubscribeFailUI.class);
		assertTrue(message(fail).contains("the charge could not be made"));
		// A failed charge sends no SMS to the number.
		assertTrue(BackendServer.outbox(NUMBER).isEmpty());

		fail.findViewById(R.id.subscribeOK).performClick();
		// OK starts the main screen for a result.
		IntentForResult main = shadowOf(fail).getNextStartedActivityForResult();
		assertEquals(MainActivity.class.getName(), main.intent.getComponent().getClassName());
	}

	/** The network's number has a member record whose subscription is not active. */
	@Test
	@org.robolectric.annotation.Config(shadows = { RealTabHost.class, RealTabSpec.class })
	public void aMemberWithoutAnActiveSubscriptionIsOfferedItAndPaidBillingEndsOnTheWelcome() {
		String member = "60121000009";
		BackendServer.setBillingPaid(true);
		// The network reports the member's number, so the main screen starts out knowing it.
		BackendServer.setNetworkMsisdn(member);
		MainActivity main = MainScreenTest.start();
		Intent[] offer = new Intent[1];
		// The main screen offers the subscription by starting the subscribe screen; that intent is
		// kept and used to open it below.
		TestSupport.waitFor(() -> (offer[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(SubscribeUI.class.getName(), offer[0].getComponent().getClassName());
		MainScreenTest.menu(main, R.id.tvSubscribe);
		// The subscribe menu page is loaded with the member's number as its MSISDN parameter.
		assertTrue(shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("MSISDN=" + member));

		SubscribeSuccessUI success = confirm(open(SubscribeUI.class, offer[0]), SubscribeSuccessUI.class);
		// Two SMS are awaited; the first is the welcome with its charge.
		TestSupport.waitFor(() -> BackendServer.outbox(member).size() == 2);
		List<String> sms = BackendServer.outbox(member);
		assertTrue(sms.get(0), sms.get(0).startsWith("RM5.00: Welcome"));

		success.findViewById(R.id.subscribeOK).performClick();
		// OK finishes the welcome screen with result code 3.
		assertEquals(3, shadowOf(success).getResultCode());
		assertTrue(success.isFinishing());

		// Confirming again, now subscribed, ends on the failure screen, which says so.
		assertTrue(message(confirm(open(SubscribeUI.class, null), SubscribeFailUI.class)).contains("already subscribed"));
	}
}
