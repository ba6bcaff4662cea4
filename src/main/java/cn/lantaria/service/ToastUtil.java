/*
 * Forwards text to ToastUtils.show for the given context and adds nothing.
 */
package cn.lantaria.service;

import android.content.Context;

import cn.lantaria.util.ToastUtils;

public class ToastUtil {

	public static void show(Context context, String text) {
		ToastUtils.show(context, text);
	}
}
