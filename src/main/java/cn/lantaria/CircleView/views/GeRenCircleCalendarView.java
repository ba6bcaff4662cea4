/*
 * Vertical calendar widget: a title row with "<" and ">" buttons around a "yyyy-MM" label, and
 * below it a month grid from createMonthView. Button clicks go to the grid's
 * onLeftClick/onRightClick, and the grid calls back through IMonthLisener. setCalendarInfos and
 * setDateClick forward to the grid. Because the vehicle is shared through EXData.lichengvid, each
 * instance stores the value it saw when attached and writes it back before every month change.
 */
package cn.lantaria.CircleView.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lantaria.CircleView.component.GeRenCircleMonthView;
import cn.lantaria.CircleView.component.GeRenMonthView;
import cn.lantaria.CircleView.entity.CalendarInfo;
import cn.lantaria.data.EXData;

import java.util.List;

/**
 * 个人月历: 月份标题带上月/下月, 下面是 GeRenCircleMonthView
 */
public class GeRenCircleCalendarView extends LinearLayout implements View.OnClickListener, GeRenMonthView.IMonthLisener {

	private final GeRenMonthView monthView;
	private final Button leftBtn, rightBtn;
	private final TextView monthTxt;
	// 本日历所在界面的车辆; 换月前写回 EXData.lichengvid, 以免载入别的界面的车辆
	private String vid;

	public GeRenCircleCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout title = new LinearLayout(context);
		leftBtn = new Button(context);
		leftBtn.setText("<");
		monthTxt = new TextView(context);
		monthTxt.setGravity(Gravity.CENTER);
		rightBtn = new Button(context);
		rightBtn.setText(">");
		title.addView(leftBtn);
		title.addView(monthTxt, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		title.addView(rightBtn);
		addView(title);
		// Subclasses swap the grid type here; it runs during construction, before the listeners
		// are attached.
		monthView = createMonthView(context);
		addView(monthView);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		monthView.setMonthLisener(this);
		// Fills the label once at construction; without this call the title stays empty until
		// something calls setTextMonth.
		setTextMonth();
	}

	protected GeRenMonthView createMonthView(Context context) {
		return new GeRenCircleMonthView(context, null);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Captured on attach, so the vehicle set before this view was shown is the one it keeps.
		vid = EXData.lichengvid;
	}

	public void onClick(View v) {
		// Restored before paging so the grid loads this screen's vehicle even if another calendar
		// changed the global since.
		EXData.lichengvid = vid;
		if (v == leftBtn) {
			monthView.onLeftClick();
		} else {
			monthView.onRightClick();
		}
	}

	public void setTextMonth() {
		// getSelMonth is 0-based, so +1 and %02d make month 0 of year 2 show as "2-01", and month
		// 11 as "-12".
		monthTxt.setText(String.format("%d-%02d", monthView.getSelYear(), monthView.getSelMonth() + 1));
	}

	public void setCalendarInfos(List<CalendarInfo> infos) {
		monthView.setCalendarInfos(infos);
	}

	public void setDateClick(GeRenMonthView.IDateClick dateClick) {
		monthView.setDateClick(dateClick);
	}
}
