/*
 * Parses JSON text into an instance of the given class, with a fresh default Gson on every call.
 */
package cn.lantaria.util;

import com.google.gson.Gson;

public class GsonUtils {

	public static <T> T GsonToBean(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}
