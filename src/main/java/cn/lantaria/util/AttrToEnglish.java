package cn.lantaria.util;

import java.util.Locale;

public class AttrToEnglish {

	/**
	 * 当前语言, 如 zh-CN, en-US, zh-TW
	 */
	public static String getLocaleLanguage() {
		Locale l = Locale.getDefault();
		return l.getLanguage() + "-" + l.getCountry();
	}
}
