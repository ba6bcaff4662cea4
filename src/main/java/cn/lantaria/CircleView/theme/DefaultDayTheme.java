/*
 * Fixed IDayTheme values: a white month background, red for today, green for the selected day,
 * gray for descriptions. Sizes and heights are plain pixel numbers and are not scaled for screen
 * density.
 */
package cn.lantaria.CircleView.theme;

import android.graphics.Color;

/**
 * 默认主题: 白底, 今天红色, 选中绿色, 里程灰色
 */
public class DefaultDayTheme implements IDayTheme {
	public int colorMonthView() {
		return Color.WHITE;
	}

	public int colorLine() {
		return Color.LTGRAY;
	}

	public int colorDecor() {
		return Color.parseColor("#FF1E6FD9");
	}

	public int colorSelectDay() {
		return Color.parseColor("#FF006400");
	}

	public int colorToday() {
		return Color.RED;
	}

	public int colorWeekday() {
		return Color.parseColor("#FF222222");
	}

	public int colorDesc() {
		return Color.GRAY;
	}

	/**
	 * Row height for one week of dates, in px.
	 */
	public int dateHeight() {
		return 120;
	}

	public float sizeDecor() {
		return 6;
	}

	public float sizeDay() {
		return 36;
	}

	public float sizeDesc() {
		return 24;
	}

	/**
	 * 1 selects the IDayTheme mode that draws only the current month.
	 */
	public int smoothMode() {
		return 1;
	}
}
