/*
 * EXGuiJiActivity's calendar. Layout, buttons and vehicle handling all come from
 * GeRenCircleCalendarView; only the factory is overridden so that the month grid is a
 * CircleMonthView.
 */
package cn.lantaria.CircleView.views;

import android.content.Context;
import android.util.AttributeSet;

import cn.lantaria.CircleView.component.CircleMonthView;
import cn.lantaria.CircleView.component.GeRenMonthView;

/**
 * EXGuiJiActivity 的月历: 同 GeRenCircleCalendarView, 月份视图为 CircleMonthView
 */
public class CircleCalendarView extends GeRenCircleCalendarView {

	public CircleCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called from the superclass constructor, so it must not rely on fields of this class.
	 */
	@Override
	protected GeRenMonthView createMonthView(Context context) {
		return new CircleMonthView(context, null);
	}
}
