/*
 * Swaps the three Chinese vehicle-state words in a status string for English or Traditional
 * Chinese ones, and reports the default locale as language-country.
 */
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

	private static final String[] STATES = { "行驶", "停车", "离线" };

	/**
	 * 状态换成英文
	 */
	public static String stateReplace(String state) {
		return replaceStates(state, "Driving", "Parked", "Offline");
	}

	/**
	 * 状态换成繁体
	 */
	public static String stateReplaceTw(String state) {
		return replaceStates(state, "行駛", "停車", "離線");
	}

	/**
	 * to[i] replaces STATES[i] by position, at every occurrence, and text without these words
	 * comes back unchanged; "停车" becomes "Parked".
	 */
	private static String replaceStates(String state, String... to) {
		for (int i = 0; i < STATES.length; i++) {
			state = state.replace(STATES[i], to[i]);
		}
		return state;
	}
}
