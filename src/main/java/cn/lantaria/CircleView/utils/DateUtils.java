/*
 * Month helpers that take the month 0-based, as java.util.Calendar does. For example, month 1 is
 * February, so getMonthDays returns 29 in a leap year.
 */
package cn.lantaria.CircleView.utils;

import java.util.Calendar;

/**
 * 月份按 Calendar 的 0 起计
 */
public class DateUtils {

	public static int getMonthDays(int year, int month) {
		return firstDay(year, month).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 当月 1 号是星期几: 1 为星期日 (第一列) */
	public static int getFirstDayWeek(int year, int month) {
		return firstDay(year, month).get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * clear() runs before set, so fields such as hour and minute left from the current time cannot
	 * carry into the result.
	 */
	private static Calendar firstDay(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, 1);
		return c;
	}
}
