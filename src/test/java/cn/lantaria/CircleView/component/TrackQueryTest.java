/*
 * Drives the track tab and the track screen under Robolectric against stubbed server data, reading
 * the mileage the month calendar shows for each day. Helpers find the month view and its
 * previous-month control by child position, wait until a cell shows the expected kilometres, and
 * tap a cell at its centre. The tests cover several cases: the tab's vehicle stays its own,
 * picking a day fills the begin and end buttons, a leap February works, an account with no vehicle
 * works, and the track screen checks its range and launches playback.
 */
package cn.lantaria.CircleView.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.lantaria.CircleView.utils.DateUtils;
import cn.lantaria.Platform;
import cn.lantaria.activity.EXGuiJiActivity;
import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.fragment.EXTabGuiJiFm;
import cn.lantaria.layout.TrackActivity;
import cn.monitor.beij006.R;

import java.lang.reflect.Field;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** In the calendars' package, to read what each day cell shows (iscalendarInfo). */
@RunWith(RobolectricTestRunner.class)
public class TrackQueryTest {
	// stubs/server/data/mileage.json, Monday first
	static final double[] VHC5 = {54.6, 48.3, 0.0, 94.0, 215.9, 63.4, 159.6};
	/**
	 * Same layout as VHC5, for the vehicle with id 3 that the track screen tests open.
	 */
	static final double[] VHC3 = {121.9, 218.4, 49.7, 73.6, 0.0, 170.6, 247.5};

	/**
	 * Child 1 of the circleMonthView container is the month grid; child 0 holds the header whose
	 * first child previousMonth clicks.
	 */
	static GeRenMonthView month(Activity a) {
		return (GeRenMonthView) ((ViewGroup) a.findViewById(R.id.circleMonthView)).getChildAt(1);
	}

	static void waitForDay(GeRenMonthView month, LocalDate d, double[] week) {
		// getDayOfWeek().getValue() runs from Monday 1 to Sunday 7 and picks the slot, and the
		// text must equal String.valueOf of the double. So a Wednesday under VHC5 must read "0.0".
		// The month is passed 0-based.
		String km = String.valueOf(week[d.getDayOfWeek().getValue() - 1]);
		Platform.waitFor(() -> km.equals(month.iscalendarInfo(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth())));
	}

