/*
 * Drives ShiPinDuoLuActivity's 2 x 2 video grid under Robolectric to check starting a channel, the
 * sound toggle, stopping, error recovery, teardown and codec release. Each test signs in first,
 * then open builds the screen with a vehiclegprs extra and stores controller and screen, which
 * tile, drawn, playFails and close all read, so open must run before them. A channel starts when
 * its tile's play button is clicked, and drawn then hands every TextureView a surface and waits
 * for that channel's loading text to go, which the sound and stop steps need. Results are read
 * from toasts, view visibility and the screen's own queueList, tcpConnections and audioTracklist,
 * and close ends any screen a test left alive.
 */
package cn.lantaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import cn.lantaria.Platform;
import cn.lantaria.data.EXData;
import cn.monitor.beij006.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShiPinDuoLuActivityTest {
	/**
	 * Set by open; close uses it after each test to take a screen that is still alive through
	 * pause, stop and destroy.
	 */
	private ActivityController<ShiPinDuoLuActivity> controller;
	private ShiPinDuoLuActivity screen;

	/** Opens the screen as the host does after the vehicle account's sign-in; waits for the 2 x 2 channel grid. */
	private void open(String gprs) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShiPinDuoLuActivity.class)
				.putExtra("vehiclegprs", gprs);
		controller = Robolectric.buildActivity(ShiPinDuoLuActivity.class, intent).setup();
		screen = controller.get();
		ViewGroup grid = screen.findViewById(R.id.ll_content);
		// The grid's two children are the two rows that tile(i) indexes, so calling tile before
		// this wait passes could fail.
		Platform.waitFor(() -> grid.getChildCount() == 2);
	}

	/** Channel i's tile: its TextureView, play button and loading text. */
	private ViewGroup tile(int i) {
		// Row is i / 2 and column is i % 2 inside the row's first child, so channel 3 is row 1,
		// column 1 and channel 0 is row 0, column 0; in each tile, child 0 is the TextureView, 1
		// the play button and 2 the loading text, as the other helpers index them.
		ViewGroup row = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.ll_content)).getChildAt(i / 2);
		return (ViewGroup) ((ViewGroup) row.getChildAt(0)).getChildAt(i % 2);
	}

	/** The window's first draw hands each tile its surface, in tile order; waits until channel i shows its first frame. */
	private void drawn(int i) {
		for (int t = 0; t < 4; t++) {
			TextureView v = (TextureView) tile(t).getChildAt(0);
			SurfaceTexture surface = new SurfaceTexture(0);
			// The texture is set on the view before the listener is called, so later code can read
			// it back with getSurfaceTexture, as surfacesThatGoReleaseTheirCodecs does when it
			// destroys the surfaces.
			v.setSurfaceTexture(surface);
			v.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 100, 100);
		}
		View loading = tile(i).getChildAt(2);
		// Only channel i is waited on; the other tiles also get surfaces but need not show
		// anything.
		Platform.waitFor(() -> loading.getVisibility() == View.GONE);
	}

	/** A finger's tap in the middle of a view, as the window hands it on. */
	private static void tap(View v) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		// A View runs its click as posted work on ACTION_UP, so the main looper is idled to let
		// that click, and whatever it shows, run before the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps channel 0's button; the screen's receiver shows its error and resets the tile. */
	private void playFails() {
		// Cleared first so the wait below sees only the toast from this attempt, not one left by
		// an earlier step.
		ShadowToast.reset();
		tile(0).getChildAt(1).performClick();
		Platform.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(screen.getString(R.string.shipinchucuo), ShadowToast.getTextOfLatestToast());
		// A visible play button and a gone loading text mean the tile is back in its idle state.
		assertEquals(View.VISIBLE, tile(0).getChildAt(1).getVisibility());
		assertEquals(View.GONE, tile(0).getChildAt(2).getVisibility());
	}

	private int soundIcon() {
		return shadowOf(screen.findViewById(R.id.yinliangbt).getBackground()).getCreatedFromResId();
	}

	/** The framework's codec, remembering the ones released. */
	@Implements(MediaCodec.class)
	public static class ReleasedCodecs extends ShadowMediaCodec {
		/**
		 * Static so it outlives each shadow instance, and a concurrent set so releases from any
		 * thread can be recorded; a codec released twice counts once, and the test clears the set
		 * before counting.
		 */
		static final Set<MediaCodec> RELEASED = ConcurrentHashMap.newKeySet();
		@RealObject
		MediaCodec codec;

		@Implementation
		protected void native_release() {
			RELEASED.add(codec);
		}
	}

	@After
	public void close() {
		// A test that already destroyed the screen itself, as
		// closingTheScreenEndsALaterChannelAlone does, is skipped here so the lifecycle is not run
		// twice.
		if (!screen.isDestroyed())
			controller.pause().stop().destroy();
	}

	@Test
	public void playSoundAndStopAChannel() {
		// Sign-in must come first, since open reads EXData.currvhc right after it.
		assertNotNull(Platform.signIn("京JB975N", "975975"));
		open(EXData.currvhc.getGprs());
		ViewGroup tile = tile(1);
		tile.getChildAt(1).performClick();
		// Clicking starts the request off the test thread; waiting for a sent command with this
		// prefix keeps the visibility checks below from racing it.
		Platform.waitFor(() -> platform.Video.COMMANDS.stream().anyMatch(c -> c.startsWith("*ex,requestvideo,013901012185,2,")));
		assertEquals(View.GONE, tile.getChildAt(1).getVisibility());
		assertEquals(View.VISIBLE, tile.getChildAt(2).getVisibility());
		// Waiting for queueList entry 1 to fill, and still giving no surface, puts the sound tap
		// below in the loading state, where it is refused.
		Platform.waitFor(() -> screen.queueList.get(1).size() > 0);
		screen.findViewById(R.id.yinliang).performClick(); // still loading
		assertEquals("请先开始播放视频", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.nosound, soundIcon());

		// Once channel 1 shows its frame, each tap on the yinliang view flips the icon: first to
		// shipinyinliang, then back to nosound.
		drawn(1);
		screen.findViewById(R.id.yinliang).performClick();
		assertEquals(R.drawable.shipinyinliang, soundIcon());
		screen.findViewById(R.id.yinliang).performClick();
		assertEquals(R.drawable.nosound, soundIcon());

		// Tapping the video brings the play button back; tapping that button stops the channel,
		// which the test sees as its connection's socket being closed.
		tile.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, tile.getChildAt(1).getVisibility());
		tile.getChildAt(1).performClick();
		assertTrue(screen.tcpConnections.get(1).socket.isClosed());
	}

	@Test
	public void closedPortShowsTheErrorAndResetsTheTile() throws Exception {
		int port;
		// Binding port 0 picks a free loopback port, and closing the socket at once leaves nothing
		// listening there, so a later connect to that port is refused.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		assertNotNull(Platform.signIn("京JB975N", "975975"));
		// The port is written under the signed-in uid's preferences before open, so the screen
		// created afterwards finds it.
		RuntimeEnvironment.getApplication().getSharedPreferences(EXData.uid + "shipinPort", 0).edit().putString("shipinPort", "" + port).commit();
		open(EXData.currvhc.getGprs());
		playFails();
	}

	@Test
	public void streamThatTheDeviceEndsResetsTheTile() {
		assertNotNull(Platform.signIn("京JB975N", "975975"));
		open("000000000000"); // a device the video server does not know: it closes the connection
		playFails();
	}

	@Test
	public void channelStopsAfterFullScreen() {
		assertNotNull(Platform.signIn("京JB975N", "975975"));
		open(EXData.currvhc.getGprs());
		ViewGroup tile = tile(1);
		tile.getChildAt(1).performClick();
		drawn(1);
		screen.findViewById(R.id.quanping).performClick();
		// idle lets the return from full screen finish before the taps below, which must still
		// reach the tile.
		screen.getWindow().getDecorView().findViewById(R.id.suoxiao).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tap(tile); // the video shows the button
		tap(tile); // the button, above the video
		assertTrue(screen.tcpConnections.get(1).socket.isClosed());
	}

	@Test
	public void closingTheScreenEndsALaterChannelAlone() {
		assertNotNull(Platform.signIn("京JB975N", "975975"));
		open(EXData.currvhc.getGprs());
		tile(1).getChildAt(1).performClick();
		Platform.waitFor(() -> screen.queueList.get(1).size() > 0);
		// The screen is destroyed while channel 1 is still loading and no surface was ever given;
		// its socket must still be closed.
		controller.pause().stop().destroy();
		assertTrue(screen.tcpConnections.get(1).socket.isClosed());
		// A released AudioTrack reports STATE_UNINITIALIZED, so this shows audioTracklist entry 3
		// was released by the teardown.
		assertEquals(AudioTrack.STATE_UNINITIALIZED, screen.audioTracklist.get(3).getState());
	}

	/** The tiles' surfaces go and come back (the screen leaves the window and returns): their codecs are released. */
	@Test
	@Config(shadows = ReleasedCodecs.class)
	public void surfacesThatGoReleaseTheirCodecs() {
		assertNotNull(Platform.signIn("京JB975N", "975975"));
		open(EXData.currvhc.getGprs());
		tile(1).getChildAt(1).performClick();
		drawn(1);
		// Cleared after the first draw so codecs released during start-up are not counted.
		ReleasedCodecs.RELEASED.clear();
		for (int t = 0; t < 4; t++) {
			TextureView v = (TextureView) tile(t).getChildAt(0);
			v.getSurfaceTextureListener().onSurfaceTextureDestroyed(v.getSurfaceTexture());
		}
		// Four destroyed surfaces give four distinct released codecs, one per tile, although only
		// channel 1 was started.
		assertEquals(4, ReleasedCodecs.RELEASED.size());
		drawn(1);
		// Handing out fresh surfaces releases nothing more, so the count stays at 4.
		assertEquals(4, ReleasedCodecs.RELEASED.size());
	}
}
