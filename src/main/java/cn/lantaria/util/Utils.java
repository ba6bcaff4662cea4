package cn.lantaria.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class Utils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String bytesToHexString(byte[] src) {
		char[] c = new char[src.length * 2];
		for (int i = 0; i < src.length; i++) {
			c[2 * i] = HEX[src[i] >> 4 & 0x0f];
			c[2 * i + 1] = HEX[src[i] & 0x0f];
		}
		return new String(c);
	}

	public static byte[] hexString2Bytes(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) (Character.digit(hex.charAt(2 * i), 16) << 4 | Character.digit(hex.charAt(2 * i + 1), 16));
		}
		return b;
	}

	/** 按 pattern 解析时间, 返回毫秒; 解析不了返回 0 */
	public static long getStringToDate(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
