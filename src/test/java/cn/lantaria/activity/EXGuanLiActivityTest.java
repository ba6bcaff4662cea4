/*
 * Tests EXGuanLiActivity's management menu for four kinds of account. tap clicks a row and reduces
 * the outcome to one string: the class of the screen it started, or else the toast it showed. That
 * way permission refusals and navigation are asserted alike. User accounts get five rows and a
 * vehicle account gets one.
 */
package cn.lantaria.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cn.lantaria.Platform;
import cn.lantaria.layout.support.ModifyPwdActivity;
import cn.lantaria.manage.ClientManageActivity;
import cn.lantaria.manage.GroupManageActivity;
import cn.monitor.beij006.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EXGuanLiActivityTest {

	private EXGuanLiActivity open(String name, String pwd) {
		Platform.signIn(name, pwd);
		return Robolectric.buildActivity(EXGuanLiActivity.class).setup().get();
	}

	private String tap(EXGuanLiActivity a, int row) {
		ListView list = a.findViewById(R.id.ex_guanliListView);
		ShadowToast.reset();
		// The row index serves as both position and id; no row view is passed.
		list.performItemClick(null, row, row);
		Intent next = shadowOf(a).getNextStartedActivity();
		// ShadowToast was reset above and the intent is consumed here, so each tap reports only
		// its own result.
		return next != null ? next.getComponent().getClassName() : ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void userAccountOpensTheScreensItsPermissionsAllow() {
		EXGuanLiActivity a = open("zhangwei", "zw2024");
		ListView list = a.findViewById(R.id.ex_guanliListView);
		assertEquals(5, list.getAdapter().getCount());
		// Without the client permission, row 0 toasts powerkehu, while admin's row 0 opens
		// ClientManageActivity.
		assertEquals(a.getString(R.string.powerkehu), tap(a, 0));
		assertEquals(GroupManageActivity.class.getName(), tap(a, 1));
		assertEquals(ModifyPwdActivity.class.getName(), tap(a, 4));
		assertEquals(ClientManageActivity.class.getName(), tap(open("admin", "123456"), 0));
	}

	@Test
	public void withoutPermissionsOnlyThePasswordOpens() {
		EXGuanLiActivity a = open("lina", "ln2024");
		// This account gets loadpower on row 2, yet the password row 4 still opens.
		assertEquals(a.getString(R.string.loadpower), tap(a, 2));
		assertEquals(ModifyPwdActivity.class.getName(), tap(a, 4));
	}

	@Test
	public void vehicleAccountSeesThePasswordOnly() {
		EXGuanLiActivity a = open("京JB975N", "975975");
		ListView list = a.findViewById(R.id.ex_guanliListView);
		assertEquals(1, list.getAdapter().getCount());
		// The vehicle account's only row is the password change.
		assertEquals(ModifyPwdActivity.class.getName(), tap(a, 0));
	}
}
