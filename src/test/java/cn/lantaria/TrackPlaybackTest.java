/*
 * Tests track playback for vehicle 5, signed in as its vehicle account. TrackOldActivity loads a
 * period from the platform; when there is a track it starts NewGuiJiActivity and finishes,
 * otherwise it finishes with a toast. load returns the intent it started, replay builds the replay
 * screen from that intent with ScreenRecordService bound, and waitForEnd detects the end of
 * playback by the replay button appearing. The stops, permission and recording tests all start
 * from one fixed day, loaded or fully played.
 */
package cn.lantaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.activity.EXTrackParkDetailActivity;
import cn.lantaria.activity.NewGuiJiActivity;
import cn.lantaria.layout.TrackOldActivity;
import cn.lantaria.service.ScreenRecordService;
import cn.monitor.beij006.R;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrackPlaybackTest {

	/** Signs in and runs TrackOldActivity for vehicle 5 on a day; returns what it started (null if none). */
	private static Intent load(String day) {
		// A day string becomes its whole span, from midnight to the day's last second.
		return load(day + " 00:00:00", day + " 23:59:59");
	}

	private static Intent load(String bTime, String eTime) {
		Platform.signIn("京JB975N", "975975");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackOldActivity.class)
				.putExtra("vhcId", 5).putExtra("vhcName", "京JB975N").putExtra("playBackType", 0)
				.putExtra("bTime", bTime).putExtra("eTime", eTime);
		Activity track = Robolectric.buildActivity(TrackOldActivity.class, intent).setup().get();
		// TrackOldActivity finishes after loading whether or not it found a track, so this wait
		// covers both outcomes. The started intent, if any, is consumed from the queue.
		Platform.waitFor(track::isFinishing);
		return shadowOf(track).getNextStartedActivity();
	}

	/** Opens the replay screen with the recording service it binds. */
	private static NewGuiJiActivity replay(Intent next) {
		Application app = RuntimeEnvironment.getApplication();
		// Registering the service's binder for its component makes the replay's bindService
		// connect to a created ScreenRecordService instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScreenRecordService.class),
				Robolectric.setupService(ScreenRecordService.class).onBind(null));
		return Robolectric.buildActivity(NewGuiJiActivity.class, next).setup().get();
	}

	/** Loads Monday 2024-05-20 and plays it back until the replay ends. */
	private static NewGuiJiActivity replayed() {
		NewGuiJiActivity replay = replay(load("2024-05-20"));
		waitForEnd(replay);
		return replay;
	}

	/** The replay button shows when a replay has ended. */
	private static void waitForEnd(Activity replay) {
		Platform.waitFor(() -> replay.findViewById(R.id.chongfang).getVisibility() == View.VISIBLE);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void playbackEndsShowingMeanSpeedAndDuration() {
		NewGuiJiActivity replay = replayed();
		// On the fixed day the replay holds 43 points and ends showing this mean speed and
		// duration.
		assertEquals(43, replay.allPoint.size());
		assertEquals("18.4km/h", text(replay, R.id.junsu));
		assertEquals("46分", text(replay, R.id.shichang));
	}

	@Test
	public void dayWithoutTrackShowsThePlatformMessage() {
		// A day without points starts nothing and toasts the platform's no-track message.
		assertNull(load("2024-05-22"));
		assertEquals("该时间段内没有轨迹数据", ShadowToast.getTextOfLatestToast());
		// standing still: points, but none faster than 3 for the replay to keep
		assertNull(load("2024-05-20 12:20:00", "2024-05-20 12:34:00"));
		assertEquals("该时间段内没有轨迹数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void replayRestoredWithNoTrackLoadedClosesWithTheMessage() {
		// as when the system brings the screen back in a new process: no track in GlobalApplication
		NewGuiJiActivity replay = replay(new Intent());
		// With an empty intent and no track in GlobalApplication, the replay finishes by itself
		// with the same message.
		Platform.waitFor(replay::isFinishing);
		assertEquals("该时间段内没有轨迹数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stopsScreenListsTheStops() {
		// Loading the day fills the stops that EXTrackParkDetailActivity lists. The screen shows 3
		// stops although the intent's parkcount says 2, so the count comes from the loaded data,
		// not from the extra.
		load("2024-05-20");
		Intent intent = new Intent().putExtra("vhcname", "京JB975N").putExtra("parkcount", "2").putExtra("parktimes", "51分");
		Activity parks = Robolectric.buildActivity(EXTrackParkDetailActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("京JB975N", text(parks, R.id.vhcNam));
		assertEquals("3", text(parks, R.id.shezhitingche));
		ListView list = parks.findViewById(R.id.park_listview);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		// Row 2 is the third stop, shown as its start and end times with its stop time in minutes.
		assertEquals("2024-05-20 12:50:00 ~ 2024-05-20 13:21:00", ((TextView) row.findViewById(R.id.park_time)).getText());
		assertEquals("31分", ((TextView) row.findViewById(R.id.park_stoptime)).getText());
	}

	@Test
	public void deniedRecordingPermissionOffersTheSettings() {
		NewGuiJiActivity replay = replayed();
		// fenxiang starts screen recording, which first asks for RECORD_AUDIO.
		replay.findViewById(R.id.fenxiang).performClick();
		String[] asked = shadowOf(replay).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);
		// The denial is delivered with request code 1, as the system would answer, and the screen
		// must then show a dialog.
		replay.onRequestPermissionsResult(1, asked, new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void recordingReportsTheFilePath() throws Exception {
		NewGuiJiActivity replay = replayed();
		// With the permission granted, no request is made; the system's screen-capture consent is
		// started instead, with request code 1.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		replay.findViewById(R.id.fenxiang).performClick();
		ShadowActivity.IntentForResult consent = shadowOf(replay).getNextStartedActivityForResult();
		assertEquals(1, consent.requestCode);
		// The system's consent screen answers with a projection token; here a token that accepts every call.
		Class<?> token = Class.forName("android.media.projection.IMediaProjection");
		Object projection = Proxy.newProxyInstance(token.getClassLoader(), new Class<?>[] { token },
				(p, m, args) -> m.getReturnType() == boolean.class ? true : m.getReturnType() == int.class ? 0 : null);
		Binder binder = new Binder();
		// attachInterface makes an in-process lookup of the token's interface return the proxy
		// directly, so the projection built from the result talks to it.
		binder.attachInterface((IInterface) projection, token.getName());
		Bundle extras = new Bundle();
		// The binder goes under the extra key from which the platform's projection manager reads
		// the token.
		extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
		// Toasts are cleared so that the only toast left is the one reporting the saved file.
		ShadowToast.reset();
		shadowOf(replay).receiveResult(consent.intent, Activity.RESULT_OK, new Intent().putExtras(extras));
		waitForEnd(replay);
		// After the replay ends, another second of main-looper time lets the file-path toast post.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		String path = ShadowToast.getTextOfLatestToast();
		// The path must lie in the app's external Movies directory and name an .mp4 file.
		assertTrue(path, path.startsWith(replay.getExternalFilesDir("Movies").getPath()) && path.endsWith(".mp4"));
	}
}
