/*
 * Tests the paged vehicle list of EXTrackDateliActivity: ten vehicles per page plus a footer row
 * that loads the next page when tapped. AsyncTask's executor is replaced so a page's background
 * part runs inside the click, while its result still waits for the main looper. loadMore relies on
 * this to see the count unchanged right after the tap. Admin's 23 vehicles fill pages of 10, 10
 * and 3.
 */
package cn.lantaria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lantaria.Platform;
import cn.monitor.beij006.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class EXTrackDateliActivityTest {

	@Test
	public void showsTenAtATimeUntilAllAreLoaded() {
		Platform.signIn("admin", "123456");
		// a task's background part runs within the tap; its result waits for the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		EXTrackDateliActivity a = Robolectric.buildActivity(EXTrackDateliActivity.class).setup().get();
		// a second vehicle list, on another screen
		Robolectric.buildActivity(EXTrackDateliActivity.class).setup();
		ListView list = a.findViewById(R.id.dlv_main);
		// the last row of the list is the footer
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		TextView text = footer.findViewById(R.id.load_more_tv);
		// The count is 10 vehicles plus the footer.
		assertEquals(10 + 1, list.getCount());
		// the third vehicle: a refrigerated one, driving south-east
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("东南", ((TextView) row.findViewById(R.id.vhcdirtext)).getText().toString());
		assertEquals("温度:-18.6℃ 温度1:-18.2℃ 温度2:-18.9℃ 温度3:-14.0℃ 温度4:-0.8℃ ",
				((TextView) row.findViewById(R.id.tv_temp)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.vhc_ico)).getDrawable());
		loadMore(list, footer, text);
		assertEquals(20 + 1, list.getCount());
		assertEquals("点击查看更多", text.getText().toString());
		loadMore(list, footer, text);
		// The third page holds the last 3 of the 23. The footer then reports that everything is
		// loaded, whereas after a full page it still offers more.
		assertEquals(23 + 1, list.getCount());
		assertEquals("加载完毕", text.getText().toString());
	}

	private static void loadMore(ListView list, View footer, TextView text) {
		int shown = list.getAdapter().getCount();
		footer.findViewById(R.id.load_more_view).performClick();
		// the rows change only with the result, on the main thread
		assertEquals(shown, list.getAdapter().getCount());
		// The footer text shows again once the result has been applied, which ends the wait.
		Platform.waitFor(() -> text.getVisibility() == View.VISIBLE);
	}
}
