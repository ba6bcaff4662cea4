/*
 * Smoke tests for screens and a service with no logic to drive. Each screen must open and show its
 * title string. DemoPushService must be declared in the manifest and survive create, start and
 * destroy.
 */
package cn.lantaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lantaria.service.DemoPushService;
import cn.monitor.beij006.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

	private static String title(Class<? extends Activity> screen) {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		ViewGroup content = a.findViewById(android.R.id.content);
		// The title is taken as the first child of the content view's first child, so it depends
		// on each layout putting its title bar first with the title text leading it.
		return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void reportAndVehicleInfoScreensOpen() {
		assertEquals(text(R.string.guiji_baobiao), title(EXGuiJiBaoBiaoActivity.class));
		assertEquals(text(R.string.vhcinfo_add), title(EXVhcInfoAddActivity.class));
	}

	@Test
	public void pushServiceIsRegisteredAndStarts() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemoPushService.class);
		// resolveService finds nothing unless the manifest declares the service, so this checks
		// the declaration before running its lifecycle.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0));
		// startCommand is called with flags 0 and start id 1. The test passes when no lifecycle
		// step throws.
		Robolectric.buildService(DemoPushService.class, intent).create().startCommand(0, 1).destroy();
	}
}
