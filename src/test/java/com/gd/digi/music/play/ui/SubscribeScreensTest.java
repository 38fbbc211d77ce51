package com.gd.digi.music.play.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.TestSupport;
import com.gd.digi.music.play.ui.activity.MainActivity;
import com.gd.digi.music.play.ui.activity.SubscribeFailUI;
import com.gd.digi.music.play.ui.activity.SubscribeSuccessUI;
import com.gd.digi.music.play.ui.activity.SubscribeUI;
import com.gd.digi.music.play.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;

import backend.BackendServer;

/** Subscribing from the confirm screen with the stored number, against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeScreensTest extends ScreenTest {

	private static final String NUMBER = "60129999999";

	/** Confirms, and answers the screen it ends on, which must be the given one. */
	private static <T extends android.app.Activity> T confirm(Class<T> endsOn) {
		SharedPreferenceUtil.editMSISDN(NUMBER);
		SubscribeUI subscribe = open(SubscribeUI.class, null);
		subscribe.findViewById(R.id.subscribeConfirm).performClick();
		Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> (next[0] = shadowOf(subscribe).getNextStartedActivity()) != null);
		assertEquals(endsOn.getName(), next[0].getComponent().getClassName());
		return open(endsOn, next[0]);
	}

	private static String message(SubscribeFailUI fail) {
		return ((TextView) fail.findViewById(R.id.subscribe_fail)).getText().toString();
	}

	@Test
	public void unpaidBillingEndsOnTheChargeFailure() {
		SubscribeFailUI fail = confirm(SubscribeFailUI.class);
		assertTrue(message(fail).contains("the charge could not be made"));
		assertTrue(BackendServer.outbox(NUMBER).isEmpty());

		fail.findViewById(R.id.subscribeOK).performClick();
		IntentForResult main = shadowOf(fail).getNextStartedActivityForResult();
		assertEquals(MainActivity.class.getName(), main.intent.getComponent().getClassName());
	}

	@Test
	public void paidBillingEndsOnTheWelcomeAndASecondTryIsAlreadySubscribed() {
		BackendServer.setBillingPaid(true);
		SubscribeSuccessUI success = confirm(SubscribeSuccessUI.class);
		TestSupport.waitFor(() -> BackendServer.outbox(NUMBER).size() == 2);
		List<String> sms = BackendServer.outbox(NUMBER);
		assertTrue(sms.get(0), sms.get(0).startsWith("RM5.00: Welcome"));

		success.findViewById(R.id.subscribeOK).performClick();
		assertEquals(3, shadowOf(success).getResultCode());
		assertTrue(success.isFinishing());

		assertTrue(message(confirm(SubscribeFailUI.class)).contains("already subscribed"));
	}
}
