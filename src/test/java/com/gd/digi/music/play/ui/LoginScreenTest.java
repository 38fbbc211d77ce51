/*
 * Walks LoginUI's PIN login against BackendServer. Typing a number and pressing Done gets a PIN
 * sent by SMS, which the test reads from the server's outbox. A wrong PIN is then entered, then
 * the right one. Other tests cover a number the network refuses and a PIN check the server answers
 * with an error status.
 */
package com.gd.digi.music.play.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.TestSupport;
import com.gd.digi.music.play.ui.activity.LoginUI;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.JOTPWSHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;

/** The PIN login: number, Enter, the PIN from the SMS, Enter. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends ScreenTest {

	private LoginUI login;

	private void enter(int field, String text) {
		EditText edit = login.findViewById(field);
		// the user taps the field; Robolectric's activity answers getCurrentFocus from its shadow
		assertTrue(edit.requestFocus());
		shadowOf(login).setCurrentFocus(edit);
		edit.setText(text);
		// Done is the action that submits; the test calls it with no key event, as the soft
		// keyboard would.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	private String text(int id) {
		return ((TextView) login.findViewById(id)).getText().toString();
	}

	/**
	 * Every non-digit of the last SMS to the number is stripped, so the message may carry no
	 * digits other than the PIN.
	 */
	private String pinSentTo(String msisdn) {
		List<String> sms = BackendServer.outbox(msisdn);
		return sms.get(sms.size() - 1).replaceAll("\\D", "");
	}

	@Test
	public void aTelcoNumberLogsInWithThePinItWasSent() {
		login = open(LoginUI.class, null);
		// Next and Go come with no key event and submit nothing
		((EditText) login.findViewById(R.id.edUserName)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
		((EditText) login.findViewById(R.id.edPassword)).onEditorAction(EditorInfo.IME_ACTION_GO);
		// The number is typed without its country prefix, and the screen reports it as
		// 60129999999.
		enter(R.id.edUserName, "0129999999");
		TestSupport.waitFor(() -> login.findViewById(R.id.edPassword).isEnabled());
		assertEquals(View.VISIBLE, login.findViewById(R.id.imgStatusIcon).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.rlLoginPin).getVisibility());
		assertTrue(text(R.id.tvPinInfo).contains("sent to 60129999999"));

		String pin = pinSentTo("60129999999");
		// The wrong PIN is picked so that it can never equal the real one: "000000", or "111111"
		// if the PIN is "000000".
		enter(R.id.edPassword, "000000".equals(pin) ? "111111" : "000000");
		TestSupport.waitFor(() -> text(R.id.tvPinInfo).startsWith("Incorrect"));
		assertEquals(View.VISIBLE, login.findViewById(R.id.imgOTPStatusInvalid).getVisibility());
		assertFalse(login.isFinishing());

		enter(R.id.edPassword, pin);
		TestSupport.waitFor(login::isFinishing);
		// A verified PIN finishes the screen with result code 3 and stores the full number.
		assertEquals(3, shadowOf(login).getResultCode());
		assertEquals("60129999999", SharedPreferenceUtil.getMSISDN());
	}

	@Test
	public void aPinCheckTheServerAnswersWithAnErrorStatusGivesNoResult() {
		// no PIN in the path: the PIN API answers 404 with a JSON error body
		assertNull(new JOTPWSHelper().verifyOTP("60129999999", ""));
	}

	@Test
	public void aNumberOffTheNetworkIsRefusedAndSkipSaysSo() {
		login = open(LoginUI.class, null);
		// A refused number gets no SMS and leaves the PIN field disabled; the free tour button
		// then finishes with result code 4.
		enter(R.id.edUserName, "60171234567");
		TestSupport.waitFor(() -> login.findViewById(R.id.imgStatusInvalid).getVisibility() == View.VISIBLE);
		assertTrue(text(R.id.loginText).contains("not a DiGi subscriber"));
		assertFalse(login.findViewById(R.id.edPassword).isEnabled());
		assertTrue(BackendServer.outbox("60171234567").isEmpty());

		login.findViewById(R.id.btnFreeTour).performClick();
		assertEquals(4, shadowOf(login).getResultCode());
	}
}
