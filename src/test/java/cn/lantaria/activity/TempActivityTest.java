/*
 * Exercises TempActivity's temperature readings under Robolectric, plus the group labels of
 * ReportOildvTreeViewAdapter. The open helper signs in as admin, builds the screen with a vhcIds
 * extra and returns once wendulist has an adapter, so every test starts after the first load. From
 * there the tests change the spacing through jiange, jiangeedit and queding and check the reading
 * list, the chart's data sets, the per-channel rows of fenxilistview and the vehicle tree. They
 * also hand the screen another vehicle as an activity result, pick a start date too far back, and
 * export the readings to a file and print them through a Bluetooth device announced by broadcast.
 * Checks read adapters, toasts, the exported file and BTPrinting.LOG.
 */
package cn.lantaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.Platform;
import cn.lantaria.tool.tree.ReportOildvTreeViewAdapter;
import cn.monitor.beij006.R;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.lvrenyang.io.BTPrinting;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TempActivityTest {

	/** Signs in as admin and opens the screen on one vehicle; its first load (today, every 3 minutes) is done. */
	private static TempActivity open(String vhcIds) {
		Platform.signIn("admin", "123456");
		TempActivity a = Robolectric.buildActivity(TempActivity.class, new Intent().putExtra("vhcIds", vhcIds)).setup().get();
		Platform.waitFor(() -> a.wendulist.getAdapter() != null);
		return a;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void hourlyLoadShowsReadingsChartChannelsAndTree() {
		TempActivity a = open("6"); // 京KD5A4F: temp, temp1, temp2 only
		ExpandableListAdapter tree = ((ExpandableListView) a.findViewById(R.id.listView)).getExpandableListAdapter();
		// A one-element array lets the anonymous observer set the flag; it proves the tree adapter
		// told its observers, which its list needs in order to redraw.
		boolean[] treeNotified = { false };
		tree.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				treeNotified[0] = true;
			}
		});
		a.jiange.performClick();
		a.jiangeedit.setText("60");
		a.queding.performClick();
		// 24 rows follow from one day at one reading per 60 minutes.
		Platform.waitFor(() -> a.wendulist.getAdapter().getCount() == 24);
		View reading = a.wendulist.getAdapter().getView(0, null, a.wendulist);
		// Columns 3 and 4 show a dash rather than being left out when this vehicle has no value
		// for them.
		assertEquals("-16.4 -19.1 - -", text(reading, R.id.wendu1) + " " + text(reading, R.id.wendu2) + " "
				+ text(reading, R.id.wendu3) + " " + text(reading, R.id.wendu4));
		LineData chart = ((LineChart) a.findViewById(R.id.lineChart)).getData();
		// The chart keeps four data sets; a channel with no readings gets an empty set rather than
		// none, so set 3 has 0 entries while set 0 has one per row.
		assertEquals(4, chart.getDataSets().size());
		assertEquals(24, chart.getDataSets().get(0).getEntryCount());
		assertEquals(0, chart.getDataSets().get(3).getEntryCount());
		ListView channels = a.fenxilistview;
		// fenxilistview lists two channels here, fewer than the four chart sets.
		assertEquals(2, channels.getAdapter().getCount());
		View second = channels.getAdapter().getView(1, null, channels);
		assertEquals("2路 平均-19.98°C 最高-18.5°C 最低-21.3°C", text(second, R.id.lushu) + " " + text(second, R.id.pingjun)
				+ " " + text(second, R.id.max) + " " + text(second, R.id.min));
		assertTrue(treeNotified[0]);
		assertEquals(1, tree.getGroupCount());
		assertEquals("京KD5A4F", tree.getGroup(0));
		// One group per vehicle, with one child per reading row: 24, the same as the list.
		assertEquals(24, tree.getChildrenCount(0));

		// a vehicle whose readings carry no temperature: no chart and no channels
		a.findViewById(R.id.rightBtn).performClick();
		// rightBtn starts an activity for a result; answering its intent with result code 1 and
		// vhcIds 8 has the shape XuancheActivityTest expects from XuancheActivity.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 1, new Intent().putExtra("vhcIds", "8"));
		// tree still holds the first adapter, so this wait passes only if the screen reuses and
		// refills that adapter for the new vehicle.
		Platform.waitFor(() -> "京MJME9N".equals(tree.getGroup(0)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.text).getVisibility());
		// getChildCount counts the rows laid out in the list, so 0 means no channel row is shown.
		assertEquals(0, channels.getChildCount());
	}

	@Test
	public void refuelAndLeakTreesEachLabelTheirOwnState() throws Exception {
		android.content.Context c = RuntimeEnvironment.getApplication();
		ReportOildvTreeViewAdapter refuel = new ReportOildvTreeViewAdapter(c, 38, 0);
		// Both adapters get the same second argument, so only the third, 0 or 1, differs; the
		// asserts show 0 gives the addOil label and 1 the leakOil label.
		ReportOildvTreeViewAdapter leak = new ReportOildvTreeViewAdapter(c, 38, 1);
		for (ReportOildvTreeViewAdapter tree : new ReportOildvTreeViewAdapter[] { refuel, leak }) {
			ReportOildvTreeViewAdapter.TreeNode group = new ReportOildvTreeViewAdapter.TreeNode();
			group.parent = new JSONObject("{\"vname\":\"京H171H4\",\"count\":1,\"alloildv\":\"20\"}");
			tree.getTreeNode().add(group);
		}
		// getGroupView with a null convertView and parent inflates a fresh row from the one group
		// built out of the JSON.
		assertEquals(c.getString(R.string.addOil), text(refuel.getGroupView(0, false, null, null), R.id.refuel));
		assertEquals(c.getString(R.string.leakOil), text(leak.getGroupView(0, false, null, null), R.id.refuel));
	}

	@Test
	public void rangeOverTwoDaysIsRefused() {
		TempActivity a = open("6");
		a.findViewById(R.id.btn_beginTime).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		Calendar c = Calendar.getInstance();
		// Three days back from now is beyond the two-day span this test checks.
		c.add(Calendar.DATE, -3);
		((DatePicker) d.findViewById(R.id.date_picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle lets the dialog's click handling run and show its toast before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("所选时间段超过两天,不能查询", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downloadsTheReadingsAndPrintsThem() throws Exception {
		TempActivity a = open("3"); // 京H171H4
		a.findViewById(R.id.xiazai).performClick();
		Dialog download = ShadowDialog.getLatestDialog();
		// The dialog taken right after the click closing marks the end of the export.
		Platform.waitFor(() -> !download.isShowing());
		// listFiles gives no set order, so taking element 0 holds because the export writes one
		// file.
		File xls = a.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles()[0];
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(xls.getPath()));
		String table = new String(Files.readAllBytes(xls.toPath()), StandardCharsets.UTF_8);
		// Splitting on <tr> gives one more part than there are tags, hence the -1; 1 + 480 is a
		// header row plus 480 readings, which is 24 hours at one reading every 3 minutes (24 x 60
		// / 3).
		assertEquals(1 + 480, table.split("<tr>").length - 1);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The first reading is at midnight today, so today's date is built with the same
		// yyyy-MM-dd layout the table uses.
		assertTrue(table.contains("<tr><td>京H171H4</td><td>" + today + " 00:00:00</td><td>0.0</td><td>-17.9</td>"));

		// Deleted first so the log read below holds only this print job.
		BTPrinting.LOG.delete();
		a.dayin.performClick();
		BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:CC");
		// The ACTION_FOUND broadcast carries the device as a discovery would, so the screen lists
		// it under linearlayoutdevices for the click below.
		a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
		shadowOf(Looper.getMainLooper()).idle();
		((LinearLayout) a.findViewById(R.id.linearlayoutdevices)).getChildAt(0).performClick();
		// Waiting on btnPrint keeps the kaishidayin click after the device pick has taken effect.
		Platform.waitFor(() -> a.btnPrint.isEnabled());
		a.kaishidayin.performClick();
		Platform.waitFor(() -> a.getString(R.string.printsuccess).equals(ShadowToast.getTextOfLatestToast()));
		// Runs of spaces become one so column padding does not affect the contains checks.
		String log = new String(Files.readAllBytes(BTPrinting.LOG.toPath()), StandardCharsets.UTF_8).replaceAll(" +", " ");
		assertTrue(log, log.contains("京H171H4 " + today) && log.contains("\n00:00 -17.9 -17.9 -12.6 0.7\n"));
		// Counts lines starting with HH:MM after a newline, one per reading, so 480 as in the
		// table; limit -1 keeps trailing empty parts, so parts minus one equals matches.
		assertEquals(480, log.split("\n\\d\\d:\\d\\d ", -1).length - 1);
	}
}
