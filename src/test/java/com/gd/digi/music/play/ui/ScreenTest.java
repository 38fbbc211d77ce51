package com.gd.digi.music.play.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.TestSupport;
import com.gd.digi.music.play.ws.MemberInfoWS;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs the screens against the backend stand-in: each starts as its caller starts it, its
 * background work completes for real, and the main looper is idled until the screen shows it.
 */
public abstract class ScreenTest {

	/**
	 * Robolectric's TabHost and TabSpec shadows keep the tabs to themselves and put no indicator
	 * in the TabWidget, which real TabHost.addTab does; these let the framework's own code run.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/**
	 * With no methods, these shadows let the framework's own code run for every call.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Before
	public void resetState() {
		// The app's state is static and outlives a test, so each test starts logged out with empty
		// liked lists.
		TestSupport.startBackend();
		AMPedApp.memberInfo = null;
		AMPedApp.isSuccessLogin = AMPedApp.isSubscriber = false;
		AMPedApp.TrackLikedList.clear();
		AMPedApp.ArtistLikedList.clear();
	}

	/** Lets the screens' background work end here, so none of it lands in the next test. */
	@After
	public void finishBackgroundWork() {
		// AsyncTask's shared pool is a ThreadPoolExecutor; it is idle once nothing is running and
		// nothing is queued.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		TestSupport.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
	}

	/** What LoginProcess leaves behind for a subscribed member. */
	static void logIn(String msisdn) {
		AMPedApp.memberInfo = new MemberInfoWS().getMemberInfoByMSISDN(msisdn);
		// Both flags are set, as for a subscriber.
		AMPedApp.isSuccessLogin = AMPedApp.isSubscriber = true;
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// With no intent given, the screen starts with no extras.
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		}
		// setup runs create, start and resume and makes the window visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The list, once it has at least the given number of rows (footers included). */
	static ListView rows(View root, int listId, int atLeast) {
		// Idling first runs work already posted. A non-zero child count means rows are laid out,
		// so getChildAt works on return.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = root.findViewById(listId);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getCount() >= atLeast
				&& list.getChildCount() > 0);
		return list;
	}

	static ListView rows(Activity screen, int listId, int atLeast) {
		return rows(screen.getWindow().getDecorView(), listId, atLeast);
	}

	/** The texts the rows on screen show in the given view. */
	static List<String> texts(ListView list, int textId) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = list.getChildAt(i).findViewById(textId);
			if (text != null) {
				texts.add(text.getText().toString());
			}
		}
		return texts;
	}

	/** Taps the row at the position and answers the screen it starts. */
	static Intent tap(Activity screen, ListView list, int position) {
		// The position must be on screen, since children are indexed from the first visible row.
		// This answers the latest start, or null if the tap started nothing.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
		return shadowOf(screen).getNextStartedActivity();
	}

	static String title(Activity screen) {
		return ((TextView) screen.findViewById(com.gd.digi.music.play.R.id.nav_text)).getText().toString();
	}
}
