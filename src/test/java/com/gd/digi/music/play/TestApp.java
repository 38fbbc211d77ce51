package com.gd.digi.music.play;

import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.db.util.DownloadedItemUtil;

import java.lang.reflect.Field;

/**
 * The app as each test starts it. Robolectric starts a new application for every test in one JVM,
 * so the library's static handles (fixed to the first test's files) are cleared first.
 */
public class TestApp extends AMPedApp {

	@Override
	public void onCreate() {
		try {
			// Cleared before super.onCreate so that what onCreate opens binds to this test's
			// database, not to handles left over from an earlier test.
			for (String name : new String[] { "dbHelper", "dbRead", "dbWrite" }) {
				Field f = LocalDataHandler.class.getDeclaredField(name);
				f.setAccessible(true);
				f.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		DownloadedItemUtil.getDownloadedItemList().clear();
		super.onCreate();
	}
}
