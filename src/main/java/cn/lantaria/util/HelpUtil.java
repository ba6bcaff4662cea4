package cn.lantaria.util;

import android.webkit.WebSettings;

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

	/**
	 * 网页设置: 开启 JavaScript, 先不加载网络图片 (页面打开后再放开)
	 */
	public static WebSettings InitWebSetting(WebSettings ws) {
		ws.setJavaScriptEnabled(true);
		ws.setBlockNetworkImage(true);
		return ws;
	}
}
