/*
 * Test helpers shared by the screen tests: they start the platform server, drive LoginActivity as
 * a user would, and wait on Robolectric's paused main looper. signIn calls start itself, so
 * callers need start only when they skip sign-in. Results posted to the main thread reach the
 * activities when waitFor idles the looper.
 */
package cn.lantaria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Test support: the platform stand-in, sign-in through LoginActivity, waiting on the main looper.
 */
public class Platform {

	public static void start() {
		try {
			platform.PlatformServer.start();
		} catch (java.io.IOException e) {
			// A failed server start becomes an AssertionError, so the calling test fails here
			// rather than later.
			throw new AssertionError(e);
		}
	}

	/** Idles the main looper until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// The deadline is checked before each idle, so a condition that never holds fails the
			// test after 10 s instead of hanging it. A condition that is already true returns
			// without idling at all.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The short sleep lets work on other threads make progress between idles.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Signs in as the user would; returns the intent LoginActivity started, or null if it stayed. */
	public static Intent signIn(String name, String pwd) {
		start();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(cn.monitor.beij006.R.id.et_name)).setText(name);
		((EditText) login.findViewById(cn.monitor.beij006.R.id.et_pwd)).setText(pwd);
		// Earlier toasts must be cleared because the wait below also stops on any toast, and a
		// stale one would end it before the answer arrives.
		ShadowToast.reset();
		login.findViewById(cn.monitor.beij006.R.id.btn_login).performClick();
		// On success LoginActivity finishes after starting the next screen; on refusal it stays
		// and shows a toast. getNextStartedActivity removes the intent from the queue, so a second
		// call would return the one after it.
		waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
		return shadowOf(login).getNextStartedActivity();
	}
}
