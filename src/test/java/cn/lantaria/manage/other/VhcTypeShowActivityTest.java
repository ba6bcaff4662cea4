/*
 * Tests VhcTypeShowActivity end to end: it shows an empty list before the platform answers,
 * reports a pause to lifecycle callbacks, fills the list with five types after resuming, filters
 * them by the search text and returns the picked type's name and id with result code 111. Holding
 * a lock during setup fixes the order of screen and platform, and a dynamic proxy records which
 * lifecycle callbacks run.
 */
package cn.lantaria.manage.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;
import android.widget.ListView;

import cn.lantaria.Platform;
import cn.lantaria.util.UtilData;
import cn.monitor.beij006.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VhcTypeShowActivityTest {

	@Test
	public void loadsFiltersAndPicksAType() throws Exception {
		Platform.signIn("admin", "123456");
		// Emptied first so no vehicle types are on hand when the screen opens.
		UtilData.vehicle_type = new HashMap<>();
		ActivityController<VhcTypeShowActivity> c;
		// the platform (its NBAPI calls take this lock) answers after the screen has shown its empty list
		synchronized (Class.forName("platform.Nbapi")) {
			c = Robolectric.buildActivity(VhcTypeShowActivity.class).setup();
			ListView empty = c.get().findViewById(R.id.listView_manage_cilent);
			Platform.waitFor(() -> empty.getAdapter() != null);
		}
		VhcTypeShowActivity a = c.get();
		// pausing the screen (the user switches apps) is told to lifecycle listeners as a pause
		List<String> seen = new ArrayList<>();
		// The proxy handles every callback method by recording its name, so seen lists exactly
		// which callbacks ran, in order.
		a.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {Application.ActivityLifecycleCallbacks.class}, (proxy, m, args) -> seen.add(m.getName())));
		c.pause();
		// onActivityPrePaused and onActivityPostPaused exist from API 29, so this list matches
		// only when the tests run at that level or above.
		assertEquals(Arrays.asList("onActivityPrePaused", "onActivityPaused", "onActivityPostPaused"), seen);
		c.resume();
		ListView list = a.findViewById(R.id.listView_manage_cilent);
		Platform.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		((EditText) a.findViewById(R.id.editText_search)).setText("冷藏");
		// No wait is needed: setText filters the list at once, leaving one match.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowActivity shadow = shadowOf(a);
		// Result code 111 with the vhcTypeName and vhcTypeId extras is what the caller receives
		// for the picked row.
		assertEquals(111, shadow.getResultCode());
		assertEquals("冷藏车", shadow.getResultIntent().getStringExtra("vhcTypeName"));
		assertEquals(4, shadow.getResultIntent().getIntExtra("vhcTypeId", 0));
	}
}
