package cn.lantaria.util;

import java.util.Calendar;
import java.util.Date;

public class Utils {

	/** 本周一 00:00:00 (周一为一周的第一天) */
	public static Date getBeginDayOfWeek() {
		Calendar cal = dayStart(new Date());
		cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		return cal.getTime();
	}

	/** 本周日 23:59:59 */
	public static Date getEndDayOfWeek() {
		Calendar cal = dayStart(getBeginDayOfWeek());
		cal.add(Calendar.DATE, 7);
		cal.add(Calendar.SECOND, -1);
		return cal.getTime();
	}

	/** 本月1日 00:00:00 */
	public static Date getBeginDayOfMonth() {
		Calendar cal = dayStart(new Date());
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}

	/** 本月最后一天 23:59:59 */
	public static Date getEndDayOfMonth() {
		Calendar cal = dayStart(getBeginDayOfMonth());
		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.SECOND, -1);
		return cal.getTime();
	}

	/** 该日期所在月份的天数 */
	public static int dayByMonth(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private static Calendar dayStart(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}
}
