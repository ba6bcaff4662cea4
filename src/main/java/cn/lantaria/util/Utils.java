/*
 * Unit, hex and date helpers. The week and month bounds all start from dayStart, which zeroes the
 * time of day in the default Calendar, and each end bound is the next period's start minus one
 * second.
 */
package cn.lantaria.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5, so 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String bytesToHexString(byte[] src) {
		char[] c = new char[src.length * 2];
		for (int i = 0; i < src.length; i++) {
			// The shift on a byte sign-extends, so the 0x0f mask is needed; byte -1 gives "ff".
			c[2 * i] = HEX[src[i] >> 4 & 0x0f];
			c[2 * i + 1] = HEX[src[i] & 0x0f];
		}
		return new String(c);
	}

	public static byte[] hexString2Bytes(String hex) {
		// An odd-length string ignores its last character.
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) (Character.digit(hex.charAt(2 * i), 16) << 4 | Character.digit(hex.charAt(2 * i + 1), 16));
		}
		return b;
	}

	/** 按 pattern 解析时间, 返回毫秒; 解析不了返回 0 */
	public static long getStringToDate(String text, String pattern) {
		try {
			// Parses in the default locale and time zone, with a new formatter each call.
			return new SimpleDateFormat(pattern).parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** 本周一 00:00:00 (周一为一周的第一天) */
	public static Date getBeginDayOfWeek() {
		Calendar cal = dayStart(new Date());
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, and (d + 5) % 7 counts the days since
		// Monday: Monday 2 gives 0, Saturday 7 gives 5, Sunday 1 gives 6.
		cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		return cal.getTime();
	}

	/** 本周日 23:59:59 */
	public static Date getEndDayOfWeek() {
		Calendar cal = dayStart(getBeginDayOfWeek());
		// Seven days after Monday 00:00, minus one second, is Sunday 23:59:59.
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
		// One month after the 1st, minus a second, is the last day at 23:59:59, e.g. the 29th in a
		// leap February.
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

	/**
	 * 申请录屏要的权限, 结果回到 activity 的 onRequestPermissionsResult
	 */
	public static void verifyAudioPermissions(Activity activity) {
		// Request code 1 is what the activity's onRequestPermissionsResult receives.
		ActivityCompat.requestPermissions(activity, RecorderMnifestUtil.PERMISSIONS, 1);
	}
}
