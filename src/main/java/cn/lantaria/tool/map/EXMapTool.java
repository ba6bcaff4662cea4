/*
 * Builds vehicle icon names from the state text and heading.
 */
package cn.lantaria.tool.map;

import cn.lantaria.pojo.Vehicle;

/**
 * 车辆图标: 状态颜色 + 方向
 */
public class EXMapTool {

	/**
	 * 状态颜色: 行驶 green, 停车 blue, 其他(离线) gray
	 */
	public static String getIconState(Vehicle vhc) {
		if ("行驶".equals(vhc.getState())) {
			return "green";
		}
		if ("停车".equals(vhc.getState())) {
			return "blue";
		}
		return "gray";
	}

	/**
	 * 图标名 颜色_方向, 方向 0 北 1 东 2 南 3 西 (如 gray_0)
	 */
	public static String getVhcIcon(String state, Vehicle vhc) {
		// Rounds the heading to the nearest quarter turn: for example, 100 gives 1.11, which
		// rounds to 1; 350 gives 3.89, which rounds to 4, and % 4 makes it 0.
		return state + "_" + Math.round(vhc.getDirect() / 90f) % 4;
	}
}
