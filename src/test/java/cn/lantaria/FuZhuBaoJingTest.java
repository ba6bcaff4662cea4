/*
 * Exercises the driver-assistance alarm screens under Robolectric against the stub server. The
 * first test checks per-vehicle alarm counts over a time range and a picked set of vehicles. The
 * second checks one vehicle's paged alarm list, then its photos, location map and video save. Each
 * step waits with Platform.waitFor for the asynchronous load before it reads rows or toasts.
 */
package cn.lantaria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.lantaria.activity.FuZhuBaoJingTJActivity;
import cn.lantaria.activity.FuZhuBaoJingVedioActivity;
import cn.lantaria.activity.FuZhuJiaShiBaoJingActivity;
import cn.lantaria.activity.FuZhuWeiZhiActivity;
import cn.lantaria.activity.LiuLanTuPianActivity;
import cn.lantaria.data.EXData;
import cn.monitor.beij006.R;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FuZhuBaoJingTest {

	private static String text(ListView list, int position, int id) {
		// A fresh row view is built from the adapter for each position, so rows that are not on
		// screen can be read too.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void alarmCountsPerVehicleForTheRangeAndPickedVehicles() {
		Platform.signIn("admin", "123456");
		FuZhuJiaShiBaoJingActivity a = Robolectric.buildActivity(FuZhuJiaShiBaoJingActivity.class,
				new Intent().putExtra("vhcIds", "5,6,7")).setup().get();
		ListView list = a.findViewById(R.id.listview);
		// today 00:00 to 23:59; vehicle 7 has no ADAS alarms
		Platform.waitFor(() -> list.getCount() == 2);
		// The first row shows 144 alarms and the second 12 over the full day.
		assertEquals("报警次数：144", text(list, 0, R.id.baojingcishu));
		assertEquals("报警次数：12", text(list, 1, R.id.baojingcishu));

		a.findViewById(R.id.btn_beginTime).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TimePicker) dialog.findViewById(R.id.time_picker)).setHour(12);
		((TimePicker) dialog.findViewById(R.id.time_picker)).setMinute(0);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Moving the begin time to 12:00 must drop the counts to 72 and 6. The test waits on the
		// second row's new value, so the reload has finished before the first row is read.
		Platform.waitFor(() -> list.getCount() == 2 && text(list, 1, R.id.baojingcishu).equals("报警次数：6"));
		assertEquals("报警次数：72", text(list, 0, R.id.baojingcishu));

		a.findViewById(R.id.rightBtn).performClick();
		// Acts as the vehicle picker returning result code 1 with only id 3, which must reload the
		// list to a single row.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 1, new Intent().putExtra("vhcIds", "3"));
		Platform.waitFor(() -> list.getCount() == 1);
		assertEquals("车牌号：京H171H4", text(list, 0, R.id.chepai));
		assertEquals("司机：赵刚", text(list, 0, R.id.siji));
		assertEquals("报警次数：16", text(list, 0, R.id.baojingcishu));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(FuZhuBaoJingTJActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("vhcids"));
		assertEquals("京H171H4", next.getStringExtra("vName"));
		// Clicking the row opens the statistics screen with the vehicle id as a string, its name,
		// and the begin button's text with ":00" seconds appended.
		assertEquals(a.<TextView>findViewById(R.id.btn_beginTime).getText() + ":00", next.getStringExtra("btime"));
	}

	// Alarm pages, then each alarm's photos, video and location. The name stays short: Robolectric puts it in the
	// app's data folder, and xUtils names a download's lock by a hash of the save path that can't tell the three
	// photos apart on a long path, so two of them would fail as already downloading.
	@Test
	public void alarmDetails() {
		Platform.signIn("admin", "123456");
		FuZhuBaoJingTJActivity a = Robolectric.buildActivity(FuZhuBaoJingTJActivity.class, new Intent()
				.putExtra("vhcids", "5").putExtra("vName", "京JB975N")
				.putExtra("btime", "2024-05-20 00:00:00").putExtra("etime", "2024-05-20 23:59:59")).setup().get();
		ListView list = a.findViewById(R.id.listview);
		// 101 is 100 alarms plus the loading footer, which ListView counts as a row.
		Platform.waitFor(() -> list.getCount() == 101);
		assertEquals(1, list.getFooterViewsCount());
		// scrolled to the footer: the second page, then an empty third one drops the footer
		a.onScroll(list, 1, 100, 101);
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Platform.waitFor(() -> list.getCount() == 145);
		// Position 143 is the last alarm on the second page, since 145 counts the footer.
		assertEquals("2024-05-20 23:53:00", text(list, 143, R.id.baojingshijian));
		// 45 + 100 again reaches the total of 145, which asks for a third page; it comes back
		// empty.
		a.onScroll(list, 45, 100, 145);
		a.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Platform.waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals(a.getString(R.string.allnotmessage), ShadowToast.getTextOfLatestToast());

		// One row view serves all three buttons below, so every request is for the first alarm.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.btn_tupian).performClick();
		Platform.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(LiuLanTuPianActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		String jpg = "http://127.0.0.1:/Interface/adas/5/20240520000300-";
		// The three photo URLs share one base and differ only by the suffixes -1, -2 and -3, and
		// they are kept in EXData.fuzhuphotodata.
		assertEquals(Arrays.asList(jpg + "1.jpg", jpg + "2.jpg", jpg + "3.jpg"), EXData.fuzhuphotodata);
		// Built without an intent, the photo browser reads the list from EXData; the third image
		// must decode to a width of 64.
		LinearLayout photos = Robolectric.buildActivity(LiuLanTuPianActivity.class).setup().get().findViewById(R.id.tupian_list);
		Platform.waitFor(() -> ((ImageView) photos.getChildAt(2)).getDrawable() != null);
		assertEquals(64, ((BitmapDrawable) ((ImageView) photos.getChildAt(2)).getDrawable()).getBitmap().getWidth());

		row.findViewById(R.id.btn_weizhi).performClick();
		// The map screen is built from the intent the row started. Its first marker must have the
		// alarm's latitude to 1e-9 and the vehicle name as title, and the address must match the
		// row's weizhi text.
		FuZhuWeiZhiActivity map = Robolectric.buildActivity(FuZhuWeiZhiActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		Marker marker = map.<TextureMapView>findViewById(R.id.map).getMap().getMapScreenMarkers().get(0);
		assertEquals(40.004311, marker.getPosition().latitude, 1e-9);
		assertEquals("京JB975N", marker.getTitle());
		assertEquals(text(list, 0, R.id.weizhi), map.<TextView>findViewById(R.id.weizhi).getText().toString());

		row.findViewById(R.id.btn_shipin).performClick();
		Platform.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("http://127.0.0.1:/Interface/adas/5/20240520000300.mp4", EXData.videurl);
		FuZhuBaoJingVedioActivity video = Robolectric.buildActivity(FuZhuBaoJingVedioActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		video.findViewById(R.id.baocun).performClick();
		Platform.waitFor(() -> "视频保存成功".equals(ShadowToast.getTextOfLatestToast()));
		File[] saved = new File(Environment.getExternalStorageDirectory(), "exliveshipin").listFiles();
		// The saved file must be 32 bytes longer than the 25-character relative path, so 57 bytes.
		assertEquals(32 + "adas/5/20240520000300.mp4".length(), saved[0].length());
		// Exactly one path, the saved file, must reach the media scanner.
		assertEquals(Collections.singleton(saved[0].getPath()), ShadowMediaScannerConnection.getSavedPaths());
	}
}
