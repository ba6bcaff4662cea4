/*
 * Runs the app from its launcher entry for a look by hand; it asserts nothing and prints what a
 * user would see. The launcher activity is resolved from the manifest through the package manager
 * and signed in with credentials from system properties. When sign-in succeeds, the next screen is
 * built from the intent LoginActivity started, and its visible text is printed depth first.
 */
package cn.lantaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.monitor.beij006.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: sends the manifest's launcher intent, signs in on the platform stand-in
 * (-Duser=... -Dpwd=..., admin/123456 by default) and prints the screen that opens.
 * Not part of the test suite: mvn -o -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Platform.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("cn.monitor.beij006");
		// The first activity matching the MAIN/LAUNCHER intent in the app's package is taken. The
		// launch intent is then pointed at it, so the activity receives the intent a launcher
		// would send.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		@SuppressWarnings("unchecked")
		Activity login = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(info.activityInfo.name), launch).setup().get();
		((EditText) login.findViewById(R.id.et_name)).setText(System.getProperty("user", "admin"));
		((EditText) login.findViewById(R.id.et_pwd)).setText(System.getProperty("pwd", "123456"));
		// Stale toasts are cleared because the wait below also ends on any toast.
		ShadowToast.reset();
		login.findViewById(R.id.btn_login).performClick();
		Platform.waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
		// peek leaves the intent in the queue. A null means the sign-in was refused, and the toast
		// text says why.
		Intent next = shadowOf(login).peekNextStartedActivity();
		if (next == null) {
			System.out.println("signed out: " + ShadowToast.getTextOfLatestToast());
			return;
		}
		@SuppressWarnings("unchecked")
		Activity root = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
		Platform.waitFor(() -> true);
		System.out.println("screen: " + root.getClass().getName() + " \"" + root.getTitle() + "\"");
		print(root.getWindow().getDecorView());
	}

	private static void print(View v) {
		// A view that is not visible hides its whole subtree, so the walk stops there. Text views
		// with text print one per line, with children in layout order.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
