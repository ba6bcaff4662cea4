/*
 * Pulls the first number out of a raw temperature field.
 */
package cn.lantaria.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Publices {
	/**
	 * An optional minus sign, digits, and an optional fraction. Only the first match counts, so
	 * "12.5/-3" gives "12.5".
	 */
	private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

	/**
	 * 原始温度字段中的数值 (如 "-18.6℃" 得 "-18.6"), 没有数值时为 "-"
	 */
	public static String getSingle(String value) {
		Matcher m = NUMBER.matcher(value);
		return m.find() ? m.group() : "-";
	}
}
