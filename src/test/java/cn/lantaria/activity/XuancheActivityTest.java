/*
 * Checks that XuancheActivity lists the signed-in account's four vehicles and, on okBtn, finishes
 * with result code 1 and the checked rows' ids joined by commas.
 */
package cn.lantaria.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import cn.lantaria.Platform;
import cn.monitor.beij006.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XuancheActivityTest {

	@Test
	public void returnsTheCheckedVehicleIds() {
		Platform.signIn("zhangwei", "zw2024");
		XuancheActivity a = Robolectric.buildActivity(XuancheActivity.class).setup().get();
		ListView list = a.findViewById(R.id.listView_xuanche);
		assertEquals(4, list.getCount());
		list.setItemChecked(0, true);
		// Rows 0 and 2 checked give the ids 3 and 6, in row order.
		list.setItemChecked(2, true);
		a.findViewById(R.id.okBtn).performClick();
		assertEquals(1, shadowOf(a).getResultCode());
		assertEquals("3,6", shadowOf(a).getResultIntent().getStringExtra("vhcIds"));
	}
}
