package cn.lantaria.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Utils {

	/** 按 pattern 解析时间, 返回毫秒; 解析不了返回 0 */
	public static long getStringToDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
