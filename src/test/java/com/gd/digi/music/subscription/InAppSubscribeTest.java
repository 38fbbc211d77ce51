package com.gd.digi.music.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gd.digi.music.play.TestSupport;
import com.gd.digi.music.play.ws.object.MemberInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Subscribing through the telco's billing, as the subscribe screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class InAppSubscribeTest {

	private static final String NUMBER = "60129999999";
	private final StringBuilder events = new StringBuilder();

	@Before
	public void setUp() {
		TestSupport.startBackend();
	}

	private void subscribe() {
		new InAppSubscribe(new InAppSubscribe.OnSubscribeListener() {
			public void onSubscribeStart() {
			}

			public void onSubscribeCompleted(MemberInfo memberInfo, boolean needCharged) {
				events.append("completed " + memberInfo.getMsisdn() + " charged=" + needCharged);
			}

			public void onSubscribeFail(String errorCode) {
				events.append("fail " + errorCode);
			}
		}, RuntimeEnvironment.getApplication()).doSubscribe(NUMBER, "MUSICCLUB");
		TestSupport.waitFor(() -> events.length() > 0);
	}

	@Test
	public void unpaidBillingFailsWithTheChargeError() {
		subscribe();
		assertEquals("fail 202", events.toString());
		assertTrue(BackendServer.outbox(NUMBER).isEmpty());
	}

	@Test
	public void paidBillingSubscribesAndSendsTheWelcomeSms() {
		BackendServer.setBillingPaid(true);
		subscribe();
		assertEquals("completed " + NUMBER + " charged=true", events.toString());
		TestSupport.waitFor(() -> BackendServer.outbox(NUMBER).size() == 2);
		assertTrue(BackendServer.outbox(NUMBER).get(0).startsWith("RM5.00: Welcome"));
	}
}
