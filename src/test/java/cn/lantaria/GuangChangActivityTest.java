/*
 * Checks the square web screen: it loads the square page for the signed-in server, with sid in the
 * path and the query, and keeps a loading dialog up until progress reaches 100. It survives a
 * payment link that no activity can open. On a load error it shows a dialog whose positive button
 * reloads the square and closes.
 */
package cn.lantaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.lantaria.activity.GuangChangActivity;
import cn.lantaria.data.EXData;
import cn.monitor.beij006.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GuangChangActivityTest {

	/** Opens the square after sign-in; returns its web view once it was asked to load the page. */
	private static WebView openSquare() {
		Platform.signIn("lina", "ln2024");
		WebView web = Robolectric.buildActivity(GuangChangActivity.class).setup().get().findViewById(R.id.guangchangwebview);
		// Waits because the page load may come after setup returns.
		Platform.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		return web;
	}

	private static String squareUrl() {
		// Reads EXData.sid as sign-in left it, so it is only meaningful after openSquare.
		return "http://www.tracker.example:89/square/" + EXData.sid + "?mobile=android&serverid=" + EXData.sid + "&v=2";
	}

	@Test
	public void loadsTheSquareOfTheSignedInServer() {
		WebView web = openSquare();
		assertEquals(squareUrl(), shadowOf(web).getLastLoadedUrl());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		// Progress 100 must close the loading dialog.
		Platform.waitFor(() -> !loading.isShowing());
		// a payment link on a device without the payment app
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=20000067");
	}

	@Test
	public void failedLoadShowsErrorAndRetryLoadsTheSquare() {
		WebView web = openSquare();
		ShadowWebView shadow = shadowOf(web);
		// Another URL is loaded first, so the retry has to go back to the square page and not
		// reload the failing address.
		web.loadUrl("http://unreachable.example/");
		shadow.getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "not found", shadow.getLastLoadedUrl());
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Platform.waitFor(() -> squareUrl().equals(shadow.getLastLoadedUrl()));
		// The error dialog must close once the retry starts.
		assertFalse(error.isShowing());
	}
}
