/*
 * Reports whether the given permission code is in the intlist held by the GlobalApplication
 * instance.
 */
package cn.lantaria.util;

import cn.lantaria.application.GlobalApplication;

public class JsonUitl {

	/**
	 * 当前账号是否有此权限代码
	 */
	public static boolean is(int code) {
		return GlobalApplication.getInstance().intlist.contains(code);
	}
}
