/*
 * Colours and pixel sizes the month calendar reads when it draws. Each method returns a fixed
 * value per theme, as DefaultDayTheme shows.
 */
package cn.lantaria.CircleView.theme;

/**
 * 月历的颜色与尺寸 (px)
 */
public interface IDayTheme {
	int colorMonthView();

	int colorLine();

	int colorDecor();

	int colorSelectDay();

	int colorToday();

	int colorWeekday();

	int colorDesc();

	int dateHeight();

	float sizeDecor();

	float sizeDay();

	float sizeDesc();

	/** 0 画出左右相邻月份, 1 只画当月 */
	int smoothMode();
}
