package cn.lantaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import cn.lantaria.Platform;
import cn.lantaria.data.EXData;
import cn.monitor.beij006.R;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShiPinDuoLuActivityTest {
	private ActivityController<ShiPinDuoLuActivity> controller;
	private ShiPinDuoLuActivity screen;

	/** Opens the screen as the host does after the vehicle account's sign-in; waits for the 2 x 2 channel grid. */
	private void open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShiPinDuoLuActivity.class)
				.putExtra("vehiclegprs", EXData.currvhc.getGprs());
		controller = Robolectric.buildActivity(ShiPinDuoLuActivity.class, intent).setup();
		screen = controller.get();
		ViewGroup grid = screen.findViewById(R.id.ll_content);
		Platform.waitFor(() -> grid.getChildCount() == 2);
	}

	/** Channel i's tile: its TextureView, play button and loading text. */
	private ViewGroup tile(int i) {
		ViewGroup row = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.ll_content)).getChildAt(i / 2);
		return (ViewGroup) ((ViewGroup) row.getChildAt(0)).getChildAt(i % 2);
	}

	private int soundIcon() {
		return shadowOf(screen.findViewById(R.id.yinliangbt).getBackground()).getCreatedFromResId();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	@Test
	public void playSoundAndStopAChannel() {
		assertNotNull(Platform.signIn("京JB975N", "975975"));
		open();
		ViewGroup tile = tile(1);
		tile.getChildAt(1).performClick();
		Platform.waitFor(() -> platform.Video.COMMANDS.stream().anyMatch(c -> c.startsWith("*ex,requestvideo,013901012185,2,")));
		assertEquals(View.GONE, tile.getChildAt(1).getVisibility());
		assertEquals(View.VISIBLE, tile.getChildAt(2).getVisibility());
		Platform.waitFor(() -> screen.queueList.get(1).size() > 0);
		screen.findViewById(R.id.yinliang).performClick(); // still loading
		assertEquals("请先开始播放视频", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.nosound, soundIcon());

		// the window's first draw hands each tile its surface, in tile order; the first decoded frame hides the loading text
		for (int i = 0; i < 4; i++) {
			TextureView v = (TextureView) tile(i).getChildAt(0);
			v.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
		}
		Platform.waitFor(() -> tile.getChildAt(2).getVisibility() == View.GONE);
		screen.findViewById(R.id.yinliang).performClick();
		assertEquals(R.drawable.shipinyinliang, soundIcon());
		screen.findViewById(R.id.yinliang).performClick();
		assertEquals(R.drawable.nosound, soundIcon());

		tile.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, tile.getChildAt(1).getVisibility());
		tile.getChildAt(1).performClick();
		assertTrue(screen.tcpConnections.get(1).socket.isClosed());
	}

	@Test
	public void closedPortShowsTheErrorAndResetsTheTile() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		assertNotNull(Platform.signIn("京JB975N", "975975"));
		RuntimeEnvironment.getApplication().getSharedPreferences(EXData.uid + "shipinPort", 0).edit().putString("shipinPort", "" + port).commit();
		open();
		ShadowToast.reset();
		tile(0).getChildAt(1).performClick();
		Platform.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(screen.getString(R.string.shipinchucuo), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, tile(0).getChildAt(1).getVisibility());
		assertEquals(View.GONE, tile(0).getChildAt(2).getVisibility());
	}
}
