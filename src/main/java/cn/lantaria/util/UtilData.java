/*
 * Static session state shared across the app, plus a helper that names a heading.
 */
package cn.lantaria.util;

import android.content.Context;

import cn.lantaria.pojo.VhcType;
import cn.monitor.beij006.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台接口的会话参数
 */
public class UtilData {
	// 平台地址, 启动时从设置 server_address 读取
	public static String address;
	public static int id;
	public static String key;
	public static int serverId;
	public static String serverVersion;
	public static boolean isDialogShowed;
	public static Map<String, VhcType> vehicle_type = new HashMap<String, VhcType>();

	/**
	 * address and isDialogShowed survive clearData. vehicle_type gets a new map, so code holding
	 * the old map still sees the old entries.
	 */
	public static void clearData() {
		id = 0;
		key = null;
		serverId = 0;
		serverVersion = null;
		vehicle_type = new HashMap<String, VhcType>();
	}

	/**
	 * 方向描述: 速度为 0 时为静止, 否则按方向角取八个方位之一
	 */
	public static String getDiscriptionString(Context context, int direct, float speed) {
		if (speed <= 0) {
			return context.getString(R.string.dir_static);
		}
		// The heading is rounded to the nearest 45 degrees: 100 gives 2.22, rounded to 2; 350
		// gives 7.78, rounded to 8, and 8 % 8 is 0, the same slot as north-ish 0 degrees.
		return context.getResources().getStringArray(R.array.dir_names)[Math.round(direct / 45f) % 8];
	}
}
