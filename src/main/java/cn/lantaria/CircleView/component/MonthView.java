/*
 * Month view for EXGuiJiActivity's calendar that adapts GeRenMonthView to the EXData.licheng*
 * globals instead of the gerenlicheng* ones. The month range goes into EXData.lichengkaishishijian
 * and lichengjieshushijian and is read back from them. Loaded mileage goes to
 * EXData.circleCalendarView, so that view must be assigned before showLiCheng runs.
 */
package cn.lantaria.CircleView.component;

import android.content.Context;
import android.util.AttributeSet;

import cn.lantaria.CircleView.entity.CalendarInfo;
import cn.lantaria.data.EXData;

import java.util.List;

/**
 * EXGuiJiActivity 的月历, 与 GeRenMonthView 同形: 换月范围记在 EXData.licheng*, 里程交给 EXData.circleCalendarView
 */
public abstract class MonthView extends GeRenMonthView {

	public MonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setMonthRange(String begin, String end) {
		EXData.lichengkaishishijian = begin;
		EXData.lichengjieshushijian = end;
	}

	@Override
	protected String monthBegin() {
		return EXData.lichengkaishishijian;
	}

	@Override
	protected String monthEnd() {
		return EXData.lichengjieshushijian;
	}

	@Override
	protected void showLiCheng(List<CalendarInfo> infos) {
		EXData.circleCalendarView.setCalendarInfos(infos);
	}
}
