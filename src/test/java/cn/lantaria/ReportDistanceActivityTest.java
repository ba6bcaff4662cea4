/*
 * Checks ReportDistanceActivity's per-vehicle mileage table against the weekly pattern in
 * platform.Data's mileage.json. Each test signs in as admin and opens the screen for vehicles 3
 * and 5. After every action that reloads the table (opening, a range button, a new pick), it calls
 * loaded before asserting. Expected km are derived from the day of the week, so the same
 * assertions hold on whatever day the test runs. The last test drives printing through a found
 * Bluetooth device and reads what BTPrinting logged.
 */
package cn.lantaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.activity.ReportDistanceActivity;
import cn.lantaria.activity.ZheXianTongJiTuActivity;
import cn.monitor.beij006.R;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonArray;
import com.lvrenyang.io.BTPrinting;

import java.io.File;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportDistanceActivityTest {
	/**
	 * These are the rows of both lists, in the order the table is expected to show them when
	 * opened with "3,5".
	 */
	private static final int[] VIDS = { 3, 5 };

	private static ActivityController<ReportDistanceActivity> open(String vhcIds) {
		Platform.signIn("admin", "123456");
		ActivityController<ReportDistanceActivity> c = Robolectric.buildActivity(ReportDistanceActivity.class,
				new Intent().putExtra("vhcIds", vhcIds)).setup();
		loaded();
		return c;
	}

	/** Picks vehicles through XuancheActivity's result and waits for the load. */
	private static void pick(ReportDistanceActivity a, String vhcIds) {
		a.findViewById(R.id.rightBtn).performClick();
		// The picker itself is not run: its intent is taken from the queue and answered directly
		// with request code 1 and the chosen ids, as the picker's result would be.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 1,
				new Intent().putExtra("vhcIds", vhcIds));
		loaded();
	}

	private static void loaded() {
		// Waits for the latest dialog, the one shown during the load, to close, then idles once
		// more so that work posted alongside the close also runs. This expects a dialog to have
		// been shown for the load.
		Platform.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String label(LocalDate d) {
		// This is the day label as the table shows it: the month and day numbers without padding,
		// each followed by its character.
		return d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
	}

	/** The vehicle's km on that day from the stand-in's weekly pattern; none after today. */
	private static double km(int vid, LocalDate d) throws Exception {
		JsonArray week = platform.Data.file("mileage.json").getAsJsonObject().getAsJsonArray(String.valueOf(vid));
		// getDayOfWeek numbers Monday 1 to Sunday 7, so the index runs from 0 for Monday to 6 for
		// Sunday into the vehicle's seven values. Any day after today counts as 0.
		return d.isAfter(LocalDate.now()) ? 0 : week.get(d.getDayOfWeek().getValue() - 1).getAsDouble();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** Header and rows show days e back to b (newest first), with the total column unless it is one day; days after today are empty. */
	private static void assertTable(ReportDistanceActivity a, LocalDate b, LocalDate e) throws Exception {
		// n is the number of days in the range and first is the column offset. One day gives n 1
		// and first 0, with no total column. The three-day range gives n 3 and first 1, so cell 0
		// is the total and cells 1 to 3 are today, yesterday and the day before.
		int n = (int) (e.toEpochDay() - b.toEpochDay()) + 1, first = n == 1 ? 0 : 1;
		LinearLayout head = a.findViewById(R.id.Line_content4);
		assertEquals(n == 1 ? label(e) : "总计", text(head.getChildAt(0)));
		// The header holds at least 32 cells, enough for a 31-day month plus the total. Exactly
		// the first n + first cells must be visible, for example 4 for three days.
		for (int k = 0; k < 32; k++) {
			assertEquals(k < n + first, head.getChildAt(k).getVisibility() == View.VISIBLE);
		}
		for (int i = 0; i < VIDS.length; i++) {
			String name = platform.Data.vehicle(VIDS[i]).get("name").getAsString();
			assertEquals(name, text(a.list_view1.getAdapter().getView(i, null, a.list_view1).findViewById(R.id.tv_vname)));
			LinearLayout row = (LinearLayout) a.list_view2.getAdapter().getView(i, null, a.list_view2);
			assertEquals(n + first, row.getChildCount());
			double sum = 0;
			for (int k = 0; k < n; k++) {
				assertEquals(label(e.minusDays(k)), text(head.getChildAt(k + first)));
				double km = km(VIDS[i], e.minusDays(k));
				String cell = text(row.getChildAt(k + first));
				// A future day must show an empty cell and any other day its exact km, so ranges
				// reaching past today are checked on both sides of it.
				assertEquals(e.minusDays(k).isAfter(LocalDate.now()), cell.isEmpty());
				assertEquals(km, cell.isEmpty() ? 0 : Double.parseDouble(cell), 0);
				sum += km;
			}
			// The expected total is summed from the pattern and compared within 0.05, which allows
			// for the shown value being rounded.
			assertEquals(sum, Double.parseDouble(text(row.getChildAt(0))), 0.05);
		}
	}

	@Test
	public void eachRangeShowsThePlatformsDaysAndAPlateOpensItsChart() throws Exception {
		ReportDistanceActivity a = open("3,5").get();
		LocalDate today = LocalDate.now();
		assertTable(a, today, today);
		for (int i = 0; i < VIDS.length; i++) // each plate stands level with its row
			assertEquals(a.list_view2.getChildAt(i).getHeight(), a.list_view1.getChildAt(i).getHeight());
		int[] buttons = { R.id.threedaysBtn, R.id.oneweekBtn, R.id.onemonthBtn, R.id.benoneweekBtn, R.id.benonemonthBtn };
		// Each range belongs to the button at the same index: three days is today and the two
		// before, a week is seven days and a month is thirty. This week runs Monday to Sunday and
		// this month runs from the 1st to its last day; these last two can reach past today.
		LocalDate[][] ranges = { { today.minusDays(2), today }, { today.minusDays(6), today }, { today.minusDays(29), today },
				{ today.with(DayOfWeek.MONDAY), today.with(DayOfWeek.SUNDAY) },
				{ today.withDayOfMonth(1), today.with(TemporalAdjusters.lastDayOfMonth()) } };
		for (int r = 0; r < buttons.length; r++) {
			a.findViewById(buttons[r]).performClick();
			loaded();
			assertTable(a, ranges[r][0], ranges[r][1]);
		}

		// 本月: tap the second plate, its chart shows the month's days from the 1st
		a.list_view1.getAdapter().getView(1, null, a.list_view1).performClick();
		// The plate's click starts the chart screen. Built from that intent, the chart must carry
		// the plate as its title and one entry per day of the month, entry i holding day i + 1's
		// km, with zero for days still ahead.
		Intent chart = shadowOf(a).getNextStartedActivity();
		ZheXianTongJiTuActivity z = Robolectric.buildActivity(ZheXianTongJiTuActivity.class, chart).setup().get();
		String name = platform.Data.vehicle(5).get("name").getAsString();
		assertEquals(name, text(z.findViewById(R.id.manage_title)));
		ILineDataSet set = ((LineChart) z.findViewById(R.id.lineChart)).getData().getDataSets().get(0);
		assertEquals(today.lengthOfMonth(), set.getEntryCount());
		for (int i = 0; i < set.getEntryCount(); i++) {
			assertEquals(km(5, today.withDayOfMonth(i + 1)), set.getEntryForIndex(i).getY(), 0.001);
		}

		// vehicles the platform has no report for
		pick(a, "999");
		// A pick with no report keeps the screen open and toasts the notmessage string.
		assertEquals(a.getString(R.string.notmessage), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theTableShowsOnlyWhileTheResultHasVehicles() {
		// Visibility must follow every result, not just the first: an unknown id hides the table,
		// vehicles with data show it, and the unknown id hides it again.
		ReportDistanceActivity a = open("999").get();
		View table = a.findViewById(R.id.Line_content1);
		assertEquals(View.GONE, table.getVisibility());
		pick(a, "3,5");
		assertEquals(View.VISIBLE, table.getVisibility());
		pick(a, "999");
		assertEquals(View.GONE, table.getVisibility());
	}

	@Test
	public void printsTheReportOnAFoundPrinter() throws Exception {
		ActivityController<ReportDistanceActivity> c = open("3,5");
		ReportDistanceActivity a = c.get();
		// BTPrinting.LOG is pointed at a fresh temp file, so only this test's output is read back
		// below.
		BTPrinting.LOG = File.createTempFile("printer", ".log");
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		a.findViewById(R.id.dayin).performClick();
		a.findViewById(R.id.sousuodayin).performClick();
		BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
		// The found device is delivered as the system's ACTION_FOUND broadcast after the search
		// starts, and idling runs the receiver that adds it to the device list.
		a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout devices = a.findViewById(R.id.linearlayoutdevices);
		assertEquals("BT: 00:11:22:33:44:55", text(devices.getChildAt(0)));
		devices.getChildAt(0).performClick();
		// buttonPrint enables once the tapped device is connected. It serves here as the connected
		// signal and, disabled again, as the closed signal at the end.
		Platform.waitFor(() -> a.findViewById(R.id.buttonPrint).isEnabled());
		a.findViewById(R.id.kaishidayin).performClick();
		Platform.waitFor(() -> "打印成功".equals(ShadowToast.getTextOfLatestToast()));
		// Runs of spaces are collapsed so that column padding does not affect the checks. Each
		// vehicle needs a plate line and a line with today's ISO date and its km as
		// Double.toString writes it.
		String log = new String(Files.readAllBytes(BTPrinting.LOG.toPath()), "UTF-8").replaceAll(" +", " ");
		LocalDate today = LocalDate.now();
		for (int vid : VIDS) {
			assertTrue(log, log.contains("车牌号码 " + platform.Data.vehicle(vid).get("name").getAsString() + "\n"));
			assertTrue(log, log.contains(today + " " + km(vid, today) + "\n"));
		}
		assertTrue(log, log.startsWith("里程统计\n"));

		// leaving the screen closes the printer
		c.pause().stop().destroy();
		// Destroying the activity must disable buttonPrint again once the printer is closed.
		Platform.waitFor(() -> !a.findViewById(R.id.buttonPrint).isEnabled());
	}
}