	static void previousMonth(Activity a) {
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.circleMonthView)).getChildAt(0)).getChildAt(0).performClick();
	}

	/** Taps a cell (0 the top left) of the month as the screen draws it. */
	static void tap(GeRenMonthView month, int cell) {
		// The month is drawn into an off-screen bitmap before the point is worked out; cell 9 is
		// column 2, row 1, so the tap lands at 2.5 columnSize and 1.5 rowSize.
		month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
		float x = (cell % 7 + 0.5f) * month.columnSize, y = (cell / 7 + 0.5f) * month.rowSize;
		long t = SystemClock.uptimeMillis();
		month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void tabShowsTheVehiclesMonthAndKeepsTrackOptions() {
		Intent root = Platform.signIn("京JB975N", "975975");
		Activity tab = Robolectric.buildActivity(EXRootActivity.class, root).setup().get();
		GeRenMonthView month = month(tab);
		LocalDate today = LocalDate.now();
		// Today's cell must show the VHC5 figure before the test goes on.
		waitForDay(month, today, VHC5);

		// another screen's vehicle does not leak into the tab's previous month
		Robolectric.buildActivity(EXGuiJiActivity.class, new Intent().putExtra("id", 3).putExtra("name", "京H171H4")).setup();
		previousMonth(tab);
		LocalDate first = today.minusMonths(1).withDayOfMonth(1);
		waitForDay(month, first, VHC5);

		// Day d sits at cell d - 2 + getFirstDayWeek, so the 15th is at cell 13 plus that value; a
		// value of 3 gives cell 16, column 2 of row 2.
		tap(month, 14 + DateUtils.getFirstDayWeek(first.getYear(), first.getMonthValue() - 1) - 1);
		String day = first.withDayOfMonth(15).toString();
		assertEquals(day + " 00:00", text(tab, R.id.date_beginBtn));
		assertEquals(day + " 23:59", text(tab, R.id.date_endBtn));

		// No-park is selected by default. After all-park is picked, a new tab built with the same
		// sign-in intent still shows it selected, so the choice outlives the activity.
		assertTrue(tab.findViewById(R.id.noparkbtn).isSelected());
		tab.findViewById(R.id.allparkbtn).performClick();
		Activity again = Robolectric.buildActivity(EXRootActivity.class, root).setup().get();
		assertTrue(again.findViewById(R.id.allparkbtn).isSelected());
	}

	@Test
	public void tabShowsALeapFebruaryToThe29thAndABlankCellPicksNoDay() {
		Activity tab = Robolectric.buildActivity(EXRootActivity.class, Platform.signIn("京JB975N", "975975")).setup().get();
		GeRenMonthView month = month(tab);
		String begin = LocalDate.now() + " 00:00";
		waitForDay(month, LocalDate.now(), VHC5);
		LocalDate feb = LocalDate.now().withDayOfMonth(1);
		// The date and the calendar move back together one month at a time; if the current month
		// is itself a leap February, neither moves.
		while (feb.getMonthValue() != 2 || !feb.isLeapYear()) { // back to the last leap February
			feb = feb.minusMonths(1);
			previousMonth(tab);
		}
		waitForDay(month, feb.withDayOfMonth(29), VHC5);
		// When February 1 is not in the first column, cell 0 is a blank; otherwise the 29 days
		// fill cells 0 to 28 and cell 29 lies past them. Either tap must leave the begin date at
		// today.
		tap(month, DateUtils.getFirstDayWeek(feb.getYear(), 1) > 1 ? 0 : 29);
		assertEquals(begin, text(tab, R.id.date_beginBtn));
	}

	@Test
	public void tabOpensForAUserAccountWithNoVehicle() throws Exception {
		// as on a fresh start: no vehicle left in the tab's static from an earlier sign-in of this JVM
		Field vehicle = EXTabGuiJiFm.class.getDeclaredField("selectVehicle");
		vehicle.setAccessible(true);
		// Clears the static field through reflection, because earlier tests in the same JVM may
		// have set it.
		vehicle.set(null, null);
		Intent root = Platform.signIn("admin", "123456");
		Activity tab = Robolectric.buildActivity(EXRootActivity.class, root).setup().get();
		tab.findViewById(R.id.huifangBtn).performClick();
		// With no vehicle, tapping playback must toast that the device was not found instead of
		// opening anything.
		assertEquals("未找到此设备", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guiJiScreenRefusesEndBeforeBeginAndStartsPlayback() {
		Platform.signIn("admin", "123456");
		Activity a = Robolectric.buildActivity(EXGuiJiActivity.class,
				new Intent().putExtra("id", 3).putExtra("name", "京H171H4")).setup().get();
		// The title must include the name passed in the intent's name extra.
		assertEquals("轨迹(京H171H4)", text(a, R.id.tv_title));
		previousMonth(a);
		waitForDay(month(a), LocalDate.now().minusMonths(1).withDayOfMonth(1), VHC3);

		a.findViewById(R.id.date_endBtn).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2024, 0, 1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Platform.waitFor(() -> text(a, R.id.date_endBtn).equals("2024-01-01 23:59"));
		a.findViewById(R.id.huifangBtn).performClick();
		assertEquals(a.getString(R.string.timeerror), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		// After these two buttons, playback must open TrackActivity for vehicle 3 over today's
		// whole day with seconds, and with playback type 2.
		a.findViewById(R.id.date_leftBtn).performClick();
		a.findViewById(R.id.mode_rightBtn).performClick();
		a.findViewById(R.id.huifangBtn).performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		String today = LocalDate.now().toString();
		assertEquals(TrackActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(3, play.getIntExtra("vhcId", 0));
		assertEquals("京H171H4", play.getStringExtra("vhcName"));
		assertEquals(today + " 00:00:00", play.getStringExtra("bTime"));
		assertEquals(today + " 23:59:59", play.getStringExtra("eTime"));
		assertEquals(2, play.getIntExtra("playBackType", 0));
	}
}
