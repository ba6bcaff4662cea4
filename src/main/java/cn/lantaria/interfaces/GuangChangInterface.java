/*
 * Creating it has no effect beyond the object itself; the given context is neither stored nor
 * used.
 */
package cn.lantaria.interfaces;

import android.content.Context;

/**
 * 广场网页的 JavaScript 接口对象 (名为 "guangchang")。
 * 网页会调用哪些方法, 首次提交里看不出, 所以这里不提供 @JavascriptInterface 方法。
 */
public class GuangChangInterface {

	public GuangChangInterface(Context context) {
	}
}
