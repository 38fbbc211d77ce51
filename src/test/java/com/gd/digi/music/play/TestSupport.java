package com.gd.digi.music.play;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared steps of the tests: the backend stand-in, and waiting for background work. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the backend stand-in on a free port, points Config at it, with fresh data. */
	public static void startBackend() {
		// Port 0 takes any free port. baseUrl is only known after start, so Config is pointed at
		// it second.
		BackendServer.start(0);
		System.setProperty(Config.SERVER_PROPERTY, BackendServer.baseUrl());
		BackendServer.reset();
	}

	/** Lets background work finish for real, running the main looper until done holds. */
	public static void waitFor(BooleanSupplier done) {
		// Gives up after 15 seconds. Each pass runs main-looper work so that callbacks posted from
		// background threads run.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Runs whatever the step that made done true posted last.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
