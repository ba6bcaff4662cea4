/*
 * Tests EXGaunYuActivity's rows. Sharing wraps a text intent in a chooser, and the instructions
 * row opens AppShowActivity with type 2. Deregistering needs EXRootActivity open first, because
 * confirming must finish it along with this screen and return to LoginActivity. After that, the
 * account stays refused by the platform.
 */
package cn.lantaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import cn.lantaria.LoginActivity;
import cn.lantaria.Platform;
import cn.lantaria.layout.AppShowActivity;
import cn.monitor.beij006.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EXGaunYuActivityTest {

	@Test
	public void sharesTheAppAndOpensTheInstructions() {
		Platform.signIn("admin", "123456");
		EXGaunYuActivity a = Robolectric.buildActivity(EXGaunYuActivity.class).setup().get();
		a.findViewById(R.id.RelativeLayoutwyfx).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The chooser carries the real share intent as EXTRA_INTENT. Its text must begin with the
		// messageInfo string and end with the apk file name.
		String text = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith(a.getString(R.string.messageInfo)) && text.endsWith("1.0.apk"));
		a.findViewById(R.id.RelativeLayoutczsm).performClick();
		Intent show = shadowOf(a).getNextStartedActivity();
		assertEquals(AppShowActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(2, show.getIntExtra("type", 0));
	}

	@Test
	public void deregisteredAccountIsSignedOutAndRefused() {
		Platform.signIn("zhuxiao", "zx2024");
		// The root screen is opened first so the test can check that it finishes too.
		Activity root = Robolectric.buildActivity(EXRootActivity.class).setup().get();
		EXGaunYuActivity a = Robolectric.buildActivity(EXGaunYuActivity.class).setup().get();
		a.findViewById(R.id.RelativeLayoutzhuaxiao).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's confirm button is looked up in the dialog's own window, not in the
		// activity.
		dialog.getWindow().findViewById(R.id.btn_ok).performClick();
		Platform.waitFor(a::isFinishing);
		assertTrue(root.isFinishing());
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// zhuxiaologin marks that the login screen was reached through deregistration.
		assertTrue(login.getBooleanExtra("zhuxiaologin", false));
		// Signing in again with the same credentials is refused with the deregistered-account
		// message, so the deregistration holds on the platform side.
		assertNull(Platform.signIn("zhuxiao", "zx2024"));
		assertEquals("该账号已注销", ShadowToast.getTextOfLatestToast());
	}
}
