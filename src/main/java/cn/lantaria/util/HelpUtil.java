/*
 * Small helpers for screens: lenient JSON parsing, WebView setup, the text for one temperature
 * channel, and a short toast that is handed to ToastUtils.
 */
package cn.lantaria.util;

import android.content.Context;
import android.webkit.WebSettings;

import cn.monitor.beij006.R;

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

	/**
	 * 一路温度的文字, 如 "温度1:-18.2℃ "; 该路无温度时为 ""
	 */
	public static String CalcTemp(Double temp, int channel, Context context) {
		if (temp == null) {
			return "";
		}
		// A channel of 0 or less leaves out the number, e.g. channel 0 with -18.2 gives the wendu
		// label plus ":-18.2℃ ". The trailing space lets several channels be joined directly.
		return context.getString(R.string.wendu) + (channel > 0 ? channel : "") + ":" + temp + "℃ ";
	}

	public static void makeText(Context context, String text) {
		ToastUtils.show(context, text);
	}
}
