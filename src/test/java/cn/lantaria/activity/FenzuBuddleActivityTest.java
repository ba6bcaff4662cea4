/*
 * Tests FenzuBuddleActivity's display switches. The choices are posted on EventBus as
 * FenzuBuddleData when the screen is left with its back button, and they are stored, so a new
 * instance opens with them selected. The test class itself is the subscriber and keeps the last
 * posted event in posted.
 */
package cn.lantaria.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.lantaria.Platform;
import cn.lantaria.data.FenzuBuddleData;
import cn.monitor.beij006.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FenzuBuddleActivityTest {
	public FenzuBuddleData posted;

	@Subscribe
	public void onEvent(FenzuBuddleData data) {
		posted = data;
	}

	@Test
	public void choicesArePostedAndSurviveReopening() {
		Platform.signIn("admin", "123456");
		Activity a = Robolectric.buildActivity(FenzuBuddleActivity.class).setup().get();
		a.findViewById(R.id.hiddenspeedBtn).performClick();
		a.findViewById(R.id.hiddentempBtn).performClick();
		// The test is registered only around the back click, so posted holds the event sent on
		// leaving and not any sent earlier.
		EventBus.getDefault().register(this);
		a.findViewById(R.id.btn_back).performClick();
		EventBus.getDefault().unregister(this);
		assertTrue(a.isFinishing());
		// Hiding speed and temperature clears those two flags, while the group, direction and
		// location flags stay on.
		assertFalse(posted.isspeed || posted.istemp);
		assertTrue(posted.isfenzu && posted.isdir && posted.islocation);

		// A fresh instance reads the stored choices back: both hide buttons remain selected, as
		// does the group choice.
		Activity b = Robolectric.buildActivity(FenzuBuddleActivity.class).setup().get();
		assertTrue(b.findViewById(R.id.hiddenspeedBtn).isSelected());
		assertTrue(b.findViewById(R.id.hiddentempBtn).isSelected());
		assertTrue(b.findViewById(R.id.showfenzuBtn).isSelected());
		assertFalse(b.findViewById(R.id.showspeedBtn).isSelected());
	}
}
