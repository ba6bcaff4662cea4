package cn.lantaria.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpUtil {

	public static JSONObject getJSONObject(String data) {
		try {
			return new JSONObject(data);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public static void makeText(Context context, String text) {
		ToastUtils.show(context, text);
	}
}
