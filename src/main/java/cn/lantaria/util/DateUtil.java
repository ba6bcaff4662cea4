/*
 * Formats a Date in 24-hour year-month-day hour:minute:second form, using the default time zone
 * and a new formatter on each call.
 */
package cn.lantaria.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * 格式化为 yyyy-MM-dd HH:mm:ss
	 */
	public static String getFormatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
