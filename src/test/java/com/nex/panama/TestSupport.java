/*
 * Static helpers used by every test: server() hands out the one StubServer shared across the JVM.
 * waitFor repeatedly runs pending main-looper work and polls a condition, so that AsyncTask
 * results posted back to the UI thread are delivered while a test waits for them.
 */
package com.nex.panama;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test helpers: the server replacement, and waiting for the app's AsyncTasks. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the server replacement once per JVM and points the app's settings at it. */
	public static StubServer server() {
		return StubServer.startShared();
	}

	/** Idles the main looper until the condition holds or the time is up; returns the condition. */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		// counted in 10 ms sleeps: Robolectric's clock need not move while the looper is paused
		for (long waited = 0;; waited += 10) {
			// Idling before the first check lets work posted before the call run first, so a
			// condition that is already reachable passes on the first round.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			// Time is counted by rounds, not by the clock, and the condition is always checked at
			// least once. With millis 5000 it gives up at waited 5010, after 502 checks and 501
			// sleeps.
			if (waited > millis)
				return false;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Restores the interrupt flag for the caller and reports the condition as unmet.
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}
}
