/*
 * Signs in through LoginActivity against the platform server that Platform starts, then checks the
 * session it leaves behind: the static EXData fields, GlobalApplication's lists, UtilData's
 * vehicle types and the screen started next. A refused sign-in starts nothing, so Platform.signIn
 * returns null and the platform's message shows as a toast.
 */
package cn.lantaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.util.UtilData;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void signInFillsTheSessionAndOpensTheRoot() {
		Intent next = Platform.signIn("admin", "123456");
		assertEquals(EXRootActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, EXData.kind);
		assertEquals(1, EXData.uid);
		assertEquals("127.0.0.1", EXData.sip);
		// The admin sign-in loads four entries into intlist, in this exact order, and 23 vehicles
		// into vhclist; EXTrackDateliActivityTest pages through those same 23.
		assertEquals(Arrays.asList(101020, 102000, 103000, 105000), GlobalApplication.getInstance().intlist);
		assertEquals(23, GlobalApplication.getInstance().vhclist.size());
		assertEquals(5, UtilData.vehicle_type.size());
	}

	@Test
	public void vehicleAccountGetsItsVehicle() {
		Platform.signIn("京JB975N", "975975");
		// A vehicle account sets kind to 1, where admin gave 0, and fills vid, carName and currvhc
		// for the same vehicle, id 5.
		assertEquals(1, EXData.kind);
		assertEquals(5, EXData.vid);
		assertEquals("京JB975N", EXData.carName);
		assertEquals(4, EXData.shipinlushu);
		assertEquals(5, EXData.currvhc.getId());
	}

	@Test
	public void refusedSignInShowsThePlatformMessage() {
		assertNull(Platform.signIn("admin", "wrong"));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}
}
