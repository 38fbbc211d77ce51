/*
 * Runs LoginProcess's automatic login against BackendServer, starting from either a number the
 * network supplies or a number stored in shared preferences. The listener appends each callback to
 * events, so tests assert on the exact sequence of results. autoLogin starts the asynchronous
 * network check and idles the main looper until an "end" entry appears. The test checks the static
 * state left in AMPedApp and Config after each login, the binding of member preferences from a
 * SOAP record, and the optional upgrade dialog.
 */
package com.gd.digi.music.play.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.TestSupport;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.WSBinder;
import com.gd.digi.music.play.ws.object.MemberInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import backend.BackendServer;

/** Logging in: the auto-login of LoginProcess and its version check. */
@RunWith(RobolectricTestRunner.class)
public class LoginProcessTest {

	/**
	 * Each callback appends a word and a trailing space, so a successful login reads "end
	 * login_success ".
	 */
	private final StringBuilder events = new StringBuilder();
	private LoginProcess login;

	@Before
	public void setUp() {
		TestSupport.startBackend();
		// These flags are static and may still be true from an earlier test, so each test starts
		// with both cleared.
		AMPedApp.isSuccessLogin = false;
		AMPedApp.isSubscriber = false;
		// A plain set-up Activity hosts the process and any dialog it shows, such as the upgrade
		// offer.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		login = new LoginProcess(activity, new LoginProcess.LoginProcessListener() {
			public void onLoginStart() {
			}

			public void onLoginResume() {
			}

			public void onLoginFail() {
				events.append("fail ");
			}

			public void onLoginUpgradeExits(String upgradePath) {
				events.append("upgrade " + upgradePath + " ");
			}

			public void onLoginEnd(LoginProcess loginProcess) {
				events.append("end " + loginProcess.getResultCode() + " ");
			}
		});
	}

	/**
	 * The wait keys only on "end", so any "fail" or "upgrade" entries written before it are kept
	 * in events.
	 */
	private void autoLogin() {
		login.isDiGiNetworkAsync();
		TestSupport.waitFor(() -> events.indexOf("end") >= 0);
	}

	@Test
	public void aSubscriberOnTheNetworkIsLoggedIn() {
		BackendServer.setNetworkMsisdn("60121000001");
		autoLogin();
		assertEquals("end login_success ", events.toString());
		assertTrue(AMPedApp.isSuccessLogin);
		assertTrue(AMPedApp.isSubscriber);
		// A subscriber's login fills the member id, the plan ids, the library id and a
		// 16-character handset IMEI, and stores that IMEI in preferences.
		assertEquals(1001, AMPedApp.memberInfo.getMemberID());
		assertArrayEquals(new int[] { 1 }, Config.subscriptionPlanIDs);
		assertEquals(2001, Config.libraryId);
		assertEquals(16, Config.handsetIMEI.length());
		assertEquals(Config.handsetIMEI, SharedPreferenceUtil.getHandsetIMEI());
	}

	@Test
	public void theStoredNumberLogsInWhenTheNetworkGivesNone() {
		// No network number is set here, so the stored number is used, and its download limit of 3
		// is also written to the storage preference.
		SharedPreferenceUtil.editMSISDN("60121000005");
		autoLogin();
		assertEquals("end login_success ", events.toString());
		assertEquals(3, (int) Config.downloadLimit);
		assertEquals(3, SharedPreferenceUtil.getStorage());
	}

	@Test
	public void aNumberWithoutMemberOrActiveSubscription() {
		BackendServer.setNetworkMsisdn("60129999999");
		autoLogin();
		assertEquals("end login_success ", events.toString());
		assertTrue(AMPedApp.isSuccessLogin);
		assertFalse(AMPedApp.isSubscriber);

		// Clearing events is required because the wait looks for "end" and would return at once on
		// the first run's entry.
		events.setLength(0);
		AMPedApp.isSuccessLogin = false;
		BackendServer.setNetworkMsisdn("60121000009");
		autoLogin();
		assertEquals("end login_fail ", events.toString());
		assertFalse(AMPedApp.isSuccessLogin);
		assertFalse(AMPedApp.isSubscriber);
	}

	@Test
	public void theMemberKeepsThePreferencesItsRecordCarries() {
		// The nested "memberPerferenceInfo" object with one "interests" value must be bound to a
		// one-element list.
		SoapObject preferences = new SoapObject("", "memberPerferenceInfo");
		preferences.addProperty("interests", "jazz");
		SoapObject record = new SoapObject("", "return");
		record.addProperty("memberID", "1001");
		record.addProperty("memberPerferenceInfo", preferences);
		MemberInfo member = new MemberInfo();
		WSBinder.bindMemberInfo(member, record);
		assertEquals(Arrays.asList("jazz"), member.getMemberPerferenceInfo().getInterests());
	}

	@Test
	public void aNewerVersionIsOffered() {
		BackendServer.setNetworkMsisdn("60121000001");
		autoLogin();
		// After login, the latest dialog is the version offer; pressing its positive button
		// reports the upgrade path.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> events.indexOf("upgrade") >= 0);
		// endsWith is used because "end ..." comes before the upgrade entry; the first argument
		// prints events when the check fails.
		assertTrue(events.toString(), events.toString().endsWith("upgrade " + Config.getImageBaseURL() + "app/app-2.1.0.apk "));
		assertEquals(LoginProcess.UPGRADE_OPTIONAL, login.getResultCode());
	}
}
